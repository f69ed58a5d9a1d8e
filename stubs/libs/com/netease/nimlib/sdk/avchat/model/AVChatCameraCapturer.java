// Stand-in for the NetEase NIM SDK (audio/video chat); not the vendor's code.
package com.netease.nimlib.sdk.avchat.model;

/** A camera that captures nothing. */
public class AVChatCameraCapturer {
    public void switchCamera() {
    }
}
