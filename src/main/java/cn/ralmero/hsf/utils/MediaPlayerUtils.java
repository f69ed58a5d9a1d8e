package cn.ralmero.hsf.utils;

import cn.jzvd.JZVideoPlayer;

/**
 * Controls the one video that the JiaoZi player plays at a time.
 */
public class MediaPlayerUtils {

  public static void stop() {
    JZVideoPlayer.releaseAllVideos();
  }

  public static void pause() {
    JZVideoPlayer.goOnPlayOnPause();
  }

  public static void resume() {
    JZVideoPlayer.goOnPlayOnResume();
  }
}
