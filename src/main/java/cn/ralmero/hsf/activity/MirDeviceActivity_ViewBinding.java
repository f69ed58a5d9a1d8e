/*
 * Binds the device screen's title bar and recycler view into MirDeviceActivity's fields by id, and
 * unbind clears both. A missing or wrongly typed view throws from the constructor, and a second
 * unbind throws.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class MirDeviceActivity_ViewBinding implements Unbinder {
  private MirDeviceActivity target;

  @UiThread
  public MirDeviceActivity_ViewBinding(MirDeviceActivity activity) {
    // Searches the whole window from its decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MirDeviceActivity_ViewBinding(MirDeviceActivity target, View source) {
    this.target = target;

    target.tbDevice = Utils.findRequiredViewAsType(source, R.id.tb_device, "field 'tbDevice'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirDeviceActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbDevice = null;
    target.recyclerView = null;
  }
}
