/*
 * Binds NewUserActivity_Land's title, back arrow and pager fields to views found in a source view,
 * which defaults to the window's decor view. Both the back arrow and the commit button forward
 * clicks to the activity's onClick through debouncing listeners. unbind nulls the fields, detaches
 * both listeners and can run only once.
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

public class NewUserActivity_Land_ViewBinding implements Unbinder {
  private NewUserActivity_Land target;

  private View backButtonView;
  private View commitButtonView;

  @UiThread
  public NewUserActivity_Land_ViewBinding(NewUserActivity_Land target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUserActivity_Land_ViewBinding(final NewUserActivity_Land target, View source) {
    this.target = target;

    View view;
    // Fails fast if the back arrow is absent, and the same view both fills the field and receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_new_land_back, "field 'ivNewLandBack' and method 'onClick'");
    target.ivNewLandBack = Utils.castView(view, R.id.iv_new_land_back, "field 'ivNewLandBack'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNewTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_title, "field 'tvNewTitle'", TextView.class);
    target.vpNewLand = Utils.findRequiredViewAsType(source, R.id.vp_new_land, "field 'vpNewLand'", NoScrollViewPaper.class);
    // The commit button has no field; the binder keeps the view only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_new_land_commit, "method 'onClick'");
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserActivity_Land target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNewLandBack = null;
    target.tvNewTitle = null;
    target.vpNewLand = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
  }
}
