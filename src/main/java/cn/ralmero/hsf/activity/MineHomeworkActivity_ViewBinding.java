/*
 * Looks up the homework screen's list, spring view and title bar by id under the given root, and
 * assigns them to MineHomeworkActivity's fields. unbind nulls the three fields and drops the
 * target. Lookups throw if a view is missing or of another type, and unbind throws when called
 * twice.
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

import com.liaoinstan.springview.widget.SpringView;

public class MineHomeworkActivity_ViewBinding implements Unbinder {
  private MineHomeworkActivity target;

  @UiThread
  public MineHomeworkActivity_ViewBinding(MineHomeworkActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MineHomeworkActivity_ViewBinding(MineHomeworkActivity target, View source) {
    this.target = target;

    target.rcvMineWork = Utils.findRequiredViewAsType(source, R.id.rcv_mine_work, "field 'rcvMineWork'", RecyclerView.class);
    target.svMineWork = Utils.findRequiredViewAsType(source, R.id.sv_mine_work, "field 'svMineWork'", SpringView.class);
    target.tbMineWork = Utils.findRequiredViewAsType(source, R.id.tb_mine_work, "field 'tbMineWork'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHomeworkActivity target = this.target;
    // Because target is cleared just below, any later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvMineWork = null;
    target.svMineWork = null;
    target.tbMineWork = null;
  }
}
