// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.helper;

public interface VideoListener {
    void onVideoShow(String account);

    void onVideoHide(String account);

    void onKickOutSuccess(String account);

    void onUserLeave(String account);

    void onAcceptConfirm();
}
