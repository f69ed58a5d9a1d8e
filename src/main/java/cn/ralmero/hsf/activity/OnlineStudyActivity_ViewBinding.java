/*
 * Wires the online-study screen's views into its activity by filling nineteen fields from the
 * layout and sending taps on fourteen views to the single onClick handler, which receives the
 * tapped view. Five of those click views, the back, left, right and two arrow images, get
 * listeners only and no activity field. Each clickable view is also held here so that unbind can
 * remove its listener after the fields are nulled. Construct this once on the UI thread after the
 * layout is set, and call unbind exactly once.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

public class OnlineStudyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled in unbind; a null value marks the binding as already
   * released.
   */
  private OnlineStudyActivity target;

  /**
   * These fourteen references exist only for unbind, and each matches one setOnClickListener call
   * in the constructor, so adding a click binding means adding a field and a matching cleanup.
   */
  private View rbDoodleView;

  private View rbLiveView;

  private View rbVideoView;

  private View rbClassFileView;

  private View activityOnlineStudyView;

  private View cancelFullScreenImageView;

  private View tvPageBackView;

  private View tvPageNextView;

  private View ivSwitchCameraView;

  private View ivOnlineBackView;

  private View ivOnlineLeftView;

  private View ivOnlineRightView;

  private View ivToLeftView;

  private View ivToRightView;

  @UiThread
  public OnlineStudyActivity_ViewBinding(OnlineStudyActivity target) {
    // Without an explicit root, lookups search the whole window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineStudyActivity_ViewBinding(final OnlineStudyActivity target, View source) {
    // target is stored first so unbind can find it; the anonymous listeners use the final
    // parameter rather than this field, so they keep calling the activity until unbind removes
    // them.
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class, so a layout change fails here and not later as a NullPointerException.
    target.flOnline = Utils.findRequiredViewAsType(source, R.id.fl_online, "field 'flOnline'", FrameLayout.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.rb_doodle, "field 'rbDoodle' and method 'onClick'");
    target.rbDoodle = Utils.castView(view, R.id.rb_doodle, "field 'rbDoodle'", RadioButton.class);
    rbDoodleView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view passes itself, so the shared onClick has to tell the callers apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_live, "field 'rbLive' and method 'onClick'");
    target.rbLive = Utils.castView(view, R.id.rb_live, "field 'rbLive'", RadioButton.class);
    rbLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_video, "field 'rbVideo' and method 'onClick'");
    target.rbVideo = Utils.castView(view, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    rbVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_class_file, "field 'rbClassFile' and method 'onClick'");
    target.rbClassFile = Utils.castView(view, R.id.rb_class_file, "field 'rbClassFile'", RadioButton.class);
    rbClassFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlOnlineTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_online_titlebar, "field 'rlOnlineTitlebar'", RelativeLayout.class);
    target.tvOnlineStatus = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'tvOnlineStatus'", TextView.class);
    target.llLeftChat = Utils.findRequiredViewAsType(source, R.id.ll_left_chat, "field 'llLeftChat'", LinearLayout.class);
    target.llRightLive = Utils.findRequiredViewAsType(source, R.id.ll_right_live, "field 'llRightLive'", LinearLayout.class);
    target.llOnlineBottom = Utils.findRequiredViewAsType(source, R.id.ll_online_bottom, "field 'llOnlineBottom'", LinearLayout.class);
    // This container is itself clickable, so taps on it that no child consumes also reach onClick.
    view = Utils.findRequiredView(source, R.id.activity_online_study, "field 'activityOnlineStudy' and method 'onClick'");
    target.activityOnlineStudy = Utils.castView(view, R.id.activity_online_study, "field 'activityOnlineStudy'", RelativeLayout.class);
    activityOnlineStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // fullScreenView and fullScreenLayout are bound as plain fields; between them, only
    // cancelFullScreenImage takes clicks.
    target.fullScreenView = Utils.findRequiredViewAsType(source, R.id.full_screen_view, "field 'fullScreenView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_full_screen_image, "field 'cancelFullScreenImage' and method 'onClick'");
    target.cancelFullScreenImage = Utils.castView(view, R.id.cancel_full_screen_image, "field 'cancelFullScreenImage'", ImageView.class);
    cancelFullScreenImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fullScreenLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_layout, "field 'fullScreenLayout'", FrameLayout.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_page_back, "field 'tvPageBack' and method 'onClick'");
    target.tvPageBack = Utils.castView(view, R.id.tv_page_back, "field 'tvPageBack'", TextView.class);
    tvPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_page_next, "field 'tvPageNext' and method 'onClick'");
    target.tvPageNext = Utils.castView(view, R.id.tv_page_next, "field 'tvPageNext'", TextView.class);
    tvPageNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onClick'");
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
    ivSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are bound only for clicks, and the activity has no field for them, so
    // this class holds their only reference.
    view = Utils.findRequiredView(source, R.id.iv_online_back, "method 'onClick'");
    ivOnlineBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_online_left, "method 'onClick'");
    ivOnlineLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_online_right, "method 'onClick'");
    ivOnlineRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_to_left, "method 'onClick'");
    ivToLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_to_right, "method 'onClick'");
    ivToRightView = view;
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
    OnlineStudyActivity target = this.target;
    // Guards against a double unbind; target is nulled right after, so a second call always
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity instance lives on, and any
    // later access to them in the activity throws NullPointerException.
    target.flOnline = null;
    target.rgTab = null;
    target.rbDoodle = null;
    target.rbLive = null;
    target.rbVideo = null;
    target.rbClassFile = null;
    target.rlOnlineTitlebar = null;
    target.tvOnlineStatus = null;
    target.llLeftChat = null;
    target.llRightLive = null;
    target.llOnlineBottom = null;
    target.activityOnlineStudy = null;
    target.fullScreenView = null;
    target.cancelFullScreenImage = null;
    target.fullScreenLayout = null;
    target.tvClassName = null;
    target.tvPageBack = null;
    target.tvPageNext = null;
    target.ivSwitchCamera = null;

    // Removing each listener drops the anonymous class's reference to target, so a view that
    // outlives this binding no longer calls back into the activity.
    rbDoodleView.setOnClickListener(null);
    rbDoodleView = null;
    rbLiveView.setOnClickListener(null);
    rbLiveView = null;
    rbVideoView.setOnClickListener(null);
    rbVideoView = null;
    rbClassFileView.setOnClickListener(null);
    rbClassFileView = null;
    activityOnlineStudyView.setOnClickListener(null);
    activityOnlineStudyView = null;
    cancelFullScreenImageView.setOnClickListener(null);
    cancelFullScreenImageView = null;
    tvPageBackView.setOnClickListener(null);
    tvPageBackView = null;
    tvPageNextView.setOnClickListener(null);
    tvPageNextView = null;
    ivSwitchCameraView.setOnClickListener(null);
    ivSwitchCameraView = null;
    // The five listener-only views are cleared the same way, even though the activity never held
    // them.
    ivOnlineBackView.setOnClickListener(null);
    ivOnlineBackView = null;
    ivOnlineLeftView.setOnClickListener(null);
    ivOnlineLeftView = null;
    ivOnlineRightView.setOnClickListener(null);
    ivOnlineRightView = null;
    ivToLeftView.setOnClickListener(null);
    ivToLeftView = null;
    ivToRightView.setOnClickListener(null);
    ivToRightView = null;
  }
}
