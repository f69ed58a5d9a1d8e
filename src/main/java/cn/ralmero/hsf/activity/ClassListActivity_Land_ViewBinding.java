/*
 * Connects ClassListActivity_Land's six header and list fields to views in its layout. Clicks on
 * the back icon go, debounced, to the activity's onClick with the tapped view, so onClick can
 * switch on its id. unbind nulls all six fields and detaches the listener. It works once and
 * throws if called again.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.CircleImageView;

public class ClassListActivity_Land_ViewBinding implements Unbinder {
  private ClassListActivity_Land target;

  /**
   * This reference is kept so that unbind can detach the listener, which refers to the activity.
   */
  private View viewClassBack;

  @UiThread
  public ClassListActivity_Land_ViewBinding(ClassListActivity_Land target) {
    // The lookups search the decor view, so the landscape layout must already be set as the
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassListActivity_Land_ViewBinding(final ClassListActivity_Land target, View source) {
    this.target = target;

    View view;
    target.ivStudyHeader = Utils.findRequiredViewAsType(source, R.id.iv_study_header, "field 'ivStudyHeader'", CircleImageView.class);
    target.tvStudyName = Utils.findRequiredViewAsType(source, R.id.tv_study_name, "field 'tvStudyName'", TextView.class);
    target.tvStudySchool = Utils.findRequiredViewAsType(source, R.id.tv_study_school, "field 'tvStudySchool'", TextView.class);
    target.tvStudyClassnum = Utils.findRequiredViewAsType(source, R.id.tv_study_classnum, "field 'tvStudyClassnum'", TextView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.rcvClassLand = Utils.findRequiredViewAsType(source, R.id.rcv_class_land, "field 'rcvClassLand'", RecyclerView.class);
    // The description string names onClick so that a missing iv_class_back is reported against
    // that method.
    view = Utils.findRequiredView(source, R.id.iv_class_back, "method 'onClick'");
    viewClassBack = view;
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
    ClassListActivity_Land target = this.target;
    // This guard stops a second unbind from running on already cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStudyHeader = null;
    target.tvStudyName = null;
    target.tvStudySchool = null;
    target.tvStudyClassnum = null;
    target.tvBookName = null;
    target.rcvClassLand = null;

    viewClassBack.setOnClickListener(null);
    viewClassBack = null;
  }
}
