/*
 * Binds MainActivity_Land's five display views to its fields and routes clicks on five other views
 * to its single onClick method. The two-argument constructor looks up each required view by id
 * under source, failing if one is absent or of the wrong type; the one-argument form uses the
 * activity's window decor view as source. Clicks pass through DebouncingOnClickListener, whose
 * doClick forwards the clicked view. unbind clears the target's fields and the listeners and may
 * run only once.
 */
package cn.ralmero.hsf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.view.CircleImageView;

public class MainActivity_Land_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null check there is how a second unbind is detected.
   */
  private MainActivity_Land target;

  /**
   * Kept only so unbind can detach the click listener; the target has no field for these clickable
   * views.
   */
  private View viewIvSettingLand;

  private View viewTvStudyClick;

  private View viewTvLandClose;

  private View viewTvLogoutLand;

  private View viewIvChangePortrait;

  @UiThread
  public MainActivity_Land_ViewBinding(MainActivity_Land target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_Land_ViewBinding(final MainActivity_Land target, View source) {
    this.target = target;

    View view;
    target.ivStudyHeader = Utils.findRequiredViewAsType(source, R.id.iv_study_header, "field 'ivStudyHeader'", CircleImageView.class);
    target.tvStudyName = Utils.findRequiredViewAsType(source, R.id.tv_study_name, "field 'tvStudyName'", TextView.class);
    target.tvStudySchool = Utils.findRequiredViewAsType(source, R.id.tv_study_school, "field 'tvStudySchool'", TextView.class);
    target.tvStudyClassnum = Utils.findRequiredViewAsType(source, R.id.tv_study_classnum, "field 'tvStudyClassnum'", TextView.class);
    target.tvStudyTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_title, "field 'tvStudyTitle'", TextView.class);
    // Views wired only for clicks are looked up without a type cast, so any View at that id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.iv_setting_land, "method 'onClick'");
    viewIvSettingLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_click, "method 'onClick'");
    viewTvStudyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_land_close, "method 'onClick'");
    viewTvLandClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout_land, "method 'onClick'");
    viewTvLogoutLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_portrait, "method 'onClick'");
    viewIvChangePortrait = view;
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
    MainActivity_Land target = this.target;
    // A second call throws IllegalStateException instead of clearing fields on a target already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStudyHeader = null;
    target.tvStudyName = null;
    target.tvStudySchool = null;
    target.tvStudyClassnum = null;
    target.tvStudyTitle = null;

    // Removing each listener drops that anonymous listener's reference to the target before the
    // view reference is released.
    viewIvSettingLand.setOnClickListener(null);
    viewIvSettingLand = null;
    viewTvStudyClick.setOnClickListener(null);
    viewTvStudyClick = null;
    viewTvLandClose.setOnClickListener(null);
    viewTvLandClose = null;
    viewTvLogoutLand.setOnClickListener(null);
    viewTvLogoutLand = null;
    viewIvChangePortrait.setOnClickListener(null);
    viewIvChangePortrait = null;
  }
}
