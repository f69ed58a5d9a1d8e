package cn.ralmero.hsf.player;

/**
 * The URL of each uploaded file with its slot, then whether the submit succeeded.
 */
public interface UploadProgressView {


    void showUploadedFile(String url, int slot);

    void showUploadFailure();

    void showSubmitted();

    void showSubmitFailure();
}
