/*
 * Shows the user's class list. initView sets the layout, and initData then adds the title bar
 * listener and builds a vertical list with inset dividers, backed by a MineClassAdapter. Because
 * initData uses tbMineClass and rcvMineClass, both must be bound before it runs. The title bar's
 * menu action opens the class-binding screen.
 */
package cn.ralmero.hsf.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.MineClassAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.view.DividerItemDecoration;
import cn.ralmero.hsf.view.TitleBar;

public class MineClassActivity extends BaseActivity {
    @BindView(R.id.tb_mine_class)
    TitleBar tbMineClass;
    @BindView(R.id.rcv_mine_class)
    RecyclerView rcvMineClass;
    private MineClassAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mine_class);
    }

    @Override
    protected void initData() {
        // Registering this activity is what makes the title bar call onMenuClick below.
        tbMineClass.setOnTitleBarListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        rcvMineClass.setLayoutManager(layoutManager);
        rcvMineClass.addItemDecoration(new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, R.drawable.inset_line));
        adapter = new MineClassAdapter(context);
        rcvMineClass.setAdapter(adapter);
    }

    @Override
    public void onMenuClick() {
        ActivityNavigator.startBindClassActivity(context);
    }
}
