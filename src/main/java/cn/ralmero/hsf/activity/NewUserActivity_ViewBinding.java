/*
 * Binds three views of the new-user screen onto its activity and routes taps on the back image to
 * viewClick. The constructor fills the activity's fields and attaches the listener, and unbind
 * clears both; unbind must run once, after the constructor.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.NoScrollViewPaper;

public class NewUserActivity_ViewBinding implements Unbinder {
  private NewUserActivity target;

  /**
   * Kept only so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View ivNewBackView;

  @UiThread
  public NewUserActivity_ViewBinding(NewUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUserActivity_ViewBinding(final NewUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this description when the layout lacks the view.
    view = Utils.findRequiredView(source, R.id.iv_new_back, "field 'ivNewBack' and method 'viewClick'");
    target.ivNewBack = Utils.castView(view, R.id.iv_new_back, "field 'ivNewBack'", ImageView.class);
    ivNewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick();
      }
    });
    target.tvNewTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_title, "field 'tvNewTitle'", TextView.class);
    target.vpNewUser = Utils.findRequiredViewAsType(source, R.id.vp_new_user, "field 'vpNewUser'", NoScrollViewPaper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the check above and throw.
    this.target = null;

    target.ivNewBack = null;
    target.tvNewTitle = null;
    target.vpNewUser = null;

    ivNewBackView.setOnClickListener(null);
    ivNewBackView = null;
  }
}
