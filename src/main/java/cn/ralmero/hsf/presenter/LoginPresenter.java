/*
 * Backs the login screen. At construction it reuses a same-day API key from preferences or fetches
 * one, retrying up to three times, then loads the latest Android version. Sign-in runs as a chain:
 * register checks the SMS code, its success calls loginWithAccount with the same phone and code,
 * and that success stores the user and login time and calls loginNim with the returned userId and
 * yxToken; a failure at any step calls showRetry. Other methods send the SMS code, fetch the
 * version text, the update and agreement URLs, and run the countdown on the code button.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.DealBean;
import cn.ralmero.hsf.bean.PhoneKey;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.bean.VersionAddress;
import cn.ralmero.hsf.bean.VersionDes;
import cn.ralmero.hsf.bean.VersionNum;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.HttpResult;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.LoginApi;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.ActionView;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.ToastUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginPresenter extends BaseRequest<ActionView> {
    /**
     * Counts consecutive getKey failures and is reset to 0 on success.
     */
    int retryCount = 0;

    public LoginPresenter(Context context, ActionView userView, PreferenceStore pref) {
        super(context, userView, pref);
        String key = prefs.getString("apiKey", null);
        String oldDate = prefs.getString("api_date", null);
        // Same check as the home screen: an empty key, or one stored on a day other than
        // DateUtils.getCurrentDate, forces a new key.
        if (TextUtils.isEmpty(key) || !TextUtils.equals(oldDate, DateUtils.getCurrentDate())) {
            getKey();
        } else {
            loadAndroidVersion();
        }
    }

    private void getKey(){
        ApiSubscriber<PhoneKey> subscriber = new ApiSubscriber<>(new ResultCallback<PhoneKey>() {
            @Override
            public void onResult(PhoneKey data) {
                prefs.putString("api_date", DateUtils.getCurrentDate());
                prefs.putString("apiKey", data.getKey());
                loadAndroidVersion();
                retryCount = 0;
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String text) {
                // Trace: failures at counts 0, 1 and 2 each retry and increment, and a failure at
                // count 3 stops, so at most four key requests are made in a row.
                if (retryCount < 3) {
                    getKey();
                    retryCount += 1;
                }
            }
        });

        execute(apiClient.create(UserApi.class).getPhoneKey().map(new ContentExtractor()), subscriber);
    }

    /**
     * 加载androidVersion
     */
    private void loadAndroidVersion() {
        ApiSubscriber<VersionNum> subscriber = new ApiSubscriber<>(new ResultCallback<VersionNum>() {
            @Override
            public void onResult(VersionNum data) {
                view.showLatestVersion(data.getAndroidver());
            }
        }, context, false);

        execute(apiClient.create(UserApi.class).getVersionNum().map(new ContentExtractor()), subscriber);
    }
    /**
     * 加载androidVersion文字说明
     */
    public void loadVersionDes(){
        // loadVersionDes and loadVersionAddress are public, while the version-number load is
        // private and runs only from the constructor path or after a new key.
        ApiSubscriber<VersionDes> subscriber = new ApiSubscriber<>(new ResultCallback<VersionDes>() {
            @Override
            public void onResult(VersionDes data) {
                view.showUpdateDescription(data.getAndroidDes());
            }
        }, context, false);

        execute(apiClient.create(UserApi.class).getVersionDesc().map(new ContentExtractor()), subscriber);
    }
    /**
     * 加载androidVersion地址
     */
    public void loadVersionAddress(){
        ApiSubscriber<VersionAddress> subscriber = new ApiSubscriber<>(new ResultCallback<VersionAddress>() {
            @Override
            public void onResult(VersionAddress data) {
                view.showUpdateUrl(data.getAndroidurl());
            }
        }, context, false);

        execute(apiClient.create(UserApi.class).getVersionAddress().map(new ContentExtractor()), subscriber);
    }

    /**
     * 发送验证码
     */
    public void sendCode(String phone) {
        ApiSubscriber<HttpResult> subscriber = new ApiSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                view.showCodeSent();
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String text) {
                // The server's error text is shown directly as a toast.
                ToastUtils.showShortToast(context,text);
            }
        });

        execute(apiClient.create(LoginApi.class).sendSms(phone).map(new ContentExtractor()), subscriber);
    }

    /**
     * 注册
     */
    public void register(final String phone, final String code) {
        ApiSubscriber<HttpResult> subscriber = new ApiSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                // The actual login runs only after the code check succeeds, and it reuses the
                // verified phone and code.
                LoginPresenter.this.loginWithAccount(phone, code);
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String text) {
                view.showRetry();
                ToastUtils.showShortToast(context,text);
            }
        });

        execute(apiClient.create(LoginApi.class).checkSmsCode(phone, code).map(new ContentExtractor()), subscriber);
    }

    private void loginWithAccount(String phone, String code) {
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo data) {
                prefs.saveUserInfo(data);
                // Login time is stored in milliseconds since the epoch under "login_date".
                prefs.putLong2("login_date", System.currentTimeMillis());

                // The NIM login uses the returned userId as account and yxToken as token; the user
                // info is already saved even if this step later fails.
                loginNim(data.getUserId(), data.getYxToken());
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String text) {
                // Both the code-check and login failures show retry plus the server text, while
                // the NIM step shows retry without a toast.
                view.showRetry();
                ToastUtils.showShortToast(context,text);
            }
        });

        execute(apiClient.create(LoginApi.class).login(phone, code).map(new ContentExtractor()), subscriber);
    }


    /**
     * 协议地址
     */
    public void loadDealUrl(){
        ApiSubscriber<DealBean> subscriber = new ApiSubscriber<>(new ResultCallback<DealBean>() {
            @Override
            public void onResult(DealBean data) {
                view.showPrivacyPolicy(data.getUrl());
            }
        }, context, false);
        execute(apiClient.create(UserApi.class).getAgreement().map(new ContentExtractor()), subscriber);
    }

    /**
     * onFailed ignores the error code and shows retry; onException shows retry as well.
     */
    public void loginNim(String account, String token) {
        LoginInfo loginInfo = new LoginInfo(account, token);

        RequestCallback<LoginInfo> requestCallback = new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo o) {
                onLoginSuccess(o);
            }

            @Override
            public void onFailed(int i) {
                view.showRetry();
            }

            @Override
            public void onException(Throwable throwable) {
                view.showRetry();
            }

            void onLoginSuccess(LoginInfo param) {
                // The account comes from the LoginInfo passed back to onSuccess and is set before
                // the view is told the login finished.
                NimUIKit.setAccount(param.getAccount());
                view.showLoggedIn();
            }
        };
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(requestCallback);
    }

    /**
     * With 60000 and 1000 the button counts down by seconds for about a minute, then onFinish
     * restores it.
     */
    public void startCountdown(long millisInFuture, long countDownInterval,TextView textView) {
        // The timer is not kept in a field, so nothing in this presenter can cancel it, and it
        // runs until its end.
        CountDownTimer timer = new CodeCountdown(millisInFuture, countDownInterval,textView);
        timer.start();
    }

    private class CodeCountdown extends CountDownTimer {

        private TextView view;

        public CodeCountdown(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            view = tv;
        }

        /**
         * Disables the button on every tick and shows whole seconds left: integer division turns
         * 59,500 ms into 59.
         */
        public void onTick(long millisUntilFinished) {
            view.setEnabled(false);
            view.setText(context.getString(R.string.now_countdown,millisUntilFinished/1000));
        }

        /**
         * Restores the code prompt text and re-enables the button so a new code can be requested.
         */
        public void onFinish() {
            view.setText(context.getString(R.string.get_verification_code));
            view.setEnabled(true);
        }
    }

}
