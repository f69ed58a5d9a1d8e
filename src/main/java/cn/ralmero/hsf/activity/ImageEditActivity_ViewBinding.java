/*
 * Connects ImageEditActivity to its layout. It looks up the frame and palette views into the
 * activity's fields. It also gives twelve views a click listener that forwards each click to the
 * activity's onClick, which tells them apart by id. Each clicked view is kept so unbind can detach
 * the listeners and clear the activity's fields again. paintView is not touched here, because the
 * activity creates it itself.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

public class ImageEditActivity_ViewBinding implements Unbinder {
  private ImageEditActivity target;

  private View viewPaletteLayout;

  private View viewReset;

  private View viewDelete;

  private View viewSave;

  private View viewCancel;

  private View viewPen;

  private View viewBlackColor;

  private View viewRedColor;

  private View viewYellowColor;

  private View viewBlueColor;

  private View viewGreenColor;

  private View viewPurpleColor;

  /**
   * Uses the window's decor view as the root for every lookup, so all ids must exist somewhere in
   * the activity's content.
   */
  @UiThread
  public ImageEditActivity_ViewBinding(ImageEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageEditActivity_ViewBinding(final ImageEditActivity target, View source) {
    this.target = target;

    View view;
    target.flImageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image_layout, "field 'flImageLayout'", FrameLayout.class);
    // palette_layout is both a field and a click target, so one lookup serves both. The view is
    // cast for the field, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.palette_layout, "field 'paletteLayout' and method 'onClick'");
    target.paletteLayout = Utils.castView(view, R.id.palette_layout, "field 'paletteLayout'", LinearLayout.class);
    viewPaletteLayout = view;
    // DebouncingOnClickListener suppresses clicks that arrive in rapid succession, and that guard
    // is shared by all debounced listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound only for clicks get no activity field. Their references are kept just so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_reset, "method 'onClick'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_img_save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_img_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pen, "method 'onClick'");
    viewPen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_color_image, "method 'onClick'");
    viewBlackColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_color_image, "method 'onClick'");
    viewRedColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yellow_color_image, "method 'onClick'");
    viewYellowColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blue_color_image, "method 'onClick'");
    viewBlueColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.green_color_image, "method 'onClick'");
    viewGreenColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purple_color_image, "method 'onClick'");
    viewPurpleColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException instead of repeating
   * silently. Afterwards the bound fields are null and no view calls back into the activity.
   * CallSuper requires overrides to run this body.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImageEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flImageLayout = null;
    target.paletteLayout = null;

    viewPaletteLayout.setOnClickListener(null);
    viewPaletteLayout = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewPen.setOnClickListener(null);
    viewPen = null;
    viewBlackColor.setOnClickListener(null);
    viewBlackColor = null;
    viewRedColor.setOnClickListener(null);
    viewRedColor = null;
    viewYellowColor.setOnClickListener(null);
    viewYellowColor = null;
    viewBlueColor.setOnClickListener(null);
    viewBlueColor = null;
    viewGreenColor.setOnClickListener(null);
    viewGreenColor = null;
    viewPurpleColor.setOnClickListener(null);
    viewPurpleColor = null;
  }
}
