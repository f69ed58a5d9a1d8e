package cn.ralmero.hsf.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip at a time.
 */
public class AudioPlayer {

  private MediaPlayer mediaPlayer;

  /**
   * Stops the clip that is playing and plays url; listener runs when it ends.
   */
  public void play(String url, MediaPlayer.OnCompletionListener listener) {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
    }
    mediaPlayer.reset();
    try {
      mediaPlayer.setDataSource(url);
      mediaPlayer.setOnCompletionListener(listener);
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
          player.start();
        }
      });
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * The completion listener is not called for a stopped clip.
   */
  public void stop() {
    if (mediaPlayer != null) {
      mediaPlayer.reset();
    }
  }

  /**
   * The next play makes a new player.
   */
  public void release() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * The length of the clip at url in milliseconds, read before it is played; 0 when it cannot be
   * read. It waits for the clip, so a remote url takes a request.
   */
  public int getDuration(String url) {
    MediaPlayer player = new MediaPlayer();
    try {
      player.setDataSource(url);
      player.prepare();
      return player.getDuration();
    } catch (IOException e) {
      e.printStackTrace();
      return 0;
    } finally {
      player.release();
    }
  }
}
