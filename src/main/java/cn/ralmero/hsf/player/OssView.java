package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.AliyunOss;

/**
 * Receives OSS info, then whether the record was submitted.
 */
public interface OssView {

    void showOss(AliyunOss info);

    void showSubmitted();

    void showFailure();
}
