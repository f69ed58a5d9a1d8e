/*
 * A RelativeLayout that inflates a live-stream layout holding a KSYTextureView and several
 * overlays, configures the player once in its constructor, and drives those overlays from the
 * player's callbacks. play() hands the stored url to the player and prepares it asynchronously;
 * onPrepared starts playback and shows the controls, and the Handler hides them 5 seconds after
 * each show. Buffering-start info pauses the player and shows the loading view, and buffering-end
 * resumes it. Touches go through the GestureDetector built in attachGestures: a single tap toggles
 * the controls and a double tap toggles playback. attachGestures has to run before any touch
 * reaches the view, because onTouchEvent reads gestureDetector directly.
 */
package cn.ralmero.hsf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.player.PlayerControl;
import cn.ralmero.hsf.player.VolumeBrightnessController;
import cn.ralmero.hsf.utils.ToastUtils;

import com.ksy.statlibrary.util.NetworkUtil;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

public class CustomLiveTextureView extends RelativeLayout implements View.OnClickListener,PlayerControl {

    /**
     * Message codes for the handler: MSG_HIDE_CONTROLS hides the controller overlay, and
     * MSG_SHOW_CONTROLS shows it and schedules a later hide.
     */
    private static final int MSG_HIDE_CONTROLS = 0;
    private static final int MSG_SHOW_CONTROLS = 1;


    KSYTextureView       player;
    ImageView            liveImage;
    LinearLayout         cacheCenterView;
    RelativeLayout       volumeView;
    RelativeLayout       controllerFullView;
    ImageView            lockButton;

    private       String                     url;
    /**
     * 视频的宽高
     */
    private int                              videoWidth, videoHeight;
    private       CustomLiveTextureView.MediaControllerListener  controllerListener;
    private VolumeBrightnessController gestureListener;
    private       GestureDetector       gestureDetector;

    /**
     * 是否 显示控制栏
     */
    private boolean controlsVisible = true;
    /**
     * 锁定播放器
     */
    private boolean locked          = false;
    /**
     * 传给手势控制器的标志
     */
    private boolean gestureEnabled  = true;
    /**
     * 下次是否显示
     */
    private boolean showControlsNext = true;
    //开始
    private boolean started          = false;

    /**
     * It is built without an explicit Looper, so it uses the Looper of the thread that constructs
     * the view, normally the UI thread, and its messages may change view visibility there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_HIDE_CONTROLS: //隐藏控制栏
                    hideControls();
                    break;
                case MSG_SHOW_CONTROLS://显示
                    showControls();
                    // Removing any pending hide before queuing a new one restarts the 5-second
                    // timer on each show. For example, a show at 0 s and another at 3 s hide the
                    // controls at 8 s rather than 5 s.
                    removeMessages(MSG_HIDE_CONTROLS);
                    sendEmptyMessageDelayed(MSG_HIDE_CONTROLS,5000L);
                    break;
            }
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
            // Any buffering progress report hides the loading view, whatever the percent.
            cacheCenterView.setVisibility(GONE);
        }
    };
    /**
     * 监听器
     */
    private IMediaPlayer.OnCompletionListener  completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mediaPlayer) {
            liveImage.setVisibility(VISIBLE);
            // After completion the cover image returns, the lock is cleared with its icon reset,
            // and the controls are shown.
            locked = false;//播放完成后解除锁定
            lockButton.setImageResource(R.drawable.ic_video_unlock);

            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        }
    };
    /**
     * 准备完成
     */
    private IMediaPlayer.OnPreparedListener    preparedListener   = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            // These become the baseline that videoSizeListener compares against; until they are
            // positive it ignores size changes.
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            player.setVideoScalingMode(2);
            // The cover image is hidden and playback starts straight away, with no separate start
            // call needed after play().
            liveImage.setVisibility(GONE);
            //直接播放
            player.start();
            //发出
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        }
    };

    /**
     * 监听
     */
    private IMediaPlayer.OnInfoListener            infoListener      = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
            switch (what){
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START://缓冲开始
                    // The player is paused and the loading view shown only when buffering
                    // interrupts actual playback; buffering while already paused changes nothing.
                    if (player.isPlaying()){
                        player.pause();
                        cacheCenterView.setVisibility(VISIBLE);
                    }
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: //缓冲结束
                    // Buffering end starts the player whether or not it was playing when buffering
                    // began.
                    player.start();
                    cacheCenterView.setVisibility(GONE);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://视频开始渲染
                    cacheCenterView.setVisibility(GONE);
                    break;


                case 40020://重新链接
                    player.reload(url, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                    break;
                case 50001:
                    liveImage.setVisibility(GONE);
                    player.setVideoScalingMode(2);
                    break;
            }
            // Every info code returns false, whether or not it was handled.
            return false;
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
            // Size changes only count after onPrepared has stored positive dimensions. The new
            // size is then read back from mediaPlayer rather than taken from the width and height
            // arguments.
            if (videoWidth >0 && videoHeight > 0){
                if (width != videoWidth || height != videoHeight){
                    videoWidth =mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    if (player != null){
                        player.setVideoScalingMode(2);
                    }
                }
            }
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
            // The checks run in order: no network available, then not connected, each showing a
            // toast. Otherwise only a what of -1004 while nothing is playing reloads the stored
            // url. Any other error is just answered with false.
            if (!NetworkUtil.isNetworkAvailable(getContext())){
                ToastUtils.showShortToast(getContext(),getContext().getString(R.string.net_destory));
            }else if (!NetworkUtil.isNetworkConnected(getContext())){
                ToastUtils.showShortToast(getContext(),getContext().getString(R.string.net_disconnect));
            }else if (what == -1004 && !player.isPlaying()){
                player.reload(url,true);
            }
            return false;
        }
    };

    public CustomLiveTextureView(Context context) {
        this(context,null);
    }

    public CustomLiveTextureView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * 加载layout
     * */
    public CustomLiveTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children to this layout. That lets
        // bindViews find them, and setupPlayer needs player and lockButton already bound, hence
        // the order.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_live_texture_view,this);
        bindViews();
        setupPlayer();
    }

    /**
     * 绑定控件
     */
    private void bindViews(){
        player = findViewById(R.id.texture_live);
        liveImage = findViewById(R.id.iv_custom_live_image);
        cacheCenterView = findViewById(R.id.ll_live_cache_center_view);
        volumeView = findViewById(R.id.view_live_volunm);
        controllerFullView = findViewById(R.id.view_media_controller_full);
        lockButton = findViewById(R.id.iv_media_full_lock_land);
    }




    /**
     * 初始化视频播放器，加载界面
     */
    private void setupPlayer() {
        // The player is reset before the buffer, timeout and decode settings and all six listeners
        // are applied.
        player.reset();
        player.setBufferTimeMax(4.0f);
        player.setBufferSize(20);
        player.setTimeout(5,15);
        player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        player.setKeepScreenOn(true);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnInfoListener(infoListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnErrorListener(errorListener);
        player.setScreenOnWhilePlaying(true);
        lockButton.setOnClickListener(this);
    }

    public void attachGestures(Activity activity){
        //添加 点播控制事件 VolumeBrightnessController
        this.gestureListener = new VolumeBrightnessController(activity, player, gestureEnabled, volumeView, new VolumeBrightnessController.GestureCallback() {
            @Override
            public void onSingleTap() {
                // Single taps do nothing until play() has set started. showControlsNext is true
                // while the controls are shown, so a tap then hides them, and otherwise shows
                // them.
                if (started){
                    if (showControlsNext){
                        handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                    }else {
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    }
                }
            }

            @Override
            public void onDoubleTapped() {
                //暂停、开始播放
                togglePlayback();
            }

            @Override
            public void onSeek(float seek) {
            }
        });


        //添加事件监听器
        gestureDetector = new GestureDetector(getContext(),gestureListener);
    }

    public void setMediaControllerListener(MediaControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        // Setting the listener also triggers setFullScreen(false), which hides the controls only
        // if playback has already started.
        setFullScreen(false);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes return true. For the rest, ACTION_UP first resets the
        // volume/brightness controller, then default handling decides.
        if (!gestureDetector.onTouchEvent(event)){
            if (event.getAction() == MotionEvent.ACTION_UP && gestureListener != null){
                gestureListener.reset();
            }
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_media_full_lock_land://全屏的锁定事件
                // The callback argument is the inverse of the new lock state: locking reports
                // onLockStateChanged(false), and unlocking reports true.
                locked = !locked;
                if (locked){
                    if (controllerListener != null){
                        controllerListener.onLockStateChanged(false);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_lock);
                }else {
                    if (controllerListener != null){
                        controllerListener.onLockStateChanged(true);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_unlock);
                }
                break;
        }
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * 回调里返回键被按下
     */
    public void notifyBackPressed() {
        if (controllerListener != null) {
            controllerListener.onBackPressed();
        }
    }

    public void play() {
        try {
            // A null or empty url does nothing. If setDataSource throws, the loading view stays
            // visible, started stays false, and a toast reports the bad url.
            if (!TextUtils.isEmpty(url)){
                cacheCenterView.setVisibility(VISIBLE);//显示载入图
                player.setDataSource(url);
                player.prepareAsync();

                started = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(getContext(),getContext().getString(R.string.video_url_error));
        }
    }

    @Override
    public void togglePlayback() {
        if (player != null){
            if (player.isPlaying()){
                player.pause();
            }else {
                // The cover image is hidden before playback resumes, so it never covers the
                // restarted video.
                if (liveImage.getVisibility() == VISIBLE){
                    liveImage.setVisibility(GONE);
                }
                player.start();
            }
        }
    }

    @Override
    public void reloadPlayback() {
        if (player != null && !TextUtils.isEmpty(url)){
            player.reload(url,true);
        }
    }

    /**
     * 结束销毁对象
     */
    @Override
    public void release(){
        // After release the field is null, so every method that checks player for null does
        // nothing from then on.
        if (player != null){
            this.player.release();
            this.player = null;
        }
    }
    /**
     * 停止播放
     */
    @Override
    public void pauseInBackground(){
        if (player != null){
            this.player.runInBackground(false);
        }
    }

    /**
     * 继续播放
     */
    @Override
    public void resumeInForeground(){
        if (player != null){
            this.player.runInForeground();
            this.player.start();
        }
    }

    /**
     * 重置view
     */
    public void resetPlayer(){
        if (player != null){
            this.player.reset();
        }
    }

    /**
     * 隐藏或显示 Controller 或 Bar
     */
    @Override
    public void setFullScreen(boolean isFull){
        // The isFull argument is not read; the call only hides the controls once playback has
        // started and a listener is set.
        if (started && controllerListener != null){
            handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
        }
    }
    @Override
    public void showControls() {
        // showControlsNext mirrors whether the overlay is currently shown, for single-tap
        // toggling.
        showControlsNext = true;
        // The listener hears true here only while unlocked, whereas hideControls always reports
        // false.
        if (!locked && controllerListener != null){
            controllerListener.onLockStateChanged(true);
        }

        controllerFullView.setVisibility(VISIBLE);
    }

    @Override
    public void hideControls() {
        showControlsNext = false;
        if (controllerListener != null){
            controllerListener.onLockStateChanged(false);
        }
        // The full controller overlay is removed from layout as well as hidden.
        controllerFullView.setVisibility(GONE);
    }

    /**
     * 回调接口
     */
    public interface MediaControllerListener{
        /**
         * Callbacks to the host: onBackPressed is forwarded by notifyBackPressed.
         * onLockStateChanged receives true when controls are shown unlocked or the player is
         * unlocked, and false when controls hide or the player locks.
         */
        void onBackPressed();
        void onLockStateChanged(boolean isLocked);
    }
}
