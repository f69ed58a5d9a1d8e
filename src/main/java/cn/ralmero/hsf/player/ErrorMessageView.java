package cn.ralmero.hsf.player;

/**
 * Receives an error message text for display.
 */
public interface ErrorMessageView {
    void showErrorMessage(String errorMessage);
}
