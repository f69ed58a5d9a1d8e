package cn.ralmero.hsf.player;

/**
 * Receives the live stream URL, or an empty one once the live has ended.
 */
public interface LiveUrlView {
    void showLiveUrl(String url);
}
