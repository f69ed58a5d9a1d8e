/*
 * Puts the TitleBar with id tb_web into a WebActivity_Land's tbWeb field and the WebView with id
 * wv_web into its wvWeb field, then nulls both on unbind. Utils.findRequiredViewAsType throws if
 * either view is missing or has another type.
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

public class WebActivity_Land_ViewBinding implements Unbinder {
  private WebActivity_Land target;

  @UiThread
  public WebActivity_Land_ViewBinding(WebActivity_Land target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_Land_ViewBinding(WebActivity_Land target, View source) {
    this.target = target;

    target.tbWeb = Utils.findRequiredViewAsType(source, R.id.tb_web, "field 'tbWeb'", TitleBar.class);
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity_Land target = this.target;
    // Clearing twice throws. target is nulled before the fields so the binding stops holding the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbWeb = null;
    target.wvWeb = null;
  }
}
