/*
 * Gives fragments the same setup as the activities: context and preferences on attach, then layout
 * inflation, view binding and initData each time the view is created.
 */
package cn.ralmero.hsf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralmero.hsf.utils.PreferenceStore;

/**
 * Base of every fragment: inflates getLayoutId, binds its views and then runs initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected PreferenceStore prefs;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreateView, so initData can use context and prefs.
        this.context = context;
        prefs = PreferenceStore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initData runs after binding, so it can use the bound views; it runs again whenever the
        // view is recreated.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
