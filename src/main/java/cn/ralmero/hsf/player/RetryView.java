package cn.ralmero.hsf.player;

/**
 * Message, refresh-done and success or failure callbacks for a retryable action.
 */
public interface RetryView {

    void showMessage(String s);

    void showRefreshDone();

    void showFailure();

    void showSuccess();
}
