/*
 * Assigns ClassCircleFragment's RecyclerView, SpringView and empty-list text from the inflated
 * layout by id. Each view is required and checked against its type. unbind nulls those three
 * fields and can run only once.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

import com.liaoinstan.springview.widget.SpringView;

public class ClassCircleFragment_ViewBinding implements Unbinder {
  private ClassCircleFragment target;

  @UiThread
  public ClassCircleFragment_ViewBinding(ClassCircleFragment target, View source) {
    this.target = target;

    target.rcvCircle = Utils.findRequiredViewAsType(source, R.id.rcv_circle, "field 'rcvCircle'", RecyclerView.class);
    target.svChildTab = Utils.findRequiredViewAsType(source, R.id.sv_child_tab, "field 'svChildTab'", SpringView.class);
    target.tvCircleNoData = Utils.findRequiredViewAsType(source, R.id.tv_circle_nodata, "field 'tvCircleNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCircleFragment target = this.target;
    // this.target is cleared on the first call, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCircle = null;
    target.svChildTab = null;
    target.tvCircleNoData = null;
  }
}
