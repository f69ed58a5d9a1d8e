/*
 * Connects a PersonalSettingActivity to its layout. The constructor finds six display views and
 * four clickable rows by id and stores the display views in the activity's fields. Taps on all
 * four rows go to the activity's single onClick(View), which tells them apart by the view passed
 * in. The clickable rows are also kept in this object so that unbind() can detach their listeners;
 * unbind() may run only once, after binding, and leaves the activity's view fields null.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  private PersonalSettingActivity target;

  private View viewChangeHead;

  private View viewPersonalName;

  private View viewPersonalChange;

  private View viewPersonalLogout;

  @UiThread
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    // Ids are searched from the window's decor view, the root of the whole activity hierarchy, so
    // the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException when the id is absent or the view has another
    // class, naming the field in the message.
    target.tbPersonal = Utils.findRequiredViewAsType(source, R.id.tb_personal, "field 'tbPersonal'", TitleBar.class);
    target.tvPersonalPhone = Utils.findRequiredViewAsType(source, R.id.tv_personal_phone, "field 'tvPersonalPhone'", TextView.class);
    target.ivPersonalHeader = Utils.findRequiredViewAsType(source, R.id.iv_personal_header, "field 'ivPersonalHeader'", ImageView.class);
    target.tvPersonalName = Utils.findRequiredViewAsType(source, R.id.tv_personal_name, "field 'tvPersonalName'", TextView.class);
    target.tvSettingVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvSettingVersion'", TextView.class);
    target.tvSettingDevice = Utils.findRequiredViewAsType(source, R.id.tv_setting_device, "field 'tvSettingDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_head, "method 'onClick'");
    viewChangeHead = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personal_name, "method 'onClick'");
    viewPersonalName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_psersonal_change, "method 'onClick'");
    viewPersonalChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_logout, "method 'onClick'");
    viewPersonalLogout = view;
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
    PersonalSettingActivity target = this.target;
    // Checking and then clearing target first makes a second unbind throw instead of reaching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbPersonal = null;
    target.tvPersonalPhone = null;
    target.ivPersonalHeader = null;
    target.tvPersonalName = null;
    target.tvSettingVersion = null;
    target.tvSettingDevice = null;

    // Each anonymous listener holds the activity, so the listeners are removed before the view
    // references are dropped, and the views no longer keep the activity reachable.
    viewChangeHead.setOnClickListener(null);
    viewChangeHead = null;
    viewPersonalName.setOnClickListener(null);
    viewPersonalName = null;
    viewPersonalChange.setOnClickListener(null);
    viewPersonalChange = null;
    viewPersonalLogout.setOnClickListener(null);
    viewPersonalLogout = null;
  }
}
