/*
 * Binds the web screen's title bar and WebView into MineWebActivity's fields, from the window's
 * decor view or a given root. unbind clears both fields and may run once. Missing or wrongly typed
 * views throw from the constructor, and a repeated unbind throws.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class MineWebActivity_ViewBinding implements Unbinder {
  private MineWebActivity target;

  @UiThread
  public MineWebActivity_ViewBinding(MineWebActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MineWebActivity_ViewBinding(MineWebActivity target, View source) {
    this.target = target;

    target.tbWeb = Utils.findRequiredViewAsType(source, R.id.tb_web, "field 'tbWeb'", TitleBar.class);
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.tbWeb = null;
    target.wvWeb = null;
  }
}
