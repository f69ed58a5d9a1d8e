/*
 * Connects a SendWorkImageActivity to its layout. The constructor looks up each annotated field's
 * view by id under a root view and stores it on the activity. It gives the four image views and
 * four score radio buttons a click listener that forwards to the activity's onClick. Those eight
 * views are also kept here, because unbind has to remove their listeners after it has cleared the
 * activity's fields. A binding is used once: construct it on the UI thread after the layout is
 * set, and call unbind once.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class SendWorkImageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks this binding as spent.
   */
  private SendWorkImageActivity target;

  /**
   * Kept so unbind can detach the listener from the first image view; the seven view fields below
   * serve the same purpose for their own views.
   */
  private View viewIvSendImg1;

  private View viewIvSendImg2;

  private View viewIvSendImg3;

  private View viewIvSendImg4;

  private View viewRbScoreA;

  private View viewRbScoreB;

  private View viewRbScoreC;

  private View viewRbScoreD;

  @UiThread
  public SendWorkImageActivity_ViewBinding(SendWorkImageActivity target) {
    // Uses the window's decor view as root, so every id must be in the activity's content view; a
    // missing id makes the lookup throw with the field name in its message.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendWorkImageActivity_ViewBinding(final SendWorkImageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or, for the AsType and castView calls, if the view is
    // not the declared class, so a layout change that drops or retypes a view fails here rather
    // than later as a null field.
    target.tbSend = Utils.findRequiredViewAsType(source, R.id.tb_send, "field 'tbSend'", TitleBar.class);
    target.etSendComment = Utils.findRequiredViewAsType(source, R.id.et_send_comment, "field 'etSendComment'", EditText.class);
    target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tvTextNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_send_img1, "field 'ivSendImg1' and method 'onClick'");
    target.ivSendImg1 = Utils.castView(view, R.id.iv_send_img1, "field 'ivSendImg1'", ImageView.class);
    viewIvSendImg1 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the re-enable it posts to the
    // main thread has run, so a quick double tap reaches onClick once; onClick then tells the
    // eight views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_img2, "field 'ivSendImg2' and method 'onClick'");
    target.ivSendImg2 = Utils.castView(view, R.id.iv_send_img2, "field 'ivSendImg2'", ImageView.class);
    viewIvSendImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_img3, "field 'ivSendImg3' and method 'onClick'");
    target.ivSendImg3 = Utils.castView(view, R.id.iv_send_img3, "field 'ivSendImg3'", ImageView.class);
    viewIvSendImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_img4, "field 'ivSendImg4' and method 'onClick'");
    target.ivSendImg4 = Utils.castView(view, R.id.iv_send_img4, "field 'ivSendImg4'", ImageView.class);
    viewIvSendImg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_score_a, "field 'rbScoreA' and method 'onClick'");
    target.rbScoreA = Utils.castView(view, R.id.rb_score_a, "field 'rbScoreA'", RadioButton.class);
    viewRbScoreA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_score_b, "field 'rbScoreB' and method 'onClick'");
    target.rbScoreB = Utils.castView(view, R.id.rb_score_b, "field 'rbScoreB'", RadioButton.class);
    viewRbScoreB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_score_c, "field 'rbScoreC' and method 'onClick'");
    target.rbScoreC = Utils.castView(view, R.id.rb_score_c, "field 'rbScoreC'", RadioButton.class);
    viewRbScoreC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_score_d, "field 'rbScoreD' and method 'onClick'");
    target.rbScoreD = Utils.castView(view, R.id.rb_score_d, "field 'rbScoreD'", RadioButton.class);
    viewRbScoreD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The score container gets no listener, so only its view is looked up.
    target.llSendScore = Utils.findRequiredViewAsType(source, R.id.ll_send_score, "field 'llSendScore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendWorkImageActivity target = this.target;
    // A second unbind call lands here, because the first call sets target to null before doing
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so they no longer point at views of this layout.
    target.tbSend = null;
    target.etSendComment = null;
    target.tvTextNum = null;
    target.ivSendImg1 = null;
    target.ivSendImg2 = null;
    target.ivSendImg3 = null;
    target.ivSendImg4 = null;
    target.rbScoreA = null;
    target.rbScoreB = null;
    target.rbScoreC = null;
    target.rbScoreD = null;
    target.llSendScore = null;

    // Listeners are removed through the kept references, since the activity's fields were just
    // cleared; each anonymous listener captures the activity, so leaving one attached would keep
    // the activity reachable from its view.
    viewIvSendImg1.setOnClickListener(null);
    viewIvSendImg1 = null;
    viewIvSendImg2.setOnClickListener(null);
    viewIvSendImg2 = null;
    viewIvSendImg3.setOnClickListener(null);
    viewIvSendImg3 = null;
    viewIvSendImg4.setOnClickListener(null);
    viewIvSendImg4 = null;
    viewRbScoreA.setOnClickListener(null);
    viewRbScoreA = null;
    viewRbScoreB.setOnClickListener(null);
    viewRbScoreB = null;
    viewRbScoreC.setOnClickListener(null);
    viewRbScoreC = null;
    viewRbScoreD.setOnClickListener(null);
    viewRbScoreD = null;
  }
}
