package cn.ralmero.hsf;

import android.app.Application;

import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.SoundPlayer;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Sets up what every screen relies on before the first one starts. The IM keeps no login across
 * processes, so a stored user is logged in to it again here, as the login screen does.
 */
public class HsfApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.init(this);
        SoundPlayer.init(this);
        UserInfo user = PreferenceStore.getInstance().getUserInfo();
        if (user.getUserId() != null) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(user.getUserId(), user.getYxToken()));
            NimUIKit.setAccount(user.getUserId());
        }
    }
}
