/*
 * Connects SendImageActivity to its layout. It finds the title bar, comment field, counter and the
 * four image slots by id, assigns them to the activity's fields, and sends taps on the slots to
 * the activity's onClick. The slot views are also kept here so that unbind can detach their
 * listeners. The lookups need the content view to be set already, because they fail when a
 * required view is missing.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class SendImageActivity_ViewBinding implements Unbinder {
  private SendImageActivity target;

  /**
   * These hold the four slot views so that unbind can clear the click listeners set on them.
   */
  private View imgView1;
  private View imgView2;
  private View imgView3;
  private View imgView4;

  @UiThread
  public SendImageActivity_ViewBinding(SendImageActivity target) {
    // With no explicit source, the lookups search the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendImageActivity_ViewBinding(final SendImageActivity target, View source) {
    this.target = target;

    View view;
    target.tbSend = Utils.findRequiredViewAsType(source, R.id.tb_send, "field 'tbSend'", TitleBar.class);
    target.etSendComment = Utils.findRequiredViewAsType(source, R.id.et_send_comment, "field 'etSendComment'", EditText.class);
    target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tvTextNum'", TextView.class);
    // Each slot is found once as a plain View, then cast for the field and also given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_send_img1, "field 'ivSendImg1' and method 'onClick'");
    target.ivSendImg1 = Utils.castView(view, R.id.iv_send_img1, "field 'ivSendImg1'", ImageView.class);
    imgView1 = view;
    // The listener is a debouncing one, so a second tap that comes very fast is ignored instead of
    // opening a second picker or menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_img2, "field 'ivSendImg2' and method 'onClick'");
    target.ivSendImg2 = Utils.castView(view, R.id.iv_send_img2, "field 'ivSendImg2'", ImageView.class);
    imgView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_img3, "field 'ivSendImg3' and method 'onClick'");
    target.ivSendImg3 = Utils.castView(view, R.id.iv_send_img3, "field 'ivSendImg3'", ImageView.class);
    imgView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_img4, "field 'ivSendImg4' and method 'onClick'");
    target.ivSendImg4 = Utils.castView(view, R.id.iv_send_img4, "field 'ivSendImg4'", ImageView.class);
    imgView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendImageActivity target = this.target;
    // A second call fails at once instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSend = null;
    target.etSendComment = null;
    target.tvTextNum = null;
    target.ivSendImg1 = null;
    target.ivSendImg2 = null;
    target.ivSendImg3 = null;
    target.ivSendImg4 = null;

    // Removing the listeners drops their references to the activity, as well as the stored views.
    imgView1.setOnClickListener(null);
    imgView1 = null;
    imgView2.setOnClickListener(null);
    imgView2 = null;
    imgView3.setOnClickListener(null);
    imgView3 = null;
    imgView4.setOnClickListener(null);
    imgView4 = null;
  }
}
