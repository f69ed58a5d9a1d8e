package cn.ralmero.hsf.player;

/**
 * Progress per objectName, followed by success or failure.
 */
public interface UploadProgressView {


    void showProgress(String objectName, int percent);

    void showRefreshDone();

    void showFailure();

    void showSuccess();
}
