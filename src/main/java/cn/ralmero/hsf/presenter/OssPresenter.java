/*
 * Fetches OSS STS data through UserApi and hands it to UploadView together with the image path and
 * bitmap passed in.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.UploadView;

public class OssPresenter extends BaseRequest<UploadView> {
    public OssPresenter(Context context, UploadView view) {
        super(context, view);
    }

    public void uploadImage(final String path, final Bitmap bitmap) {
        ApiSubscriber<AliyunOss> subscriber = new ApiSubscriber<>(new ResultCallback<AliyunOss>() {
            @Override
            public void onResult(AliyunOss aliyunOss) {
                view.showUploaded(aliyunOss, path, bitmap);
            }
        }, context, false);

        // The request carries neither the path nor the bitmap; the callback captures them and
        // returns them beside the OSS data.
        execute(apiClient.create(UserApi.class).getOssSts(), subscriber);
    }
}
