package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.AliyunOss;

/**
 * Receives OSS info, or a failure signal.
 */
public interface OssView {

    void showOss(AliyunOss info);

    void showRefreshDone();

    void showFailure();
}
