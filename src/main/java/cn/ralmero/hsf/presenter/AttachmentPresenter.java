/*
 * Handles homework attachments for a RetryView. One method uploads a local file as multipart data
 * and reports its URL, and the other two submit or revise a homework record whose fields are
 * passed as strings. Each method builds an ApiSubscriber with a success callback and an error
 * callback. It then hands the request, unwrapped by ContentExtractor, to the inherited execute. No
 * state is kept between calls, so the caller decides the order, such as uploading first and then
 * submitting the returned URL.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.HomeworkApi;
import cn.ralmero.hsf.player.RetryView;
import cn.ralmero.hsf.utils.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AttachmentPresenter extends BaseRequest<RetryView> {
    public AttachmentPresenter(Context context, RetryView view) {
        super(context, view);
    }


    /**
     * This is the same "upfile" multipart upload as FilePresenter.uploadFile, but it takes no
     * progress value. The URL goes to showUploadedFile.
     */
    public void uploadFile(String filePath) {
        // Creating the File does not read the disk, and a bad path is not caught here; it fails
        // only when the request body is written.
        File file = new File(filePath);
        //把文件转换成RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        //multipart.form-data requires name/filename 使用 MultipartBody.Part 封装
        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", file.getName(), body);

        ApiSubscriber<UpFileData> subscriber = new ApiSubscriber<>(new ResultCallback<UpFileData>() {
            @Override
            public void onResult(UpFileData response) {
                view.showUploadedFile(response.getUrl());

            }
        }, context, false, new ErrorCallback() {
            // On failure the message is toasted and showUploadFailure is called.
            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(context, message);
                view.showUploadFailure();
            }
        });

        // createUpload is used for this multipart call, while the two submit methods use create.
        execute(apiFactory.createUpload(HomeworkApi.class).uploadTaskImage(part).map(new ContentExtractor()), subscriber);
    }


    /**
     * All seven arguments are Strings passed by position to HomeworkApi.submitHomework. Success
     * calls showSubmitted, and the error callback calls showSubmitFailure.
     */
    public void submitAttachment(String classId, String courseId, String userId, String type, String text, String
            imgUrl, String videoUrl) {
        // Unlike uploadFile, failure here shows no toast: the message is dropped and only
        // showSubmitFailure runs.
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                view.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                // TODO: 发布成功判断
                view.showSubmitFailure();
            }
        });

        execute(apiFactory.create(HomeworkApi.class).submitHomework(classId, courseId, userId, type, text, imgUrl, videoUrl).map(new ContentExtractor()), subscriber);
    }

    /**
     * Revises an existing homework by homeworkId through replyHomework. Compared with
     * submitAttachment it adds score and drops classId and courseId, but it reports to the same
     * two view methods.
     */
    public void updateAttachment(String homeworkId, String userId, String type, String text, String imgUrl, String videoUrl, String score) {
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object response) {
                view.showSubmitted();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                // TODO: 发布成功判断
                view.showSubmitFailure();
            }
        });

        execute(apiFactory.create(HomeworkApi.class).replyHomework(homeworkId, userId, type, text, imgUrl, videoUrl, score).map(new ContentExtractor()), subscriber);
    }
}
