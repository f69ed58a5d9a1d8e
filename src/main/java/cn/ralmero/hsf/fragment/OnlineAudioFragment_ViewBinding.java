/*
 * Wires OnlineAudioFragment's fields to views in its inflated layout: four FrameLayouts, four
 * full-screen ImageViews, a PullToRefreshListView, a TextView, an interaction ImageView and a
 * RelativeLayout. Five of these views are both fields and click targets. Each of those is found
 * once, cast to ImageView for the field, and given a debouncing listener that forwards to the
 * fragment's onClick. unbind clears all twelve fields, detaches the five listeners, and throws if
 * it is called again.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshListView;

public class OnlineAudioFragment_ViewBinding implements Unbinder {
  private OnlineAudioFragment target;

  /**
   * Untyped copies of the five clickable views. unbind uses them to detach listeners after it has
   * already nulled the typed fields on the fragment.
   */
  private View viewFullScreenImage;

  private View viewFullScreenImage2;

  private View viewFullScreenImage3;

  private View viewFullScreenImage4;

  private View viewInteraction;

  @UiThread
  public OnlineAudioFragment_ViewBinding(final OnlineAudioFragment target, View source) {
    this.target = target;

    target.flLiveOne = Utils.findRequiredViewAsType(source, R.id.fl_live_one, "field 'flLiveOne'", FrameLayout.class);
    target.flLiveTwo = Utils.findRequiredViewAsType(source, R.id.fl_live_two, "field 'flLiveTwo'", FrameLayout.class);
    target.flLiveThree = Utils.findRequiredViewAsType(source, R.id.fl_live_three, "field 'flLiveThree'", FrameLayout.class);
    target.flLiveFour = Utils.findRequiredViewAsType(source, R.id.fl_live_four, "field 'flLiveFour'", FrameLayout.class);
    // The description names both the field and the method, since one failed lookup breaks both
    // bindings.
    viewFullScreenImage = Utils.findRequiredView(source, R.id.full_screen_image, "field 'fullScreenImage' and method 'onClick'");
    // castView reuses the view just found and throws if it is not an ImageView, so the field and
    // the listener always refer to the same view.
    target.fullScreenImage = Utils.castView(viewFullScreenImage, R.id.full_screen_image, "field 'fullScreenImage'", ImageView.class);
    viewFullScreenImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewFullScreenImage2 = Utils.findRequiredView(source, R.id.full_screen_image2, "field 'fullScreenImage2' and method 'onClick'");
    target.fullScreenImage2 = Utils.castView(viewFullScreenImage2, R.id.full_screen_image2, "field 'fullScreenImage2'", ImageView.class);
    viewFullScreenImage2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewFullScreenImage3 = Utils.findRequiredView(source, R.id.full_screen_image3, "field 'fullScreenImage3' and method 'onClick'");
    target.fullScreenImage3 = Utils.castView(viewFullScreenImage3, R.id.full_screen_image3, "field 'fullScreenImage3'", ImageView.class);
    viewFullScreenImage3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewFullScreenImage4 = Utils.findRequiredView(source, R.id.full_screen_image4, "field 'fullScreenImage4' and method 'onClick'");
    target.fullScreenImage4 = Utils.castView(viewFullScreenImage4, R.id.full_screen_image4, "field 'fullScreenImage4'", ImageView.class);
    viewFullScreenImage4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound by the id chat_room_online_list under the field name rcvMember; renaming either side
    // means changing this line.
    target.rcvMember = Utils.findRequiredViewAsType(source, R.id.chat_room_online_list, "field 'rcvMember'", PullToRefreshListView.class);
    target.tvAudioBtn = Utils.findRequiredViewAsType(source, R.id.tv_audio_btn, "field 'tvAudioBtn'", TextView.class);
    viewInteraction = Utils.findRequiredView(source, R.id.iv_interaction, "field 'ivInteraction' and method 'onClick'");
    target.ivInteraction = Utils.castView(viewInteraction, R.id.iv_interaction, "field 'ivInteraction'", ImageView.class);
    viewInteraction.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only; this class sets no listener on it.
    target.rlTouchAudio = Utils.findRequiredViewAsType(source, R.id.rl_touch_audio, "field 'rlTouchAudio'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineAudioFragment target = this.target;
    // Target is nulled on the next line before anything else, so a repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLiveOne = null;
    target.flLiveTwo = null;
    target.flLiveThree = null;
    target.flLiveFour = null;
    target.fullScreenImage = null;
    target.fullScreenImage2 = null;
    target.fullScreenImage3 = null;
    target.fullScreenImage4 = null;
    target.rcvMember = null;
    target.tvAudioBtn = null;
    target.ivInteraction = null;
    target.rlTouchAudio = null;

    // Detaches each listener before dropping the reference, because the typed fields are already
    // null and these stored views are the only handle left.
    viewFullScreenImage.setOnClickListener(null);
    viewFullScreenImage = null;
    viewFullScreenImage2.setOnClickListener(null);
    viewFullScreenImage2 = null;
    viewFullScreenImage3.setOnClickListener(null);
    viewFullScreenImage3 = null;
    viewFullScreenImage4.setOnClickListener(null);
    viewFullScreenImage4 = null;
    viewInteraction.setOnClickListener(null);
    viewInteraction = null;
  }
}
