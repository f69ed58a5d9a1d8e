/*
 * A video player widget built on a KSYTextureView: it inflates its own layout, drives play/pause,
 * seeking, buffering and completion UI, and exposes the PlayerControl2 calls to its host. Playback
 * reaches the widget by two routes. setVideoPath loads and prepares a source without auto play,
 * while setVideoUrl only stores the address that resetPlayer, reloadVideo and the player callbacks
 * reload from. After onPrepared, a one-second MSG_UPDATE_PROGRESS loop on uiHandler keeps the seek
 * bar and time text current. Horizontal swipes (through VolumeBrightnessController) and seek bar
 * drags share the speedLayout overlay and the seekTarget field, and both seek only when the touch
 * ends.
 */
package cn.ralmero.hsf.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.player.PlayerControl2;
import cn.ralmero.hsf.player.VolumeBrightnessController;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.ToastUtils;

import com.ksy.statlibrary.util.NetworkUtil;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

public class OnlineVideoTextureView extends RelativeLayout implements View.OnClickListener, PlayerControl2 {
    //隐藏控制层
    private static final int MSG_HIDE_CONTROLS = 0;
    //显示控制层
    private static final int MSG_SHOW_CONTROLS = 1;
    //更新进度
    private static final int MSG_UPDATE_PROGRESS = 2;
    //video放大填充模式
    private static final int SCALING_MODE_CROP = 1;

    /**
     * These child views are looked up once in initViews, so the layout must contain every listed
     * id; handlers below dereference them without null checks, except coverImage and videoView,
     * which release() clears.
     */
    KSYTextureView videoView;
    ImageView coverImage;
    LinearLayout cacheLayout;

    LinearLayout speedLayout;
    ImageView speedImage;
    TextView speedText;
    ImageView progressImage;

    ImageView playImage;
    View fullControlView;

    View volumeView;

    LinearLayout bottomLayout;
    ImageView landPauseImage;
    TextView playTimeText;
    TextView totalTimeText;
    SeekBar seekBar;

    private Context context;
    private int placeholderResId;
    private VolumeBrightnessController gestureController;
    private GestureDetector gestureDetector;
    /**
     * Holds the first rendered frame, captured once at the rendering-start info event and shown on
     * coverImage when playback completes.
     */
    private Bitmap screenShot;
    /**
     * Set only through setVideoUrl; setVideoPath does not store its argument here, so reloads need
     * this set separately.
     */
    private String videoUrl;

    //选项参数
    private boolean autoStart = true;
    private boolean pauseOnForeground = false;

    //信息参数
    private boolean controlsVisible = true;
    /**
     * Becomes true on the first start and no code here sets it back, so it records that playback
     * has begun rather than that it is running now.
     */
    private boolean playing = false;
    /**
     * Last position in milliseconds picked by a swipe or by dragging the seek bar; it is applied
     * by seekTo only when the touch or drag ends.
     */
    private int seekTarget = 0;

    //对外的接口
    private MediaControllerListener controllerListener;

    public OnlineVideoTextureView(Context context) {
        this(context, null);
    }

    public OnlineVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so XML and code construction both read the styled
     * attributes, inflate the layout and set up the player.
     */
    public OnlineVideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        //获取配置
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomKsyTextureView, defStyle, 0);
        // The current field values act as defaults, so a missing placeholder attribute leaves 0,
        // which initSeekBar reads as no placeholder image.
        placeholderResId = typedArray.getResourceId(R.styleable.CustomKsyTextureView_placeholder, placeholderResId);
        autoStart = typedArray.getBoolean(R.styleable.CustomKsyTextureView_autoStart, autoStart);
        typedArray.recycle();

        // Inflating into this must come before initViews, because findViewById can only find
        // children that are already attached.
        LayoutInflater.from(context).inflate(R.layout.online_video_texture_view, this);
        initViews();

        initSeekBar();
        configurePlayer();
    }

    private void initViews() {
        videoView = findViewById(R.id.texture_vod);
        coverImage = findViewById(R.id.iv_custom_vod_image);
        cacheLayout = findViewById(R.id.ll_custom_vod_center_cache);
        speedLayout = findViewById(R.id.ll_custom_vod_speed);
        speedImage = findViewById(R.id.iv_custom_vod_speed_image);
        speedText = findViewById(R.id.tv_custom_vod_speed_text);
        progressImage = findViewById(R.id.iv_progress);
        playImage = findViewById(R.id.iv_media_play);
        volumeView = findViewById(R.id.view_vod_control_volumn);
        fullControlView = findViewById(R.id.view_vod_control_full_view);
        bottomLayout = findViewById(R.id.ll_vod_media_land_bottom);
        landPauseImage = findViewById(R.id.iv_vod_media_land_pause);
        playTimeText = findViewById(R.id.tv_vod_media_land_play_time);
        totalTimeText = findViewById(R.id.tv_vod_media_land_total_time);
        seekBar = findViewById(R.id.seekbar_vod_media_land);
    }

    private void initSeekBar() {
        if (placeholderResId != 0) coverImage.setImageResource(placeholderResId);
        // The listener and enabling are attached only if both seek directions are allowed. The
        // player knows that only once a source is prepared, so onPrepared runs this again.
        if (videoView.canSeekForward() && videoView.canSeekBackward()) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            seekBar.setEnabled(true);
        }
    }

    private void configurePlayer() {
        // setup player
        videoView.reset();
        videoView.setBufferTimeMax(4.f);
        videoView.setBufferSize(2);
        videoView.setTimeout(5, 15);
        videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        videoView.setKeepScreenOn(true);

        // listeners
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setScreenOnWhilePlaying(true);

        landPauseImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
    }

    /**
     * 注册触摸的回调
     */
    public void bindActivity(Activity activity) {
        // The gesture callbacks are wired only here, and onTouchEvent dereferences
        // gestureDetector, so the host must call bindActivity before the view receives touches.
        gestureController = new VolumeBrightnessController(activity, videoView, autoStart, (RelativeLayout) volumeView, new VolumeBrightnessController.GestureCallback() {
            @Override
            public void onSingleTap() {//单击
                // Single taps only toggle the controls once playback has begun; before that the
                // large play button stays as it is.
                if (playing) {
                    if (controlsVisible) {
                        uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    }
                }
            }

            @Override
            public void onDoubleTapped() {//双击
                togglePlayPause();
            }

            @Override
            public void onSeek(float deltaXPercent) {//左右划
                if (playing) {
                    uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    speedLayout.setVisibility(VISIBLE);
                    if (deltaXPercent > 0) {
                        speedImage.setImageResource(R.drawable.video_speed_front_land);
                    } else {
                        speedImage.setImageResource(R.drawable.video_speed_later_land);
                    }
                    // The swipe fraction is scaled by the whole duration: at position 30000 ms in
                    // a 200000 ms video, a 0.1 swipe targets 50000 ms, and a -0.2 swipe gives
                    // -10000, which the next line clamps to 0.
                    int targetPosition = (int) (videoView.getCurrentPosition() + videoView.getDuration() * deltaXPercent);
                    if (targetPosition < 0) targetPosition = 0;
                    if (targetPosition > videoView.getDuration()) targetPosition = (int) videoView.getDuration();
                    speedText.setText(DateUtils.formatMinutesSeconds(targetPosition)
                            + "/" + DateUtils.formatMinutesSeconds(videoView.getDuration()));
                    // Only the target is recorded here; the actual seek waits for ACTION_UP in
                    // onTouchEvent so a long swipe does not seek on every move.
                    seekTarget = targetPosition;
                }
            }
        });
        // The controller acts as the gesture listener, so taps, double taps and swipes reach the
        // callbacks above through this detector.
        gestureDetector = new GestureDetector(getContext(), gestureController);//注册手势处理类
    }

    /**
     * 设置回调
     */
    public void setMediaControllerListener(MediaControllerListener l) {
        this.controllerListener = l;
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vod_media_land_pause://播放/暂停
            // Both the landscape pause button and the centre play button share this path.
            case R.id.iv_media_play:
                if (playing) {
                    togglePlayPause();
                    return;
                }
                // First start: the flag is set before start so the tap and buffering handlers
                // treat playback as begun.
                playing = true;
                videoView.start();
                playImage.setVisibility(GONE);
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                break;
        }
    }

    /**
     * 设置播放视频地址
     */
    public void setVideoPath(String url) {
        // Auto play is switched off before the source is set, so prepareAsync only prepares;
        // playback starts from a play click or togglePlayPause.
        try {
            videoView.shouldAutoPlay(false);
            videoView.setDataSource(url);
            videoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, context.getString(R.string.video_url_error));
        }
    }

    /**
     * 监听触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures the detector consumes stop here, so an up event it consumes skips the seek
        // below.
        if (gestureDetector.onTouchEvent(event)) return true; // keep the gesture
        if (event.getAction() == MotionEvent.ACTION_UP && gestureController != null) {
            gestureController.reset();
            // The speed overlay is visible only after a swipe seek, so it marks whether the
            // finished gesture should commit seekTarget.
            if (speedLayout.getVisibility() == View.VISIBLE) {//拖动进度
                speedLayout.setVisibility(GONE);
                videoView.seekTo(seekTarget);
                setSeekBarProgress(seekTarget);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * ---------------------------------播放工具方法---------------------------------
     */

    /**
     * 设置播放地址
     */
    @Override
    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
        // Icons and time are set to the stopped look before reloading; without a stored URL only
        // the UI is reset.
        playImage.setImageResource(R.drawable.ic_video_start);
        landPauseImage.setImageResource(R.drawable.ic_video_play);
        playTimeText.setText("00:00");
        if (!TextUtils.isEmpty(videoUrl)) {
            // Reloads the stored URL with true as the second argument, where reloadVideo passes
            // false.
            videoView.reload(videoUrl, true);
        }
    }

    /**
     * 判断当前播放器是否在播放
     */
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * 切换播放/暂停
     */
    @Override
    public void togglePlayPause() {
        if (videoView != null) {
            // The player's own state decides the direction, not the playing flag, so a pause
            // caused by buffering is treated as paused.
            if (videoView.isPlaying()) {
                videoView.pause();
                landPauseImage.setImageResource(R.drawable.ic_video_play);
                playImage.setImageResource(R.drawable.ic_video_start);
            } else {
                // Within one second of the end the video restarts from 0: with duration 60000 and
                // position 59500 the gap is 500, so it seeks to 0 and refreshes the progress at
                // once.
                if (videoView.getDuration() - videoView.getCurrentPosition() < 1000) {
                    videoView.seekTo(0);
                    uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
                if (coverImage.getVisibility() == VISIBLE) {
                    coverImage.setVisibility(GONE);
                }
                videoView.start();
                playing = true;
                landPauseImage.setImageResource(R.drawable.ic_video_pause);
                playImage.setImageResource(R.drawable.layer_pause);
            }
        }
    }

    /**
     * 重新加载重播
     */
    @Override
    public void reloadVideo() {
        // Used by the error listener for recoverable codes; it does nothing until setVideoUrl has
        // stored an address.
        if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
            videoView.reload(videoUrl, false);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (coverImage != null) {
            coverImage = null;
        }
        if (videoView != null) {
            // After release the player is null, so the guarded methods of this class become no-ops
            // from then on.
            videoView.release();
            videoView = null;
        }
    }

    /**
     * 应用到后台
     */
    @Override
    public void pauseInBackground() {
        if (videoView != null) {
            // Passing false to runInBackground is what this class does when the app goes to the
            // background.
            videoView.runInBackground(false);
        }
    }

    /**
     * 应用进入前台
     */
    @Override
    public void resumeInForeground() {
        // Coming back to the foreground restarts playback unless pauseOnForeground is set, even if
        // it was paused before going to the background; before the first press of play it stays
        // stopped.
        if (videoView != null && !pauseOnForeground) {
            videoView.runInForeground();
            if (playing) videoView.start();
        }
    }

    /**
     * ---------------------------------播放器监听---------------------------------
     */

    /**
     * UI主线程
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A plain Handler() binds to the looper of the thread that builds the view, so these
            // UI updates run on that thread.
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    setSeekBarProgress(0);
                    break;
                case MSG_HIDE_CONTROLS:
                    hideControls();
                    // Clears any hide still pending, so an earlier delayed hide cannot fire after
                    // the controls are already hidden.
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    break;
                case MSG_SHOW_CONTROLS:
                    showControls();
                    // Dropping the old hide before posting a new one keeps a single pending hide,
                    // so the controls vanish 5000 ms after the last show request.
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 设置进度条
     */
    @Override
    public void setSeekBarProgress(int progress) {
        if (videoView != null) {
            // A progress of 0 means "read the player's position", so the timer loop passes 0 while
            // seeks pass their target; for example 45000 shows 45000 on the bar even before the
            // seek lands.
            long pos = progress > 0 ? progress : videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            // Duration and position are in milliseconds and are cast to int for the SeekBar, which
            // limits exact display to about 24 days.
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) pos);
            //时间文字
            if (pos > 0) {
                playTimeText.setText(DateUtils.formatMinutesSeconds(pos));
            }
            Message msg = new Message();
            msg.what = MSG_UPDATE_PROGRESS;
            // Each call posts the next tick one second later, so this method and
            // MSG_UPDATE_PROGRESS form the repeating progress loop that onCompletion stops.
            if (uiHandler != null) uiHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * 播放缓存进度
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Any buffering update, whatever its percent, hides the loading spinner and stops its
            // animation.
            cacheLayout.setVisibility(GONE);
            progressImage.clearAnimation();
        }
    };

    /**
     * 播放完成
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playTimeText.setText("00:00");
            // Stops the one-second progress loop so it does not overwrite the reset time and seek
            // bar below.
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            // Shows the frame saved at rendering start, so the finished video keeps a still image
            // instead of a blank surface.
            coverImage.setImageBitmap(screenShot);
            coverImage.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            seekBar.setProgress(0);
            landPauseImage.setImageResource(R.drawable.ic_video_play);
        }
    };

    /**
     * 准备完成监听
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Crop scaling is applied again on prepare, at the 50001 info event and on every size
            // change, since each can follow a new source or resolution.
            videoView.setVideoScalingMode(SCALING_MODE_CROP);
            // Now that a source is prepared the player can report seekability, so this call can
            // enable the seek bar.
            initSeekBar();
            coverImage.setVisibility(GONE);
            totalTimeText.setText(DateUtils.formatMinutesSeconds(mp.getDuration()));
            // Starts the one-second progress loop; from here setSeekBarProgress keeps rescheduling
            // itself.
            uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    };

    /**
     * info监听
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // A buffering stall pauses the player and shows the spinner only if it was
                    // actually playing.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        cacheLayout.setVisibility(VISIBLE);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Buffering end restarts playback only once the user has started it, so
                    // preparing a source does not begin playing here.
                    if (playing) {
                        cacheLayout.setVisibility(GONE);
                        videoView.start();
                        coverImage.setVisibility(GONE);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    cacheLayout.setVisibility(GONE);
                    // Only the first frame is kept; later rendering-start events leave the saved
                    // screenshot as it is.
                    if (screenShot == null) screenShot = videoView.getScreenShot();
                    break;
                case 50001:
                    coverImage.setVisibility(GONE);
                    videoView.setVideoScalingMode(SCALING_MODE_CROP);
                    break;
                case 40020:
                    // This info code reloads the stored videoUrl in accurate reload mode, so it
                    // relies on setVideoUrl having been called.
                    videoView.reload(videoUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                    break;
            }
            return false;
        }
    };

    /**
     * video size变化监听
     */
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    if (videoView != null) videoView.setVideoScalingMode(SCALING_MODE_CROP);
                }
            };

    /**
     * 播放错误监听
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Network state is checked before the error code, so with no usable network only a
            // toast is shown and no reload is tried.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_destory));
                return false;
            }

            // not connected
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_disconnect));
                return false;
            }

            //播放错误
            switch (what) {
                // These codes and -10004 go to reloadVideo, -10002 only shows the network toast,
                // and any other code is left to the player.
                case -10011:
                case -1004:
                case -100011:
                case 1:
                    reloadVideo();
                    break;
                case -10002:
                    ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_destory));
                    break;
                case -10004:
                    reloadVideo();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 进度条监听
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A bar drag commits like a swipe: the overlay is hidden and the chosen seekTarget is
            // applied once the finger lifts.
            speedLayout.setVisibility(GONE);
            videoView.seekTo(seekTarget);
            setSeekBarProgress(seekTarget);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                speedLayout.setVisibility(VISIBLE);
                // The arrow direction comes from comparing with the previous seekTarget, so
                // dragging from 30000 to 32000 shows forward, then back to 31000 shows backward.
                if (progress >= seekTarget) {
                    speedImage.setImageResource(R.drawable.video_speed_front_land);
                } else {
                    speedImage.setImageResource(R.drawable.video_speed_later_land);
                }
                speedText.setText(DateUtils.formatMinutesSeconds(progress)
                        + "/" + DateUtils.formatMinutesSeconds(videoView.getDuration()));
                seekTarget = progress;
            }
        }
    };

    @Override
    public void showControls() {
        controlsVisible = true;
        fullControlView.setVisibility(VISIBLE);
        // The pause drawable is set only while the player is running; otherwise the play button
        // keeps its current image.
        if (isPlaying()) {
            playImage.setImageResource(R.drawable.layer_pause);
        }
        playImage.setVisibility(VISIBLE);
    }

    @Override
    public void hideControls() {
        controlsVisible = false;
        // Before playback has begun the play button stays visible so the user can still start the
        // video.
        if (playing) {
            playImage.setVisibility(GONE);
        }
        fullControlView.setVisibility(GONE);
    }

    public interface MediaControllerListener {
        void onTap();
    }
}
