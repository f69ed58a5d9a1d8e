/*
 * Connects a QrCodeActivity to its layout by finding five views by id under a root view and
 * storing them in the activity's fields. unbind() undoes this once by setting them to null. No
 * click listeners are attached here, so this object keeps no views of its own.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // Searching from the decor view covers the whole window content, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
    this.target = target;

    target.tbQrCode = Utils.findRequiredViewAsType(source, R.id.tb_qr_code, "field 'tbQrCode'", TitleBar.class);
    target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.ivCodeHeader = Utils.findRequiredViewAsType(source, R.id.iv_code_header, "field 'ivCodeHeader'", ImageView.class);
    target.ivQrHead = Utils.findRequiredViewAsType(source, R.id.iv_qr_head, "field 'ivQrHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbQrCode = null;
    target.tvCodeName = null;
    target.ivCode = null;
    target.ivCodeHeader = null;
    target.ivQrHead = null;
  }
}
