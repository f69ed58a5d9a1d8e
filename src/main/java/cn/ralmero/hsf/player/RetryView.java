package cn.ralmero.hsf.player;

/**
 * The uploaded file's URL or an upload failure, then whether the submit succeeded.
 */
public interface RetryView {

    void showUploadedFile(String url);

    void showUploadFailure();

    void showSubmitted();

    void showSubmitFailure();
}
