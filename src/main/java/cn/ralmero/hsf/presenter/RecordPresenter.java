/*
 * Serves an OssView: it fetches storage credentials for uploads and submits or revises a homework
 * record. loadAliyunOss passes its request straight to execute without ContentExtractor, while the
 * two homework calls unwrap their reply first. Both homework methods send success to showSubmitted
 * and failure to showFailure.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.HomeworkApi;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.OssView;

public class RecordPresenter extends BaseRequest<OssView> {
    public RecordPresenter(Context context, OssView view) {
        super(context, view);
    }


    public void loadAliyunOss() {
        ApiSubscriber<AliyunOss> subscriber = new ApiSubscriber<>(new ResultCallback<AliyunOss>() {
            @Override
            public void onResult(AliyunOss response) {
                view.showOss(response);
            }
        }, context, false);

        // Unlike every other request in this class there is no map step, so getOssSts must already
        // yield an AliyunOss.
        execute(apiFactory.create(UserApi.class).getOssSts(), subscriber);
    }


    /**
     * 上传
     */
    public void submitRecord(String classId, String courseId, String userId, String type, String text, String imgUrl, String videoUrl) {
        // The response body is not read. Success calls showSubmitted and failure calls
        // showFailure, the same as in updateRecord.
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                view.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                // The message text is dropped, because showFailure takes no argument and the view
                // cannot tell why it failed.
                view.showFailure();
            }
        });

        // All seven arguments are Strings passed by position, so swapping two still compiles.
        execute(apiFactory.create(HomeworkApi.class).submitHomework(classId, courseId, userId, type, text, imgUrl, videoUrl).map(new ContentExtractor()), subscriber);
    }


    /**
     * 修改
     */
    public void updateRecord(String homeworkId, String userId, String type, String text, String imgUrl, String videoUrl, String score) {
        // Same callbacks as submitRecord; only the endpoint and arguments differ, with homeworkId
        // and score in place of classId and courseId.
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                view.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                view.showFailure();
            }
        });

        execute(apiFactory.create(HomeworkApi.class).replyHomework(homeworkId, userId, type, text, imgUrl, videoUrl, score).map(new ContentExtractor()), subscriber);
    }


}
