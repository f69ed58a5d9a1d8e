/*
 * Butter Knife binding for the landscape school list. It finds the title bar, RecyclerView and
 * side letter bar by id and stores them in the activity's fields. unbind later sets those fields
 * back to null. Butter Knife's lookup helper throws if a required id is missing or holds a view of
 * another type.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.sortlistview.SideBar;
import cn.ralmero.hsf.view.TitleBar;

public class SchoolListActivity_Land_ViewBinding implements Unbinder {
  private SchoolListActivity_Land target;

  @UiThread
  public SchoolListActivity_Land_ViewBinding(SchoolListActivity_Land target) {
    // Looks the views up under the activity window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolListActivity_Land_ViewBinding(SchoolListActivity_Land target, View source) {
    this.target = target;

    target.tbSchool = Utils.findRequiredViewAsType(source, R.id.tb_school, "field 'tbSchool'", TitleBar.class);
    target.rcySchool = Utils.findRequiredViewAsType(source, R.id.rcy_school, "field 'rcySchool'", RecyclerView.class);
    target.sbSchool = Utils.findRequiredViewAsType(source, R.id.sb_school, "field 'sbSchool'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolListActivity_Land target = this.target;
    // Unbinding works once; target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSchool = null;
    target.rcySchool = null;
    target.sbSchool = null;
  }
}
