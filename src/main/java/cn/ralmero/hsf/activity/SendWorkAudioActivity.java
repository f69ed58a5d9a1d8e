/*
 * Holds a microphone button to record one clip and caps each take at 60 seconds with a one-second
 * timer that re-posts itself. When the title-bar action is used, it fetches STS credentials,
 * builds an OSS client and uploads the clip under a timestamped key. Upload callbacks are passed
 * on as handler messages: 1 shows the loading dialog, 2 submits the resulting URL, and 3 reports
 * the failure. audioPath is the shared state that allows submission; the retake button and takes
 * that are too short clear it. The presenter answers through showOss, showSubmitted and
 * showFailure.
 */
package cn.ralmero.hsf.activity;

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
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.base.WeakHandler;
import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.player.OssView;
import cn.ralmero.hsf.presenter.HomeworkPresenter;
import cn.ralmero.hsf.presenter.RecordPresenter;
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

/**
 * Screen for recording one voice clip by press-and-hold, then uploading it to OSS. With isWrite
 * true it submits the clip as homework. With isWrite false it submits it as a correction together
 * with the chosen score. Flow: onMenuClick, then loadAliyunOss, then showOss, then uploadAudio,
 * then handler message 2, then submitRecord or updateRecord, then showSubmitted or showFailure.
 */
public class SendWorkAudioActivity extends BaseActivity implements OssView, EasyPermissions.PermissionCallbacks {

    /**
     * Shown by the first upload progress message, and dismissed by showSubmitted, showFailure or
     * handler message 3.
     */
    LoadingDialog loadingDialog;
    /**
     * Passed to EasyPermissions when the microphone is requested; both permission callbacks ignore
     * it.
     */
    public final int requestCode = 1;
    private OSS ossClient;
    /**
     * Handler message 2 joins this prefix with "record/" + fileName + ".amr", so the key layout
     * must match the one built in uploadAudio.
     */
    private String uploadUrlPrefix = "http://files.example/";
    /**
     * Reassigned on every upload and read later by the success path, so a newer upload replaces
     * the name that gets submitted.
     */
    String fileName;
    @BindView(R.id.tb_voice_work)
    TitleBar tbVoiceWork;
    @BindView(R.id.et_voice_work)
    EditText etVoiceWork;
    @BindView(R.id.tv_voice_num)
    TextView tvVoiceNum;
    @BindView(R.id.tv_voice_clear)
    TextView tvVoiceClear;
    @BindView(R.id.iv_voice_record1)
    ImageView ivVoiceRecord1;
    @BindView(R.id.tv_voice_tip)
    TextView tvVoiceTip;
    @BindView(R.id.ll_voice_state1)
    LinearLayout llVoiceState1;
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
     * Kept so that releasing the button can stop the animation that started on press.
     */
    AnimationDrawable animDrawable;

    /**
     * Defaults to "A" and is sent only in correction mode, through updateRecord.
     */
    private String score = "A";
    private boolean isWrite;

    /**
     * Filled by the recorder listener and reset to "" by retake or by a take shorter than a
     * second; onMenuClick refuses to submit while it is empty.
     */
    private String audioPath;
    /**
     * True while idle; false from press until release or the 60-second cap, which lets the release
     * branch and onDestroy tell whether a take is still live.
     */
    boolean recordStopped = true;
    private RecordPresenter submitPresenter;
    private WeakActivityHandler handler = new WeakActivityHandler(this);
    private AudioRecorder recorder;
    /**
     * Read from preferences, so it is null if no class was saved; only the homework submission
     * uses it.
     */
    private String classId;
    private String courseId;
    /**
     * Used only by updateRecord in correction mode, whereas courseId goes only to submitRecord.
     */
    private String workId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_work_audio);
        courseId = getIntent().getStringExtra("courseId");
        workId = getIntent().getStringExtra("workId");
        classId = prefs.getString("classId", null);
        // A missing extra defaults to true, so the screen opens in homework mode unless the caller
        // passes false.
        isWrite = getIntent().getBooleanExtra("isWrite", true);
    }

    @Override
    protected void initData() {
        tbVoiceWork.setOnTitleBarListener(this);
        // Correction mode shows the score row, and homework mode hides it.
        if (!isWrite) {
            tbVoiceWork.setTitleName("语音批改");
            tbVoiceWork.setRightName("批改");
            llSendScore.setVisibility(View.VISIBLE);
        } else {
            tbVoiceWork.setTitleName("语音作业");
            tbVoiceWork.setRightName("交作业");
            llSendScore.setVisibility(View.GONE);
        }
        loadingDialog = new LoadingDialog(context);
        submitPresenter = new RecordPresenter(context, this);
        etVoiceWork.addTextChangedListener(textWatcher);
        // Asked once at start; every press checks again, so a denial here only produces a toast on
        // each later press.
        if (!hasRecordPermission()) {
            EasyPermissions.requestPermissions(this, "需要录音权限", requestCode, new String[]{"android.permission.RECORD_AUDIO"});
        }
        recorder = new AudioRecorder(context);
        // The recorded path comes only through this listener, so audioPath stays unset until the
        // recorder reports it.
        recorder.setAudioRecorderListener(new AudioRecorder.AudioRecorderListener() {
            @Override
            public void onRecordFinished(String path) {
                audioPath = path;
            }
        });
        // 录音触摸事件
        bindRecordTouch();

        // Hidden until a take of at least one second finishes.
        tvVoiceClear.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_voice_clear,
            R.id.rb_score_a,
            R.id.rb_score_b,
            R.id.rb_score_c,
            R.id.rb_score_d})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_clear:
                // Set to "" instead of null, so the isEmpty check in onMenuClick still blocks
                // submission until a new take is made.
                audioPath = "";
                tvVoiceClear.setVisibility(View.GONE);
                tvVoiceTip.setText("长按开始录制");
                ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
                break;

            case R.id.rb_score_a:
                // The checked state and the score field are set together, so the value sent always
                // matches the button shown.
                rbScoreA.setChecked(true);
                score = "A";
                break;

            case R.id.rb_score_b:
                rbScoreB.setChecked(true);
                score = "B";
                break;

            case R.id.rb_score_c:
                rbScoreC.setChecked(true);
                score = "C";
                break;

            case R.id.rb_score_d:
                rbScoreD.setChecked(true);
                score = "D";
                break;
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        // Stops before any network call when there is no clip.
        if (TextUtils.isEmpty(audioPath)) {
            ToastUtils.showShortToast(context, "请录音");
            return;
        }
        // Credentials come back asynchronously through showOss, which then starts the upload.
        submitPresenter.loadAliyunOss();
    }

    @Override
    public void showOss(AliyunOss aliyunOss) {
        // 使用STS临时凭证
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliyunOss.getAccessKeyId(),
                aliyunOss.getAccessKeySecret(),
                aliyunOss.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000); // 连接超时
        conf.setSocketTimeout(10 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSSLog.enableLog();


        // A new client is built each time credentials arrive, so each submission uses freshly
        // issued STS values.
        ossClient = new OSSClient(context, "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);

        // Must come after the client is assigned, because uploadAudio uses ossClient directly.
        uploadAudio(audioPath);
    }

    @Override
    public void showSubmitted() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context, "发布成功");
        // Sends a refresh event on the HomeworkPresenter channel so that listeners can reload the
        // list before this screen closes.
        RxBus.getInstance().dispatch(HomeworkPresenter.class.getName(), new IndexedValue(HomeworkPresenter.EVENT_REFRESH, null));
        finish();
    }

    @Override
    public void showFailure() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The screen stays open, so the user can press the action again with the same recorded
        // clip.
        ToastUtils.showShortToast(context, "发送失败");
    }

    private void uploadAudio(String path) {
        // 构造上传请求
        Random random = new Random();
        // nextInt(900000) gives 0..899999, and adding 100000 gives 100000..999999, always six
        // digits; for example, a draw of 42 becomes 100042 after the compact timestamp.
        fileName = DateUtils.getCurrentDateTimeCompact() + (random.nextInt(900000) + 100000); // 六位随机数
        // Uploads the local file at path to the key "record/<fileName>.amr" in the bucket.
        PutObjectRequest put = new PutObjectRequest("example-bucket", "record/" + fileName + ".amr", path);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Every progress tick posts message 1; the handler shows the dialog only when it
                // is not already showing, so repeated ticks do nothing more.
                handler.sendEmptyMessage(1);
            }
        });
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Sending a message moves the submission out of the SDK callback and into
                // handleMessage.
                Message message = new Message();
                message.what = 2;
                message.obj = fileName;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                handler.sendEmptyMessage(3);
            }
        });
    }

    private boolean hasRecordPermission() {
        String[] perms = {"android.permission.RECORD_AUDIO"};
        return EasyPermissions.hasPermissions(context, perms);
    }


    /**
     * Counts the timer ticks since the last press; it is reset on press and when the cap is
     * reached.
     */
    int recordSeconds;
    /**
     * Posted one second after press, so the 60th tick comes at about 60 seconds; earlier ticks
     * re-post themselves, and a release removes the pending tick.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // 每秒计数一次
            recordSeconds++;
            if (recordSeconds == 60) {
                // Marks the take as stopped first, so a later release falls into the recordStopped
                // early exit and does not stop the recorder again.
                recordStopped = true;
                recorder.stopRecording();
                recordSeconds = 0;
                ToastUtils.showShortToast(context, "您录制的时间过长");
                //切换图片为录制完成图
                ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
                //显示重新录制
                tvVoiceClear.setVisibility(View.VISIBLE);
                //提示录音完成
                long duration = recorder.getDuration();
                // Integer division truncates the seconds, so 59500 ms shows as 59; durations of
                // 60000 ms or more use the minutes-and-seconds format.
                if (duration < 60000) {
                    tvVoiceTip.setText("录制完成共" + duration / 1000 + "秒");
                } else {
                    tvVoiceTip.setText("录制完成共" + DateUtils.formatMinutesSeconds(duration));
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    // 录音触摸事件
    private void bindRecordTouch() {
        ivVoiceRecord1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (hasRecordPermission()) {
                            //代码中修改图片
                            ivVoiceRecord1.setImageResource(R.drawable.anim_voice);
                            //运行动画
                            animDrawable = (AnimationDrawable) ivVoiceRecord1.getDrawable();
                            animDrawable.start();
                            //开始录音
                            tvVoiceTip.setText("语音录音中");
                            recorder.startRecording();
                            // The tick count is reset before the timer is posted, so each take
                            // counts from zero.
                            recordSeconds = 0;
                            handler.postDelayed(timerTask, 1000);
                            recordStopped = false;
                        } else {
                            ToastUtils.showShortToast(context, "未开启录音权限");
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Without permission no take was started, so there is nothing to stop.
                        if (!hasRecordPermission()) {
                            break;
                        }
                        // Already true when the cap stopped the take or no press started one; this
                        // also makes a second release after a cancel a no-op.
                        if (recordStopped) {
                            break;
                        }
                        // 录音完成
                        recordStopped = true;
                        // Removing the pending tick keeps the cap from firing after the user has
                        // released the button.
                        handler.removeCallbacks(timerTask);
                        if (animDrawable != null && animDrawable.isRunning()) {
                            //停止动画
                            animDrawable.stop();
                        }

                        long duration = recorder.getDuration();
                        // Takes under 1000 ms are cancelled and audioPath is cleared; for example,
                        // an 800 ms press shows the too-short toast and leaves nothing to submit.
                        if (duration < 1000) {
                            ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
                            recorder.cancelRecording();
                            ToastUtils.showShortToast(context, "录音时间太短！");
                            audioPath = "";
                        } else {
                            //切换图片为录制完成图
                            ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
                            //显示重新录制
                            tvVoiceClear.setVisibility(View.VISIBLE);
                            recorder.stopRecording();
                            //提示录音完成
                            if (duration < 60000) {
                                tvVoiceTip.setText("录制完成共" + duration / 1000 + "秒");
                            } else {
                                tvVoiceTip.setText("录制完成共" + DateUtils.formatMinutesSeconds(duration));
                            }

                        }

                        break;
                }
                // Consuming every event keeps the view as the target for the release and cancel
                // events that follow a press.
                return true;
            }
        });
    }

    /**
     * Maps the message codes to UI work; it reads the activity's fields directly through the outer
     * instance rather than through owner.
     */
    private class WeakActivityHandler extends WeakHandler<SendWorkAudioActivity> {

        protected WeakActivityHandler(SendWorkAudioActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg, SendWorkAudioActivity owner) {
            switch (msg.what) {
                case 1:
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    break;
                case 2:
                    // Rebuilds the public URL from the fileName field, matching the key used in
                    // uploadAudio.
                    String url = uploadUrlPrefix + "record/" + fileName + ".amr";
                    if (isWrite) {
                        // Homework mode creates a record from the class, course and user;
                        // correction mode updates workId and also passes score. Both send the
                        // trimmed text and the URL.
                        submitPresenter.submitRecord(classId, courseId, prefs.getString("userId", null),
                                "3", etVoiceWork.getText().toString().trim(), url, null);
                    } else {
                        submitPresenter.updateRecord(workId, prefs.getString("userId", null),
                                "3", etVoiceWork.getText().toString().trim(), url, null, score);
                    }
                    break;

                case 3:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showShortToast(context, "上传失败，请重试");
                    break;
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against 500; for example, 12 characters display as
            // "12/500".
            tvVoiceNum.setText(etVoiceWork.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field may already be unbound and null by this point, hence the check.
        if (etVoiceWork != null) {
            etVoiceWork.removeTextChangedListener(textWatcher);
        }
        // A take still running when the screen goes is dropped with its timer.
        handler.removeCallbacks(timerTask);
        // Cancels only a take that is still live; stopped takes keep their file.
        if (!recordStopped) {
            recorder.cancelRecording();
        }
    }
}
