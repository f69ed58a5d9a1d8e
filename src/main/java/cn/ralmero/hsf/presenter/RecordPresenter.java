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


    /**
     * This is the same request as UploadFormPresenter.loadAliyunOss. The result goes to showOss
     * without ContentExtractor.
     */
    public void loadAliyunOss() {
        ApiSubscriber<AliyunOss> subscriber = new ApiSubscriber<>(new ResultCallback<AliyunOss>() {
            @Override
            public void onResult(AliyunOss response) {
                data.showOss(response);
            }
        }, context, false);

        execute(apiFactory.create(UserApi.class).getOssSts(), subscriber);
    }


    /**
     * 上传
     */
    public void submitRecord(String token, String fileName, String record, String yxToken, String organId, String deadline, String type) {
        // The response body is not read. Success calls showSubmitted and failure calls
        // showFailure, the same as in updateRecord.
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                data.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                data.showFailure();
            }
        });

        // All seven arguments are Strings passed by position, so swapping two still compiles.
        // organId sits in the slot where updateRecord passes articleId.
        execute(apiFactory.create(HomeworkApi.class).submitHomework(token, fileName, record, yxToken, organId, deadline, type).map(new ContentExtractor()), subscriber);
    }


    /**
     * 修改
     */
    public void updateRecord(String token, String fileName, String record, String yxToken, String articleId, String deadline, String type) {
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                data.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                data.showFailure();
            }
        });

        // The argument order matches submitRecord, except that articleId replaces organId in the
        // fifth position.
        execute(apiFactory.create(HomeworkApi.class).replyHomework(token, fileName, record, yxToken, articleId, deadline, type).map(new ContentExtractor()), subscriber);
    }


}
