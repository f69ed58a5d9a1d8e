package cn.ralmero.hsf.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into AMR files in the external cache folder, one take at a time.
 */
public class AudioRecorder {

  private Context context;
  private MediaRecorder recorder;
  private String path;
  private long startTime;
  private long stopTime;
  private AudioRecorderListener listener;

  public AudioRecorder(Context context) {
    this.context = context;
  }

  public void setAudioRecorderListener(AudioRecorderListener listener) {
    this.listener = listener;
  }

  public void startRecording() {
    path = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".amr").getPath();
    recorder = new MediaRecorder();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    recorder.setOutputFile(path);
    try {
      recorder.prepare();
      recorder.start();
    } catch (IOException e) {
      e.printStackTrace();
    }
    startTime = System.currentTimeMillis();
    stopTime = 0;
  }

  /**
   * Ends the take and hands its file to the listener.
   */
  public void stopRecording() {
    release();
    listener.onRecordFinished(path);
  }

  /**
   * Ends the take and deletes its file.
   */
  public void cancelRecording() {
    release();
    new File(path).delete();
  }

  /**
   * Milliseconds recorded so far, or in all once the take has ended.
   */
  public long getDuration() {
    return (stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime;
  }

  private void release() {
    stopTime = System.currentTimeMillis();
    try {
      recorder.stop();
    } catch (RuntimeException e) {
      // stop fails when nothing was recorded yet
      e.printStackTrace();
    }
    recorder.release();
  }

  public interface AudioRecorderListener {
    void onRecordFinished(String amrPath);
  }
}
