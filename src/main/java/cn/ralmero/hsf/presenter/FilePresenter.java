package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.HomeworkApi;
import cn.ralmero.hsf.player.UploadProgressView;
import cn.ralmero.hsf.utils.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FilePresenter extends BaseRequest<UploadProgressView> {
    public FilePresenter(Context context, UploadProgressView view) {
        super(context, view);
    }


    /**
     * progress is only echoed back through showUploadedFile together with the URL. The upload itself
     * does not depend on it.
     */
    public void uploadFile(String filePath, int progress) {
        File file = new File(filePath);
        //把文件转换成RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        //multipart.form-data requires name/filename 使用 MultipartBody.Part 封装
        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", file.getName(), body);

        ApiSubscriber<UpFileData> subscriber = new ApiSubscriber<>(new ResultCallback<UpFileData>() {
            @Override
            public void onResult(UpFileData response) {
                view.showUploadedFile(response.getUrl(), progress);
            }
        }, context, false, new ErrorCallback() {
            // On failure the message is toasted and showUploadFailure is called.
            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(context, message);
                view.showUploadFailure();
            }
        });

        execute(apiFactory.createUpload(HomeworkApi.class).uploadTaskImage(part).map(new ContentExtractor()), subscriber);
    }


    /**
     * All seven values are Strings passed by position to HomeworkApi.submitHomework, so their meaning
     * comes only from order. The success callback calls showSubmitted and the error callback calls
     * showSubmitFailure.
     */
    public void submitApplication(String classId, String courseId, String userId, String
            type, String text, String imgUrl, String videoUrl) {
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                view.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                view.showSubmitFailure();
            }
        });

        // ContentExtractor sends an answer that carries an error to the error callback. The callbacks
        // only decide which view method runs.
        execute(apiFactory.create(HomeworkApi.class).submitHomework(classId, courseId, userId, type, text, imgUrl, videoUrl).map(new ContentExtractor()), subscriber);
    }


    /**
     * homeworkId comes first here, while submitApplication starts with classId and carries
     * courseId instead.
     */
    public void updateApplication(String homeworkId, String userId, String type, String text, String imgUrl, String videoUrl, String score) {
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                view.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                view.showSubmitFailure();
            }
        });

        // The callbacks are wired the same way as in submitApplication: success calls showSubmitted
        // and error calls showSubmitFailure.
        execute(apiFactory.create(HomeworkApi.class).replyHomework(homeworkId, userId, type, text, imgUrl, videoUrl, score).map(new ContentExtractor()), subscriber);

    }
}
