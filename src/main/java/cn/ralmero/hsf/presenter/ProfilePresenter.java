package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.net.api.SchoolApi;
import cn.ralmero.hsf.player.UserView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户信息
 */
public class ProfilePresenter extends BaseRequest<UserView> {
    public ProfilePresenter(Context context, UserView userView) {
        super(context, userView);
    }


    /**
     * Sends the file at filePath as the "upfile" form part and passes the returned URL to
     * showAvatarUrl. The path is not checked here, and the file is read only when the request body
     * is written.
     */
    public void uploadFile(String filePath) {
        File file = new File(filePath);
        //把文件转换成RequestBody
        RequestBody body = RequestBody
                .create(MediaType.parse("multipart/formdata"), file);
        //multipart.form-data requires name/filename 使用 MultipartBody.Part 封装
        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", file.getName(), body);

        // No ErrorCallback is passed, so on failure this presenter makes no call on the view.
        ApiSubscriber<UpFileData> subscriber = new ApiSubscriber<>(new ResultCallback<UpFileData>() {
            @Override
            public void onResult(UpFileData response) {
                view.showAvatarUrl(response.getUrl());
            }
        }, context, false);

        execute(apiFactory.createUpload(UserApi.class).uploadUserHead(part).map(new ContentExtractor()), subscriber);
    }

    /**
     * Saves the head image url through SchoolApi.editHeadImage and hands the unwrapped
     * user to showUser.
     */
    public void saveHeadImage(String userId, String token, String headImg) {
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo response) {
                view.showUser(response);
            }
        }, context, false);

        execute(apiFactory.create(SchoolApi.class).editHeadImage(userId, token, headImg).map(new ContentExtractor()), subscriber);
    }
}
