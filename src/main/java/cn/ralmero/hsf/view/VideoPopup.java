/*
 * Plays a video full-screen in a popup and keeps the screen on. Construction inflates view_video,
 * hands the url to VideoPlayer and adds the keep-screen-on flag to the host activity's window.
 * Dismissal, whether from a tap on the player or elsewhere, stops playback, clears that flag and
 * forces the activity to portrait. The context must be an Activity, since it is cast to one both
 * at construction and on dismiss.
 */
package cn.ralmero.hsf.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.MediaPlayerUtils;
import cn.ralmero.hsf.utils.StatusBarUtils;

public class VideoPopup extends PopupWindow {

    private Context context ;

    private VideoPlayer videoPlayer ;

    public VideoPopup(Context context, String videoUrl) {
        this.context = context ;
        initPlayer(videoUrl);
    }

    private void initPlayer(String url){

        View view = LayoutInflater.from(context).inflate(R.layout.view_video, null, false);
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPlayer = view.findViewById(R.id.videoView);
        videoPlayer.setPlayData(url);

        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                stopPlayback();
                ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        StatusBarUtils.setLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);

    }

    /**
     * These three controls call static MediaPlayerUtils methods rather than going through
     * videoPlayer.
     */
    public void stopPlayback(){
        MediaPlayerUtils.stop();
    }

    public void pausePlayback(){
        MediaPlayerUtils.pause();
    }

    public void resumePlayback(){
        MediaPlayerUtils.resume();
    }

}
