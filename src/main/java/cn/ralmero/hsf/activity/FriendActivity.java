/*
 * Shows a two-page pager holding the NIM recent-contacts and contacts fragments, and keeps a
 * TabView and the ViewPager in step both ways: tab taps set the pager's page and swipes set the
 * current tab. While the activity lives it registers an observer for other clients logged in with
 * the same account and asks the auth service to kick each one reported. onDestroy removes the page
 * listener and unregisters that observer. The back icon finishes the activity and the add icon
 * opens the add-friend screen.
 */
package cn.ralmero.hsf.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.PageFragmentAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ActivityUtils;
import cn.ralmero.hsf.view.TabView;

import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    @BindView(R.id.tab_friend)
    TabView tabFriend;
    @BindView(R.id.vp_friend)
    ViewPager vpFriend;
    private List<Fragment> fragments;
    public final int pageCount = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_friend);
        fragments = new ArrayList<>();
        ActivityUtils.addActivity();
        // The observer field is already set here, because instance field initializers run in the
        // constructor before any lifecycle callback; this registration is undone by the false call
        // in onDestroy.
        observeOnlineClients(true);
    }

    @Override
    protected void initData() {
        RecentContactsFragment recentContactsFragment = new RecentContactsFragment();
        ContactsFragment contactsFragment = new ContactsFragment();
        fragments.add(recentContactsFragment);
        fragments.add(contactsFragment);
        // Tab positions go straight to the pager and back, so tab index 0 maps to the recent
        // contacts fragment and index 1 to contacts, in the order they were added.
        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
        vpFriend.setAdapter(adapter);
        tabFriend.setOnTabListener(new TabView.TabListener() {
            @Override
            public void onTabSelected(int position) {
                vpFriend.setCurrentItem(position);
            }
        });
        vpFriend.addOnPageChangeListener(pageChangeListener);
    }

    @OnClick({R.id.iv_friend_back, R.id.iv_friend_add})
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_friend_back:
                finish();
                break;
            case R.id.iv_friend_add:
                ActivityNavigator.startAddFriendActivity(context);
                break;

        }
    }

    /**
     * Mirrors swipes onto the tab strip; it is removed again in onDestroy.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            tabFriend.setCurrentTab(position);
        }
    };

    // Kicks every other client logged in with this account
    Observer<List<OnlineClient>> onlineClientObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            kickClients(onlineClients);
        }

        private void kickClients(List<OnlineClient> clients) {
            // Null or empty lists are ignored; otherwise a kick request goes out for every client
            // in the list, one at a time.
            if (clients == null || clients.size() <= 0) {
                return;
            }

            for (OnlineClient client : clients) {
                kickClient(client);
            }
        }
    };

    private void observeOnlineClients(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientObserver, register);
    }

    private void kickClient(OnlineClient client) {
        // Each kick is an asynchronous request to the NIM auth service whose outcome arrives later
        // through this callback.
        NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onKickSuccess(aVoid);
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            private void onKickSuccess(Void aVoid) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards against a pager field that was never bound.
        if (vpFriend != null) {
            vpFriend.removeOnPageChangeListener(pageChangeListener);
        }
        // Passing false unregisters the observer, so the service stops delivering client lists to
        // this destroyed activity.
        observeOnlineClients(false);
    }
}
