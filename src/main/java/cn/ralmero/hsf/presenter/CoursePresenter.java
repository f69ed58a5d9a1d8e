/*
 * Loads course data for a video call screen, joins or quits a class over ClassApi, and turns
 * integer event codes into calls on the VideoCallView. Each request builds an ApiSubscriber whose
 * ResultCallback forwards the answer to the view, then hands the request and subscriber to the
 * inherited execute. The TYPE_ constants are the event codes that onEvent switches on, and events
 * come in through the listener registered in the constructor.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.CourseInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.HttpResult;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.ClassApi;
import cn.ralmero.hsf.player.EventListener;
import cn.ralmero.hsf.player.VideoCallView;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

public class CoursePresenter extends BaseRequest<VideoCallView> implements EventListener {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;

    public CoursePresenter(Context context, VideoCallView view) {
        super(context, view);
        // Registers this presenter as an EventListener during construction, before any request is
        // made, so onEvent can receive the TYPE_ codes.
        registerCallback(this);
    }

    /**
     * 获取课程信息
     */
    public void loadCourse(String videoId) {
        ApiSubscriber<CourseInfo> subscriber = new ApiSubscriber<>(new ResultCallback<CourseInfo>() {
            @Override
            public void onResult(CourseInfo data) {
                view.showCourse(data);
            }
        }, context, false);

        // The response is mapped through ContentExtractor, so the callback receives a CourseInfo
        // that goes straight to showCourse.
        execute(apiClient.create(ClassApi.class).getCourseInfo(videoId).map(new ContentExtractor()), subscriber);
    }

    /**
     * The joinClass result is executed without a ContentExtractor, unlike loadCourse. Success
     * calls onAnswerSubmitted.
     */
    public void joinClass(String classId, String userId) {
        ApiSubscriber<HttpResult> subscriber = new ApiSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
                view.onAnswerSubmitted();
            }
        }, context, false);

        execute(apiClient.create(ClassApi.class).joinClass(classId, userId), subscriber);
    }

    /**
     * Despite its name this sends quitClass, and the empty callback means success causes no view
     * change.
     */
    public void updateCourseStatus(String classId, String userId) {
        ApiSubscriber<HttpResult> subscriber = new ApiSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult data) {
            }
        }, context, false);

        execute(apiClient.create(ClassApi.class).quitClass(classId, userId), subscriber);
    }

    @Override
    public void onEvent(int event, Object data) {
        // Codes other than 1 to 7 fall through without effect, and data is read only for TYPE_TWO.
        switch (event) {
            case TYPE_ONE:
                this.view.onSpeakPermissionChanged();
                break;

            case TYPE_TWO:
                // data must be an AVChatSurfaceViewRenderer here, or the cast throws
                // ClassCastException.
                view.showRemoteVideo((AVChatSurfaceViewRenderer) data);
                break;

            case TYPE_THREE:
                this.view.hideFullScreenVideo();
                break;

            case TYPE_FOUR:
                this.view.onLiveEnded();
                break;

            case TYPE_FIVE:
                this.view.onLiveStarted();
                break;

            case TYPE_SIX:
                this.view.setVideoPreviewEnabled(false);
                break;

            case TYPE_SEVEN:
                this.view.setVideoPreviewEnabled(true);
                break;
        }
    }
}
