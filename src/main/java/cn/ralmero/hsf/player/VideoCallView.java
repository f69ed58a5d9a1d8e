package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.CourseInfo;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

/**
 * Shows the remote video renderer and course, and reports call states: connecting, connected,
 * hang-up, reject, timeout.
 */
public interface VideoCallView {

    void showRemoteVideo(AVChatSurfaceViewRenderer renderer);

    void showCourse(CourseInfo call);

    void onConnecting();

    void onConnected();

    void onHangUp();

    void onReject();

    void onTimeout();

    void showAudioState(boolean state);
}
