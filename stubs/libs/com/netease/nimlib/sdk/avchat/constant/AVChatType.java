// Stand-in for the NetEase NIM SDK (audio/video chat); not the vendor's code.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    VIDEO
}
