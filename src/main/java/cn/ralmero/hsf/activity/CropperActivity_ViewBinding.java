/*
 * Connects CropperActivity's annotated fields and click handler to the views in its layout, and
 * undoes that on unbind. The constructor looks up the image and the layout by id and wires both
 * buttons to the activity's onClick. unbind clears every reference and listener and may run only
 * once.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.photoview.PhotoView;

public class CropperActivity_ViewBinding implements Unbinder {
  private CropperActivity target;

  private View viewBtnCancel;

  private View viewBtnUsephoto;

  @UiThread
  public CropperActivity_ViewBinding(CropperActivity target) {
    // With no explicit root, views are searched from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropperActivity_ViewBinding(final CropperActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails if the id is absent or the view is of another type.
    target.cropperImage = Utils.findRequiredViewAsType(source, R.id.cropper_image, "field 'cropperImage'", PhotoView.class);
    target.cropperLayout = Utils.findRequiredViewAsType(source, R.id.cropper_layout, "field 'cropperLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    // The debouncing listener filters quick repeat taps, then forwards the view to onClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usephoto, "method 'onClick'");
    viewBtnUsephoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropperActivity target = this.target;
    // A second unbind fails fast instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropperImage = null;
    target.cropperLayout = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnUsephoto.setOnClickListener(null);
    viewBtnUsephoto = null;
  }
}
