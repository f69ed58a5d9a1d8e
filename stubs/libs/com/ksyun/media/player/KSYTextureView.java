// Stand-in for the KSY media player SDK; not the vendor's code.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.IOException;
import java.util.HashMap;

/**
 * The player view. The native decoder and renderer are not here: the view keeps the data source
 * and the player's state, takes duration and size from the source's metadata when preparing,
 * counts the position on the clock while playing, completes at the end of the duration (a source
 * without one, like a live stream, never completes) and reports through the listeners.
 */
public class KSYTextureView extends TextureView implements IMediaPlayer {

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int ERROR = 7;
    private static final int RELEASED = 8;
    private static final int MEDIA_ERROR_IO = -1004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(KSYTextureView.this);
            }
        }
    };
    private int state = IDLE;
    private String dataSource;
    private boolean autoPlay = true;
    private long duration;
    private long position;
    private long startedAt;
    private int videoWidth;
    private int videoHeight;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Decoder and renderer settings: the device's. */
    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int size) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVideoScalingMode(int mode) {
    }

    /**
     * Ignored here, so nothing is heard; the SDK's player sets its output volume from these
     * values.
     */
    public void setVolume(float left, float right) {
    }

    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        state = INITIALIZED;
    }

    public void prepareAsync() {
        state = PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared();
            }
        });
    }

    private void prepared() {
        if (state != PREPARING) {
            return;
        }
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(dataSource, new HashMap<String, String>());
            duration = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoWidth = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (RuntimeException | IOException e) {
            state = ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_IO, 0);
            }
            return;
        }
        state = PREPARED;
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        // Reports the buffer as full once, right after preparing. The SDK's player reports
        // buffering progress as data arrives, and this stub never sends the buffering start or end
        // infos.
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        if (autoPlay) {
            start();
        }
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        boolean firstFrame = state == PREPARED;
        if (state == COMPLETED && position >= duration) {
            position = 0;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (firstFrame && onInfoListener != null) {
            onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (state == STARTED && duration > 0) {
            handler.postDelayed(completion, Math.max(duration - position, 0));
        }
    }

    public long getCurrentPosition() {
        if (state != STARTED) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean canSeekForward() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    /** Switches to another source from its start, in whatever state the player is. */
    public void reload(String path, boolean flushBuffer) {
        // Keeps the old source's duration and video size, since nothing is read from the new path
        // here; the SDK's player plays the new stream with its own length and size.
        dataSource = path;
        seekTo(0);
    }

    public void reload(String path, boolean flushBuffer, KSYMediaPlayer.KSYReloadMode mode) {
        reload(path, flushBuffer);
    }

    /** Without the audio playing on, going to the background pauses. */
    public void runInBackground(boolean playAudio) {
        if (!playAudio) {
            pause();
        }
    }

    public void runInForeground() {
    }

    /** No frame is decoded here: a blank one of the video's size. */
    public Bitmap getScreenShot() {
        return Bitmap.createBitmap(Math.max(videoWidth, 1), Math.max(videoHeight, 1), Bitmap.Config.ARGB_8888);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        dataSource = null;
        duration = 0;
        position = 0;
        videoWidth = 0;
        videoHeight = 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = RELEASED;
    }
}
