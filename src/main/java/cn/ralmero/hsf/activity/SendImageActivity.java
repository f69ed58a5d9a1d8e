/*
 * Lets the user compose a post of text plus up to four photos, taken with the camera or picked
 * from the gallery, and then sends it. The four image slots fill in order. Each photo is
 * compressed to JPEG, stored in the first empty slot and shown as a thumbnail, and the next slot
 * then appears as an add button. Tapping a filled slot offers deletion, and deletion moves later
 * photos down one place. Sending uploads the stored paths one at a time through
 * UploadFormPresenter, where each upload callback starts the next, and the last one submits the
 * text with the joined URLs. Success dispatches a refresh event on RxBus and closes the screen,
 * while a failure dismisses the loading dialog and shows a toast.
 */
package cn.ralmero.hsf.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.PhotoUtils;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;
import cn.ralmero.hsf.view.PicSourcePopup;
import cn.ralmero.hsf.view.WebImagePopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发送图片圈
 */
public class SendImageActivity extends BaseActivity implements OssUploadView,EasyPermissions.PermissionCallbacks {

    /**
     * The bound views are assigned by SendImageActivity_ViewBinding when the activity is created
     * and set to null again by its unbind, so they can only be used between those two points.
     */
    @BindView(R.id.tb_send)
    TitleBar tbSend;
    @BindView(R.id.et_send_comment)
    EditText etSendComment;
    @BindView(R.id.iv_send_img1)
    ImageView ivSendImg1;
    @BindView(R.id.iv_send_img2)
    ImageView ivSendImg2;
    @BindView(R.id.iv_send_img3)
    ImageView ivSendImg3;
    @BindView(R.id.iv_send_img4)
    ImageView ivSendImg4;
    @BindView(R.id.tv_text_num)
    TextView tvTextNum;


    /**
     * These hold the local paths of the compressed photos, one per slot. A path is null before its
     * first use and "" after a removal, which is why every check uses TextUtils.isEmpty, since it
     * treats both as empty.
     */
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    private String imagePath4;
    /**
     * Each flag is set false when a photo lands in its slot and true again when a removal empties
     * the slot. The result handler puts a new photo in the first slot whose flag is still true.
     */
    private boolean slot1Empty = true;
    private boolean slot2Empty = true;
    private boolean slot3Empty = true;
    private boolean slot4Empty = true;
    /**
     * This popup previews a filled slot's photo and offers a delete action.
     */
    private WebImagePopup imageMenuPopup;
    /**
     * This popup offers the camera or the gallery as the photo source.
     */
    private PicSourcePopup photoSourcePopup;
    /**
     * The Uri returned by the last camera launch is kept here, because the camera result does not
     * carry it and the handler for request code 102 needs it to find the captured file.
     */
    private Uri photoUri;
    /**
     * One loader serves all thumbnails: picked Uris after a result, and stored paths when a
     * removal moves photos between slots.
     */
    private ImageLoader imageLoader;
    /**
     * Remote URLs in slot order, filled one by one in showUploadedFile and joined with "|" into
     * imageUrls.
     */
    private String uploadUrl1;
    private String uploadUrl2;
    private String uploadUrl3;
    private String uploadUrl4;
    /**
     * The upload URLs joined with "|" in slot order, so two images give "url1|url2". This string
     * is passed to submitInfo as the image list.
     */
    private String imageUrls;
    /**
     * The dialog is shown while uploading and submitting, and every path that ends a send
     * dismisses it.
     */
    private LoadingDialog loadingDialog;
    private UploadFormPresenter uploadPresenter;
    private String classId;
    /**
     * The intent extras are read once in initView. An empty circleId sends the post-success
     * refresh to the list presenter, and otherwise to the detail presenter.
     */
    private String circleId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_image);
        // getStringExtra returns null when the extra is absent, so either id may be null from here
        // on.
        circleId = getIntent().getStringExtra("circleId");
        classId =  getIntent().getStringExtra("classId");
    }

    @Override
    protected void initData() {
        tbSend.setOnTitleBarListener(this);
        photoSourcePopup = new PicSourcePopup(context);
        etSendComment.addTextChangedListener(commentWatcher);
        // At the start only slot 1 is shown, with the add icon. Later slots appear one at a time
        // through showThumbnail as photos are added.
        ivSendImg1.setImageResource(R.drawable.ic_send_image);
        ivSendImg2.setVisibility(View.GONE);
        ivSendImg3.setVisibility(View.GONE);
        ivSendImg4.setVisibility(View.GONE);
        imageMenuPopup = new WebImagePopup(context);

        imageLoader = new ImageLoader(context);
        loadingDialog = new LoadingDialog(context);
        // The presenter is given this activity as its OssUploadView, so upload and submit results
        // come back through the show methods below.
        uploadPresenter = new UploadFormPresenter(context,this);
    }
    /**
     * Routes taps on the four slots. A visible empty slot starts the permission check and the
     * photo picker, and a filled slot opens the delete menu for its photo. Slot 1 needs no
     * visibility test because this code never hides it.
     */
    @OnClick({R.id.iv_send_img1, R.id.iv_send_img2, R.id.iv_send_img3, R.id.iv_send_img4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_img1:
                if (slot1Empty) {
                    checkPermissionAndPick();
                } else {
                    showImageMenu(imagePath1, view, 1);
                }
                break;
            case R.id.iv_send_img2:
                if (ivSendImg2.getVisibility() == View.VISIBLE && slot2Empty) {
                    checkPermissionAndPick();
                } else {
                    showImageMenu(imagePath2, view, 2);
                }
                break;
            case R.id.iv_send_img3:
                if (ivSendImg3.getVisibility() == View.VISIBLE && slot3Empty) {
                    checkPermissionAndPick();
                } else {
                    showImageMenu(imagePath3, view, 3);
                }
                break;
            case R.id.iv_send_img4:
                if (ivSendImg4.getVisibility() == View.VISIBLE && slot4Empty) {
                    checkPermissionAndPick();
                } else {
                    showImageMenu(imagePath4, view, 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The title bar menu acts as the send button. A photo in slot 1 starts the upload chain in
     * showUploadedFile. Because slots fill in order, an empty slot 1 means there are no images, so
     * only text is posted.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        ScreenUtils.hideSoftInput(this);
        // The dialog stays up for the whole upload chain. Only the submit callbacks, the failure
        // callbacks or the nothing-to-send branch below close it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (!TextUtils.isEmpty(imagePath1)) {
            uploadPresenter.uploadFile(imagePath1,1);
        } else {
            if (!TextUtils.isEmpty(etSendComment.getText().toString().trim())) {
                // A text-only post uses type "1" and empty image and cover arguments. The user id
                // comes from preferences and is null if it was never stored.
                uploadPresenter.submitInfo(classId, prefs.getString("userId",null),"1",etSendComment.getText().toString().trim(),"","",circleId);
            } else {
                // There is neither text nor a photo, so the dialog opened above is closed again
                // and the user is prompted.
                loadingDialog.dismiss();
                ToastUtils.showShortToast(context,"请输入内容或添加图片");
            }
        }
    }

    @Override
    public void showSubmitted() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context,"发布成功");
        // The refresh event carries index 1 and the class id, and it goes to whichever screen
        // matches circleId before this one finishes.
        if (TextUtils.isEmpty(circleId)) {
            RxBus.getInstance().dispatch(CircleListPresenter.class.getName(), new IndexedValue(1,classId));
        } else {
            RxBus.getInstance().dispatch(CircleDetailPresenter.class.getName(), new IndexedValue(1,classId));
        }
        finish();

    }

    /**
     * Continues the upload chain. Each callback stores its slot's URL and then either uploads the
     * next slot's path or, if that path is empty, joins the URLs gathered so far and submits. With
     * three photos, slot 1 uploads path 2, slot 2 uploads path 3, and slot 3 finds imagePath4
     * empty and submits "u1|u2|u3".
     */
    @Override
    public void showUploadedFile(String url, int slot) {
        switch (slot) {
            case 1:
                uploadUrl1 = url;
                // A single photo needs no separator, so the list is just the first URL; it is
                // overwritten below if more uploads follow.
                imageUrls = uploadUrl1;
                if (!TextUtils.isEmpty(imagePath2)) {
                    uploadPresenter.uploadFile(imagePath2, 2);
                } else {
                    postImages();
                }
                break;
            case 2:
                uploadUrl2 = url;
                if (!TextUtils.isEmpty(imagePath3)) {
                    uploadPresenter.uploadFile(imagePath3, 3);
                } else {
                    imageUrls = uploadUrl1 + "|" + uploadUrl2;
                    postImages();
                }
                break;
            case 3:
                uploadUrl3 = url;
                if (!TextUtils.isEmpty(imagePath4)) {
                    uploadPresenter.uploadFile(imagePath4, 4);
                } else {
                    imageUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3;
                    postImages();
                }
                break;
            case 4:
                uploadUrl4 = url;
                imageUrls = uploadUrl1 + "|" + uploadUrl2 + "|" + uploadUrl3 + "|" + uploadUrl4;
                postImages();
                break;
        }

    }

    /**
     * Submits an image post as type "2", with the trimmed comment, the joined URLs in imageUrls
     * and an empty cover argument.
     */
    private void postImages() {
        uploadPresenter.submitInfo(classId, prefs.getString("userId",null),"2",etSendComment.getText().toString().trim(),imageUrls,"",circleId);
    }

    @Override
    public void showOss(AliyunOss oss) {

    }

    @Override
    public void showUploadFailure() {
        // A failed upload ends the chain here, because only showUploadedFile starts the next
        // upload. Nothing is submitted, and the next send starts again from slot 1.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context,"发送失败");
    }

    @Override
    public void showSubmitFailure() {
        // The screen stays open with its slots intact, so the user can send again, and that send
        // uploads every photo afresh.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(context,"发送失败");
    }

    private void checkPermissionAndPick() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Below Android 6.0 (API 23) permissions are granted at install time, so the picker opens
        // at once. From that version on, storage and camera access must be granted at run time,
        // and a request with code 2 defers the picker to onPermissionsGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!EasyPermissions.hasPermissions(this,perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head),
                        2, perms);
            } else {
                openPhotoSource();
            }
        } else {
            openPhotoSource();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked, because the request in checkPermissionAndPick is the
        // only one this activity makes.
        openPhotoSource();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    //删除图片
    private void showImageMenu(String path, View v, final int position) {
        // Nothing happens while the popup is already open. Otherwise it shows this slot's photo at
        // the bottom, anchored to the tapped view.
        if (imageMenuPopup != null && !imageMenuPopup.isShowing()) {
            imageMenuPopup.showImage(path, false);
            imageMenuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            // A new listener is installed on every show and captures this slot's position, so
            // delete always acts on the slot tapped last.
            imageMenuPopup.setListener(new WebImagePopup.OnImageActionListener() {
                @Override
                public void onDelete() {
                    removeImage(position);
                    imageMenuPopup.dismiss();
                }
            });
        }
    }

    /**
     * Keeps the counter text in the form "n/500"; for example, 12 characters show "12/500".
     */
    TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (etSendComment.getText().length() > 0) {
                tvTextNum.setText(etSendComment.getText().length() + "/500");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void openPhotoSource() {
        // The popup opens at the bottom of the root layout unless it is already showing. The
        // listener is set again each time it opens.
        if (!photoSourcePopup.isShowing()) {
            photoSourcePopup.showAtLocation((View) findViewById(R.id.activity_send_image), Gravity.BOTTOM, 0, 0);
            photoSourcePopup.setListener(new PicSourcePopup.OnPicSourceListener() {
                @Override
                public void onCamera() {
                    // A camera launch returns the Uri the photo will be written to. That Uri is
                    // kept because the result Intent for the camera is not read.
                    photoUri = PhotoUtils.openCamera(SendImageActivity.this);
                }

                @Override
                public void onPicture() {
                    PhotoUtils.openGallery(SendImageActivity.this);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: code 102 reads the camera photo through photoUri,
        // and code 103 reads the gallery pick from the Intent. The photo goes to the first empty
        // slot in the order 1 to 4, and if all four slots are full it is not stored anywhere.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    if (slot1Empty) {
                        slot1Empty = false;
                        // Camera photos are compressed in place (overwrite is true), replacing the
                        // captured file.
                        imagePath1 = compressImage(PhotoUtils.getCacheFilePath(context, photoUri), true);
                        // Filling slot 1 also reveals slot 2 as the next add button. Slot 4 has no
                        // following slot, so null is passed for it.
                        showThumbnail(photoUri,ivSendImg1,ivSendImg2);
                    } else if (slot2Empty) {
                        slot2Empty = false;
                        imagePath2 = compressImage(PhotoUtils.getCacheFilePath(context, photoUri), true);
                        showThumbnail(photoUri,ivSendImg2,ivSendImg3);
                    } else if (slot3Empty) {
                        slot3Empty = false;
                        imagePath3 = compressImage(PhotoUtils.getCacheFilePath(context, photoUri), true);
                        showThumbnail(photoUri,ivSendImg3,ivSendImg4);

                    } else if (slot4Empty) {
                        slot4Empty = false;
                        imagePath4 = compressImage(PhotoUtils.getCacheFilePath(context, photoUri), true);
                        showThumbnail(photoUri,ivSendImg4,null);
                    }
                    // The source popup is closed once a camera result has been handled, whether or
                    // not a slot took the photo.
                    if (photoSourcePopup != null) {
                        photoSourcePopup.dismiss();
                    }
                    break;
                case 103:
                    // The picked Uri is resolved to a file path. A pick that is not an image ends
                    // the handling before any slot or popup is touched.
                    String path = PhotoUtils.getFilePathFromUri(context, data.getData());
                    if (!PhotoUtils.isImage(path)) {
                        // No image could be read from the pick, so no slot takes it.
                        break;
                    }
                    if (slot1Empty) {
                        slot1Empty = false;
                        // Gallery originals are left as they are. The compressed copy is written
                        // to a new file in the external cache directory.
                        imagePath1 = compressImage(path, false);
                        showThumbnail(data.getData(),ivSendImg1,ivSendImg2);
                    } else if (slot2Empty) {
                        slot2Empty = false;
                        imagePath2 = compressImage(path, false);
                        showThumbnail(data.getData(),ivSendImg2,ivSendImg3);
                    } else if (slot3Empty) {
                        slot3Empty = false;
                        imagePath3 = compressImage(path, false);
                        showThumbnail(data.getData(),ivSendImg3,ivSendImg4);
                    } else if (slot4Empty) {
                        slot4Empty = false;
                        imagePath4 = compressImage(path, false);
                        showThumbnail(data.getData(),ivSendImg4,null);
                    }
                    if (photoSourcePopup != null) {
                        photoSourcePopup.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Loads the image into its slot. If there is a following slot, it is made visible with the add
     * icon so the next photo has a place to go.
     */
    private void showThumbnail(Uri uri, ImageView imageView, ImageView next) {
        imageLoader.load(uri, imageView);
        if (next != null) {
            next.setVisibility(View.VISIBLE);
            next.setImageResource(R.drawable.ic_send_image);
        }
    }

    /**
     * 压缩图片，宽度大于1000时先等比缩放到宽1000，再保存
     *
     * @param path 原图路径
     * @param overwrite 为true时覆盖原图文件，否则保存到缓存目录的新文件
     */
    private String compressImage(String path, boolean overwrite) {
        //压缩质量,可调整
        int quality = 90;
        OutputStream stream = null;
        // The image is decoded at full size first, because its width decides below whether it must
        // be scaled down.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The cache file name includes the current time in milliseconds, so each gallery pick gets
        // its own file. The name is only used when overwrite is false.
        String cachePath = context.getExternalCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            File file;
            if (overwrite) {
                file = new File(path);
            } else {
                file = new File(cachePath);
            }
            //创建字节输出流对象
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //调用压缩的api
            if (bitmap.getWidth() > 1000) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The height keeps the aspect ratio and is truncated by the int cast. For example,
                // 4000x3000 gives scale = 0.25, so the result is 1000x750.
                float scale = (float) 1000 / width;
                bitmap = Bitmap.createScaledBitmap(bitmap, 1000, (int) (scale * height), true);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            //创建文件输出流对象
            stream = new FileOutputStream(file);
            // The whole JPEG is encoded into memory first and then written to the file in a single
            // call.
            stream.write(baos.toByteArray());
            stream.flush();
            stream.close();

        } catch (IOException e) {
            // A write failure is only logged, and the method still goes on to return a path.
            e.printStackTrace();
        }
        if (overwrite) {
            // In overwrite mode the path is resolved back through the original file's Uri.
            // Otherwise the new cache file's path is resolved through PhotoUtils.
            Uri uri = PhotoUtils.getOutputUri(context, path);
            return PhotoUtils.getCacheFilePath(context, uri);
        } else {
            return PhotoUtils.getFilePathFromUri(context, Uri.parse(cachePath));
        }
    }

    /**
     * Removes the photo in the given slot and moves later photos down one place, updating paths,
     * flags, thumbnails and visibility to match. With photos in slots 1 to 3, removing slot 2
     * moves photo 3 into slot 2, gives slot 3 the add icon and hides slot 4.
     */
    private void removeImage(int position) {
        switch (position) {
            case 1:
                imagePath1 = "";
                // If slot 2 is empty this was the only photo, so the screen goes back to its
                // initial state: slot 1 shows the add icon and the other slots are hidden.
                if (TextUtils.isEmpty(imagePath2)) {
                    ivSendImg1.setImageResource(R.drawable.ic_send_image);
                    ivSendImg2.setVisibility(View.GONE);
                    ivSendImg3.setVisibility(View.GONE);
                    ivSendImg4.setVisibility(View.GONE);
                    slot1Empty = true;
                } else {
                    // Otherwise slot 2's photo moves into slot 1 and slot 2 is marked empty, ready
                    // to be refilled from slot 3 below.
                    imageLoader.load(imagePath2, ivSendImg1);
                    imagePath1 = imagePath2;
                    imagePath2 = "";
                    slot2Empty = true;
                }
                // Each later check either moves the next photo down one place or, when there is
                // none, turns the freed slot into the add button and hides the slots after it.
                if (TextUtils.isEmpty(imagePath3)) {
                    ivSendImg2.setImageResource(R.drawable.ic_send_image);
                    ivSendImg3.setVisibility(View.GONE);
                    ivSendImg4.setVisibility(View.GONE);
                } else {
                    imageLoader.load(imagePath3, ivSendImg2);
                    imagePath2 = imagePath3;
                    imagePath3 = "";
                    slot2Empty = false;
                    slot3Empty = true;
                }
                if (TextUtils.isEmpty(imagePath4)) {
                    ivSendImg3.setImageResource(R.drawable.ic_send_image);
                    ivSendImg4.setVisibility(View.GONE);
                } else {
                    imageLoader.load(imagePath4, ivSendImg3);
                    imagePath3 = imagePath4;
                    imagePath4 = "";
                    slot3Empty = false;
                    slot4Empty = true;
                    ivSendImg4.setImageResource(R.drawable.ic_send_image);
                }
                break;
            case 2:
                imagePath2 = "";
                if (TextUtils.isEmpty(imagePath3)) {
                    ivSendImg2.setImageResource(R.drawable.ic_send_image);
                    ivSendImg3.setVisibility(View.GONE);
                    ivSendImg4.setVisibility(View.GONE);
                    slot2Empty = true;
                } else {
                    imageLoader.load(imagePath3, ivSendImg2);
                    imagePath2 = imagePath3;
                    imagePath3 = "";
                    slot2Empty = false;
                    slot3Empty = true;
                }
                if (TextUtils.isEmpty(imagePath4)) {
                    ivSendImg3.setImageResource(R.drawable.ic_send_image);
                    ivSendImg4.setVisibility(View.GONE);
                } else {
                    imageLoader.load(imagePath4, ivSendImg3);
                    imagePath3 = imagePath4;
                    imagePath4 = "";
                    slot3Empty = false;
                    slot4Empty = true;
                    ivSendImg4.setImageResource(R.drawable.ic_send_image);
                }
                break;
            case 3:
                imagePath3 = "";
                if (TextUtils.isEmpty(imagePath4)) {
                    ivSendImg3.setImageResource(R.drawable.ic_send_image);
                    ivSendImg4.setVisibility(View.GONE);
                    slot3Empty = true;
                } else {
                    imageLoader.load(imagePath4, ivSendImg3);
                    imagePath3 = imagePath4;
                    imagePath4 = "";
                    slot3Empty = false;
                    slot4Empty = true;
                    ivSendImg4.setImageResource(R.drawable.ic_send_image);
                }
                break;
            case 4:
                // Slot 4 has nothing after it to move, so it goes back to the add icon and stays
                // visible for the next photo.
                ivSendImg4.setImageResource(R.drawable.ic_send_image);
                imagePath4 = "";
                slot4Empty = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded as in the other send screens: the unbind in super.onDestroy clears the field.
        if (etSendComment != null) {
            etSendComment.removeTextChangedListener(commentWatcher);
        }
    }
}
