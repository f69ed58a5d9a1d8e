/*
 * Wires the views of an OnlineDoodleFragment layout into the fragment through ButterKnife. The
 * constructor looks up twenty-two views by id and stores each in a fragment field. Fifteen of them
 * also get a DebouncingOnClickListener that forwards the tap to the fragment's single onClick, and
 * a private reference to each of those fifteen views is kept here. unbind reverses this: it nulls
 * the fragment's fields, removes the fifteen listeners and drops the private references, after
 * which the binding cannot be used again. Both are marked to run on the main thread.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

import com.netease.nim.rtskit.doodle.DoodleView;

/**
 * Each instance serves one fragment and one view tree, and its unbind may run only once.
 */
public class OnlineDoodleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private OnlineDoodleFragment target;

  /**
   * Kept only for the fifteen clickable views, so unbind can detach their listeners; views that
   * get no listener are never stored here.
   */
  private View doodleColorView;
  private View doodleWithdrawView;
  private View paletteLayoutView;
  private View blackColorView;
  private View redColorView;
  private View yellowColorView;
  private View greenColorView;
  private View blueColorView;
  private View purpleColorView;
  private View previousPageView;
  private View nextPageView;
  private View fileLoadingTextView;
  private View doodleDeleteView;
  private View doodleImageView;
  private View doodleCloseView;

  /**
   * Every lookup is required: if an id is missing from source, or a view has another type, the
   * call throws IllegalStateException at that step. The fields bound before it stay set, and the
   * views after it get no listener. The quoted strings only name the field or method in that
   * exception message.
   */
  @UiThread
  public OnlineDoodleFragment_ViewBinding(final OnlineDoodleFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast into the fragment field
    // and its listener registration.
    View view;
    // The drawing surface gets no click listener, so findRequiredViewAsType looks it up and casts
    // it in one step.
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodle_view, "field 'doodleView'", DoodleView.class);
    // Clickable views take two steps, findRequiredView then castView, because the untyped view is
    // also needed for the private field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_doodle_color, "field 'ivDoodleColor' and method 'onClick'");
    target.ivDoodleColor = Utils.castView(view, R.id.iv_doodle_color, "field 'ivDoodleColor'", ImageView.class);
    doodleColorView = view;
    // The listener captures the final target, so the view holds the fragment until unbind removes
    // the listener. DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click's re-enable, posted to the main thread, is still pending, so two quick taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to this same onClick, which receives the tapped view itself
        // as its argument.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doodle_withdraw, "field 'ivDoodleWithdraw' and method 'onClick'");
    target.ivDoodleWithdraw = Utils.castView(view, R.id.iv_doodle_withdraw, "field 'ivDoodleWithdraw'", ImageView.class);
    doodleWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The menu container is bound for the fragment's use but gets no listener.
    target.llDoodleMenu = Utils.findRequiredViewAsType(source, R.id.ll_doodle_menu, "field 'llDoodleMenu'", LinearLayout.class);
    // A LinearLayout takes clicks like any view; this one forwards them to onClick just as the
    // image buttons do.
    view = Utils.findRequiredView(source, R.id.palette_layout, "field 'paletteLayout' and method 'onClick'");
    target.paletteLayout = Utils.castView(view, R.id.palette_layout, "field 'paletteLayout'", LinearLayout.class);
    paletteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The six color swatches follow the same pattern, each forwarding to onClick with its own
    // view.
    view = Utils.findRequiredView(source, R.id.black_color_image, "field 'blackColorImage' and method 'onClick'");
    target.blackColorImage = Utils.castView(view, R.id.black_color_image, "field 'blackColorImage'", ImageView.class);
    blackColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_color_image, "field 'redColorImage' and method 'onClick'");
    target.redColorImage = Utils.castView(view, R.id.red_color_image, "field 'redColorImage'", ImageView.class);
    redColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yellow_color_image, "field 'yellowColorImage' and method 'onClick'");
    target.yellowColorImage = Utils.castView(view, R.id.yellow_color_image, "field 'yellowColorImage'", ImageView.class);
    yellowColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.green_color_image, "field 'greenColorImage' and method 'onClick'");
    target.greenColorImage = Utils.castView(view, R.id.green_color_image, "field 'greenColorImage'", ImageView.class);
    greenColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blue_color_image, "field 'blueColorImage' and method 'onClick'");
    target.blueColorImage = Utils.castView(view, R.id.blue_color_image, "field 'blueColorImage'", ImageView.class);
    blueColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purple_color_image, "field 'purpleColorImage' and method 'onClick'");
    target.purpleColorImage = Utils.castView(view, R.id.purple_color_image, "field 'purpleColorImage'", ImageView.class);
    purpleColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The arrow image is bound with no listener; previous-page taps go to the RelativeLayout bound
    // next instead.
    target.previousPageImage = Utils.findRequiredViewAsType(source, R.id.previous_page_image, "field 'previousPageImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.previous_page, "field 'previousPage' and method 'onClick'");
    target.previousPage = Utils.castView(view, R.id.previous_page, "field 'previousPage'", RelativeLayout.class);
    previousPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pages TextView and the next-page arrow image are plain bindings with no listener.
    target.pages = Utils.findRequiredViewAsType(source, R.id.pages, "field 'pages'", TextView.class);
    target.nextPageImage = Utils.findRequiredViewAsType(source, R.id.next_page_image, "field 'nextPageImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.next_page, "field 'nextPage' and method 'onClick'");
    target.nextPage = Utils.castView(view, R.id.next_page, "field 'nextPage'", RelativeLayout.class);
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pagesLayout = Utils.findRequiredViewAsType(source, R.id.pages_layout, "field 'pagesLayout'", LinearLayout.class);
    // Unlike pages and joinTipText, this TextView is clickable and forwards to onClick.
    view = Utils.findRequiredView(source, R.id.file_loading_text, "field 'fileLoadingText' and method 'onClick'");
    target.fileLoadingText = Utils.castView(view, R.id.file_loading_text, "field 'fileLoadingText'", TextView.class);
    fileLoadingTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doodle_delete, "field 'ivDoodleDelete' and method 'onClick'");
    target.ivDoodleDelete = Utils.castView(view, R.id.iv_doodle_delete, "field 'ivDoodleDelete'", ImageView.class);
    doodleDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doodle_image, "field 'ivDoodleImage' and method 'onClick'");
    target.ivDoodleImage = Utils.castView(view, R.id.iv_doodle_image, "field 'ivDoodleImage'", ImageView.class);
    doodleImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doodle_close, "field 'ivDoodleClose' and method 'onClick'");
    target.ivDoodleClose = Utils.castView(view, R.id.iv_doodle_close, "field 'ivDoodleClose'", ImageView.class);
    doodleCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // joinTipText has no listener, so no reference to it is kept for unbind.
    target.joinTipText = Utils.findRequiredViewAsType(source, R.id.join_tip_text, "field 'joinTipText'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    OnlineDoodleFragment target = this.target;
    // A second call finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields, so the binding counts as released even if a later step
    // fails.
    this.target = null;

    // Nulling the fragment's view fields stops it holding views after they are released; code that
    // reads these fields after unbind sees null.
    target.doodleView = null;
    target.ivDoodleColor = null;
    target.ivDoodleWithdraw = null;
    target.llDoodleMenu = null;
    target.paletteLayout = null;
    target.blackColorImage = null;
    target.redColorImage = null;
    target.yellowColorImage = null;
    target.greenColorImage = null;
    target.blueColorImage = null;
    target.purpleColorImage = null;
    target.previousPageImage = null;
    target.previousPage = null;
    target.pages = null;
    target.nextPageImage = null;
    target.nextPage = null;
    target.pagesLayout = null;
    target.fileLoadingText = null;
    target.ivDoodleDelete = null;
    target.ivDoodleImage = null;
    target.ivDoodleClose = null;
    target.joinTipText = null;

    // Removing each listener drops the fragment reference captured in it; the private field is
    // nulled only afterwards, since it is needed to reach the view.
    doodleColorView.setOnClickListener(null);
    doodleColorView = null;
    doodleWithdrawView.setOnClickListener(null);
    doodleWithdrawView = null;
    paletteLayoutView.setOnClickListener(null);
    paletteLayoutView = null;
    blackColorView.setOnClickListener(null);
    blackColorView = null;
    redColorView.setOnClickListener(null);
    redColorView = null;
    yellowColorView.setOnClickListener(null);
    yellowColorView = null;
    greenColorView.setOnClickListener(null);
    greenColorView = null;
    blueColorView.setOnClickListener(null);
    blueColorView = null;
    purpleColorView.setOnClickListener(null);
    purpleColorView = null;
    previousPageView.setOnClickListener(null);
    previousPageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    fileLoadingTextView.setOnClickListener(null);
    fileLoadingTextView = null;
    doodleDeleteView.setOnClickListener(null);
    doodleDeleteView = null;
    doodleImageView.setOnClickListener(null);
    doodleImageView = null;
    doodleCloseView.setOnClickListener(null);
    doodleCloseView = null;
  }
}
