/*
 * Landscape sign-in screen with the same LoginPresenter and ActionView flow as LoginActivity. It
 * routes to the landscape new-user, main and web screens and uses UpdateLandDialog. Clicks request
 * a code or register; the presenter's callbacks start the countdown or navigate. The version
 * callbacks go from version number, to a dialog shown on focus, to UpdateVersionService.
 */
package cn.ralmero.hsf.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.dialog.UpdateLandDialog;
import cn.ralmero.hsf.player.ActionView;
import cn.ralmero.hsf.presenter.LoginPresenter;
import cn.ralmero.hsf.service.UpdateVersionService;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;

import com.tencent.android.tpush.XGPushManager;

/**
 * Landscape counterpart of LoginActivity. Unlike it, start-up does not skip ahead on a stored
 * userId, login is not blocked by one, and login skips the number format check.
 */
public class LoginActivity_Land extends BaseActivity implements ActionView{

    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_code)
    EditText etLoginCode;
    @BindView(R.id.tv_login_time)
    TextView tvLoginTime;

    private LoginPresenter presenter;

    private boolean isUpdate;
    private String updateDes;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_land);
    }

    @Override
    protected void initData() {
        presenter=new LoginPresenter(context,this,prefs);
        etLoginCode.addTextChangedListener(codeWatcher);
    }

    @OnClick({R.id.tv_login_time, R.id.tv_login, R.id.tv_login_deal, R.id.tv_login_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_time:
                requestCode();
                etLoginCode.requestFocus();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_login_deal:
                presenter.loadDealUrl();
                break;
            case R.id.tv_login_change:
                // Clears the landscape preference before opening the portrait login, the reverse
                // of what LoginActivity writes.
                prefs.putBoolean("is_screen_landscape",false);
                ActivityNavigator.startLoginActivity(context);
                finish();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        String phone = etLoginPhone.getText().toString();
        // Here only the code request enforces the 1-plus-ten-digits format. For example,
        // 12345678901 may request a code, but 2345678901 may not.
        if (TextUtils.isEmpty(phone) || !phone.matches("[1]\\d{10}")) {
            ToastUtils.showShortToast(context, getString(R.string.phone_error));
            return;
        }
        presenter.sendCode(phone);
    }

    /**
     * 检查手机号码及短信验证码，以登录
     */
    private void login() {
        ScreenUtils.hideSoftInput(this);
        String phone = etLoginPhone.getText().toString();
        String code = etLoginCode.getText().toString();
        // An empty phone is reported before an empty code; a phone in any other format goes
        // straight to the presenter.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(context, getString(R.string.phone_null));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(context, getString(R.string.code_null));
            return;
        }
        presenter.register(phone, code);
    }

    @Override
    public void showCodeSent() {
        // Sixty one-second ticks on the resend label, 60000 ms in all.
        presenter.startCountdown(60000L,1000L,tvLoginTime);
        ToastUtils.showShortToast(context,context.getString(R.string.already_send));
    }

    @Override
    public void showLoggedIn() {
        ToastUtils.showShortToast(context,"登录成功");
        // Relies on prefs already holding the user info. The push account is bound only when a
        // phone is present.
        UserInfo userInfo=prefs.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getPhone())){
            XGPushManager.bindAccount(getApplicationContext(),userInfo.getPhone());
        }
        // A classId of "0" opens the landscape new-user screen; anything else opens the landscape
        // main screen.
        if (TextUtils.equals(userInfo.getClassId(),"0")){
            ActivityNavigator.startNewUserLandActivity(context,true);
        }else {
            ActivityNavigator.startMainLandActivity(context);
        }
        finish();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showLatestVersion(String title) {
        // Stores the latest code and then compares it as an integer. Example: "12" against
        // installed 11 loads the description, while "11" does not; non-numeric text throws.
        prefs.putString("versionCodeLatest",title);
        int versionCode= ScreenUtils.getVersionCode(context);
        if (Integer.parseInt(title)>versionCode){
            presenter.loadVersionDes();
        }
    }

    @Override
    public void showUpdateDescription(String subtitle) {
        // Arms the update dialog for the next window focus.
        isUpdate=true;
        updateDes=subtitle;
    }

    @Override
    public void showUpdateUrl(String image) {
        // An empty address only shows a toast. Otherwise the update service starts with the
        // address and type "update".
        if (TextUtils.isEmpty(image)){
            ToastUtils.showShortToast(context,getString(R.string.address_error));
        }else {
            Intent intent = new Intent(this, UpdateVersionService.class);
            intent.putExtra("address",image);
            intent.putExtra("type","update");
            startService(intent);
        }
    }

    @Override
    public void showPrivacyPolicy(String warning) {
        // The landscape web screen takes only the address and the title.
        ActivityNavigator.startWebLandActivity(context,warning,"隐私协议");
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shown once per armed description and only while the window has focus. Confirming
        // dismisses the dialog and asks the presenter for the download address.
        if (hasFocus&&isUpdate){
            final UpdateLandDialog dialog=new UpdateLandDialog(context);
            dialog.show(updateDes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.loadVersionAddress();
                }
            });
            isUpdate=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a null field before removing the watcher.
        if (etLoginCode!=null){
            etLoginCode.removeTextChangedListener(codeWatcher);
        }
    }

    TextWatcher codeWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code=etLoginCode.getText().toString();
            // Fires only when the length is exactly four, so pasting past four at once does not
            // hide the keyboard.
            if (code.length()==4){
                ScreenUtils.hideSoftInput(LoginActivity_Land.this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
