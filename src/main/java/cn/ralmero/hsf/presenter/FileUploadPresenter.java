package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.ResultView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploadPresenter extends BaseRequest<ResultView> {
    public FileUploadPresenter(Context context, ResultView userView) {
        super(context, userView);
    }

    /**
     * image is a file path, sent as the multipart part "upfile" under the file's own name. On
     * success the returned URL goes to showUploadedFile. On failure showUploadFailure is called.
     */
    public void uploadFile(String image) {
        File file = new File(image);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        MultipartBody.Part formData = MultipartBody.Part.createFormData("upfile", file.getName(), body);

        ApiSubscriber<UpFileData> subscriber = new ApiSubscriber<>(new ResultCallback<UpFileData>() {
            @Override
            public void onResult(UpFileData data) {
                view.showUploadedFile(data.getUrl());
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String text) {
                view.showUploadFailure();
            }
        });
        // createUpload is used rather than create because the body is multipart.
        execute(apiClient.createUpload(UserApi.class).uploadBbImage(formData).map(new ContentExtractor()), subscriber);
    }
}
