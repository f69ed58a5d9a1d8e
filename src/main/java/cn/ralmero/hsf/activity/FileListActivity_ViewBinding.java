/*
 * Looks up the activity's file RecyclerView and TitleBar by id, stores them in its fields, and
 * nulls those fields again on unbind. A binding instance can be unbound only once.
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

public class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity target;

  @UiThread
  public FileListActivity_ViewBinding(FileListActivity target) {
    // With no explicit root, the lookup searches the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileListActivity_ViewBinding(FileListActivity target, View source) {
    this.target = target;

    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.tbFileList = Utils.findRequiredViewAsType(source, R.id.tb_file_list, "field 'tbFileList'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileList = null;
    target.tbFileList = null;
  }
}
