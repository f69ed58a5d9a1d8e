/*
 * Screen for sending a video homework entry: it shows the cover image, a text box with a character
 * counter and, when not in write mode, a row of four score buttons. Tapping the cover opens a
 * VideoPopup that plays the video, and its playback follows the activity's pause and resume. The
 * title bar's menu action shows a loading dialog and uploads the cover through
 * AttachmentPresenter. showUploadedFile then submits or updates the attachment with the uploaded
 * image path, and the other callbacks close the dialog, show a toast and, on success, broadcast a
 * refresh event and finish.
 */
package cn.ralmero.hsf.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.player.RetryView;
import cn.ralmero.hsf.presenter.AttachmentPresenter;
import cn.ralmero.hsf.presenter.HomeworkPresenter;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;
import cn.ralmero.hsf.view.VideoPopup;

public class SendWorkVideoActivity extends BaseActivity implements RetryView {

  @BindView(R.id.tb_send_video)
  TitleBar tbSendVideo;
  @BindView(R.id.et_send_video)
  EditText etSendVideo;
  @BindView(R.id.tv_video_num)
  TextView tvVideoNum;
  @BindView(R.id.iv_video_image)
  ImageView ivVideoImage;
  @BindView(R.id.rb_score_a)
  RadioButton rbScoreA;
  @BindView(R.id.rb_score_b)
  RadioButton rbScoreB;
  @BindView(R.id.rb_score_c)
  RadioButton rbScoreC;
  @BindView(R.id.rb_score_d)
  RadioButton rbScoreD;
  @BindView(R.id.ll_send_score)
  LinearLayout llSendScore;
  /**
   * Read from the launch intent in initView, except classId, which comes from prefs; videoPath is
   * both played by the popup and sent with the attachment.
   */
  String videoPath, courseId, workId, classId;
  private String coverImage, userId;
  /**
   * isWrite defaults to true when the intent lacks the extra, which selects submitAttachment over
   * updateAttachment.
   */
  private boolean isWrite, isManager;
  public String videoCachePath;
  private VideoPopup videoPopup;
  private LoadingDialog loadingDialog;
  private AttachmentPresenter sendPresenter;
  private String selectedScore = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding resolves the annotated views inside the window, so it only succeeds once the layout
    // from initView is set; initData dereferences those bound fields.
    ButterKnife.bind(this);
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_send_work_video);
    // Path under the app's external cache directory with /video appended.
    videoCachePath = context.getExternalCacheDir().getAbsolutePath() + "/video";
    videoPath = getIntent().getStringExtra("path");
    courseId = getIntent().getStringExtra("courseId");
    // The bitmap extra is used as an image source: it is loaded into the cover view in initData
    // and uploaded on menu click.
    coverImage = getIntent().getStringExtra("bitmap");
    workId = getIntent().getStringExtra("workId");
    isWrite = getIntent().getBooleanExtra("isWrite", true);
    classId = prefs.getString("classId", null);
    userId = prefs.getString("userId", null);
  }

  @Override
  protected void initData() {
    tbSendVideo.setOnTitleBarListener(this);
    loadingDialog = new LoadingDialog(context);
    etSendVideo.addTextChangedListener(textWatcher);
    new ImageLoader(context).load(coverImage, ivVideoImage);
    String teacherId = prefs.getString("teacherId", null);
    String managerId = prefs.getString("managerId1", null);
    String managerId2 = prefs.getString("managerId2", null);
    // TextUtils.equals treats two nulls as equal, so when no userId is saved this is still true if
    // any of the three stored ids is also missing.
    if (TextUtils.equals(teacherId, userId) || TextUtils.equals(managerId, userId)
        || TextUtils.equals(managerId2, userId)) {
      isManager = true;
    }else {
      isManager = false;
    }
    if (isWrite) {
      tbSendVideo.setTitleName("");
      tbSendVideo.setRightName("");
      // The score row is shown only when updating an existing entry, because only updateAttachment
      // sends selectedScore.
      llSendScore.setVisibility(View.GONE);
    }else {
      llSendScore.setVisibility(View.VISIBLE);
      tbSendVideo.setTitleName("");
      tbSendVideo.setRightName("");
    }
    sendPresenter = new AttachmentPresenter(context, this);
  }

  /**
   * Field initializer runs at construction, so the watcher exists before initData registers it,
   * and onDestroy removes this same instance.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Reads the whole field's length rather than the change counts, e.g. after typing 12
      // characters the counter reads 12/500.
      tvVideoNum.setText(etSendVideo.getText().length() + "/500");
    }

    @Override public void afterTextChanged(Editable s) {
    }
  };

  @OnClick({ R.id.iv_video_image, R.id.rb_score_a, R.id.rb_score_b, R.id.rb_score_c, R.id.rb_score_d})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rb_score_a:
        rbScoreA.setChecked(true);
        selectedScore = "";
        break;
      case R.id.rb_score_b:
        rbScoreB.setChecked(true);
        selectedScore = "";
        break;
      case R.id.rb_score_c:
        rbScoreC.setChecked(true);
        selectedScore = "";
        break;
      case R.id.rb_score_d:
        rbScoreD.setChecked(true);
        selectedScore = "";
        break;
      case R.id.iv_video_image:
        // Each tap makes a new popup and overwrites the reference, so onPause, onResume and
        // onDestroy act only on the latest one.
        videoPopup = new VideoPopup(context, videoPath);
        videoPopup.showAtLocation((View) findViewById(R.id.activity_send_work_video), Gravity.BOTTOM, 0, 0);
        break;
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (videoPopup != null) {
      videoPopup.pausePlayback();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Playback resumes only if the popup is still open; a dismissed popup stays paused.
    if (videoPopup != null && videoPopup.isShowing()) {
      videoPopup.resumePlayback();
    }
  }

  @Override public void onMenuClick() {
    super.onMenuClick();
    // The check avoids calling show on a dialog that is already up when the menu is tapped again.
    if (loadingDialog != null && !loadingDialog.isShowing()) {
      loadingDialog.show();
    }
    sendPresenter.uploadFile(coverImage);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (etSendVideo != null) {
      etSendVideo.removeTextChangedListener(textWatcher);
    }
    if (videoPopup != null) {
      videoPopup.dismiss();
    }
  }

  /**
   * Runs with the uploaded cover's path; the typed comment is trimmed and sent with videoPath. The
   * write branch sends classId and courseId, the update branch workId and the score chosen by the
   * radio buttons.
   */
  @Override public void showUploadedFile(String imagePath) {
    if (isWrite) {
      sendPresenter.submitAttachment(classId, courseId, userId, "", etSendVideo.getText().toString().trim(), videoPath, imagePath);
    }else {
      sendPresenter.updateAttachment(workId, userId, "4", etSendVideo.getText().toString().trim(), videoPath, imagePath, selectedScore);
    }
  }

  @Override public void showUploadFailure() {
    if (loadingDialog != null && loadingDialog.isShowing()){
      loadingDialog.dismiss();
    }
    ToastUtils.showShortToast(context, "");
  }

  @Override public void showSubmitted() {
    if (loadingDialog != null && loadingDialog.isShowing()){
      loadingDialog.dismiss();
    }
    ToastUtils.showShortToast(context, "");
    // The refresh event is keyed by HomeworkPresenter's class name, so subscribers under that key
    // can reload their list before this screen finishes.
    RxBus.getInstance().dispatch(HomeworkPresenter.class.getName(), new IndexedValue(HomeworkPresenter.EVENT_REFRESH, null));
    finish();
  }

  @Override public void showSubmitFailure() {
    if (loadingDialog != null && loadingDialog.isShowing()){
      loadingDialog.dismiss();
    }
    ToastUtils.showShortToast(context, "");
  }
}
