/*
 * Binds MainActivity's views to its fields and hooks four of them to its onClick method. Each of
 * those four is both stored in a typed field and given a debouncing listener; contentMain,
 * rgBottom and redPoint are only bound. unbind clears all seven fields and the four listeners, and
 * throws if called twice.
 */
package cn.ralmero.hsf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The listener-bearing views are kept apart from target's fields so unbind can still reach them
   * after nulling those fields.
   */
  private View viewIvTab2Img;

  private View viewTvTab2Text;

  private View viewTab1Layout;

  private View viewTab3Layout;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.contentMain = Utils.findRequiredViewAsType(source, R.id.content_main, "field 'contentMain'", FrameLayout.class);
    // Each clickable view is looked up once, then cast to its field type; castView fails if the
    // view at iv_tab2_img is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_tab2_img, "field 'ivTab2Img' and method 'onClick'");
    target.ivTab2Img = Utils.castView(view, R.id.iv_tab2_img, "field 'ivTab2Img'", ImageView.class);
    viewIvTab2Img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2_text, "field 'tvTab2Text' and method 'onClick'");
    target.tvTab2Text = Utils.castView(view, R.id.tv_tab2_text, "field 'tvTab2Text'", TextView.class);
    viewTvTab2Text = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab1_layout, "field 'tab1Layout' and method 'onClick'");
    // The tab buttons are bound as RadioButton, so the layout must declare these ids as
    // RadioButtons.
    target.tab1Layout = Utils.castView(view, R.id.tab1_layout, "field 'tab1Layout'", RadioButton.class);
    viewTab1Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3_layout, "field 'tab3Layout' and method 'onClick'");
    target.tab3Layout = Utils.castView(view, R.id.tab3_layout, "field 'tab3Layout'", RadioButton.class);
    viewTab3Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rgBottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'rgBottom'", RadioGroup.class);
    // redPoint uses findRequiredView with no cast, so the field accepts any View.
    target.redPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'redPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentMain = null;
    target.ivTab2Img = null;
    target.tvTab2Text = null;
    target.tab1Layout = null;
    target.tab3Layout = null;
    target.rgBottom = null;
    target.redPoint = null;

    viewIvTab2Img.setOnClickListener(null);
    viewIvTab2Img = null;
    viewTvTab2Text.setOnClickListener(null);
    viewTvTab2Text = null;
    viewTab1Layout.setOnClickListener(null);
    viewTab1Layout = null;
    viewTab3Layout.setOnClickListener(null);
    viewTab3Layout = null;
  }
}
