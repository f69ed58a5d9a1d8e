// Stand-in for the NetEase NIM SDK (audio/video chat); not the vendor's code.
package com.netease.nimlib.sdk.avchat.model;

/** Media engine settings; with no engine here they change nothing. */
public class AVChatParameters {
    public static final class Key<T> {
    }

    public static final Key<Integer> KEY_VIDEO_QUALITY = new Key<>();
    public static final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<>();
    public static final Key<Integer> KEY_DEVICE_DEFAULT_ROTATION = new Key<>();
    public static final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = new Key<>();

    public void setBoolean(Key<Boolean> key, boolean value) {
    }
}
