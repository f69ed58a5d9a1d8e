// Stand-in for the NetEase NIM SDK (audio/video chat); not the vendor's code.
//
// No audio or video is captured, sent or shown. Creating, joining and leaving a room succeed and
// are reported to the callbacks and the state observers on the main thread; renderers can be set
// up for this device and for the accounts that joined the room.
// Test hook: userJoined(account) is another account joining the room this device is in.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();

    private final List<AVChatStateObserver> observers = new ArrayList<>();
    private final Set<String> remoteAccounts = new HashSet<>();
    private String room;
    private boolean localAudioMuted;

    public static AVChatManager getInstance() {
        return instance;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private void report(final Consumer<AVChatStateObserver> event) {
        MainThreadFuture.post(() -> {
            for (AVChatStateObserver observer : new ArrayList<>(observers)) {
                event.accept(observer);
            }
        });
    }

    public void createRoom(String roomName, String extraMessage, final AVChatCallback<AVChatChannelInfo> callback) {
        MainThreadFuture.post(() -> callback.onSuccess(new AVChatChannelInfo()));
    }

    public void joinRoom2(String roomName, AVChatType type, final AVChatCallback<AVChatData> callback) {
        room = roomName;
        final String account = NIMClient.getService(AuthService.class).getAccount();
        MainThreadFuture.post(() -> callback.onSuccess(new AVChatData()));
        report(observer -> {
            observer.onJoinedChannel(200, account, null, 0);
            observer.onCallEstablished();
        });
    }

    public void leaveRoom2(String roomName, final AVChatCallback<Void> callback) {
        room = null;
        remoteAccounts.clear();
        MainThreadFuture.post(() -> callback.onSuccess(null));
        report(observer -> observer.onLeaveChannel());
    }

    public void userJoined(final String account) {
        remoteAccounts.add(account);
        report(observer -> observer.onUserJoined(account));
    }

    /** Succeeds while this device is in a room. */
    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return render != null && room != null;
    }

    /** Succeeds for an account that joined the room. */
    public boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return render != null && remoteAccounts.contains(account);
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    // The media engine's switches: nothing to switch here.

    public void enableRtc() {
    }

    public void disableRtc() {
    }

    public void enableVideo() {
    }

    public void disableVideo() {
    }

    public void startVideoPreview() {
    }

    public void stopVideoPreview() {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void enableAudienceRole(boolean audience) {
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
    }

    public <T> void setParameter(AVChatParameters.Key<T> key, T value) {
    }

    public void setParameters(AVChatParameters parameters) {
    }
}
