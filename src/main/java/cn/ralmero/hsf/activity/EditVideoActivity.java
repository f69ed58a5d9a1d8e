/*
 * Records a short video, uploads it to object storage, and hands a URL built from its object name,
 * plus its first frame, to the next screen. A finished recording goes to OssPresenter together
 * with its first frame. showUploaded, the UploadView callback, then builds an OSS client from
 * temporary STS credentials and starts an asynchronous put. Progress, success and failure reach
 * UploadHandler as messages 1, 2 and 3. The handler shows or hides the loading dialog and, on
 * success, opens the homework or the circle video sender depending on an intent flag. A failure to
 * open the camera triggers a permission request, which reopens the camera when granted.
 */
package cn.ralmero.hsf.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.base.WeakHandler;
import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.player.UploadView;
import cn.ralmero.hsf.presenter.OssPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.ImageUtils;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;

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
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.CameraInterface;

import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class EditVideoActivity extends BaseActivity implements UploadView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.camera_view)
    JCameraView cameraView;

    /**
     * Replaced by each showUploaded call; uploadVideo dereferences it, so showUploaded must set it
     * first.
     */
    private OSS ossClient;
    private OssPresenter presenter;
    /**
     * These values must match the case labels 1, 2 and 3 in UploadHandler.handleMessage, which
     * uses literals.
     */
    private int progressMsg = 1;
    private int successMsg = 2;
    private int failMsg = 3;
    LoadingDialog loadingDialog;
    /**
     * Directory under the external cache, used both for recordings and for the saved first frame.
     */
    public String videoSavePath;
    /**
     * Chooses the screen opened after upload: the homework sender when true, the circle sender
     * otherwise. circleId is used only by the circle sender; workId and isWrite only by the
     * homework sender.
     */
    private  boolean isHomework;
    private String circleId;
    private String  classId;
    private String  workId;
    private boolean  isWrite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_video);
        // Built from the external cache directory, which must be available when the activity
        // starts.
        videoSavePath = context.getExternalCacheDir().getAbsolutePath() + "/video";
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        circleId = getIntent().getStringExtra("circleId");
        classId = getIntent().getStringExtra("classId");
        workId = getIntent().getStringExtra("workId");
        // isWrite defaults to true when the extra is absent, while isHomework defaults to false.
        isWrite = getIntent().getBooleanExtra("isWrite", true);

    }

    @Override
    protected void initData() {
        // The presenter reports back through this activity's UploadView methods.
        presenter = new OssPresenter(context, this);
        loadingDialog = new LoadingDialog(context);
        initCameraView();
    }

    private void initCameraView() {
        // The recording directory and the focus area are set before any recording starts; focus
        // uses the full screen size.
        cameraView.setSaveVideoPath(videoSavePath);
        cameraView.handlerFoucs(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context));
        cameraView.setFeatures(258);
        cameraView.setMediaQuality(2000000);
        cameraView.setErrorLisenter(new com.cjt2325.cameralibrary.listener.ErrorListener() {
            @Override
            public void onError() {
                //打开Camera失败回调
                String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
                // A failure to open the camera is treated as missing permissions. Audio and camera
                // permissions are requested with requestCode 100, and the outcome returns through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(EditVideoActivity.this, "需要音视频权限", requestCode, perms);
                Log.e("video =====", "打开失败");
            }

            @Override
            public void AudioPermissionError() {
                Log.e("video =====", "没权限");
                // Unlike onError, an audio permission error ends the screen rather than asking
                // again.
                ToastUtils.showShortToast(context, "没有相机权限");
                finish();
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            // The recorded file path and its first frame go to the presenter; the upload itself
            // starts only in showUploaded.
            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                presenter.uploadImage(url, firstFrame);
            }

            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
            }
        });
        cameraView.setLeftClickListener(new com.cjt2325.cameralibrary.listener.ClickListener() {
            @Override
            public void onClick() {//返回按钮点击事件回调
                finish();
            }
        });
        cameraView.setRightClickListener(new com.cjt2325.cameralibrary.listener.ClickListener() {
            @Override
            public void onClick() {//确认按钮回调
                // The confirm button only shows a wait message; recordSuccess has already started
                // the upload.
                ToastUtils.showShortToast(context,"请稍后。。。");

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // Once permissions are granted, the camera is opened again into the same view.
        CameraInterface.getInstance().doOpenCamera(cameraView);
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {

    }

    /**
     * 阿里云上传本地文件
     *
     * @param filePath 本地地址
     */
    private void uploadVideo(final String filePath, final Bitmap bitmap) {
        //创建上传的项目
        final Random random = new Random();
        // The object name is a compact timestamp plus a six-digit number. nextInt(900000) yields 0
        // to 899999, and 900000/9 adds 100000, giving 100000 to 999999. Example: nextInt returning
        // 42 gives the suffix 100042.
        final String fileName = DateUtils.getCurrentDateTimeCompact() + (random.nextInt(900000) + 900000/9);
        // The object key is "upload/<name>.mp4", and the success handler rebuilds the same key
        // when it forms the URL, so the two must change together.
        PutObjectRequest put = new PutObjectRequest("hsf-user-upload", "upload/" + fileName + ".mp4", filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                sendProgress(request,currentSize,totalSize);
            }

            private void sendProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Only a bare progress signal is sent and the sizes are dropped, so the handler
                // can show the dialog but no percentage.
                handler.sendEmptyMessage(progressMsg);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                sendSuccess(request,result);
            }

            private void sendSuccess(PutObjectRequest request, PutObjectResult result) {
                // The handler was created on the main thread, so posting to it moves the result
                // there; the object name and the first frame ride along in a Bundle as msg.obj.
                Message msg = new Message();
                msg.what  = successMsg;
                Bundle bundle = new Bundle();
                bundle.putString("url",fileName);
                bundle.putParcelable("bitmap",bitmap);
                msg.obj = bundle;
                handler.sendMessage(msg);
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                sendFailure(request,clientException,serviceException);
            }

            private void sendFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client and service errors collapse into the same failure message, with no detail
                // passed on.
                handler.sendEmptyMessage(failMsg);
            }
        });
    }

    /**
     * A field initialiser, so the handler exists before any upload can post to it.
     */
    private UploadHandler handler = new UploadHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    public void showUploaded(AliyunOss aliyunOss, String videoPath, Bitmap bitmap) {
        // Uses the access key, secret and security token supplied by the presenter, so the client
        // holds temporary credentials.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliyunOss.getAccessKeyId(), aliyunOss.getAccessKeySecret(), aliyunOss.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000); // 连接超时
        conf.setSocketTimeout(10 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        // Failed requests are retried up to five times.
        conf.setMaxErrorRetry(5);

        // SDK logging is switched on each time a client is built.
        OSSLog.enableLog();

        String endpoint = "https://oss-cn-beijing.aliyuncs.com";
        // The client must exist before uploadVideo runs, which is why the upload starts only after
        // this line.
        ossClient = new OSSClient(context, endpoint, credentialProvider, conf);

        uploadVideo(videoPath,bitmap);
    }

    private String baseUrl = "http://video-upload.example/";
    private final int requestCode = 100;

    /**
     * Its case labels mirror progressMsg, successMsg and failMsg.
     */
    private class UploadHandler extends WeakHandler<EditVideoActivity> {

        protected UploadHandler(EditVideoActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, EditVideoActivity activity) {
            switch (msg.what) {
                case 1:
                    // Progress arrives many times, and this check shows the dialog only once.
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    break;
                case 2:
                    // Drops any other queued success messages so the navigation below runs once.
                    handler.removeMessages(successMsg);
                    Bundle  bundle = (Bundle) msg.obj;
                    if (loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    Bitmap bitmap = (Bitmap) bundle.get("bitmap");
                    // The first frame is written to disk so the next screen receives a file path
                    // rather than a bitmap.
                    String path =  ImageUtils.saveBitmap(videoSavePath,bitmap);
                    // Example: the name "X123456" gives baseUrl + "upload/X123456.mp4".
                    String url = baseUrl+"upload/"+ bundle.get("url")+".mp4";
                    if (isHomework){
                        ActivityNavigator.startSendWorkVideoActivity(context, url, path, classId, workId, isWrite);
                    }else{
                        ActivityNavigator.startSendVideoActivity(context,url, path, circleId, classId);
                    }
                    // The recorder closes after handing off to the next screen.
                    finish();
                    break;
                case 3:
                    if (loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    // The screen stays open after a failure.
                    ToastUtils.showShortToast(context,"上传失败，请重试");
                    break;
            }
        }
    }
}
