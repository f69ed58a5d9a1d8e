/*
 * Connects CircleFragment to its inflated layout. The constructor looks up each required view by
 * id, stores the two radio buttons and the ViewPager in the fragment's fields, and routes clicks
 * on both buttons and on the report view to CircleFragment.onClick. The three clicked views are
 * also kept here so that unbind can detach their listeners. unbind can run only once, and it nulls
 * the fragment's view fields.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  private View viewRbClassCircle;

  private View viewRbFriendCircle;

  private View viewTvCircleReport;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the id is
    // missing from source or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.rb_class_circle, "field 'rbClassCircle' and method 'onClick'");
    target.rbClassCircle = Utils.castView(view, R.id.rb_class_circle, "field 'rbClassCircle'", RadioButton.class);
    viewRbClassCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_friend_circle, "field 'rbFriendCircle' and method 'onClick'");
    target.rbFriendCircle = Utils.castView(view, R.id.rb_friend_circle, "field 'rbFriendCircle'", RadioButton.class);
    viewRbFriendCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vpCircle = Utils.findRequiredViewAsType(source, R.id.vp_circle, "field 'vpCircle'", ViewPager.class);
    // The report view only needs a click handler, so it is looked up without a cast and is not
    // assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.tv_circle_report, "method 'onClick'");
    viewTvCircleReport = view;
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
    CircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second call fails the check above instead of
    // nulling fields twice.
    this.target = null;

    target.rbClassCircle = null;
    target.rbFriendCircle = null;
    target.vpCircle = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // on to it.
    viewRbClassCircle.setOnClickListener(null);
    viewRbClassCircle = null;
    viewRbFriendCircle.setOnClickListener(null);
    viewRbFriendCircle = null;
    viewTvCircleReport.setOnClickListener(null);
    viewTvCircleReport = null;
  }
}
