/*
 * Sets FeedbackActivity's three annotated view fields from its layout, wires the commit text to
 * its onClick, and reverses both on unbind. The one-argument constructor searches from the
 * window's decor view, so the content view must be set first. unbind may run only once; a second
 * call throws.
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
import cn.ralmero.hsf.view.TitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewTvFeedbackCommit;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etFeedbackDeal = Utils.findRequiredViewAsType(source, R.id.et_feedback_deal, "field 'etFeedbackDeal'", EditText.class);
    target.tvFeedbackNum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'tvFeedbackNum'", TextView.class);
    target.tbFeedback = Utils.findRequiredViewAsType(source, R.id.tb_feedback, "field 'tbFeedback'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_feedback_commit, "method 'onClick'");
    viewTvFeedbackCommit = view;
    // The debouncing listener filters rapid repeat taps; onClick takes no view because only one
    // control is bound to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedbackDeal = null;
    target.tvFeedbackNum = null;
    target.tbFeedback = null;

    // The listener is cleared as well as the field, so the view no longer references the activity.
    viewTvFeedbackCommit.setOnClickListener(null);
    viewTvFeedbackCommit = null;
  }
}
