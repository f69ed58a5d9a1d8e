package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.AliyunOss;

/**
 * Each uploaded file's URL comes back with its slot; then whether the submit succeeded.
 */
public interface OssUploadView {

    void showOss(AliyunOss aliyunOss);

    void showUploadedFile(String url, int slot);

    void showSubmitted();

    void showUploadFailure();

    void showSubmitFailure();
}
