/*
 * Connects SendVideoActivity to its layout by id. It assigns the title bar, comment field, cover
 * image, video layout and counter fields, and it sends cover taps through a debouncing listener to
 * the activity's onClick. unbind sets those fields to null, removes the cover listener, and throws
 * if it is called a second time.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class SendVideoActivity_ViewBinding implements Unbinder {
  private SendVideoActivity target;

  /**
   * The cover view is kept so that unbind can remove its click listener.
   */
  private View coverClickView;

  @UiThread
  public SendVideoActivity_ViewBinding(SendVideoActivity target) {
    // With no explicit source, the lookups search the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendVideoActivity_ViewBinding(final SendVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tbSendVideo = Utils.findRequiredViewAsType(source, R.id.tb_send_video, "field 'tbSendVideo'", TitleBar.class);
    target.etSendVideo = Utils.findRequiredViewAsType(source, R.id.et_send_video, "field 'etSendVideo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_video_image, "field 'ivVideoImage' and method 'onClick'");
    target.ivVideoImage = Utils.castView(view, R.id.iv_video_image, "field 'ivVideoImage'", ImageView.class);
    coverClickView = view;
    // A debouncing listener ignores a very fast second tap, so only one preview popup is built.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_layout, "field 'rlVideoLayout'", RelativeLayout.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVideoActivity target = this.target;
    // A second call fails at once instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSendVideo = null;
    target.etSendVideo = null;
    target.ivVideoImage = null;
    target.rlVideoLayout = null;
    target.tvVideoNum = null;

    // Removing the listener drops its reference to the activity.
    coverClickView.setOnClickListener(null);
    coverClickView = null;
  }
}
