/*
 * Binds the class-list screen's title bar and list view into MineClassActivity's fields by id, and
 * unbind sets both back to null. A missing or wrongly typed view makes the constructor throw, and
 * a second unbind throws as well.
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

public class MineClassActivity_ViewBinding implements Unbinder {
  private MineClassActivity target;

  @UiThread
  public MineClassActivity_ViewBinding(MineClassActivity activity) {
    // The decor view is the lookup root, so the whole window is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MineClassActivity_ViewBinding(MineClassActivity target, View source) {
    this.target = target;

    target.tbMineClass = Utils.findRequiredViewAsType(source, R.id.tb_mine_class, "field 'tbMineClass'", TitleBar.class);
    target.rcvMineClass = Utils.findRequiredViewAsType(source, R.id.rcv_mine_class, "field 'rcvMineClass'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMineClass = null;
    target.rcvMineClass = null;
  }
}
