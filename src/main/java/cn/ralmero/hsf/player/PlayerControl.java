/*
 * Declares what a live player offers: setting the stream url, toggling and reloading playback,
 * release, background pause and foreground resume, full screen and control visibility.
 */
package cn.ralmero.hsf.player;

/**
 * Controls of the live stream player.
 */
public interface PlayerControl {

    void setUrl(String url);

    void togglePlayback();

    void reloadPlayback();

    void release();

    void pauseInBackground();

    void resumeInForeground();

    void setFullScreen(boolean isFull);

    void showControls();

    void hideControls();
}
