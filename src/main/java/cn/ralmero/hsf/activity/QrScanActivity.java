/*
 * Scans QR codes with the camera and turns a scanned user code into a friend chat. onStart asks
 * for the camera permission and starts the preview and scanning once it is held; onStop stops
 * both. A scan strips the prefix, reverses QrCodeActivity's phone encoding and asks
 * UserInfoPresenter for that account. showUser then opens the chat with an existing friend, or
 * adds the user, greets them and opens the chat. The failure paths restart scanning.
 */
package cn.ralmero.hsf.activity;

import android.Manifest;
import android.os.Vibrator;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.player.UserActionView;
import cn.ralmero.hsf.presenter.UserInfoPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class QrScanActivity extends BaseActivity
    implements QRCodeView.Delegate, UserActionView,
    EasyPermissions.PermissionCallbacks {

  @BindView(R.id.tb_qr_scan) TitleBar tbQrScan;
  @BindView(R.id.zxing_view) ZXingView zxingView;
  private UserInfoPresenter qrScanPresenter;

  @OnClick(R.id.tv_qr_code) public void onClick() {
    ActivityNavigator.startQrCodeActivity(context);
  }

  @Override protected void initView() {
    setContentView(R.layout.activity_qr_scan);
  }

  @Override protected void initData() {
    tbQrScan.setOnTitleBarListener(this);
    zxingView.setDelegate(this);
    qrScanPresenter = new UserInfoPresenter(context, this);
  }

  @Override protected void onStart() {
    super.onStart();
    requestCameraPermission();
  }

  @Override protected void onStop() {
    // Stopping here pairs with the start in onStart, so the camera is released while the screen is
    // hidden and reopened when it comes back.
    zxingView.stopCamera();
    zxingView.stopSpot();
    super.onStop();
  }

  @Override protected void onDestroy() {
    if (zxingView != null) {
      zxingView.onDestroy();
    }
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    zxingView.showScanRect();
  }

  @Override public void onScanQRCodeSuccess(String s) {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    // A short vibration confirms the read; the failure paths below call startSpot to resume
    // scanning.
    vibrator.vibrate(200);
    String prefix = "hsf001";
    // Text without the prefix is parsed as it stands, so a bare digit string is looked up as well.
    if (s.startsWith(prefix)) {
      s = s.substring(prefix.length(), s.length());
    }
    // reverse the phone number encoding used by QrCodeActivity
    String account;
    try {
      account = ((Long.parseLong(s) / 9 - 8) / 7 - 5) + "";
    } catch (NumberFormatException e) {
      // Text that is not digits, such as a web link, is no user's code: scanning goes on.
      zxingView.startSpot();
      return;
    }
    // Integer division undoes QrCodeActivity's encoding: 6687/9 = 743, minus 8 = 735, divided by 7
    // = 105, minus 5 = 100.
    qrScanPresenter.requestUserInfo(account);
  }

  /**
   * Camera open errors are ignored: no message is shown and nothing is retried.
   */
  @Override public void onScanQRCodeOpenCameraError() {
  }

  @Override public void onRequestPermissionsResult(int requestCode,
                                                   @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
    // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied, and rerun
    // the method marked with the matching @AfterPermissionGranted code.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Request code 2 ties this method to the camera request. EasyPermissions calls it again once
   * access is granted; hasPermissions is then true and the camera starts.
   */
  @AfterPermissionGranted(2)
  private void requestCameraPermission() {
    String[] perms = { Manifest.permission.CAMERA };
    if (!EasyPermissions.hasPermissions(this, perms)) {
      EasyPermissions.requestPermissions(this,
          getString(R.string.perm_request_camera_for_head),
          2,
          perms);
    } else {
      zxingView.startCamera();
      zxingView.startSpot();
    }
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> list) {
    zxingView.startCamera();
    zxingView.startSpot();
  }

  @Override public void onPermissionsDenied(int requestCode, List<String> list) {
    // Only a permanent denial, when the system prompt no longer appears, leads to the app settings
    // dialog. A plain denial shows nothing, and the request repeats on the next onStart.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
      AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
      builder.setRationale(getString(R.string.perm_request_camera_for_qrcode));
      builder.setTitle(getString(R.string.perm_request));
      builder.setRequestCode(2);
      builder.build().show();
    }
  }

  @Override public void showUser(UserInfo userInfo) {
    addFriendAndChat(userInfo.getUserId());
  }

  @Override public void showLookupFailure() {
    zxingView.startSpot();
  }

  /**
   * A user already in the friend list goes straight to the chat; anyone else is added with
   * VerifyType.DIRECT_ADD.
   */
  private void addFriendAndChat(final String uid) {
    if (NIMClient.getService(FriendService.class).isMyFriend(uid)) {
      NimUIKitImpl.getContactEventListener().onItemClick(context, uid);
    } else {
      NIMClient.getService(FriendService.class)
          .addFriend(new AddFriendData(uid, VerifyType.DIRECT_ADD))
          .setCallback(new RequestCallback<Void>() {
            @Override public void onSuccess(Void param) {
              // After a successful add this screen closes. A P2P text greeting built from the
              // stored nickname is sent, and then the chat opens.
              finish();
              String content = "你好，我是" + prefs.getString("nickName", null);
              IMMessage textMessage = MessageBuilder.createTextMessage(
                  uid, SessionTypeEnum.P2P, content);
              NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
              NimUIKitImpl.getContactEventListener().onItemClick(context, uid);
            }

            // If the add fails or throws, the user is told and scanning goes on.
            @Override public void onFailed(int code) {
              ToastUtils.showShortToast(context, "添加好友失败");
              zxingView.startSpot();
            }

            @Override public void onException(Throwable exception) {
              ToastUtils.showShortToast(context, "添加好友失败");
              zxingView.startSpot();
            }
          });
    }
  }
}
