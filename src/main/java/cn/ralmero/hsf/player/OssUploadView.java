package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.AliyunOss;

/**
 * Progress is reported per objectName as an integer percent.
 */
public interface OssUploadView {

    void showOss(AliyunOss aliyunOss);

    void showProgress(String objectName, int percent);

    void showRefreshDone();

    void showFailure();

    void showSuccess();
}
