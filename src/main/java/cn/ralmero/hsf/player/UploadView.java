/*
 * Receives OSS info together with an image's path and bitmap.
 */
package cn.ralmero.hsf.player;

import android.graphics.Bitmap;

import cn.ralmero.hsf.bean.AliyunOss;

public interface UploadView {

    void showUploaded(AliyunOss aliyunOss,String path,Bitmap bitmap);
}
