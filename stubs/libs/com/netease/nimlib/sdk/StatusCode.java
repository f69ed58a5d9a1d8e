// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT;

    /** Only a kick-out (the account logged in on another device) stops the SDK from logging in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
