/*
 * Connects ClassListActivity's title bar and course list to views in its layout. There are no
 * click bindings, so unbind only nulls these two fields and refuses a second call.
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

public class ClassListActivity_ViewBinding implements Unbinder {
  private ClassListActivity target;

  @UiThread
  public ClassListActivity_ViewBinding(ClassListActivity target) {
    // The lookups search the window's decor view, so setContentView must have run before this
    // binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassListActivity_ViewBinding(ClassListActivity target, View source) {
    this.target = target;

    target.tbClassList = Utils.findRequiredViewAsType(source, R.id.tb_class_list, "field 'tbClassList'", TitleBar.class);
    target.rcvClassList = Utils.findRequiredViewAsType(source, R.id.rcv_class_list, "field 'rcvClassList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbClassList = null;
    target.rcvClassList = null;
  }
}
