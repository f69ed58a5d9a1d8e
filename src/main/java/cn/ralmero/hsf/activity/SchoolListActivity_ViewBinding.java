/*
 * Butter Knife binding for SchoolListActivity that fills its title bar, RecyclerView and side bar
 * fields from the ids tb_school, rcy_school and sb_school. These are the same ids the landscape
 * binding uses, so both layouts must contain them. unbind nulls the fields.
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

public class SchoolListActivity_ViewBinding implements Unbinder {
  private SchoolListActivity target;

  @UiThread
  public SchoolListActivity_ViewBinding(SchoolListActivity target) {
    // Searches the decor view of the activity's window, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolListActivity_ViewBinding(SchoolListActivity target, View source) {
    this.target = target;

    target.tbSchool = Utils.findRequiredViewAsType(source, R.id.tb_school, "field 'tbSchool'", TitleBar.class);
    target.rcySchool = Utils.findRequiredViewAsType(source, R.id.rcy_school, "field 'rcySchool'", RecyclerView.class);
    target.sbSchool = Utils.findRequiredViewAsType(source, R.id.sb_school, "field 'sbSchool'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolListActivity target = this.target;
    // target is the only marker of a live binding; after the first unbind, any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSchool = null;
    target.rcySchool = null;
    target.sbSchool = null;
  }
}
