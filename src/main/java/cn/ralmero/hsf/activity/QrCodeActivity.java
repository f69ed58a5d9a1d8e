/*
 * Shows the signed-in user's QR card. initView sets the layout and reads the stored UserInfo, and
 * initData then fills in the avatar images and the nickname. It draws a 200 dp QR code whose text
 * is a fixed prefix plus an arithmetic transform of the phone number, which QrScanActivity
 * reverses.
 */
package cn.ralmero.hsf.activity;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.view.TitleBar;

public class QrCodeActivity extends BaseActivity {

  @BindView(R.id.tb_qr_code) TitleBar tbQrCode;
  @BindView(R.id.tv_code_name) TextView tvCodeName;
  @BindView(R.id.iv_code) ImageView ivCode;
  @BindView(R.id.iv_code_header) ImageView ivCodeHeader;
  @BindView(R.id.iv_qr_head) ImageView ivQrHead;

  private UserInfo userInfo;
  private ImageLoader qrHelper;

  @Override protected void initView() {
    setContentView(R.layout.activity_qr_code);
    userInfo = prefs.getUserInfo();
    qrHelper = new ImageLoader(context);
  }

  @Override protected void initData() {
    tbQrCode.setOnTitleBarListener(this);
    qrHelper.loadImage(ivCodeHeader, userInfo.getHeadImg());
    tvCodeName.setText(userInfo.getNickName());
    qrHelper.loadRound(userInfo.getHeadImg(), ivQrHead,
        ScreenUtils.dpToPx(context, 8));
    // QR payload: fixed prefix followed by the encoded phone number
    String phone = ((Long.parseLong(userInfo.getPhone()) + 5) * 7 + 8) * 9 + "";
    // For phone 100 the encoded part is ((100+5)*7+8)*9 = 6687, so the QR text is hsf0016687; a
    // phone that is not all digits makes parseLong throw before the code is drawn.
    String str = "hsf001" + phone;
    qrHelper.createQrCode(context, ivCode, ScreenUtils.dpToPx(context, 200),
        ContextCompat.getColor(context, R.color.c347776), str);
  }
}
