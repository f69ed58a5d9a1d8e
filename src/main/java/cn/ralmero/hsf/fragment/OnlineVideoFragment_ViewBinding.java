/*
 * Binds the fragment's video_player view to its videoPlayer field through ButterKnife and nulls it
 * again in unbind; a missing or wrongly typed view makes the constructor throw
 * IllegalStateException.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.OnlineVideoTextureView;

public class OnlineVideoFragment_ViewBinding implements Unbinder {
  private OnlineVideoFragment target;

  @UiThread
  public OnlineVideoFragment_ViewBinding(OnlineVideoFragment target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", OnlineVideoTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineVideoFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
