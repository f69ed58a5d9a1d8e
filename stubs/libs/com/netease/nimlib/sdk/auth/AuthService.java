// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
//
// Test hook (what the cloud would deliver): loginElsewhere() is the logged-in account logging in on
// another device, which kicks this one out (status KICKOUT).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/** Logs one account in on this device; the online-status observers hear every change. */
public class AuthService {
    /** Answered for an empty account or token. */
    private static final int CODE_BAD_ACCOUNT = 302;

    private String account;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        observer.notifyStatus(StatusCode.LOGINING);
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            observer.notifyStatus(StatusCode.UNLOGIN);
            return MainThreadFuture.failure(CODE_BAD_ACCOUNT);
        }
        account = info.getAccount();
        observer.notifyStatus(StatusCode.LOGINED);
        return MainThreadFuture.success(info);
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.UNLOGIN);
    }

    public void loginElsewhere() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.KICKOUT);
    }

    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        NIMClient.getService(AuthServiceObserver.class).otherClients.remove(client);
        return MainThreadFuture.success(null);
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }
}
