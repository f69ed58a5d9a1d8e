/*
 * Assigns OnlineClassFragment.vpBook from the view with id vp_book and throws if that view is
 * missing or not a NoScrollViewPaper. unbind nulls the field; a second call throws because target
 * is already cleared.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.NoScrollViewPaper;

public class OnlineClassFragment_ViewBinding implements Unbinder {
  private OnlineClassFragment target;

  @UiThread
  public OnlineClassFragment_ViewBinding(OnlineClassFragment target, View source) {
    this.target = target;

    target.vpBook = Utils.findRequiredViewAsType(source, R.id.vp_book, "field 'vpBook'", NoScrollViewPaper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpBook = null;
  }
}
