package cn.ralmero.hsf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.view.TitleBar;

/**
 * Base of every screen. onCreate runs initView, which sets the content view, and then initData.
 * The title bar's back button finishes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements TitleBar.OnTitleBarListener {

    protected Context context;
    protected PreferenceStore prefs;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = PreferenceStore.getInstance();
        initView();
        initData();
    }

    /**
     * Views are bound as soon as the layout is set, so initView can use them right after this call.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
