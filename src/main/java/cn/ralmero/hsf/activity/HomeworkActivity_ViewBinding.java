/*
 * Binds HomeworkActivity's title bar, homework RecyclerView and SpringView to its fields by id,
 * and nulls them on unbind. Every lookup is required, so a layout lacking any of the three ids
 * fails when binding rather than leaving a null field.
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

public class HomeworkActivity_ViewBinding implements Unbinder {
  private HomeworkActivity target;

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target) {
    // The one-argument constructor binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target, View source) {
    this.target = target;

    target.tbHomework = Utils.findRequiredViewAsType(source, R.id.tb_homework, "field 'tbHomework'", TitleBar.class);
    target.rcvHomework = Utils.findRequiredViewAsType(source, R.id.rcv_homework, "field 'rcvHomework'", RecyclerView.class);
    target.svHomework = Utils.findRequiredViewAsType(source, R.id.sv_homework, "field 'svHomework'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkActivity target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbHomework = null;
    target.rcvHomework = null;
    target.svHomework = null;
  }
}
