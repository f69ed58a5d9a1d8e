package cn.ralmero.hsf.player;

/**
 * Controls of the recorded video player, which also has a seek bar.
 */
public interface PlayerControl2 {

    void setVideoUrl(String url);

    void togglePlayPause();

    void reloadVideo();

    void release();

    void pauseInBackground();

    void resumeInForeground();

    void setSeekBarProgress(int progress);

    void showControls();

    void hideControls();
}
