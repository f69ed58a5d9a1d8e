/*
 * Finds each view of SendWorkAudioActivity by ID within a root view and stores it in the
 * activity's fields. It also routes clicks on the retake button and the four score buttons to the
 * activity's onClick through debouncing listeners. The constructor must run once the layout is in
 * place, because every lookup is required. unbind reverses this: it clears the fields and detaches
 * the listeners, and may be called only once per binding.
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

public class SendWorkAudioActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private SendWorkAudioActivity target;

  /**
   * Views with click listeners are kept so that unbind can detach those listeners later.
   */
  private View viewRbScoreA;

  private View viewRbScoreB;

  private View viewRbScoreC;

  private View viewRbScoreD;

  private View viewTvVoiceClear;

  @UiThread
  public SendWorkAudioActivity_ViewBinding(SendWorkAudioActivity target) {
    // Uses the window's decor view as the root, so the IDs are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendWorkAudioActivity_ViewBinding(final SendWorkAudioActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the ID is missing or the view has another type, so layout
    // changes show up as failures at bind time.
    target.tbVoiceWork = Utils.findRequiredViewAsType(source, R.id.tb_voice_work, "field 'tbVoiceWork'", TitleBar.class);
    target.etVoiceWork = Utils.findRequiredViewAsType(source, R.id.et_voice_work, "field 'etVoiceWork'", EditText.class);
    target.tvVoiceNum = Utils.findRequiredViewAsType(source, R.id.tv_voice_num, "field 'tvVoiceNum'", TextView.class);
    // Found once and then cast, so the same view serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_voice_clear, "field 'tvVoiceClear' and method 'onClick'");
    target.tvVoiceClear = Utils.castView(view, R.id.tv_voice_clear, "field 'tvVoiceClear'", TextView.class);
    viewTvVoiceClear = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivVoiceRecord1 = Utils.findRequiredViewAsType(source, R.id.iv_voice_record1, "field 'ivVoiceRecord1'", ImageView.class);
    target.tvVoiceTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_tip, "field 'tvVoiceTip'", TextView.class);
    target.llVoiceState1 = Utils.findRequiredViewAsType(source, R.id.ll_voice_state1, "field 'llVoiceState1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_score_a, "field 'rbScoreA' and method 'onClick'");
    target.rbScoreA = Utils.castView(view, R.id.rb_score_a, "field 'rbScoreA'", RadioButton.class);
    viewRbScoreA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_score_b, "field 'rbScoreB' and method 'onClick'");
    target.rbScoreB = Utils.castView(view, R.id.rb_score_b, "field 'rbScoreB'", RadioButton.class);
    viewRbScoreB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_score_c, "field 'rbScoreC' and method 'onClick'");
    target.rbScoreC = Utils.castView(view, R.id.rb_score_c, "field 'rbScoreC'", RadioButton.class);
    viewRbScoreC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_score_d, "field 'rbScoreD' and method 'onClick'");
    target.rbScoreD = Utils.castView(view, R.id.rb_score_d, "field 'rbScoreD'", RadioButton.class);
    viewRbScoreD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llSendScore = Utils.findRequiredViewAsType(source, R.id.ll_send_score, "field 'llSendScore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendWorkAudioActivity target = this.target;
    // Calling unbind a second time fails here instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as cleared before the fields are touched.
    this.target = null;

    target.tbVoiceWork = null;
    target.etVoiceWork = null;
    target.tvVoiceNum = null;
    target.tvVoiceClear = null;
    target.ivVoiceRecord1 = null;
    target.tvVoiceTip = null;
    target.llVoiceState1 = null;
    target.rbScoreA = null;
    target.rbScoreB = null;
    target.rbScoreC = null;
    target.rbScoreD = null;
    target.llSendScore = null;

    // Detached listeners no longer hold a reference to the activity through these views.
    viewTvVoiceClear.setOnClickListener(null);
    viewTvVoiceClear = null;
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
