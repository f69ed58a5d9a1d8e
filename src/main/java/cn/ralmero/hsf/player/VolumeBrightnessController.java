/*
 * Turns touch gestures on a video view into playback controls. Taps and horizontal drags go to the
 * GestureCallback as events and seek fractions. Vertical drags that start in the right or left
 * quarter of the screen set the player volume or the window brightness, and show a bar and a
 * percentage in the overlay container. Each drag is measured from its first event, so a start
 * level is captured once and every later step applies to it. reset must run between gestures to
 * clear that state.
 */
package cn.ralmero.hsf.player;

import android.app.Activity;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.ScreenUtils;

import com.ksyun.media.player.KSYTextureView;

/**
 * 音量、亮度控制类
 */
public class VolumeBrightnessController extends GestureDetector.SimpleOnGestureListener {

    private Activity activity;
    private KSYTextureView player;
    private AudioManager audioManager;
    private boolean gestureEnabled;
    /**
     * Its visibility picks the mode in onScroll: GONE allows seeking, and once an adjust method
     * shows it, later steps stay in volume or brightness mode until reset hides it.
     */
    private RelativeLayout container;

    private float screenWidth;
    private float screenHeight;
    private LinearLayout volumeLayout;
    private ProgressBar volumeBar;
    private LinearLayout brightnessLayout;
    private ProgressBar brightnessBar;
    private TextView hintText;
    private GestureCallback callback;

    private int maxVolume = 15;
    /**
     * -1 means no volume drag is in progress; otherwise it holds the level captured at the drag's
     * first step.
     */
    private double volumeStart = -1;
    /**
     * The level the last swipe left the player at; the player starts at full volume.
     */
    private double volume = maxVolume;
    /**
     * -1 means no brightness drag is in progress; otherwise it holds the brightness captured at
     * the first step, between 0.01 and 1.
     */
    private float brightnessStart = -1f;

    // 失去音频焦点时调用
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    shouldHandleFling();
                    break;
                default:
                    break;
            }
        }
    };

    public VolumeBrightnessController(Activity activity, KSYTextureView player,
                                      boolean gestureEnabled, RelativeLayout container,
                                      GestureCallback callback) {
        this.activity = activity;
        this.gestureEnabled = gestureEnabled;
        this.container = container;
        this.callback = callback;
        this.player = player;

        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);

        volumeLayout = container.findViewById(R.id.rl_volumn_layout);
        volumeBar = volumeLayout.findViewById(R.id.pb_volumn);
        brightnessLayout = container.findViewById(R.id.ll_light_layout);
        brightnessBar = brightnessLayout.findViewById(R.id.pb_light);
        hintText = container.findViewById(R.id.tv_volumn_text);
    }

    public boolean shouldHandleSwipe() {
        return false;
    }

    public boolean shouldHandleFling() {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null != callback) {
            callback.onSingleTap();
        }
        return super.onSingleTapConfirmed(e);
    }

    /**
     * Returning true claims the down event; with false, GestureDetector.onTouchEvent reports the
     * down as unhandled, and a view that relays that result gets no later moves for onScroll.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureEnabled) {
            float startX = e1.getX();
            float startY = e1.getY();
            float endX = e2.getX();
            float endY = e2.getY();
            float slopX = Math.abs(endX - startX);
            float slopY = Math.abs(endY - startY);
            // Seeks only while no overlay is showing and the drag either starts in the middle half
            // of the width or moves at least as far sideways as vertically. For example, on a 1080
            // px width, a drag from x 100 that moves 300 right and 50 down still seeks.
            if (container.getVisibility() == View.GONE
                    && ((startX < screenWidth * 3.0 / 4.0 && startX > screenWidth * 1.0 / 4.0) || slopX >= slopY)) {//调整进度
                float distance = endX - startX;
                if (null != callback) {
                    // The fraction is signed and runs from the drag's start, not per step: 270 px
                    // to the right on a 1080 px width reports 0.25, and later steps report the
                    // growing total.
                    callback.onSeek(distance / screenWidth);
                }
            } else {
                // Upward drags give a positive fraction. Both orientations scale by nine
                // sixteenths of the shorter side, so with a landscape height of 1080, 607.5 px
                // upward sweeps the full 0 to 15 range; drags starting in the middle half change
                // nothing.
                if (screenWidth > screenHeight) {//横屏
                    if (startX > screenWidth * 3.0 / 4.0) {//调整声音 //右
                        adjustVolume((startY - endY) / (screenHeight * 9 / 16));
                    } else if (startX < screenWidth * 1.0 / 4.0) {//调整亮度
                        adjustBrightness((startY - endY) / (screenHeight * 9 / 16));
                    }
                } else {
                    if (startX > screenWidth * 3.0 / 4.0) {//右
                        adjustVolume((startY - endY) / (screenWidth * 9 / 16));
                    } else if (startX < screenWidth * 1.0 / 4.0) {//左
                        adjustBrightness((startY - endY) / (screenWidth * 9 / 16));
                    }
                }
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (null != callback) {
            callback.onDoubleTapped();
        }
        return true;
    }


    /**
     * 调整音量
     */
    private void adjustVolume(float percent) {

        // The first step of a gesture starts from the level the last one left.
        if (volumeStart == -1) {
            volumeStart = volume;
            if (volumeStart < 0) volumeStart = 0;

        }

        container.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.VISIBLE);
        brightnessLayout.setVisibility(View.GONE);

        // Example: a start level of 15 with percent -0.5 gives 7.5, shown as 50% and sent to the
        // player as 0.5 on both channels; percent 0.4 from 15 gives 21, which is clamped to 15.
        double index = maxVolume * percent + volumeStart;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // 变更进度条
        int i = (int) (index / maxVolume * 100);
        if (index == 0) {
            hintText.setText("静音");
        } else {
            hintText.setText("音量：" + i + "%");
        }
        volumeBar.setProgress(i);
        // volumeStart is not updated during a gesture, so percent applies from the gesture's
        // start level; the level is kept for the next gesture.
        volume = index;

        // 变更声音
        player.setVolume((float) (index / maxVolume), (float) (index / maxVolume));
    }


    /**
     * Must run at the end of each drag: clearing both sentinels makes the next drag capture fresh
     * start levels, and hiding the container lets onScroll seek again.
     */
    public void reset() {
        volumeStart = -1;
        brightnessStart = -1f;
        container.setVisibility(View.GONE);
    }

    /**
     * 调节亮度
     */
    private void adjustBrightness(float percent) {

        // A window's screenBrightness is negative when it follows the system setting, so that case
        // and zero start from 0.5, while values between 0 and 0.01 are raised to the 0.01 floor.
        if (brightnessStart < 0) {
            brightnessStart = activity.getWindow().getAttributes().screenBrightness;
            if (brightnessStart <= 0.00f) {
                brightnessStart = 0.50f;
            }
            if (brightnessStart < 0.01f) {
                brightnessStart = 0.01f;
            }
        }

        // 显示
        container.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.VISIBLE);

        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        // The fraction is added directly, so 0.5 plus 0.3 gives 0.8, shown as 80%. The clamp keeps
        // the value positive, since a negative value would hand brightness back to the system
        // setting.
        lpa.screenBrightness = brightnessStart + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lpa);
        int i = (int) (lpa.screenBrightness * 100);
        hintText.setText("亮度：" + i + "%");
        brightnessBar.setProgress(i);
    }


    public interface GestureCallback {

        void onSingleTap();

        void onSeek(float percent);

        void onDoubleTapped();
    }
}
