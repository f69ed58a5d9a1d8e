package cn.ralmero.hsf.player;

/**
 * Receives the URL of the page to show.
 */
public interface MessageView {

    void showPageUrl(String url);
}
