/*
 * Shows four course grids, each a two-column RecyclerView with its own ClassAdapter, and opens the
 * class-binding screen from the title bar's menu action. initData first builds all the adapters,
 * then gives each list its layout manager and fixed-size flag, and attaches the adapters last.
 */
package cn.ralmero.hsf.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.ClassAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.view.TitleBar;

public class BuyClassActivity extends BaseActivity {


    @BindView(R.id.tb_buy_class)
    TitleBar tbBuyClass;
    @BindView(R.id.rcv_class_third)
    RecyclerView rcvClassThird;
    @BindView(R.id.rcv_class_fourth)
    RecyclerView rcvClassFourth;
    @BindView(R.id.rcv_class_fifth)
    RecyclerView rcvClassFifth;
    @BindView(R.id.rcv_class_sixth)
    RecyclerView rcvClassSixth;


    private ClassAdapter adapterThird;
    private ClassAdapter adapterFourth;
    private ClassAdapter adapterFifth;
    private ClassAdapter adapterSixth;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_buy_class);

    }

    @Override
    protected void initData() {
        tbBuyClass.setOnTitleBarListener(this);
        // Four separate adapters let each grid hold its items independently of the others.
        adapterThird = new ClassAdapter(context);
        adapterFourth = new ClassAdapter(context);
        adapterFifth = new ClassAdapter(context);
        adapterSixth = new ClassAdapter(context);
        // Span count 2 with vertical orientation fills rows two items wide, so five items take
        // three rows and the last row is half full.
        GridLayoutManager managerThird = new GridLayoutManager(context, 2, OrientationHelper.VERTICAL, false);
        rcvClassThird.setLayoutManager(managerThird);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip re-measuring itself.
        rcvClassThird.setHasFixedSize(true);
        GridLayoutManager managerFourth = new GridLayoutManager(context, 2, OrientationHelper.VERTICAL, false);
        rcvClassFourth.setLayoutManager(managerFourth);
        rcvClassFourth.setHasFixedSize(true);
        GridLayoutManager managerFifth = new GridLayoutManager(context, 2, OrientationHelper.VERTICAL, false);
        rcvClassFifth.setLayoutManager(managerFifth);
        rcvClassFifth.setHasFixedSize(true);
        GridLayoutManager managerSixth = new GridLayoutManager(context, 2, OrientationHelper.VERTICAL, false);
        rcvClassSixth.setLayoutManager(managerSixth);
        rcvClassSixth.setHasFixedSize(true);
        rcvClassThird.setAdapter(adapterThird);
        rcvClassFourth.setAdapter(adapterFourth);
        rcvClassFifth.setAdapter(adapterFifth);
        rcvClassSixth.setAdapter(adapterSixth);
    }

    @Override
    public void onMenuClick() {
        // The base handling runs first, then the class-binding screen is launched.
        super.onMenuClick();
        ActivityNavigator.startBindClassActivity(context);
    }

}
