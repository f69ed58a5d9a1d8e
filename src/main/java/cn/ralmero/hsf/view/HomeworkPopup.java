/*
 * Shows a full-screen popup with three homework submission choices (video, audio or image) and a
 * cancel option, built from view_homework. The constructor stores the course and homework ids
 * before initView runs, so both are set before any click can arrive. Each choice passes the ids to
 * ActivityNavigator to open the matching screen and then dismisses the popup. Cancel only
 * dismisses.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.StatusBarUtils;

public class HomeworkPopup extends PopupWindow implements View.OnClickListener{

    private Context context ;
    /**
     * Both ids are passed unchanged to every ActivityNavigator call in onClick.
     */
    private String courseId, homeworkId ;

    TextView videoText, imageText, soundText, cancelText ;

    public HomeworkPopup(Context context, String courseId, String homeworkId) {
        this.context = context ;
        this.courseId = courseId ;
        this.homeworkId = homeworkId ;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_homework, null);
        videoText = view.findViewById(R.id.tv_homework_video);
        soundText = view.findViewById(R.id.tv_homework_sound);
        imageText = view.findViewById(R.id.tv_homework_image);
        cancelText = view.findViewById(R.id.tv_homework_cancel);

        videoText.setOnClickListener(this);
        soundText.setOnClickListener(this);
        imageText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        StatusBarUtils.setLayoutInScreen(this);
        // On older platform versions, PopupWindow handles outside touches only when a background
        // is set, so an empty BitmapDrawable is given alongside setOutsideTouchable(true).
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_homework_video:
                // The video screen gets courseId and homeworkId in its first two string slots, an
                // empty third string, and both flags false.
                ActivityNavigator.startEditVideoActivity(context, courseId, homeworkId, "", false, false);
                this.dismiss();
                break;
            case R.id.tv_homework_sound:
                ActivityNavigator.startSendAudioActivity(context, courseId, homeworkId);
                this.dismiss();
                break;
            case R.id.tv_homework_image:
                ActivityNavigator.startSendImageActivity(context, courseId, homeworkId);
                this.dismiss();
                break;
            case R.id.tv_homework_cancel:
                this.dismiss();
                break;
        }
    }

}
