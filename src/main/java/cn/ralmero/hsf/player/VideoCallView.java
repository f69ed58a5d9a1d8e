package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.CourseInfo;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

/**
 * Shows the remote video renderer and course, and reports class events: speaking permission
 * changed, full screen hidden, live ended, live started, answer submitted.
 */
public interface VideoCallView {

    void showRemoteVideo(AVChatSurfaceViewRenderer renderer);

    void showCourse(CourseInfo call);

    void onSpeakPermissionChanged();

    void hideFullScreenVideo();

    void onLiveEnded();

    void onLiveStarted();

    void onAnswerSubmitted();

    void setVideoPreviewEnabled(boolean enabled);
}
