/*
 * Posts a video whose path, cover image path and target ids arrive in the launching intent.
 * Tapping the cover plays the video in a popup, which is paused and resumed along with the
 * activity. Sending uploads only the cover through UploadFormPresenter, and the upload callback
 * then submits a type "4" post with the comment, the video path and the cover URL. Success
 * dispatches a refresh event and closes the screen, while failures dismiss the loading dialog and
 * show a toast.
 */
package cn.ralmero.hsf.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.player.OssUploadView;
import cn.ralmero.hsf.presenter.CircleListPresenter;
import cn.ralmero.hsf.presenter.CircleDetailPresenter;
import cn.ralmero.hsf.presenter.UploadFormPresenter;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;
import cn.ralmero.hsf.view.VideoPopup;

public class SendVideoActivity extends BaseActivity implements OssUploadView{

    @BindView(R.id.tb_send_video)
    TitleBar tbSendVideo;
    @BindView(R.id.et_send_video)
    EditText etSendVideo;
    @BindView(R.id.iv_video_image)
    ImageView ivVideoImage;
    @BindView(R.id.rl_video_layout)
    RelativeLayout rlVideoLayout;
    @BindView(R.id.tv_video_num)
    TextView tvVideoNum;
    public String videoCacheDir;
    String videoPath;
    VideoPopup videoPreviewPopup;

    /**
     * The cover image path comes from the "bitmap" extra. It is shown as the thumbnail and is the
     * only file uploaded on send.
     */
    private String coverPath;

    private LoadingDialog loadingDialog;
    private UploadFormPresenter uploadPresenter;
    private String classId;
    private String circleId;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_video);
    }

    @Override
    protected void initData() {
        videoCacheDir = context.getExternalCacheDir().getAbsolutePath() + "/video";


        videoPath = getIntent().getStringExtra("path");
        circleId = getIntent().getStringExtra("circleId");
        classId = getIntent().getStringExtra("classId");
        // The extras are read here, after setContentView, so a missing one leaves its field null.
        coverPath = getIntent().getStringExtra("bitmap");

        loadingDialog = new LoadingDialog(context);
        tbSendVideo.setOnTitleBarListener(this);
        etSendVideo.addTextChangedListener(commentWatcher);
        new ImageLoader(context).load(coverPath, ivVideoImage);

        uploadPresenter = new UploadFormPresenter(context,this);
    }

    @OnClick(R.id.iv_video_image)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_image:
                // Every tap builds a new popup and replaces the reference that onPause, onResume
                // and onDestroy use.
                videoPreviewPopup = new VideoPopup(context,videoPath);
                videoPreviewPopup.showAtLocation((View) findViewById(R.id.activity_send_video), Gravity.BOTTOM, 0, 0);

                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the activity leaves the foreground. On return it resumes
        // only if the popup is still showing.
        if (videoPreviewPopup != null) {
            videoPreviewPopup.pausePlayback();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPreviewPopup != null && videoPreviewPopup.isShowing()) {
            videoPreviewPopup.resumePlayback();
        }
    }


    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The dialog stays open until the submit succeeds or an upload or submit failure closes
        // it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Slot 0 is passed for the cover. showUploadedFile ignores the slot number.
        uploadPresenter.uploadFile(coverPath,0);
    }

    @Override
    public void showSubmitted() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context,"发布成功");
        // As on the image screen, an empty circleId sends the refresh event with index 1 and the
        // class id to the list presenter, and otherwise to the detail presenter.
        if (TextUtils.isEmpty(circleId)) {
            RxBus.getInstance().dispatch(CircleListPresenter.class.getName(), new IndexedValue(1,classId));
        } else {
            RxBus.getInstance().dispatch(CircleDetailPresenter.class.getName(), new IndexedValue(1,classId));
        }
        finish();
    }

    @Override
    public void showUploadedFile(String url,int slot) {
        // The slot number is ignored. The video path goes in the argument that carries image URLs
        // for image posts, and the uploaded cover URL goes in the cover argument.
        uploadPresenter.submitInfo(classId, prefs.getString("userId",null),"4",etSendVideo.getText().toString().trim(),videoPath,url,circleId);
    }

    @Override
    public void showOss(AliyunOss oss) {

    }

    @Override
    public void showUploadFailure() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context,"发送失败");
    }

    @Override
    public void showSubmitFailure() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context,"发送失败");
    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The counter is refreshed on every change in the form "n/500", so clearing the field
            // shows "0/500".
            tvVideoNum.setText(etSendVideo.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (etSendVideo != null) {
            etSendVideo.removeTextChangedListener(commentWatcher);
        }
        if (videoPreviewPopup != null) {
            // The preview popup is dismissed here so that it does not outlive the activity's
            // window.
            videoPreviewPopup.dismiss();
        }
    }
}
