/*
 * Each method requests one help-page address from SchoolApi, maps the reply through
 * ContentExtractor into an UpFileData and passes its URL to showPageUrl, and neither passes an
 * error callback, so a failed request never reaches the view from this code.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.SchoolApi;
import cn.ralmero.hsf.player.ToastView;

/**
 * Fetches a URL from the server and hands it to the view's showPageUrl.
 */
public class UploadPresenter extends BaseRequest<ToastView>{
    public UploadPresenter(Context context, ToastView toastView){
        super(context, toastView);
    }

    /**
     * 从服务器端获取帮助页面的url
     */
    public void loadHelpPage2() {
        // A new subscriber is built for each call, so repeated calls each deliver their own URL to
        // the view.
        ApiSubscriber<UpFileData> subscriber = new ApiSubscriber<>(new ResultCallback<UpFileData>() {
            @Override
            public void onResult(UpFileData data) {
                // Only the URL field of the UpFileData reply is used.
                view.showPageUrl(data.getUrl());
            }
        }, context, false);

        execute(apiClient.create(SchoolApi.class).getHelpPage2().map(new ContentExtractor()), subscriber);
    }
    /**
     * 从服务器端获取帮助页面的url
     */
    public void loadHelpPage1() {
        // This is the same as loadHelpPage2, except that it calls getHelpPage1 instead of
        // getHelpPage2.
        ApiSubscriber<UpFileData> subscriber = new ApiSubscriber<>(new ResultCallback<UpFileData>() {
            @Override
            public void onResult(UpFileData data) {
                view.showPageUrl(data.getUrl());
            }
        }, context, false);

        execute(apiClient.create(SchoolApi.class).getHelpPage1().map(new ContentExtractor()), subscriber);
    }
}
