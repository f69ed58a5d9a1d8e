/*
 * Records a voice clip with a press-and-hold button, uploads it to OSS object storage as an .amr
 * file, and then submits a post whose resource URL points at that upload. Touch events on the
 * record image start and stop AudioRecorder, and a one-second timer stops the take at its 60th
 * tick. The recorder listener stores the finished file in voicePath, which the title-bar menu
 * checks before asking the presenter for credentials. showOss builds the client and uploadAudio
 * sends the file, and the upload callbacks post codes 1 to 3 to AudioHandler. Presenter callbacks
 * close the loading dialog and, on success, notify the list or detail screen and finish.
 */
package cn.ralmero.hsf.activity;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.base.WeakHandler;
import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.player.OssUploadView;
import cn.ralmero.hsf.presenter.CircleDetailPresenter;
import cn.ralmero.hsf.presenter.CircleListPresenter;
import cn.ralmero.hsf.presenter.UploadFormPresenter;
import cn.ralmero.hsf.utils.AudioRecorder;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class SendAudioActivity extends BaseActivity implements OssUploadView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tb_voice_work)
    TitleBar tbVoiceWork;
    @BindView(R.id.et_voice_work)
    EditText etVoiceWork;
    @BindView(R.id.tv_voice_num)
    TextView tvVoiceNum;
    @BindView(R.id.ll_voice_state1)
    LinearLayout llVoiceState1;
    @BindView(R.id.iv_voice_record1)
    ImageView ivVoiceRecord1;
    @BindView(R.id.tv_voice_clear)
    TextView tvVoiceClear;
    @BindView(R.id.tv_voice_tip)
    TextView tvVoiceTip;

    /**
     * circleId and classId come from the launching intent and are passed unchanged to submitInfo;
     * circleId also selects the refresh target in showSubmitted.
     */
    private String circleId;
    private String classId;

    public final int sourceType = 1;
    private String voicePath;
    /**
     * Prefix of the resource URL built in case 2, which appends the same record/ key that
     * uploadAudio writes to the bucket.
     */
    private String uploadBaseUrl = "http://useruploadvideo.example/";
    private OSS ossClient;
    /**
     * Set by uploadAudio before the put starts and read again in case 2, so the submitted URL
     * matches the uploaded object only while this value is unchanged between the two.
     */
    String recordKey;
    /**
     * True once the current take is stopped, either by the 60-second timer or by lifting the
     * finger, so the second of these does not stop the recorder again.
     */
    boolean recordFinished;
    AnimationDrawable animation;
    LoadingDialog loadingDialog;
    private UploadFormPresenter publishPresenter;
    private AudioHandler handler = new AudioHandler(this);
    private AudioRecorder recorder;
    /**
     * Message codes are 1 for upload progress, 2 for upload success and 3 for upload failure.
     */
    private class AudioHandler extends WeakHandler<SendAudioActivity> {

        protected AudioHandler(SendAudioActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg, SendAudioActivity activity) {
            switch (msg.what) {
                case 1:
                    // Progress arrives many times during one upload, and the isShowing check means
                    // only the first of them shows the dialog.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    break;

                case 2:
                    String resourceUrl = uploadBaseUrl + "record/" + recordKey + ".amr";
                    // The dialog stays up here; showSubmitted, showSubmitFailure or
                    // showUploadFailure dismiss it once the presenter answers. The text is
                    // trimmed, and the user id falls back to null when prefs has none.
                    publishPresenter.submitInfo(classId,
                            prefs.getString("userId",null),
                            "3",
                            etVoiceWork.getText().toString().trim(),
                            resourceUrl,
                            null,
                            circleId
                    );
                    break;

                case 3:
                    //上传失败
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showShortToast(context, "上传失败，请重试");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_audio);
        // circleId may be absent. showSubmitted uses that to choose which presenter to refresh.
        circleId = getIntent().getStringExtra("circleId");
        classId = getIntent().getStringExtra("classId");
    }

    @Override
    protected void initData() {
        tbVoiceWork.setOnTitleBarListener(this);
        loadingDialog = new LoadingDialog(context);
        publishPresenter = new UploadFormPresenter(context, this);
        etVoiceWork.addTextChangedListener(textWatcher);
        // Microphone access is requested up front, and each press and release checks the
        // permission again, so a denial only stops recording at the touch handler.
        if (!checkRecordPermission()) {
            //没有录音权限
            EasyPermissions.requestPermissions(this, "需要录音权限", 1, Manifest.permission.RECORD_AUDIO);
        }
        recorder = new AudioRecorder(context);
        // voicePath is filled only when the recorder reports a finished file, so a null or empty
        // value means nothing is ready to send.
        recorder.setAudioRecorderListener(new AudioRecorder.AudioRecorderListener() {
            @Override
            public void onRecordFinished(String amrPath) {
                voicePath = amrPath;
            }
        });
        setupRecordTouch();
        // The clear button stays hidden until a take of at least one second has been kept.
        tvVoiceClear.setVisibility(View.GONE);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // TextUtils.isEmpty covers both null, when nothing was recorded, and the empty string set
        // after clearing or after a too-short take.
        if (TextUtils.isEmpty(voicePath)) {
            ToastUtils.showShortToast(context, "请录音");
        } else {
            publishPresenter.loadAliyunOss();
        }
    }

    private boolean checkRecordPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.tv_voice_clear)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_clear:
                // Emptying voicePath makes the menu action refuse to send until a new take
                // finishes.
                voicePath = "";
                tvVoiceClear.setVisibility(View.GONE);
                tvVoiceTip.setText("长按开始录制");
                ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
                break;

            default:
                break;
        }
    }

    /**
     * Counts whole seconds of the current take and is reset on each new press.
     */
    int recordSeconds = 0;
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            // The 60th tick comes about 60 seconds after the press; the take is stopped here and
            // recordFinished makes the later finger-up skip its own stop.
            if (recordSeconds == 60) {
                recordFinished = true;
                recorder.stopRecording();
                recordSeconds = 0;
                ToastUtils.showShortToast(context, "您录制的时间过长");
                ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
                tvVoiceClear.setVisibility(View.VISIBLE);
                long duration = recorder.getDuration();
                // For example, 59,800 ms shows 59 seconds because integer division drops the
                // fraction; from 60,000 ms on, the minutes-and-seconds form is used.
                if (duration < 60 * 1000) {
                    tvVoiceTip.setText("录制完成共" + duration / 1000 + "秒");
                } else {
                    tvVoiceTip.setText("录制完成共" + DateUtils.formatMinutesSeconds(duration));
                }
            } else {
                // Each tick schedules the next one, so counting continues until the 60th tick or
                // until removeCallbacks on release.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void setupRecordTouch() {
        ivVoiceRecord1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event returns true, so the view keeps receiving the move, up and cancel
                // events that follow a down.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (checkRecordPermission()) {
                            ivVoiceRecord1.setImageResource(R.drawable.anim_voice);
                            animation = (AnimationDrawable) ivVoiceRecord1.getDrawable();
                            animation.start();
                            tvVoiceTip.setText("语音录音中");
                            recorder.startRecording();
                            // 每次新录音重新计时
                            recordSeconds = 0;
                            // The first tick fires one second after the press.
                            handler.postDelayed(timer, 1000);
                            recordFinished = false;
                        } else {
                            ToastUtils.showShortToast(context, "未开启录音权限");
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Without permission the release is ignored, matching the press that never
                        // started recording.
                        if (checkRecordPermission()) {
                            if (!recordFinished) {
                                recordFinished = true;
                                // Removing the pending tick keeps this timer from stopping a later
                                // take.
                                handler.removeCallbacks(timer);

                                if (animation != null && animation.isRunning()) {
                                    animation.stop();
                                }

                                long duration = recorder.getDuration();
                                // A take under one second is discarded; for example, 700 ms
                                // cancels the recording, resets the icon, clears voicePath and
                                // returns before stopRecording is reached.
                                if (duration < 1000) {
                                    ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
                                    recorder.cancelRecording();
                                    ToastUtils.showShortToast(context, "录音时间太短！");
                                    voicePath = "";
                                    return true;
                                } else {
                                    ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
                                    tvVoiceClear.setVisibility(View.VISIBLE);
                                }

                                // Stopping here is what leads the recorder listener to store the
                                // new voicePath.
                                recorder.stopRecording();
                                if (duration < 60 * 1000) {
                                    tvVoiceTip.setText("录制完成共" + duration / 1000 + "秒");
                                } else {
                                    tvVoiceTip.setText("录制完成共" + DateUtils.formatMinutesSeconds(duration));
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void showSubmitFailure() {
        // Dismisses the dialog only if it is showing, so a failure reported without a visible
        // dialog is harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context, "发送失败");
    }

    @Override
    public void showUploadFailure() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context, "发送失败");
    }

    @Override
    public void showSubmitted() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context, "发布成功");

        if (TextUtils.isEmpty(circleId)) {
            // With no circleId the list presenter is notified, otherwise the detail presenter;
            // both receive IndexedValue(1, classId) through RxBus, keyed by the presenter class
            // name.
            RxBus.getInstance().dispatch(CircleListPresenter.class.getName(), new IndexedValue(1, classId));
        } else {
            RxBus.getInstance().dispatch(CircleDetailPresenter.class.getName(), new IndexedValue(1, classId));
        }
        finish();
    }

    @Override
    public void showOss(AliyunOss bean) {
        // The bean supplies a key id, secret and security token for a token-based credential
        // provider.
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000); // 连接超时
        conf.setSocketTimeout(10 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();
        // The client is rebuilt from the new credentials on each send, and voicePath was already
        // checked as non-empty in onMenuClick.
        ossClient = new OSSClient(context, "https://oss-cn-beijing.aliyuncs.com", provider, conf);
        uploadAudio(voicePath);
    }

    private void uploadAudio(String path) {
        Random rd = new Random();
        // nextInt(900000) yields 0 to 899999, so num is always six digits, 100000 to 999999, and
        // it is appended to a compact timestamp to form the key.
        int num = rd.nextInt(900000) + 100000;
        recordKey = DateUtils.getCurrentDateTimeCompact() + String.valueOf(num);
        PutObjectRequest put = new PutObjectRequest("app-user-upload", "record/" + recordKey + ".amr", path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                handler.sendEmptyMessage(1);
            }
        });

        // asyncPutObject returns at once; its callbacks only post codes 2 and 3 to handler, which
        // carries out the UI work in handleMessage.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = recordKey;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                handler.sendEmptyMessage(3);
            }
        });
    }

    @Override
    public void showUploadedFile(String path, int progress) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, 12 characters in the field show as 12/500.
            tvVoiceNum.setText(etVoiceWork.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only while the bound field is still set.
        if (etVoiceWork != null) {
            etVoiceWork.removeTextChangedListener(textWatcher);
        }
    }
}
