/*
 * Help screen with three actions. The opinion entry opens the feedback screen, and the talk row
 * only shows a toast saying support is offline. The phone row calls a fixed number once the
 * CALL_PHONE permission is held. EasyPermissions reruns the call method after a grant and, after a
 * permanent denial, shows a dialog leading to the app settings.
 */
package cn.ralmero.hsf.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.TitleBar;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class QuestionActivity extends BaseActivity
    implements EasyPermissions.PermissionCallbacks {

  @BindView(R.id.tb_question) TitleBar tbQuestion;
  @BindView(R.id.web_question) WebView webQuestion;

  @Override protected void initView() {
    setContentView(R.layout.activity_question);
  }

  @Override protected void initData() {
    tbQuestion.setOnTitleBarListener(this);
  }

  @OnClick({ R.id.tv_question_opinion,
      R.id.ll_question_talk,
      R.id.ll_question_phone }) public void onClick(View view) {
    // One handler serves all three bound views and tells them apart by id; an id not listed does
    // nothing.
    switch (view.getId()) {
      case R.id.tv_question_opinion:
        ActivityNavigator.startFeedbackActivity(context);
        break;
      case R.id.ll_question_talk:
        ToastUtils.showShortToast(context, "客服不在线");
        break;
      case R.id.ll_question_phone:
        requestCallPhonePermission();
        break;
    }
  }

  @AfterPermissionGranted(3)
  private void requestCallPhonePermission() {
    String[] perms = { Manifest.permission.CALL_PHONE };
    // ACTION_CALL dials at once without a confirmation screen, which is why CALL_PHONE must be
    // held before startActivity.
    Intent phoneIntent = new Intent
        (Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
    if (EasyPermissions.hasPermissions(context, perms)) {
      startActivity(phoneIntent);
    } else {
      EasyPermissions.requestPermissions(this,
          getString(R.string.perm_request_phone_call),
          3,
          perms);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode,
                                                   @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
    // The result goes first to the base activity and then to EasyPermissions, which picks the
    // granted or denied callback below.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> list) {
  }

  @Override public void onPermissionsDenied(int requestCode, List<String> list) {
    if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
      AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
      builder.setRationale(getString(R.string.perm_request_phone_call));
      builder.setTitle(getString(R.string.perm_request));
      // Code 3 is the same code used for the call request, so this dialog's result belongs to that
      // request.
      builder.setRequestCode(3);
      builder.build().show();
    }
  }
}
