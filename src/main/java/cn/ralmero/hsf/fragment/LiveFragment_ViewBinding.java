/*
 * Assigns the view with id video_live to LiveFragment.videoLive and throws if the layout lacks it
 * or it is not a CustomLiveTextureView. unbind later nulls that field, so the fragment holds no
 * reference to the view afterwards.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.CustomLiveTextureView;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  @UiThread
  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    target.videoLive = Utils.findRequiredViewAsType(source, R.id.video_live, "field 'videoLive'", CustomLiveTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLive = null;
  }
}
