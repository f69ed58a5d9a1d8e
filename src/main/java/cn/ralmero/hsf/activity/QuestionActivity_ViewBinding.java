/*
 * Connects a QuestionActivity to its layout. It stores the title bar and the web view in the
 * activity's fields and sends taps on the opinion, talk and phone views to the activity's
 * onClick(View), which switches on the view id. The three clickable views are also held here so
 * unbind() can clear their listeners; unbind() may run only once.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  private View viewQuestionOpinion;

  private View viewQuestionTalk;

  private View viewQuestionPhone;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // Lookups start at the decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    target.tbQuestion = Utils.findRequiredViewAsType(source, R.id.tb_question, "field 'tbQuestion'", TitleBar.class);
    target.webQuestion = Utils.findRequiredViewAsType(source, R.id.web_question, "field 'webQuestion'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_question_opinion, "method 'onClick'");
    viewQuestionOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through so the activity can switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_talk, "method 'onClick'");
    viewQuestionTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_phone, "method 'onClick'");
    viewQuestionPhone = view;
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
    QuestionActivity target = this.target;
    // A null target marks a finished unbind, so a repeat call throws instead of calling
    // setOnClickListener on views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbQuestion = null;
    target.webQuestion = null;

    // Each listener holds the activity, so it is detached before the view reference is dropped.
    viewQuestionOpinion.setOnClickListener(null);
    viewQuestionOpinion = null;
    viewQuestionTalk.setOnClickListener(null);
    viewQuestionTalk = null;
    viewQuestionPhone.setOnClickListener(null);
    viewQuestionPhone = null;
  }
}
