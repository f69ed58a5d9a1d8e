/*
 * Plays short UI sounds from one SoundPool held in static fields. init builds the pool once, using
 * the Builder API when SDK_INT is above LOLLIPOP. It allows a single stream on the music stream
 * type and loads three raw resources. play does nothing until a load reports success. release
 * frees the pool, and a later init rebuilds it.
 */
package cn.ralmero.hsf.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.ralmero.hsf.R;

public class SoundPlayer {

  private static SoundPool soundPool;
  private static boolean loaded;
  private static SoundPlayer instance;

  public static void init(Context context) {
    if (instance == null) {
      instance = new SoundPlayer();
    }
    if (soundPool == null) {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(1);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(attrBuilder.build());
        soundPool = builder.build();
      } else {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
      }
      soundPool.load(context, R.raw.hands_up_pass, 1);
      soundPool.load(context, R.raw.enter_room, 1);
      soundPool.load(context, R.raw.hands_up_request, 1);
      soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
          // The flag follows the status of whichever load finished most recently, not all three.
          loaded = status == 0;
        }
      });
    }
  }

  /**
   * soundId must be a sample ID as returned by SoundPool.load, and init does not keep those IDs.
   * The sound plays once, at full volume and normal rate.
   */
  public static void play(int soundId) {
    if (soundPool != null && loaded) {
      soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }
  }

  /**
   * Resetting loaded makes play do nothing until init runs again.
   */
  public static void release() {
    if (soundPool != null) {
      soundPool.release();
    }
    soundPool = null;
    loaded = false;
  }
}
