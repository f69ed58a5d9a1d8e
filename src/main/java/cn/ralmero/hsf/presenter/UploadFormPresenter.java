package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.CircleApi;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.OssUploadView;
import cn.ralmero.hsf.utils.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFormPresenter extends BaseRequest<OssUploadView> {
    public UploadFormPresenter(Context context, OssUploadView view) {
        super(context, view);
    }


    /**
     * progress plays no part in the request. It is captured and handed back with the URL through
     * showUploadedFile, so the caller can tell which upload a result belongs to.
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
            // On failure the message is toasted, and showUploadFailure is called instead of
            // showUploadedFile.
            @Override
            public void onError(String message) {
                ToastUtils.showShortToast(context, message);
                view.showUploadFailure();
            }
        });

        execute(apiFactory.createUpload(UserApi.class).uploadCircleImage(part).map(new ContentExtractor()), subscriber);
    }


    /**
     * The content of the answer is never read. An answer without an error calls showSubmitted,
     * and the error callback calls showSubmitFailure.
     */
    public void submitInfo(String classId, String userId, String type, String text, String imgUrl, String videoUrl, String circleId) {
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

        // ContentExtractor sends an answer that carries an error to the error callback.
        execute(apiFactory.create(CircleApi.class).postCircle(classId, userId, type, text, imgUrl, videoUrl, circleId).map(new ContentExtractor()), subscriber);
    }


    /**
     * The AliyunOss result is passed to showOss without ContentExtractor.
     */
    public void loadAliyunOss() {
        ApiSubscriber<AliyunOss> subscriber = new ApiSubscriber<>(new ResultCallback<AliyunOss>() {
            @Override
            public void onResult(AliyunOss response) {
                view.showOss(response);
            }
        }, context, false);

        execute(apiFactory.create(UserApi.class).getOssSts(), subscriber);
    }

}
