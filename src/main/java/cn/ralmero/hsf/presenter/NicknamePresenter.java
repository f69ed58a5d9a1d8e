/*
 * Sends a nickname change for a user, with its token, through SchoolApi and passes the saved
 * result to NicknameView; no view method runs on failure.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.SchoolApi;
import cn.ralmero.hsf.player.NicknameView;

public class NicknamePresenter extends BaseRequest<NicknameView> {

    public NicknamePresenter(Context context, NicknameView view) {
        super(context, view);
    }

    /**
     * Shows the nickname from the response rather than the one sent, so the screen reflects the
     * stored value.
     */
    public void saveNickname(String userId, String token, String nickname) {
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo info) {
                view.showNickname(info.getNickName());
            }
        }, context, false);

        // The response goes through ContentExtractor before the subscriber receives it as
        // UserInfo.
        execute(apiClient.create(SchoolApi.class).editNickname(userId, token, nickname)
                .map(new ContentExtractor()), subscriber);
    }
}
