/*
 * Fetches an exam upload page URL for a course and user from ClassApi and shows it through
 * MessageView.showPageUrl. Each call sends one request, with no error callback and no kept state.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.ClassApi;
import cn.ralmero.hsf.player.MessageView;

public class UploadPresenter2 extends BaseRequest<MessageView> {

    public UploadPresenter2(Context context, MessageView view) {
        super(context, view);
    }

    /**
     * Nothing is uploaded here. This asks ClassApi.getExamUpload for courseId and userId and shows
     * the returned URL through showPageUrl.
     */
    public void loadExamUpload(String courseId, String userId) {
        ApiSubscriber<UpFileData> subscriber = new ApiSubscriber<>(new ResultCallback<UpFileData>() {
            @Override
            public void onResult(UpFileData response) {
                // Only the url field of the unwrapped UpFileData is used; the rest of the reply is
                // ignored.
                view.showPageUrl(response.getUrl());
            }
        }, context, false);

        execute(apiFactory.create(ClassApi.class).getExamUpload(courseId, userId).map(new ContentExtractor()), subscriber);
    }
}
