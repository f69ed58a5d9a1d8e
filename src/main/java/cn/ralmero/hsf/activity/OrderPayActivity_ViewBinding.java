/*
 * Fills the order-payment activity's six view fields from its layout and clears them in unbind. No
 * click listeners are bound, so only the target reference needs releasing.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if its id is missing or of another
    // type, so the first absent view stops binding and leaves the later fields null.
    target.tbOrderPay = Utils.findRequiredViewAsType(source, R.id.tb_order_pay, "field 'tbOrderPay'", TitleBar.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvOrderAli = Utils.findRequiredViewAsType(source, R.id.tv_order_ali, "field 'tvOrderAli'", TextView.class);
    target.tvOrderHuabei = Utils.findRequiredViewAsType(source, R.id.tv_order_huabei, "field 'tvOrderHuabei'", TextView.class);
    target.tvOrderWechat = Utils.findRequiredViewAsType(source, R.id.tv_order_wechat, "field 'tvOrderWechat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind throws instead of clearing twice.
    this.target = null;

    target.tbOrderPay = null;
    target.tvOrderName = null;
    target.tvOrderMoney = null;
    target.tvOrderAli = null;
    target.tvOrderHuabei = null;
    target.tvOrderWechat = null;
  }
}
