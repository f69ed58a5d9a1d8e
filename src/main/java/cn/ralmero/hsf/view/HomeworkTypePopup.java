/*
 * Shows the same view_homework choice sheet as the homework popup, but for an existing submission,
 * and relabels the three options according to isCorrection. All constructor arguments are stored
 * before initView reads isCorrection. onClick forwards the stored values and isCorrection to
 * ActivityNavigator to open the video, audio or image screen, then dismisses. The image option
 * also uses type to decide whether the stored url is passed on.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.StatusBarUtils;

public class HomeworkTypePopup extends PopupWindow implements View.OnClickListener{

    private Context context ;
    private String courseId, url ;
    private String workId, type;
    private boolean isCorrection ;

    TextView videoText, imageText, soundText, cancelText ;

    // From a submission's row, url holds its '|'-joined images and workId its id.
    public HomeworkTypePopup(Context context, String courseId, String url, String workId, String type, boolean isCorrection) {
        this.context = context ;
        this.courseId = courseId ;
        this.url = url ;
        this.workId = workId ;
        this.isCorrection = isCorrection ;
        this.type = type ;
        initView();
    }

    private void initView(){

        View view = LayoutInflater.from(context).inflate(R.layout.view_homework, null);

        videoText = view.findViewById(R.id.tv_homework_video);
        soundText = view.findViewById(R.id.tv_homework_sound);
        imageText = view.findViewById(R.id.tv_homework_image);
        cancelText = view.findViewById(R.id.tv_homework_cancel);

        // With isCorrection false, the buttons read as correction choices (批改). With true, they
        // read as homework choices (作业). The same flag is passed on to whichever screen is opened.
        if(!isCorrection){
            videoText.setText("视频批改");
            imageText.setText("图文批改");
            soundText.setText("语音批改");
        } else {
            videoText.setText("视频作业");
            imageText.setText("图文作业");
            soundText.setText("语音作业");
        }

        videoText.setOnClickListener(this);
        soundText.setOnClickListener(this);
        imageText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        StatusBarUtils.setLayoutInScreen(this);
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
                // Unlike HomeworkPopup, this call puts an empty string first and courseId and
                // workId in the second and third slots, with the flags set to true and
                // isCorrection.
                ActivityNavigator.startEditVideoActivity(context, "", courseId, workId, true, isCorrection);
                this.dismiss();
                break;
            case R.id.tv_homework_sound:
                // Audio goes through startSendWorkAudioActivity, not the startSendAudioActivity
                // entry HomeworkPopup uses, and it also receives isCorrection.
                ActivityNavigator.startSendWorkAudioActivity(context, courseId, workId, isCorrection);
                this.dismiss();
                break;
            case R.id.tv_homework_image:
                // url is forwarded only when type is "2". TextUtils.equals is null-safe, so
                // a null type takes the empty-id branch.
                if(TextUtils.equals(type, "2")){
                    // Example: type "2" with url "a.jpg|b.jpg" forwards both images. Type "1"
                    // sends "" in the url slot, while courseId, workId and isCorrection are passed
                    // the same way.
                    ActivityNavigator.startSendWorkImageActivity(context, courseId, url, workId, isCorrection);
                } else {
                    ActivityNavigator.startSendWorkImageActivity(context, courseId, "", workId, isCorrection);
                }
                this.dismiss();
                break;
            case R.id.tv_homework_cancel:
                this.dismiss();
                break;
        }
    }

}
