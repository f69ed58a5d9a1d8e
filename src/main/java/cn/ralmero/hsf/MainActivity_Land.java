/*
 * Landscape home screen: it shows the signed-in user's avatar, name, school, class label and book
 * title, and routes button clicks to settings, the class list, exit, logout or the portrait home
 * screen. The activity is handed to HomePresenter as its ClassDetailView, and its callbacks chain
 * further requests: onUserInfoLoaded calls loadClassInfo, showLatestVersion may call
 * loadVersionDes, and the update dialog's button calls loadVersionAddress. LandHandler carries two
 * kinds of work to the UI thread: the avatar bitmap decoded on a worker thread, and the end of the
 * two-second back-press window. User and class data are re-read from prefs rather than taken from
 * callback arguments.
 */
package cn.ralmero.hsf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.base.WeakHandler;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.dialog.ExitLandDialog;
import cn.ralmero.hsf.dialog.UpdateLandDialog;
import cn.ralmero.hsf.player.ClassDetailView;
import cn.ralmero.hsf.presenter.HomePresenter;
import cn.ralmero.hsf.service.UpdateVersionService;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.CircleImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity_Land extends BaseActivity implements ClassDetailView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_study_header)
    CircleImageView ivStudyHeader;
    @BindView(R.id.tv_study_name)
    TextView tvStudyName;
    @BindView(R.id.tv_study_school)
    TextView tvStudySchool;
    @BindView(R.id.tv_study_classnum)
    TextView tvStudyClassnum;
    @BindView(R.id.tv_study_title)
    TextView tvStudyTitle;

    /**
     * Created in initData with this activity as its view; every later request goes through it.
     */
    private HomePresenter presenter;
    /**
     * Set to null in onDestroy, which is why the worker thread in initData checks it before
     * sending.
     */
    private LandHandler handler = new LandHandler(this);
    /**
     * True for two seconds after a first back press; a second press inside that window finishes
     * the activity.
     */
    private boolean backPressed;
    /**
     * Set by showUpdateDescription and consumed in onWindowFocusChanged, so the update dialog opens only
     * once the window has focus.
     */
    private boolean dialogPending;  //对话框将要显示
    /**
     * Update description saved by showUpdateDescription and passed to the dialog in
     * onWindowFocusChanged.
     */
    private String dialogMessage;
    /**
     * Read from prefs in initData and re-read after onUserInfoLoaded or a 1001 result, so it
     * always follows the stored copy.
     */
    private UserInfo userInfo;
    /**
     * Null until showClassInfo runs; the study button does nothing while it is null.
     */
    private ClassInfo classInfo;
    private ImageLoader imageLoader;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_land);
    }

    @Override
    protected void initData() {
        // This only starts the permission request; the rest of initData runs without waiting for
        // the user's answer.
        requestPhoneStoragePermission();

        presenter = new HomePresenter(context, this, prefs);
        // Requests the user record for the stored userId, which is null if prefs has none;
        // onUserInfoLoaded later reads the result from prefs, not from an argument.
        presenter.loadUserInfo(prefs.getString("userId", null));

        imageLoader = new ImageLoader(context);
        // The avatar and nickname come from the cached user already in prefs, not from the
        // loadUserInfo request just made.
        userInfo = prefs.getUserInfo();
        // The bitmap is loaded off the UI thread and handed back as message 1, which LandHandler
        // sets on ivStudyHeader.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = imageLoader.loadBitmap(userInfo.getHeadImg());
                Message message = new Message();
                message.what = 1;
                message.obj = bitmap;
                //页面可能已销毁
                LandHandler landHandler = handler;
                if (landHandler != null) {
                    landHandler.sendMessage(message);
                }
            }
        }).start();
        tvStudyName.setText(userInfo.getNickName());
    }

    @OnClick({R.id.iv_setting_land, R.id.tv_study_click, R.id.tv_land_close,
            R.id.tv_logout_land, R.id.iv_change_portrait})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_land:
                ActivityNavigator.startNewUserLandActivity(context, false);
                break;
            case R.id.tv_study_click:
                // Opens the class list only when getAuthClass() contains the user's classId and
                // class info has already arrived; an authorised user whose class is not loaded yet
                // gets no response.
                if (userInfo.getAuthClass().contains(userInfo.getClassId())) {
                    if (classInfo != null) {
                        ActivityNavigator.startClassListLandActivity(context, classInfo);
                    }
                } else {
                    ToastUtils.showShortToast(context, "您没有权限进入");
                }
                break;
            case R.id.tv_land_close:
                // Exit asks for confirmation first; only the dialog's confirm listener finishes
                // the activity.
                final ExitLandDialog dialog = new ExitLandDialog(context);
                dialog.show(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
            case R.id.tv_logout_land:
                final ExitLandDialog logoutDialog = new ExitLandDialog(context);
                logoutDialog.show(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout unregisters the push account tied to the phone number, logs out
                        // through AuthService, clears stored user, class and the landscape flag,
                        // then opens the landscape login screen before finishing this one.
                        XGPushManager.delAccount(getApplicationContext(), userInfo.getPhone());
                        NIMClient.getService(AuthService.class).logout();
                        prefs.clearUserInfo();
                        prefs.clearClassInfo();
                        prefs.remove2("is_screen_landscape");
                        logoutDialog.dismiss();
                        ActivityNavigator.startLoginLandActivity(context);
                        finish();
                    }
                });
                break;
            case R.id.iv_change_portrait:
                // Uses the same authorisation check as the class button, but does not need
                // classInfo to be loaded.
                if (userInfo.getAuthClass().contains(userInfo.getClassId())) {
                    ActivityNavigator.startMainActivity(context);
                    finish();
                } else {
                    ToastUtils.showShortToast(context, "您没有权限进入");
                }
                break;
        }
    }

    /**
     * onActivityResult方法在onResume方法之前执行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1001 refreshes avatar, name and class; any other
        // result leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            userInfo = prefs.getUserInfo();
            imageLoader.loadImage(ivStudyHeader, userInfo.getHeadImg());
            tvStudyName.setText(userInfo.getNickName());
            //更新班级信息
            presenter.loadClassInfo(userInfo.getClassId());
        }
    }


    @Override
    public void onFriendsOpened() {

    }

    @Override
    public void openFriendCircle() {

    }

    /**
     * versionCode carries the latest version code. It is stored, then compared as a decimal integer.
     * For example, "119" against an installed 118 fetches the update description.
     */
    @Override
    public void showLatestVersion(String versionCode) {
        prefs.putString("versionCodeLatest", versionCode);
        // Equal codes, such as "118" against an installed 118, skip loadVersionDes; the latest
        // code is stored in either case.
        if (Integer.parseInt(versionCode) > ScreenUtils.getVersionCode(context)) {
            //需要更新,显示窗口
            presenter.loadVersionDes();
        }
    }

    @Override
    public void showUpdateDescription(String subtitle) {
        dialogPending = true;
        dialogMessage = subtitle;
    }

    @Override
    public void showUpdateUrl(String address) {
        // A null or empty address only shows a toast; otherwise UpdateVersionService receives the
        // address and the type "update" as extras.
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(context, getString(R.string.address_error));
        } else {
            Intent intent = new Intent(this, UpdateVersionService.class);
            intent.putExtra("address", address);
            intent.putExtra("type", "update");
            startService(intent);
        }
    }

    @Override
    public void showClassInfo(ClassInfo classInfo) {
        //保存班级信息
        this.classInfo = classInfo;
        // The class is saved whole, and its roomId is also stored on its own under "roomId".
        prefs.saveClassInfo(classInfo);
        prefs.putString("roomId", classInfo.getRoomId());
        tvStudySchool.setText(classInfo.getSchoolName());
        // Grades 101 to 103 are shown as level names, e.g. "102" and class 3 give "中级3班". A value
        // of 104 or more matches no case and leaves the previous text. Lower, null or empty grades
        // are shown as "<grade>年级<n>班".
        if (!TextUtils.isEmpty(classInfo.getGradeNum()) && Integer.parseInt(classInfo.getGradeNum()) >= 101) {
            switch (classInfo.getGradeNum()) {
                case "101":
                    tvStudyClassnum.setText("初级" + classInfo.getClassNum() + "班");
                    break;
                case "102":
                    tvStudyClassnum.setText("中级" + classInfo.getClassNum() + "班");
                    break;
                case "103":
                    tvStudyClassnum.setText("高级" + classInfo.getClassNum() + "班");
                    break;
            }
        } else {
            tvStudyClassnum.setText(classInfo.getGradeNum() + "年级" + classInfo.getClassNum() + "班");
        }
        tvStudyTitle.setText(classInfo.getBookName());
    }

    @Override
    public void onUserInfoLoaded() {
        userInfo = prefs.getUserInfo();
        // A classId of "0" counts as no class: the user goes to the new-user landscape screen with
        // true, and this screen finishes.
        if (TextUtils.equals(userInfo.getClassId(), "0")) {
            ActivityNavigator.startNewUserLandActivity(context, true);
            finish();
        } else {
            // Otherwise the class is loaded by the classId string stored in prefs, not the one on
            // userInfo.
            presenter.loadClassInfo(prefs.getString("classId", null));
        }
    }

    @Override
    public void showNickname(String info) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the pending dialog once; clearing dialogPending after show keeps later focus
        // gains, such as returning from another app, from reopening it.
        if (hasFocus && dialogPending) {
            final UpdateLandDialog dialog = new UpdateLandDialog(context);
            dialog.show(dialogMessage, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Confirming asks the presenter for the download address.
                    presenter.loadVersionAddress();
                }
            });
            dialogPending = false;
        }
    }

    /********************************* 权限申请 *******************************/
    /**
     * 申请手机状态和存储权限
     */
    @AfterPermissionGranted(1)
    private void requestPhoneStoragePermission() {
        // Request code 1 ties this call to @AfterPermissionGranted(1), so EasyPermissions runs
        // this method again once both permissions are granted, and to the settings dialog in
        // onPermissionsDenied.
        String[] perms = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.perm_request_phone_storage), 1, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial, where the system no longer shows the prompt, opens the app
        // settings dialog; an ordinary denial is left until the next request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(getString(R.string.perm_request_phone_storage)).setTitle(getString(R.string.perm_request)).setRequestCode(1).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // First press shows the exit toast and posts message 0 after 2000 ms to clear backPressed;
        // a second press within those two seconds finishes.
        if (!backPressed) {
            backPressed = true;
            ToastUtils.showShortToast(context, R.string.exit);
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a delayed back-press reset or avatar update from reaching
        // a destroyed activity; nulling the field lets the worker thread see null and skip
        // sending.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity reaches
     * handleMessage as a parameter through WeakHandler.
     */
    private static class LandHandler extends WeakHandler<MainActivity_Land> {
        protected LandHandler(MainActivity_Land activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, MainActivity_Land activity) {
            // Message 0 ends the back-press window, message 1 carries the avatar Bitmap in obj;
            // other codes are ignored.
            switch (msg.what) {
                case 0:
                    activity.backPressed = false;
                    break;
                case 1:
                    activity.ivStudyHeader.setImageBitmap((Bitmap) msg.obj);
                    break;
            }
        }
    }
}
