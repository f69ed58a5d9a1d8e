/*
 * Connects LoginActivity_Land to its layout. The two input fields and the countdown label are
 * looked up into the activity's fields, and four views get debounced click listeners that all call
 * the activity's onClick. tv_login_time is both a field and a click target. unbind detaches the
 * listeners, clears the fields, and throws if called again.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

public class LoginActivity_Land_ViewBinding implements Unbinder {
  private LoginActivity_Land target;

  private View viewLoginTime;

  private View viewLogin;

  private View viewLoginChange;

  private View viewLoginDeal;

  /**
   * Looks views up under the window's decor view.
   */
  @UiThread
  public LoginActivity_Land_ViewBinding(LoginActivity_Land target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_Land_ViewBinding(final LoginActivity_Land target, View source) {
    this.target = target;

    View view;
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.etLoginCode = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'etLoginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_time, "field 'tvLoginTime' and method 'onClick'");
    target.tvLoginTime = Utils.castView(view, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    viewLoginTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining three views are click targets only; their references are kept so unbind can
    // remove the listeners.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_change, "method 'onClick'");
    viewLoginChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_deal, "method 'onClick'");
    viewLoginDeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling target first makes a repeat call fail. CallSuper obliges overrides to run this body.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity_Land target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginPhone = null;
    target.etLoginCode = null;
    target.tvLoginTime = null;

    viewLoginTime.setOnClickListener(null);
    viewLoginTime = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginChange.setOnClickListener(null);
    viewLoginChange = null;
    viewLoginDeal.setOnClickListener(null);
    viewLoginDeal = null;
  }
}
