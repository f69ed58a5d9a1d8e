package cn.ralmero.hsf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralmero.hsf.R;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * VideoPopup's player: JiaoZi's standard player with its own play button and no top bar.
 */
public class VideoPlayer extends JZVideoPlayerStandard {

    RelativeLayout topLayout;
    ImageView      playButton;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // After super.init(context), the custom views are looked up and the top layout is hidden.
        super.init(context);
        topLayout = findViewById(R.id.layout_top);
        playButton = findViewById(R.id.iv_video_play);
        topLayout.setVisibility(View.GONE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JZVideoPlayer.goOnPlayOnPause();
            }
        });
    }

    public void setPlayData(String url) {
        setUp(url, SCREEN_WINDOW_NORMAL);
        startVideo();
    }

    @Override
    public int getLayoutId(){
        return R.layout.custom_video_layout_standard;
    }


    @Override
    public void onAutoCompletion() {
        topLayout.setVisibility(GONE);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN){
            onStatePrepared();
        }else {
            super.onAutoCompletion();
        }
    }

    @Override
    public void updateStartImage() {
        topLayout.setVisibility(View.GONE);

        // Only CURRENT_STATE_PLAYING selects the pause icons. Every other state, including
        // CURRENT_STATE_AUTO_COMPLETE, shows the play icon.
        if (currentState == CURRENT_STATE_PLAYING){
            playButton.setImageResource(R.drawable.ic_video_pause);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
        }else if(currentState == CURRENT_STATE_AUTO_COMPLETE){
            playButton.setImageResource(R.drawable.ic_video_play);
        }else {
            playButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    public boolean isPlayingState(){
        // Matches the currentState value for which updateStartImage() shows the pause icon.
        return currentState == CURRENT_STATE_PLAYING;
    }
    @Override
    public void setUp(String url, int screen, Object... object) {
        super.setUp(url, screen, object);
        topLayout.setVisibility(View.GONE);
    }


    @Override
    public void startVideo() {
        super.startVideo();
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // updateStartImage() runs before the inherited touch handling, hiding the top layout and refreshing the
        // play icon.
        updateStartImage();
        return super.onTouch(v, event);

    }

    @Override
    public void onStateNormal() {
        // This and the next overrides call updateStartImage() after super, which re-hides the top layout and
        // refreshes the play icon.
        super.onStateNormal();
        updateStartImage();

    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        updateStartImage();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        updateStartImage();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        updateStartImage();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        updateStartImage();
    }

    @Override
    public void onInfo(int duration, int position) {
        super.onInfo(duration, position);
    }

    @Override
    public void onError(int surfaceId, int widthAndHeight) {
        super.onError(surfaceId, widthAndHeight);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }
}
