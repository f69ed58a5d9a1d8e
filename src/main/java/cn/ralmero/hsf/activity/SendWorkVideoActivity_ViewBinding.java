/*
 * Connects a SendWorkVideoActivity to its layout. The constructor finds each annotated view by id
 * under a root view and stores it in the activity's fields, and gives the cover image and the four
 * score radio buttons click listeners that call the activity's onClick. Those five views are kept
 * here so unbind can remove the listeners after nulling the activity's fields. Build it on the UI
 * thread once the layout is set, and unbind it once.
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

public class SendWorkVideoActivity_ViewBinding implements Unbinder {
  private SendWorkVideoActivity target;

  private View viewIvVideoImage;

  private View viewRbScoreA;

  private View viewRbScoreB;

  private View viewRbScoreC;

  private View viewRbScoreD;

  @UiThread
  public SendWorkVideoActivity_ViewBinding(SendWorkVideoActivity target) {
    // Root is the decor view, so all ids must belong to the activity's window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendWorkVideoActivity_ViewBinding(final SendWorkVideoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tb_send_video is missing or not a TitleBar; the lookups below fail the same way
    // for their own ids and types.
    target.tbSendVideo = Utils.findRequiredViewAsType(source, R.id.tb_send_video, "field 'tbSendVideo'", TitleBar.class);
    target.etSendVideo = Utils.findRequiredViewAsType(source, R.id.et_send_video, "field 'etSendVideo'", EditText.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_image, "field 'ivVideoImage' and method 'onClick'");
    target.ivVideoImage = Utils.castView(view, R.id.iv_video_image, "field 'ivVideoImage'", ImageView.class);
    viewIvVideoImage = view;
    // The debouncing listener drops clicks arriving before its posted re-enable runs, so a quick
    // double tap on the cover opens one popup.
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
    target.llSendScore = Utils.findRequiredViewAsType(source, R.id.ll_send_score, "field 'llSendScore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendWorkVideoActivity target = this.target;
    // target is cleared on the next line, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSendVideo = null;
    target.etSendVideo = null;
    target.tvVideoNum = null;
    target.ivVideoImage = null;
    target.rbScoreA = null;
    target.rbScoreB = null;
    target.rbScoreC = null;
    target.rbScoreD = null;
    target.llSendScore = null;

    // Removing the listeners drops the closures that capture the activity, so these views no
    // longer keep it reachable.
    viewIvVideoImage.setOnClickListener(null);
    viewIvVideoImage = null;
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
