package cn.ralmero.hsf.player;

/**
 * Receives the URL of the page to show.
 */
public interface ToastView {

    void showPageUrl(String url);
}
