package cn.ralmero.hsf.player;

/**
 * Receives the live stream URL, or an empty one once the live has ended.
 */
public interface ErrorMessageView {
    void showLiveUrl(String url);
}
