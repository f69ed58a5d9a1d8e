/*
 * Connects a QrScanActivity to its layout. It finds the title bar and the scanner view by id and
 * sends taps on tv_qr_code to the activity's no-argument onClick(). It keeps that view so unbind()
 * can detach the listener; unbind() works once, and a second call throws.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class QrScanActivity_ViewBinding implements Unbinder {
  private QrScanActivity target;

  private View viewQrCode;

  @UiThread
  public QrScanActivity_ViewBinding(QrScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrScanActivity_ViewBinding(final QrScanActivity target, View source) {
    this.target = target;

    View view;
    target.tbQrScan = Utils.findRequiredViewAsType(source, R.id.tb_qr_scan, "field 'tbQrScan'", TitleBar.class);
    target.zxingView = Utils.findRequiredViewAsType(source, R.id.zxing_view, "field 'zxingView'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.tv_qr_code, "method 'onClick'");
    viewQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because the target method takes no arguments and
        // serves only this one view.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbQrScan = null;
    target.zxingView = null;

    // Removing the listener drops its reference to the activity before the view reference is
    // cleared.
    viewQrCode.setOnClickListener(null);
    viewQrCode = null;
  }
}
