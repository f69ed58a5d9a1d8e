/*
 * Lets a user attach up to four images and a text comment to a course assignment and send them.
 * When opened with isWrite false, it instead shows an existing submission, lets the reviewer edit
 * or remove its images, and pick a letter grade. Camera and gallery results are resized,
 * re-encoded as JPEG and placed in the first empty of four slots. Each slot is tracked by an empty
 * flag, a local path and an uploaded URL. The title bar action uploads pending slot files one at a
 * time through FilePresenter; its showUploadedFile callback moves the chain to the next slot, and
 * the joined URLs are then submitted or updated. Removing a slot moves the later images up one
 * place.
 */
package cn.ralmero.hsf.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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
import cn.ralmero.hsf.player.UploadProgressView;
import cn.ralmero.hsf.presenter.FilePresenter;
import cn.ralmero.hsf.presenter.HomeworkPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.PhotoUtils;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.PicSourcePopup;
import cn.ralmero.hsf.view.TitleBar;
import cn.ralmero.hsf.view.WebImagePopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The presenter reports back through the UploadProgressView callbacks: showUploadedFile,
 * showUploadFailure, showSubmitted and showSubmitFailure.
 */
public class SendWorkImageActivity extends BaseActivity implements UploadProgressView {
    @BindView(R.id.tb_send)
    TitleBar tbSend;
    @BindView(R.id.iv_send_img1)
    ImageView ivSendImg1;
    @BindView(R.id.iv_send_img2)
    ImageView ivSendImg2;
    @BindView(R.id.iv_send_img3)
    ImageView ivSendImg3;
    @BindView(R.id.iv_send_img4)
    ImageView ivSendImg4;
    @BindView(R.id.et_send_comment)
    EditText etSendComment;
    @BindView(R.id.tv_text_num)
    TextView tvTextNum;
    @BindView(R.id.ll_send_score)
    LinearLayout llSendScore;
    @BindView(R.id.rb_score_a)
    RadioButton rbScoreA;
    @BindView(R.id.rb_score_b)
    RadioButton rbScoreB;
    @BindView(R.id.rb_score_c)
    RadioButton rbScoreC;
    @BindView(R.id.rb_score_d)
    RadioButton rbScoreD;
    private PicSourcePopup pickPopup;
    private ImageLoader imageLoader;
    /**
     * Set when the camera is opened from the source popup and read by the camera result branch, so
     * it must be assigned before that result arrives.
     */
    private Uri cameraUri;
    private WebImagePopup deletePopup;
    private String courseId;
    private LoadingDialog loadingDialog;
    private FilePresenter presenter;
    /**
     * "|"-separated image URLs from the "url" extra; they are loaded into the slots only in review
     * mode.
     */
    private String initialUrls;
    /**
     * True while a slot shows the add placeholder. A tap on an empty slot opens the picker; a tap
     * on a filled slot opens the editor or the delete popup.
     */
    private boolean emptySlot1 = true;
    private boolean emptySlot2 = true;
    private boolean emptySlot3 = true;
    private boolean emptySlot4 = true;
    /**
     * Local file of the slot's image after resizing, or the server URL for a preloaded image; set
     * to an empty string when the slot is cleared.
     */
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    private String imagePath4;
    /**
     * Server URL once the slot's file is uploaded. An empty value with a non-empty path marks the
     * slot as still needing upload, which lets a new submit resume after a failed upload.
     */
    private String uploadUrl1;
    private String uploadUrl2;
    private String uploadUrl3;
    private String uploadUrl4;
    /**
     * Uploaded slot URLs joined with "|" and sent with the submission.
     */
    private String uploadUrls;
    private String workId;
    /**
     * Defaults to true when the extra is absent, which selects the submit flow rather than review.
     */
    private boolean isWrite;
    /**
     * Sent only by the review update; "A" is used unless another grade is tapped.
     */
    private String score = "A";
    private String userId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_work_image);
        courseId = getIntent().getStringExtra("courseId");
        initialUrls = getIntent().getStringExtra("url");
        workId = getIntent().getStringExtra("workId");
        isWrite = getIntent().getBooleanExtra("isWrite", true);
        // May be null when no user id is stored in the preferences.
        userId = prefs.getString("userId", null);
    }

    @Override
    protected void initData() {

        tbSend.setOnTitleBarListener(this);
        // Review mode shows the grade row and a grading action; submit mode hides the grade row.
        if (!isWrite) {
            tbSend.setTitleName("图文批改");
            tbSend.setRightName("批改");
            llSendScore.setVisibility(View.VISIBLE);
        } else {
            tbSend.setTitleName("图文作业");
            tbSend.setRightName("交作业");
            llSendScore.setVisibility(View.GONE);
        }

        pickPopup = new PicSourcePopup(context);
        etSendComment.addTextChangedListener(commentWatcher);

        deletePopup = new WebImagePopup(context);
        imageLoader = new ImageLoader(context);

        loadingDialog = new LoadingDialog(context);
        presenter = new FilePresenter(context, this);
        // Existing images are preloaded only in review mode. Otherwise slot 1 shows the add
        // placeholder, and slots 2 to 4 stay hidden until the slot before them is filled.
        if (!TextUtils.isEmpty(initialUrls) && !isWrite) {
            loadInitialImages();
        } else {
            ivSendImg1.setImageResource(R.drawable.ic_send_image);
            ivSendImg2.setVisibility(View.GONE);
            ivSendImg3.setVisibility(View.GONE);
            ivSendImg4.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the sequential upload chain. It finds the first slot whose upload URL is still empty
     * and uploads that slot's file. showUploadedFile then continues with the next slot. Only one
     * upload is in flight at a time. Slots already holding a server URL, such as preloaded ones,
     * are skipped.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();

        ScreenUtils.hideSoftInput(this);
        // The dialog is shown before any presenter call. Each path ends by dismissing it: the
        // presenter callbacks do so, and so does the no-content branch below.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // Builds uploadUrls from the leading run of slots that already have URLs, then uploads the
        // first slot that has a file but no URL. Example: slots 1 and 2 uploaded, slot 3 pending
        // gives uploadUrls "u1|u2" and uploads slot 3.
        if (!TextUtils.isEmpty(uploadUrl1)) {
            uploadUrls = uploadUrl1;
            if (!TextUtils.isEmpty(uploadUrl2)) {
                uploadUrls = uploadUrl1 + "|" + uploadUrl2;
                if (!TextUtils.isEmpty(uploadUrl3)) {
                    uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3;
                    if (!TextUtils.isEmpty(uploadUrl4)) {
                        uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3 + "|" + uploadUrl4;
                        // Resource type "2" marks a submission that carries images.
                        submitWork("2");
                    } else {
                        if (!TextUtils.isEmpty(imagePath4)) {
                            presenter.uploadFile(imagePath4, 4);
                        } else {
                            submitWork("2");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(imagePath3)) {
                        presenter.uploadFile(imagePath3, 3);
                    } else {
                        submitWork("2");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(imagePath2)) {
                    presenter.uploadFile(imagePath2, 2);
                } else {
                    submitWork("2");
                }
            }
        } else {
            // No slot has been uploaded and slot 1 holds no file, so the work can only be text. It
            // is sent as type "1" if the trimmed comment is not empty.
            if (!TextUtils.isEmpty(imagePath1)) {
                presenter.uploadFile(imagePath1, 1);
            } else {
                if (!TextUtils.isEmpty(etSendComment.getText().toString().trim())) {
                    submitWork("1");
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showShortToast(context, "请输入内容或添加图片");
                }
            }
        }


    }

    /**
     * Image taps either add, edit or delete depending on the slot's state and the mode. Grade taps
     * only record the letter.
     */
    @OnClick({R.id.iv_send_img1, R.id.iv_send_img2, R.id.iv_send_img3, R.id.iv_send_img4, R.id.rb_score_a, R.id.rb_score_b, R.id.rb_score_c, R.id.rb_score_d})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_img1:
                if (emptySlot1) {
                    checkPermissionAndPick();
                } else {
                    // In review mode, a filled slot opens the image editor with the slot number.
                    // The 1002 result branch reads a path, a num and an isDelete flag back.
                    if (!isWrite) {
                        ActivityNavigator.startImageEditActivity(context, imagePath1, 1);
                    } else {
                        showDeletePopup(imagePath1, view, 1);
                    }
                }
                break;
            case R.id.iv_send_img2:
                // A slot is treated as an add target only when it is visible and flagged empty.
                if (ivSendImg2.getVisibility() == View.VISIBLE && emptySlot2) {
                    checkPermissionAndPick();
                } else {
                    if (!isWrite) {
                        ActivityNavigator.startImageEditActivity(context, imagePath2, 2);
                    } else {
                        showDeletePopup(imagePath2, view, 2);
                    }
                }
                break;
            case R.id.iv_send_img3:
                if (ivSendImg3.getVisibility() == View.VISIBLE && emptySlot3) {
                    checkPermissionAndPick();
                } else {
                    if (!isWrite) {
                        ActivityNavigator.startImageEditActivity(context, imagePath3, 3);
                    } else {
                        showDeletePopup(imagePath3, view, 3);
                    }
                }
                break;
            case R.id.iv_send_img4:
                if (ivSendImg4.getVisibility() == View.VISIBLE && emptySlot4) {
                    checkPermissionAndPick();
                } else {
                    if (!isWrite) {
                        ActivityNavigator.startImageEditActivity(context, imagePath4, 4);
                    } else {
                        showDeletePopup(imagePath4, view, 4);
                    }
                }
                break;
            case R.id.rb_score_a:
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

    /**
     * Records the URL for the slot that just finished, then either uploads the next slot that has
     * a file and no URL or submits. Example with two local images: showUploadedFile(u1,1) sets
     * uploadUrls "u1" and uploads slot 2. showUploadedFile(u2,2) then finds no slot-3 file, sets
     * "u1|u2" and submits type "2".
     */
    @Override
    public void showUploadedFile(String url, int index) {
        switch (index) {
            case 1:
                uploadUrl1 = url;
                uploadUrls = uploadUrl1;
                if (!TextUtils.isEmpty(uploadUrl2)) {
                    uploadUrls = uploadUrl1 + "|" + uploadUrl2;
                    if (!TextUtils.isEmpty(uploadUrl3)) {
                        uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3;
                        if (!TextUtils.isEmpty(uploadUrl4)) {
                            uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3 + "|" + uploadUrl4;
                            submitWork("2");
                        } else {
                            if (!TextUtils.isEmpty(imagePath4)) {
                                presenter.uploadFile(imagePath4, 4);
                            } else {
                                submitWork("2");
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(imagePath3)) {
                            presenter.uploadFile(imagePath3, 3);
                        } else {
                            submitWork("2");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(imagePath2)) {
                        presenter.uploadFile(imagePath2, 2);
                    } else {
                        submitWork("2");
                    }
                }
                break;
            case 2:
                uploadUrl2 = url;
                // Case 2 only continues from a state where slot 1 already has a URL, so uploadUrl1
                // is joined directly.
                if (!TextUtils.isEmpty(uploadUrl3)) {
                    uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3;
                    if (!TextUtils.isEmpty(uploadUrl4)) {
                        uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3 + "|" + uploadUrl4;
                        submitWork("2");
                    } else {
                        if (!TextUtils.isEmpty(imagePath4)) {
                            presenter.uploadFile(imagePath4, 4);
                        } else {
                            submitWork("2");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(imagePath3)) {
                        presenter.uploadFile(imagePath3, 3);
                    } else {
                        // Here the chain stops after slot 2, so the joined string is built at this
                        // point because case 2 does not set it earlier.
                        uploadUrls = uploadUrl1 + "|" + uploadUrl2;
                        submitWork("2");
                    }
                }
                break;
            case 3:
                uploadUrl3 = url;
                if (!TextUtils.isEmpty(uploadUrl4)) {
                    uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3 + "|" + uploadUrl4;
                    submitWork("2");
                } else {
                    if (!TextUtils.isEmpty(imagePath4)) {
                        presenter.uploadFile(imagePath4, 4);
                    } else {
                        uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3;
                        submitWork("2");
                    }
                }
                break;
            case 4:
                uploadUrl4 = url;
                // Slot 4 is uploaded only from branches where slots 1 to 3 have already gone
                // through the chain, so all four URLs are joined.
                uploadUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3 + "|" + uploadUrl4;
                submitWork("2");
                break;
        }
    }

    /**
     * Submit mode creates a new entry for the class stored in preferences and this course. Review
     * mode updates the entry given by workId and adds the grade. Both send the trimmed comment and
     * uploadUrls.
     */
    private void submitWork(String resourceType) {
        if (isWrite) {
            presenter.submitApplication(prefs.getString("classId", null), courseId, userId, resourceType, etSendComment.getText().toString().trim(), uploadUrls, "");
        } else {
            presenter.updateApplication(workId, userId, resourceType, etSendComment.getText().toString().trim(), uploadUrls, "", score);
        }
    }

    @Override
    public void showUploadFailure() {
        // Failure ends the upload chain. URLs already stored are kept, so the next submit starts
        // from the first slot still missing one.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        ToastUtils.showShortToast(context, "发送失败");
    }

    @Override
    public void showSubmitted() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        ToastUtils.showShortToast(context, "发布成功");
        // Dispatches HomeworkPresenter.EVENT_REFRESH on RxBus under the HomeworkPresenter class
        // name before closing the screen.
        RxBus.getInstance().dispatch(HomeworkPresenter.class.getName(), new IndexedValue(HomeworkPresenter.EVENT_REFRESH, null));
        finish();
    }

    @Override
    public void showSubmitFailure() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        ToastUtils.showShortToast(context, "发送失败");
    }

    /**
     * Does nothing while the popup is already open. The delete listener is set on each open so it
     * removes the slot that was tapped.
     */
    private void showDeletePopup(final String path, View view, final int index) {
        if (deletePopup != null) {
            if (!deletePopup.isShowing()) {
                deletePopup.showImage(path, false);
                deletePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                deletePopup.setListener(new WebImagePopup.OnImageActionListener() {
                    @Override
                    public void onDelete() {
                        removeImage(index);
                        deletePopup.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 打开相机返回
                case 102:
                    // The photo goes to the first empty slot. If all four slots are full, no slot
                    // changes, but the popup is still dismissed.
                    if (emptySlot1) {
                        emptySlot1 = false;
                        // processImage rewrites the camera file in place and returns its cache
                        // path. compressImage then scales that same file to screen height.
                        imagePath1 = processImage(PhotoUtils.getCacheFilePath(context, cameraUri), true);
                        imagePath1 = compressImage(imagePath1);
                        // Shows the image from the camera URI and reveals the next slot with the
                        // add placeholder.
                        showImage(cameraUri, ivSendImg1, ivSendImg2);
                    } else if (emptySlot2) {
                        emptySlot2 = false;
                        imagePath2 = processImage(PhotoUtils.getCacheFilePath(context, cameraUri), true);
                        imagePath2 = compressImage(imagePath2);
                        showImage(cameraUri, ivSendImg2, ivSendImg3);
                    } else if (emptySlot3) {
                        emptySlot3 = false;
                        imagePath3 = processImage(PhotoUtils.getCacheFilePath(context, cameraUri), true);
                        imagePath3 = compressImage(imagePath3);
                        showImage(cameraUri, ivSendImg3, ivSendImg4);
                    } else if (emptySlot4) {
                        emptySlot4 = false;
                        imagePath4 = processImage(PhotoUtils.getCacheFilePath(context, cameraUri), true);
                        imagePath4 = compressImage(imagePath4);
                        showImage(cameraUri, ivSendImg4, null);
                    }
                    if (pickPopup != null) {
                        pickPopup.dismiss();
                    }
                    break;
                // 打开相册返回
                case 103:
                    // Resolves the picked content URI to a file path before checking that it is an
                    // image.
                    String imagePath = PhotoUtils.getFilePathFromUri(context, data.getData());
                    if (!PhotoUtils.isImage(imagePath)) {
                        // No image could be read from the pick, so no slot takes it.
                        break;
                    }
                    if (emptySlot1) {
                        emptySlot1 = false;
                        // The gallery file is left unchanged. processImage writes a resized copy
                        // into the external cache directory, and the slot keeps that copy's path.
                        imagePath1 = processImage(imagePath, false);
                        imagePath1 = compressImage(imagePath1);
                        showImage(data.getData(), ivSendImg1, ivSendImg2);
                    } else if (emptySlot2) {
                        emptySlot2 = false;
                        imagePath2 = processImage(imagePath, false);
                        imagePath2 = compressImage(imagePath2);
                        showImage(data.getData(), ivSendImg2, ivSendImg3);
                    } else if (emptySlot3) {
                        emptySlot3 = false;
                        imagePath3 = processImage(imagePath, false);
                        imagePath3 = compressImage(imagePath3);
                        showImage(data.getData(), ivSendImg3, ivSendImg4);
                    } else if (emptySlot4) {
                        emptySlot4 = false;
                        imagePath4 = processImage(imagePath, false);
                        imagePath4 = compressImage(imagePath4);
                        showImage(data.getData(), ivSendImg4, null);
                    }
                    if (pickPopup != null) {
                        pickPopup.dismiss();
                    }
                    break;
                // Result of the image editor. It returns the edited file's path and slot number,
                // or asks for deletion.
                case 1002:
                    String path = data.getStringExtra("path");
                    // If the num extra is missing, slot 1 is used.
                    int num = data.getIntExtra("num", 1);
                    boolean isDelete = data.getBooleanExtra("isDelete", false);
                    if (!isDelete) {
                        switch (num) {
                            case 1:
                                imagePath1 = compressImage(path);
                                // Clearing the URL makes the next submit upload the edited file
                                // instead of reusing the old URL.
                                uploadUrl1 = "";
                                imageLoader.load(path, ivSendImg1);
                                break;
                            case 2:
                                imagePath2 = compressImage(path);
                                uploadUrl2 = "";
                                imageLoader.load(path, ivSendImg2);
                                break;
                            case 3:
                                imagePath3 = compressImage(path);
                                uploadUrl3 = "";
                                imageLoader.load(path, ivSendImg3);
                                break;
                            case 4:
                                imagePath4 = compressImage(path);
                                uploadUrl4 = "";
                                imageLoader.load(path, ivSendImg4);
                                break;
                        }
                    } else {
                        removeImage(num);
                    }
                    break;
            }
        }
    }

    /**
     * Scales the image to the screen height while keeping its aspect ratio, and writes it back to
     * the same path. Example: a 1000x4000 image on a 2000-pixel-high screen gives ratio 2.0 and a
     * target of 500x2000. An image shorter than the screen gets a ratio below 1 and a larger
     * target size.
     */
    private String compressImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = height / (float) ScreenUtils.getScreenHeight(context);
        int newWidth = (int) (width / ratio);
        PhotoUtils.saveCompressedBitmap(bitmap, path, newWidth, ScreenUtils.getScreenHeight(context));
        return path;
    }

    private void showImage(Uri uri, ImageView imageView, ImageView nextView) {
        imageLoader.load(uri, imageView);
        if (nextView != null) {
            nextView.setVisibility(View.VISIBLE);
            nextView.setImageResource(R.drawable.ic_send_image);
        }
    }

    /**
     * Re-encodes the image as JPEG at quality 90 and caps its width at 1000 pixels with the aspect
     * ratio kept. Example: 4000x3000 becomes 1000x750 (1000/4000*3000). An IOException is only
     * printed, and a path is returned anyway.
     */
    private String processImage(String imagePath, boolean isCamera) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

        String extension = ".jpg";
        // The file name uses the current time in milliseconds to give each copy a new cache file.
        String imageName = "IMG_" + System.currentTimeMillis() + extension;

        final String standardPath = context.getExternalCacheDir().getPath();
        String path = standardPath + "/" + imageName;

        try {
            // Camera images overwrite their own file. Gallery images go to the new cache file so
            // the picked original stays as it was.
            File file = isCamera ? new File(imagePath) : new File(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > 1000) {
                int newWidth = 1000;
                int newHeight = (int) ((float) newWidth / width * height);
                Bitmap temp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,
                        true);
                temp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            }
            OutputStream os = new FileOutputStream(file);
            os.write(baos.toByteArray());
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned path is resolved through PhotoUtils from the file that was written, not the
        // input path.
        if (isCamera) {
            Uri outUri = PhotoUtils.getOutputUri(context, imagePath);
            return PhotoUtils.getCacheFilePath(context, outUri);
        } else {
            return PhotoUtils.getFilePathFromUri(context, Uri.parse(path));
        }
    }

    // Android 6.0系统上面，访问系统相机和本地相册也需要进行动态权限申请
    private void checkPermissionAndPick() {
        // Both storage and camera access are requested together, with request code 2. When either
        // is missing, this method only makes the request and does not open the picker.
        final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        // Android 6.0及其以上系统的权限权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2, perms);
            } else {
                showPickDialog();
            }
        } else {
            showPickDialog();
        }
    }

    /**
     * Opens the source popup at the bottom of the root layout. Its two choices start the camera or
     * the gallery, and their results come back through onActivityResult.
     */
    private void showPickDialog() {
        if (!pickPopup.isShowing()) {
            pickPopup.showAtLocation((View) findViewById(R.id.activity_send_work_image), Gravity.BOTTOM, 0, 0);
            pickPopup.setListener(new PicSourcePopup.OnPicSourceListener() {
                @Override
                public void onCamera() {
                    // The returned URI is kept because the camera result branch reads the photo
                    // from it.
                    cameraUri = PhotoUtils.openCamera(SendWorkImageActivity.this);
                }

                @Override
                public void onPicture() {
                    PhotoUtils.openGallery(SendWorkImageActivity.this);
                }
            });
        }
    }

    /**
     * Fills slots from the "|"-separated URL list. Each URL is used as both the path and the
     * uploaded URL, so submit does not upload these images again. Example: "a|b" puts a in slot 1
     * and b in slot 2. An empty entry after the first stops loading, and entries past the fourth
     * are ignored.
     */
    private void loadInitialImages() {
        // The bar is escaped because split takes a regular expression in which a bare "|" would
        // match the empty string.
        String[] urls = initialUrls.split("\\|");
        for (int i = 0; i < urls.length; i++) {
            if (i == 0) {
                if (TextUtils.isEmpty(urls[i])) {
                    emptySlot1 = true;
                    ivSendImg1.setImageResource(R.drawable.ic_send_image);
                } else {
                    emptySlot1 = false;
                    imageLoader.load(urls[i], ivSendImg1);
                    imagePath1 = urls[i];
                    uploadUrl1 = urls[i];
                    // Slot 2 is marked empty with the add placeholder, so it stays available for
                    // adding if the list ends after one entry.
                    emptySlot2 = true;
                    ivSendImg2.setImageResource(R.drawable.ic_send_image);
                }
            }
            if (i == 1) {
                if (TextUtils.isEmpty(urls[i])) {
                    emptySlot2 = true;
                    ivSendImg2.setImageResource(R.drawable.ic_send_image);
                    return;
                } else {
                    emptySlot2 = false;
                    imageLoader.load(urls[i], ivSendImg2);
                    imagePath2 = urls[i];
                    uploadUrl2 = urls[i];
                }
            }
            if (i == 2) {
                if (TextUtils.isEmpty(urls[i])) {
                    emptySlot3 = true;
                    ivSendImg3.setImageResource(R.drawable.ic_send_image);
                    return;
                } else {
                    emptySlot3 = false;
                    imageLoader.load(urls[i], ivSendImg3);
                    imagePath3 = urls[i];
                    uploadUrl3 = urls[i];
                }
            }
            if (i == 3) {
                if (TextUtils.isEmpty(urls[i])) {
                    ivSendImg4.setImageResource(R.drawable.ic_send_image);
                    emptySlot4 = true;
                    return;
                } else {
                    emptySlot4 = false;
                    imageLoader.load(urls[i], ivSendImg4);
                    imagePath4 = urls[i];
                    uploadUrl4 = urls[i];
                }
            }
        }
    }

    /**
     * Removes one slot and moves every later image up one place, so filled slots keep starting at
     * slot 1. Example: images A, B, C and removal of slot 1 leaves B in slot 1, C in slot 2, the
     * placeholder in slot 3, and slot 4 hidden.
     */
    private void removeImage(int num) {
        switch (num) {
            case 1:
                imagePath1 = "";
                // Upload URLs are moved up before the paths, so each URL stays paired with its
                // image after the move.
                uploadUrl1 = uploadUrl2;
                uploadUrl2 = uploadUrl3;
                uploadUrl3 = uploadUrl4;
                uploadUrl4 = "";
                if (TextUtils.isEmpty(imagePath2)) {
                    ivSendImg1.setImageResource(R.drawable.ic_send_image);
                    ivSendImg2.setVisibility(View.GONE);
                    ivSendImg3.setVisibility(View.GONE);
                    ivSendImg4.setVisibility(View.GONE);
                    emptySlot1 = true;
                } else {
                    imageLoader.load(imagePath2, ivSendImg1);
                    imagePath1 = imagePath2;
                    imagePath2 = "";
                    emptySlot2 = true;
                }

                if (TextUtils.isEmpty(imagePath3)) {
                    ivSendImg2.setImageResource(R.drawable.ic_send_image);
                    ivSendImg3.setVisibility(View.GONE);
                    ivSendImg4.setVisibility(View.GONE);
                } else {
                    imageLoader.load(imagePath3, ivSendImg2);
                    imagePath2 = imagePath3;
                    imagePath3 = "";
                    emptySlot2 = false;
                    emptySlot3 = true;
                }

                if (TextUtils.isEmpty(imagePath4)) {
                    ivSendImg3.setImageResource(R.drawable.ic_send_image);
                    ivSendImg4.setVisibility(View.GONE);
                } else {
                    imageLoader.load(imagePath4, ivSendImg3);
                    imagePath3 = imagePath4;
                    imagePath4 = "";
                    emptySlot3 = false;
                    emptySlot4 = true;
                    ivSendImg4.setImageResource(R.drawable.ic_send_image);
                }

                break;
            case 2:
                imagePath2 = "";
                uploadUrl2 = uploadUrl3;
                uploadUrl3 = uploadUrl4;
                uploadUrl4 = "";
                if (TextUtils.isEmpty(imagePath3)) {
                    ivSendImg2.setImageResource(R.drawable.ic_send_image);
                    ivSendImg3.setVisibility(View.GONE);
                    ivSendImg4.setVisibility(View.GONE);
                    emptySlot2 = true;
                } else {
                    imageLoader.load(imagePath3, ivSendImg2);
                    imagePath2 = imagePath3;
                    imagePath3 = "";
                    emptySlot2 = false;
                    emptySlot3 = true;
                }
                if (TextUtils.isEmpty(imagePath4)) {
                    ivSendImg3.setImageResource(R.drawable.ic_send_image);
                    ivSendImg4.setVisibility(View.GONE);
                } else {
                    imageLoader.load(imagePath4, ivSendImg3);
                    imagePath3 = imagePath4;
                    imagePath4 = "";
                    emptySlot3 = false;
                    emptySlot4 = true;
                    ivSendImg4.setImageResource(R.drawable.ic_send_image);
                }
                break;
            case 3:
                imagePath3 = "";
                uploadUrl3 = uploadUrl4;
                uploadUrl4 = "";
                if (TextUtils.isEmpty(imagePath4)) {
                    ivSendImg3.setImageResource(R.drawable.ic_send_image);
                    ivSendImg4.setVisibility(View.GONE);
                    emptySlot3 = true;
                } else {
                    imageLoader.load(imagePath4, ivSendImg3);
                    imagePath3 = imagePath4;
                    imagePath4 = "";
                    emptySlot3 = false;
                    emptySlot4 = true;
                    ivSendImg4.setImageResource(R.drawable.ic_send_image);
                }
                break;
            case 4:
                // The last slot has nothing after it, so it is only reset to the placeholder.
                ivSendImg4.setImageResource(R.drawable.ic_send_image);
                imagePath4 = "";
                uploadUrl4 = "";
                emptySlot4 = true;
                break;
        }
    }

    TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the comment length against 500 after each change.
            if (etSendComment.getText().length() > 0) {
                tvTextNum.setText(etSendComment.getText().length() + "/500");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so the destroyed activity's fields are no longer reached from the
        // EditText.
        if (etSendComment != null) {
            etSendComment.removeTextChangedListener(commentWatcher);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the click handler to the current content views.
        // Those fields stay null until this runs.
        ButterKnife.bind(this);
    }
}
