/*
 * Connects ChangeInfoActivity's title bar and edit field to views in its layout, and sends taps on
 * the close icon to closeClick through a debouncing listener. The constructor does every lookup at
 * once. unbind later nulls those fields and detaches the listener, and it may run only once.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class ChangeInfoActivity_ViewBinding implements Unbinder {
  private ChangeInfoActivity target;

  /**
   * This reference is kept so that unbind can remove the click listener, which holds a reference
   * back to the activity.
   */
  private View viewChangeClose;

  @UiThread
  public ChangeInfoActivity_ViewBinding(ChangeInfoActivity target) {
    // The lookups search the window's decor view, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeInfoActivity_ViewBinding(final ChangeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tbChange = Utils.findRequiredViewAsType(source, R.id.tb_change, "field 'tbChange'", TitleBar.class);
    target.etChangeInfo = Utils.findRequiredViewAsType(source, R.id.et_change_info, "field 'etChangeInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_change_close, "method 'closeClick'");
    viewChangeClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbChange = null;
    target.etChangeInfo = null;

    viewChangeClose.setOnClickListener(null);
    viewChangeClose = null;
  }
}
