package cn.ralmero.hsf.player;

/**
 * Reports an upload as either the uploaded file's URL or a failure.
 */
public interface ResultView {

    void showUploadedFile(String url);

    void showUploadFailure();
}
