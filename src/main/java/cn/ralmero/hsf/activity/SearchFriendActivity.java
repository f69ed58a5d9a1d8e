/*
 * Searches for another user with the trimmed text from the search box and adds the found user as a
 * friend through the NIM SDK. The search icon calls UserInfoPresenter.requestUserInfo. The
 * presenter answers through showUser or showLookupFailure, which switch between the result row and
 * the error text. showUser stores the found user, and the add icon acts on that stored user. If
 * they are already a friend, the add icon opens them through the UI kit's contact event listener.
 * Otherwise it adds them and, on success, sends a greeting message and then opens them.
 */
package cn.ralmero.hsf.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.player.UserActionView;
import cn.ralmero.hsf.presenter.UserInfoPresenter;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Description:搜索并添加好友
 */

public class SearchFriendActivity extends BaseActivity implements UserActionView {

    @BindView(R.id.tb_search)
    TitleBar tbSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_friend_header)
    ImageView ivFriendHeader;
    @BindView(R.id.tv_friend_name)
    TextView tvFriendName;
    @BindView(R.id.tv_search_error)
    TextView tvSearchError;
    @BindView(R.id.rl_item_friend)
    RelativeLayout rlItemFriend;

    private UserInfoPresenter searchPresenter;
    /**
     * Stays null until showUser runs. showLookupFailure does not clear it, so the add icon keeps
     * acting on the last user found.
     */
    private UserInfo searchedUser;
    private UserInfoPresenter friendPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_friend);
    }

    @Override
    protected void initData() {
        tbSearch.setOnTitleBarListener(this);
        searchPresenter = new UserInfoPresenter(context, this);
    }

    @OnClick({R.id.iv_search, R.id.iv_friend_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Empty or whitespace-only input sends no request, and the current result or error
                // view stays as it is.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim()))
                    searchPresenter.requestUserInfo(etSearch.getText().toString().trim());
                break;
            case R.id.iv_friend_add:
                if (NIMClient.getService(FriendService.class).isMyFriend(searchedUser.getUserId())) {
                    NimUIKitImpl.getContactEventListener().onItemClick(context, searchedUser.getUserId());
                } else {
                    // The answer goes to the user added here, even if another search ends first.
                    final String userId = searchedUser.getUserId();
                    // Uses VerifyType.DIRECT_ADD, so the friend is added at once, with no
                    // verification step before the callback.
                    NIMClient.getService(FriendService.class).addFriend(new AddFriendData(userId, VerifyType.DIRECT_ADD)).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            // The greeting uses the "nickName" preference. If that key is absent,
                            // Java string concatenation turns the null into the text "null".
                            IMMessage textMessage = MessageBuilder.createTextMessage(userId, SessionTypeEnum.P2P, "你好，我是" + prefs.getString("nickName", null));
                            NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                            NimUIKitImpl.getContactEventListener().onItemClick(context, userId);
                        }

                        @Override
                        public void onFailed(int code) {
                            // The failure path and the exception path show the same toast and
                            // leave the screen unchanged.
                            ToastUtils.showShortToast(context, "添加好友失败");
                        }

                        @Override
                        public void onException(Throwable exception) {
                            ToastUtils.showShortToast(context, "添加好友失败");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void showUser(UserInfo userInfo) {
        this.searchedUser = userInfo;
        rlItemFriend.setVisibility(View.VISIBLE);
        tvSearchError.setVisibility(View.GONE);
        // The avatar is loaded with a rounding value of 10dp, converted to pixels for the current
        // screen density.
        new ImageLoader(context).loadRound(userInfo.getHeadImg(), ivFriendHeader, ScreenUtils.dpToPx(context, 10.0F));
        tvFriendName.setText(userInfo.getNickName());
    }

    @Override
    public void showLookupFailure() {
        // Hides the result row so a failed search does not show the previous user under the error.
        rlItemFriend.setVisibility(View.GONE);
        tvSearchError.setVisibility(View.VISIBLE);
    }

}
