/*
 * Inflates fragment_session_list and binds its RecyclerView; initData is empty, so no adapter or
 * data is attached here.
 */
package cn.ralmero.hsf.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseFragment;

public class SessionListFragment extends BaseFragment {


    @BindView(R.id.rcv_session_list)
    RecyclerView rcvSessionList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session_list;
    }

    @Override
    protected void initData() {

    }
}
