/*
 * Holds the order-payment screen's title bar and six text views, whose fields the ViewBinding
 * class fills. initView sets the layout and initData wires the title bar.
 */
package cn.ralmero.hsf.activity;

import android.widget.TextView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.view.TitleBar;

public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.tb_order_pay)
    TitleBar tbOrderPay;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_order_ali)
    TextView tvOrderAli;
    @BindView(R.id.tv_order_huabei)
    TextView tvOrderHuabei;
    @BindView(R.id.tv_order_wechat)
    TextView tvOrderWechat;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_pay);
    }

    @Override
    protected void initData() {
        // tbOrderPay must already be bound, or this throws NullPointerException.
        tbOrderPay.setOnTitleBarListener(this);
    }
}
