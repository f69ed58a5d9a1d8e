package cn.ralmero.hsf.player;

/**
 * Shows a short message string to the user.
 */
public interface ToastView {

    void showToast(String msg);
}
