/*
 * Drives the home screen: at construction it checks whether a stored API key is still valid for
 * today, fetching a new one if not, then loads the latest Android version. It also offers the
 * version description and download URL, a device statistics upload, class and user info loading
 * and nickname editing, each as one request whose success result is handed to the ClassDetailView.
 * Preferences are shared state: the key and its date are read and written under "apiKey" and
 * "api_date", and the user id is read under "userId". Event codes 1 and 2 delivered to onEvent
 * open the friends views.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.ClassInfo;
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
import cn.ralmero.hsf.net.api.ClassApi;
import cn.ralmero.hsf.net.api.SchoolApi;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.ClassDetailView;
import cn.ralmero.hsf.player.EventListener;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.DeviceIdUtils;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.ScreenUtils;

public class HomePresenter extends BaseRequest<ClassDetailView> implements EventListener {

    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    /**
     * Counts consecutive failed key requests and is reset to 0 when a key arrives.
     */
    int retryCount = 0;

    public HomePresenter(Context context, ClassDetailView userView, PreferenceStore pref) {
        super(context, userView, pref);
        registerCallback(this);
        String key = prefs.getString("apiKey", null);
        String oldDate = prefs.getString("api_date", null);
        // A key is reused only when it is non-empty and was stored on today's date as given by
        // DateUtils.getCurrentDate; a missing key or a key stored on any other date triggers
        // getKey.
        if (TextUtils.isEmpty(key) || !TextUtils.equals(oldDate, DateUtils.getCurrentDate())) {
            getKey();
        } else {
            loadAndroidVersion();
            String userId = prefs.getString("userId", null);
            // Device stats are reported only on this branch; after a fresh key, getKey loads the
            // version but does not call reportDevice. The stored userId may be null here.
            reportDevice(userId);
        }
    }

    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            // Literals 1 and 2 match TYPE_ONE and TYPE_TWO only while those non-final fields keep
            // their initial values.
            case 1:
                this.view.onFriendsOpened();
                break;
            case 2:
                this.view.openFriendCircle();
                break;
        }
    }

    private void getKey() {
        ApiSubscriber<PhoneKey> subscriber = new ApiSubscriber<>(new ResultCallback<PhoneKey>() {
            @Override
            public void onResult(PhoneKey data) {
                // The date is written together with the key so the constructor's same-day check
                // can accept it next time.
                prefs.putString("api_date", DateUtils.getCurrentDate());
                prefs.putString("apiKey", data.getKey());
                loadAndroidVersion();
                retryCount = 0;
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String text) {
                // Allows three retries after the first failure: failures seen at counts 0, 1 and 2
                // each start a new getKey, and a failure at count 3 stops, so at most four
                // requests are made in a row.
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
    public void loadVersionDes() {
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
    public void loadVersionAddress() {
        ApiSubscriber<VersionAddress> subscriber = new ApiSubscriber<>(new ResultCallback<VersionAddress>() {
            @Override
            public void onResult(VersionAddress data) {
                view.showUpdateUrl(data.getAndroidurl());
            }
        }, context, false);

        execute(apiClient.create(UserApi.class).getVersionAddress().map(new ContentExtractor()), subscriber);
    }

    /**
     * 上传设备信息
     */
    public void reportDevice(String userId) {

        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // Screen size as width*height, e.g. 1080 and 1920 give "1080*1920".
        String pixel = width + "*" + height;

        ApiSubscriber<HttpResult> subscriber = new ApiSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
            }
        }, context, false);

        // The success callback is empty, so the stats upload has no visible result.
        execute(apiClient.create(UserApi.class).reportStats(userId,
                DeviceIdUtils.getNetMode(context),
                Build.MODEL, // 手机型号
                Build.BRAND,// 手机品牌
                pixel,
                "Android", // 系统
                Build.VERSION.RELEASE,// 系统版本
                ScreenUtils.getDensityDpi(context)
        ).map(new ContentExtractor()), subscriber);
    }

    /**
     * 获取课程信息
     */
    public void loadClassInfo(String classId) {
        ApiSubscriber<ClassInfo> subscriber = new ApiSubscriber<>(new ResultCallback<ClassInfo>() {
            @Override
            public void onResult(ClassInfo data) {
                view.showClassInfo(data);
            }
        }, context, false);

        execute(apiClient.create(ClassApi.class).getClassInfo(classId).map(new ContentExtractor()), subscriber);
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo(String userId) {
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo data) {
                // The view is told before saveUserInfo runs, so reading stored user info inside
                // onUserInfoLoaded sees the earlier values.
                view.onUserInfoLoaded();
                prefs.saveUserInfo(data);
            }
        }, context, false);

        execute(apiClient.create(UserApi.class).getUserInfo(userId).map(new ContentExtractor()), subscriber);
    }

    /**
     * 修改昵称
     */
    public void updateNickname(String userId, String token, String name) {
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo data) {
                // Only the returned nickname is shown; the returned UserInfo is not saved to prefs
                // here, unlike in loadUserInfo.
                view.showNickname(data.getNickName());
            }
        }, context, false);

        execute(apiClient.create(SchoolApi.class).editNickname(userId, token, name).map(new ContentExtractor()), subscriber);
    }
}
