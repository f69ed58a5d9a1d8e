/*
 * Looks a user up by phone number and shows the result, or toasts the error and signals failure,
 * through UserActionView.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.UserActionView;
import cn.ralmero.hsf.utils.ToastUtils;

/**
 * 用户信息
 */
public class UserInfoPresenter extends BaseRequest<UserActionView> {
    public UserInfoPresenter(Context context, UserActionView view) {
        super(context, view);
    }


    /**
     * Looks a user up by phone number.
     */
    public void requestUserInfo(String phone) {
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo response) {
                // The view receives the unwrapped UserInfo as is; nothing is saved to preferences
                // here.
                view.showUser(response);
            }
        }, context, false, new ErrorCallback() {
            // On failure the message is toasted and showLookupFailure is called.
            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(context, message);
                view.showLookupFailure();
            }
        });

        // phone is passed unchecked to getUserInfoByPhone, and ContentExtractor unwraps the reply
        // into a UserInfo before showUser sees it.
        execute(apiFactory.create(UserApi.class).getUserInfoByPhone(phone).map(new ContentExtractor()), subscriber);
    }
}
