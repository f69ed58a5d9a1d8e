/*
 * Wires SendAudioActivity's annotated fields to views looked up by id in a given root, and routes
 * clicks on the clear text to its onClick. The constructor fills every field in one pass and keeps
 * the clear view so unbind can detach its listener. unbind nulls each field and may be called only
 * once per binding.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class SendAudioActivity_ViewBinding implements Unbinder {
  private SendAudioActivity target;

  private View clickView;

  @UiThread
  public SendAudioActivity_ViewBinding(SendAudioActivity target) {
    // This form uses the activity's decor view as the root, so the ids are searched in the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendAudioActivity_ViewBinding(final SendAudioActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or has a different view type, and the message
    // names the field.
    target.tbVoiceWork = Utils.findRequiredViewAsType(source, R.id.tb_voice_work, "field 'tbVoiceWork'", TitleBar.class);
    target.etVoiceWork = Utils.findRequiredViewAsType(source, R.id.et_voice_work, "field 'etVoiceWork'", EditText.class);
    target.tvVoiceNum = Utils.findRequiredViewAsType(source, R.id.tv_voice_num, "field 'tvVoiceNum'", TextView.class);
    target.llVoiceState1 = Utils.findRequiredViewAsType(source, R.id.ll_voice_state1, "field 'llVoiceState1'", LinearLayout.class);
    target.ivVoiceRecord1 = Utils.findRequiredViewAsType(source, R.id.iv_voice_record1, "field 'ivVoiceRecord1'", ImageView.class);
    // The clear view is both a field and a click target, so it is also kept in clickView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_voice_clear, "field 'tvVoiceClear' and method 'onClick'");
    target.tvVoiceClear = Utils.castView(view, R.id.tv_voice_clear, "field 'tvVoiceClear'", TextView.class);
    clickView = view;
    // DebouncingOnClickListener forwards only the first of rapidly repeated clicks to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVoiceTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_tip, "field 'tvVoiceTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAudioActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbVoiceWork = null;
    target.etVoiceWork = null;
    target.tvVoiceNum = null;
    target.llVoiceState1 = null;
    target.ivVoiceRecord1 = null;
    target.tvVoiceClear = null;
    target.tvVoiceTip = null;

    // Detaching the listener drops the binding's last link to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
