/*
 * Screen with a title bar and three tappable entries: search for a friend, scan a QR code, or show
 * one's own QR code. Each tap opens the matching screen through ActivityNavigator.
 */
package cn.ralmero.hsf.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.view.TitleBar;

public class AddFriendActivity extends BaseActivity {


    @BindView(R.id.tb_add_friend)
    TitleBar tbAddFriend;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_add_friend);
    }


    @Override
    protected void initData() {

        // Runs after the layout is set and the views are bound, because it dereferences the bound
        // title bar.
        tbAddFriend.setOnTitleBarListener(this);

    }

    @OnClick({R.id.tv_friend_search, R.id.ll_friend_scan, R.id.ll_friend_code})
    public void onClick(View v) {

        // The ids in @OnClick and these cases must stay in step; an id that is bound but has no
        // case here does nothing.
        switch (v.getId()) {

            case R.id.tv_friend_search:

                ActivityNavigator.startSearchFriendActivity(context);
                break;

            case R.id.ll_friend_scan:

                ActivityNavigator.startQrScanActivity(context);
                break;

            case R.id.ll_friend_code:

                ActivityNavigator.startQrCodeActivity(context);
                break;
        }


    }


}
