/*
 * Wires the login screen's views into a LoginActivity. The constructor looks up two text inputs
 * and one text view by id and stores them in the activity's fields. It attaches click listeners to
 * four views, and each listener forwards to the activity's single onClick method. The clicked
 * views are also kept here, so unbind can detach their listeners and null every field. Unbind must
 * come after the constructor and may run only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove its listener; the same view object is also stored in
   * target.tvLoginTime.
   */
  private View timeView;

  private View loginView;

  private View changeView;

  private View dealView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity activity) {
    // Uses the window's decor view as the lookup root, so every id must be somewhere in the
    // activity's view tree.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.etLoginCode = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'etLoginCode'", EditText.class);
    // The view is looked up once and used both as a field and as a click source. The description
    // names both uses, and it appears in the exception Butterknife throws when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_login_time, "field 'tvLoginTime' and method 'onClick'");
    target.tvLoginTime = Utils.castView(view, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    timeView = view;
    // Each listener captures target, so the activity stays reachable from these views until unbind
    // replaces the listener with null. All four listeners pass the clicked view to the same
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_change, "method 'onClick'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_deal, "method 'onClick'");
    dealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing this.target below makes any second call land here and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginPhone = null;
    target.etLoginCode = null;
    target.tvLoginTime = null;

    timeView.setOnClickListener(null);
    timeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    dealView.setOnClickListener(null);
    dealView = null;
  }
}
