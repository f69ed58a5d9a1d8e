/*
 * Shows the stored user's avatar, name, phone, app version and device model, and handles avatar
 * change, name edit, opening the new-user screen and logout. Changing the avatar first checks
 * camera and storage permissions, then a popup starts the camera or gallery, the image goes to a
 * cropper, and the cropped file is uploaded through the presenter. Its showAvatarUrl callback
 * displays the new URL and passes it to saveHeadImage, and showUser stores the user it returns.
 * Results come back through onActivityResult, keyed by request code, and leaving the screen always
 * reports RESULT_OK.
 */
package cn.ralmero.hsf.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.dialog.ExitDialog;
import cn.ralmero.hsf.player.UserView;
import cn.ralmero.hsf.presenter.ProfilePresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.PhotoUtils;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.view.PicSourcePopup;
import cn.ralmero.hsf.view.TitleBar;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PersonalSettingActivity extends BaseActivity implements UserView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tb_personal)
    TitleBar tbPersonal;
    @BindView(R.id.iv_personal_header)
    ImageView ivPersonalHeader;
    @BindView(R.id.tv_personal_name)
    TextView tvPersonalName;
    @BindView(R.id.tv_personal_phone)
    TextView tvPersonalPhone;
    @BindView(R.id.tv_setting_version)
    TextView tvSettingVersion;
    @BindView(R.id.tv_setting_device)
    TextView tvSettingDevice;

    private PicSourcePopup headPopup;
    /**
     * Set when the camera is opened and read back for request code 102, because the camera result
     * is taken from this URI and not from the returned intent.
     */
    private Uri cameraUri;
    private ImageLoader imageLoader;
    private UserInfo userInfo;
    private ProfilePresenter avatarUploader;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_personal_setting);

    }

    @Override
    protected void initData() {
        // The activity is the presenter's view, so upload and save results come back through
        // showAvatarUrl and showUser.
        avatarUploader = new ProfilePresenter(context, this);

        tbPersonal.setOnTitleBarListener(this);
        userInfo = prefs.getUserInfo();
        imageLoader = new ImageLoader(context);
        imageLoader.loadImage(ivPersonalHeader, userInfo.getHeadImg());
        tvPersonalName.setText(userInfo.getNickName());
        tvPersonalPhone.setText(userInfo.getPhone());
        // The concatenation turns the version into a String, so setText shows it as text whatever
        // numeric type it has.
        tvSettingVersion.setText(ScreenUtils.getAppVersion(context) + "");
        tvSettingDevice.setText(Build.MODEL);
    }

    @OnClick({R.id.rl_change_head, R.id.rl_personal_name, R.id.rl_psersonal_change, R.id.tv_personal_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_change_head:
                // The popup opens at once only when both permissions are held; otherwise it waits
                // for onPermissionsGranted.
                if (hasCameraPermission()) {
                    showHeadPopup();
                } else {
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}; // 申请权限
                    // Request code 2 ties this request to the @AfterPermissionGranted(2) method
                    // and to the settings dialog shown on a permanent denial.
                    EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2, perms);
                }
                break;
            case R.id.rl_personal_name:
                ActivityNavigator.startChangeInfoActivity(context);
                break;
            case R.id.rl_psersonal_change:
                ActivityNavigator.startNewUserActivity(context, false);
                break;
            case R.id.tv_personal_logout:
                final ExitDialog dialog = new ExitDialog(context);
                dialog.show(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout unregisters the push account while the phone is still in
                        // userInfo, logs out of NIM, and then clears the saved user, the class
                        // data and the landscape flag before the login screen opens and this one
                        // finishes.
                        XGPushManager.delAccount(getApplicationContext(), userInfo.getPhone());

                        NIMClient.getService(AuthService.class).logout();

                        prefs.clearUserInfo();
                        prefs.clearClassInfo();
                        prefs.remove2("is_screen_landscape");
                        dialog.dismiss();
                        ActivityNavigator.startLoginActivity(context);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showHeadPopup() {
        // A fresh popup is built on every call and anchored to the bottom of the
        // activity_personal_setting view; its listener is set right after it is shown.
        headPopup = new PicSourcePopup(context);
        if (!headPopup.isShowing()) {
            headPopup.showAtLocation((View) findViewById(R.id.activity_personal_setting), Gravity.BOTTOM, 0, 0);
            headPopup.setListener(new PicSourcePopup.OnPicSourceListener() {
                @Override
                public void onCamera() {
                    cameraUri = PhotoUtils.openCamera(PersonalSettingActivity.this);
                }

                @Override
                public void onPicture() {
                    PhotoUtils.openGallery(PersonalSettingActivity.this);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so the popup is not
        // dismissed here when the camera or gallery is cancelled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2://裁剪
                    if (data != null) {
                        Uri resultUri = data.getParcelableExtra("crop_image_uri");
                        String filePath = PhotoUtils.getCacheFilePath(context, resultUri);
                        avatarUploader.uploadFile(filePath);
                    }
                    break;
                case 102://相机
                    if (cameraUri != null) {
                        // On the camera path, cameraUri is the source and a new output URI is the
                        // crop target; aspect true and isTakePic true are passed to the cropper.
                        Uri outUri = PhotoUtils.getOutputUri(context, null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("image_uri", cameraUri);
                        bundle.putBoolean("aspect", true);
                        bundle.putParcelable("output", outUri);
                        bundle.putBoolean("isTakePic", true);
                        ActivityNavigator.startCropperActivity(context, bundle);
                    }
                    if (headPopup != null) {
                        headPopup.dismiss();
                    }
                    break;
                case 103://相册
                    if (data != null) {
                        try {
                            // The gallery path differs from the camera path only by taking the
                            // source from data.getData() and passing isTakePic false; any
                            // exception is printed and skipped.
                            Uri originalUri = data.getData();
                            Uri outUri = PhotoUtils.getOutputUri(context, null);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("image_uri", originalUri);
                            bundle.putBoolean("aspect", true);
                            bundle.putParcelable("output", outUri);
                            bundle.putBoolean("isTakePic", false);
                            ActivityNavigator.startCropperActivity(context, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (headPopup != null) {
                        headPopup.dismiss();
                    }
                    break;
                case 1001:
                    // Code 1001 reloads the saved user and updates only the displayed nickname.
                    userInfo = prefs.getUserInfo();
                    tvPersonalName.setText(userInfo.getNickName());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showAvatarUrl(String message) {
        // Called with the uploaded image's URL; it shows the image at once, then sends the URL
        // with the user's id and token to saveHeadImage.
        imageLoader.loadImage(ivPersonalHeader, message);
        avatarUploader.saveHeadImage(userInfo.getUserId(), userInfo.getYxToken(), message);
    }

    @Override
    public void showUser(UserInfo userInfo) {
        // Persists the user that the presenter returns; the on-screen fields are not refreshed
        // here.
        prefs.saveUserInfo(userInfo);
    }

    @Override
    public void onBackClick() {
        // RESULT_OK is set on both exits, so the caller receives the same result whether the
        // title-bar back or the system back was used.
        setResult(RESULT_OK);
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 检查相机和存储权限
     */
    @AfterPermissionGranted(2)
    private boolean hasCameraPermission() {
        // Both permissions must be held. EasyPermissions may also call this annotated method after
        // request 2 is fully granted, but the return value is not used there, so the popup is
        // opened from onPermissionsGranted.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return EasyPermissions.hasPermissions(this, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied for the granted and denied parts.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A part of the request may be granted; the picker opens only with camera and storage both.
        if (hasCameraPermission()) {
            showHeadPopup();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog, with the same rationale and
        // request code 2. An ordinary denial does nothing, and tapping the avatar row again asks
        // again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(getString(R.string.perm_request_camera_for_head)).setTitle(getString(R.string.perm_request)).setRequestCode(2).build().show();
        }
    }
}
