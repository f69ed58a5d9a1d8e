/*
 * Assigns BuyClassActivity's title bar and its four course grid lists from the layout, and nulls
 * those fields on unbind. A missing id, or a view that is not of the expected type, throws during
 * construction.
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

public class BuyClassActivity_ViewBinding implements Unbinder {
    private BuyClassActivity target;

    @UiThread
    public BuyClassActivity_ViewBinding(BuyClassActivity target) {
        // Uses the decor view as root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyClassActivity_ViewBinding(BuyClassActivity target, View source) {
        this.target = target;

        target.tbBuyClass = Utils.findRequiredViewAsType(source, R.id.tb_buy_class, "field 'tbBuyClass'", TitleBar.class);
        // Each list id must map to a distinct RecyclerView, because the activity gives each list
        // its own layout manager.
        target.rcvClassThird = Utils.findRequiredViewAsType(source, R.id.rcv_class_third, "field 'rcvClassThird'", RecyclerView.class);
        target.rcvClassFourth = Utils.findRequiredViewAsType(source, R.id.rcv_class_fourth, "field 'rcvClassFourth'", RecyclerView.class);
        target.rcvClassFifth = Utils.findRequiredViewAsType(source, R.id.rcv_class_fifth, "field 'rcvClassFifth'", RecyclerView.class);
        target.rcvClassSixth = Utils.findRequiredViewAsType(source, R.id.rcv_class_sixth, "field 'rcvClassSixth'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyClassActivity target = this.target;
        // Refuses a second release once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbBuyClass = null;
        target.rcvClassThird = null;
        target.rcvClassFourth = null;
        target.rcvClassFifth = null;
        target.rcvClassSixth = null;
    }
}
