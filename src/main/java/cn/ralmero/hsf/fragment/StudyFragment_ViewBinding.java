/*
 * Binds six views of the study layout into StudyFragment's fields and attaches a debounced click
 * listener to three views, each forwarding to the fragment's onClick. tv_study_change is the only
 * view that is both a field and a click target; tv_study_click and iv_change_land get a listener
 * but no field. unbind nulls the six fields and removes the three listeners, and it can be called
 * once.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  private View tvStudyChangeView;
  private View tvStudyClickView;
  private View ivChangeLandView;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    target.tvStudyName = Utils.findRequiredViewAsType(source, R.id.tv_study_name, "field 'tvStudyName'", TextView.class);
    target.tvStudySchool = Utils.findRequiredViewAsType(source, R.id.tv_study_school, "field 'tvStudySchool'", TextView.class);
    target.tvStudyClassnum = Utils.findRequiredViewAsType(source, R.id.tv_study_classnum, "field 'tvStudyClassnum'", TextView.class);
    target.tvStudyTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_title, "field 'tvStudyTitle'", TextView.class);
    target.ivStudyHeader = Utils.findRequiredViewAsType(source, R.id.iv_study_header, "field 'ivStudyHeader'", ImageView.class);
    // The untyped view is kept for unbind; castView throws IllegalStateException if it is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_study_change, "field 'tvStudyChange' and method 'onClick'");
    target.tvStudyChange = Utils.castView(view, R.id.tv_study_change, "field 'tvStudyChange'", TextView.class);
    tvStudyChangeView = view;
    // Each listener captures the fragment, so the view keeps it reachable until unbind detaches
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No cast or fragment field is needed here, since the fragment only handles this view's
    // clicks.
    view = Utils.findRequiredView(source, R.id.tv_study_click, "method 'onClick'");
    tvStudyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_land, "method 'onClick'");
    ivChangeLandView = view;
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
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so a second unbind throws instead of repeating the work.
    this.target = null;

    target.tvStudyName = null;
    target.tvStudySchool = null;
    target.tvStudyClassnum = null;
    target.tvStudyTitle = null;
    target.ivStudyHeader = null;
    target.tvStudyChange = null;

    // Detaching the listeners releases the fragment reference each view held through its listener.
    tvStudyChangeView.setOnClickListener(null);
    tvStudyChangeView = null;
    tvStudyClickView.setOnClickListener(null);
    tvStudyClickView = null;
    ivChangeLandView.setOnClickListener(null);
    ivChangeLandView = null;
  }
}
