/*
 * Sends a name and phone number through UserApi.submitFeedback; when the call succeeds,
 * CompleteView is told it is complete, and no view method runs on failure.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.HttpResult;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.CompleteView;

public class CompletePresenter extends BaseRequest<CompleteView> {
    public CompletePresenter(Context context, CompleteView view) {
        super(context, view);
    }

    public void submitComplete(String name, String phone) {
        ApiSubscriber<HttpResult> subscriber = new ApiSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult result) {
                view.showComplete();
            }
        }, context, false);

        // The raw HttpResult goes to the subscriber without ContentExtractor, and its content is
        // never read.
        execute(apiClient.create(UserApi.class).submitFeedback(name, phone), subscriber);
    }
}
