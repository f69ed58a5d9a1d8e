/*
 * Builds each screen's Intent with its extras and starts it in one of three ways: plainly, as a
 * fresh task for login and home, or for a result delivered to the calling Activity. Landscape
 * variants mirror the portrait ones with their own screen classes, some with fewer extras. Extras
 * are keyed by fixed strings, which the started screens must read back under the same names.
 */
package cn.ralmero.hsf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.activity.AddFriendActivity;
import cn.ralmero.hsf.activity.AnswerDetailActivity;
import cn.ralmero.hsf.activity.BindClassActivity;
import cn.ralmero.hsf.activity.ChangeInfoActivity;
import cn.ralmero.hsf.activity.ClassListActivity;
import cn.ralmero.hsf.activity.ClassListActivity_Land;
import cn.ralmero.hsf.activity.CommentDetailActivity;
import cn.ralmero.hsf.activity.CropperActivity;
import cn.ralmero.hsf.activity.EditVideoActivity;
import cn.ralmero.hsf.activity.FeedbackActivity;
import cn.ralmero.hsf.activity.FriendActivity;
import cn.ralmero.hsf.activity.HomeworkActivity;
import cn.ralmero.hsf.activity.ImageEditActivity;
import cn.ralmero.hsf.activity.LoginActivity;
import cn.ralmero.hsf.activity.LoginActivity_Land;
import cn.ralmero.hsf.activity.MineHomeworkActivity;
import cn.ralmero.hsf.activity.MineWebActivity;
import cn.ralmero.hsf.activity.NewUserActivity;
import cn.ralmero.hsf.activity.NewUserActivity_Land;
import cn.ralmero.hsf.activity.OnlineStudyActivity;
import cn.ralmero.hsf.activity.PersonalSettingActivity;
import cn.ralmero.hsf.activity.QrCodeActivity;
import cn.ralmero.hsf.activity.QrScanActivity;
import cn.ralmero.hsf.activity.QuestionActivity;
import cn.ralmero.hsf.activity.SchoolListActivity;
import cn.ralmero.hsf.activity.SchoolListActivity_Land;
import cn.ralmero.hsf.activity.SearchFriendActivity;
import cn.ralmero.hsf.activity.SendAudioActivity;
import cn.ralmero.hsf.activity.SendImageActivity;
import cn.ralmero.hsf.activity.SendVideoActivity;
import cn.ralmero.hsf.activity.SendWorkAudioActivity;
import cn.ralmero.hsf.activity.SendWorkImageActivity;
import cn.ralmero.hsf.activity.SendWorkVideoActivity;
import cn.ralmero.hsf.activity.WebActivity;
import cn.ralmero.hsf.activity.WebActivity_Land;
import cn.ralmero.hsf.bean.ClassInfo;

/**
 * Starts every screen with the extras it reads. The methods that start for a result cast the
 * context to Activity: 16 school list, 1001 settings and profile, 2 cropper, 1002 image edit.
 */
public class ActivityNavigator {

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, so
     * callers of this plain start pass an Activity.
     */
    private static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** A login or home screen starts the task anew: no earlier screen of the app stays behind it. */
    private static void startAlone(Context context, Class<?> cls) {
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair also lets a non-Activity
        // context, such as the Application, make this call.
        context.startActivity(new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void startLoginActivity(Context context) {
        startAlone(context, LoginActivity.class);
    }

    public static void startLoginLandActivity(Context context) {
        startAlone(context, LoginActivity_Land.class);
    }

    public static void startMainActivity(Context context) {
        startAlone(context, MainActivity.class);
    }

    public static void startMainLandActivity(Context context) {
        startAlone(context, MainActivity_Land.class);
    }

    /**
     * Unlike login and home, this screen goes on top of the current task, so the calling screen
     * stays beneath it.
     */
    public static void startNewUserActivity(Context context, boolean isNewUser) {
        Intent intent = new Intent(context, NewUserActivity.class);
        intent.putExtra("isNewUser", isNewUser);
        context.startActivity(intent);
    }

    /**
     * Landscape twin of startNewUserActivity, with the same isNewUser extra.
     */
    public static void startNewUserLandActivity(Context context, boolean isNewUser) {
        Intent intent = new Intent(context, NewUserActivity_Land.class);
        intent.putExtra("isNewUser", isNewUser);
        context.startActivity(intent);
    }

    /**
     * A non-Activity context fails at the cast with ClassCastException before anything starts.
     */
    public static void startSchoolListActivity(Context context, String province, String city) {
        Intent intent = new Intent(context, SchoolListActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        ((Activity) context).startActivityForResult(intent, 16);
    }

    /**
     * Shares code 16 with the portrait list, so one onActivityResult branch can handle either
     * screen.
     */
    public static void startSchoolListLandActivity(Context context, String province, String city) {
        Intent intent = new Intent(context, SchoolListActivity_Land.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        ((Activity) context).startActivityForResult(intent, 16);
    }

    /**
     * The portrait list is keyed by a book id string, while the landscape one takes a whole
     * ClassInfo.
     */
    public static void startClassListActivity(Context context, String bookId) {
        Intent intent = new Intent(context, ClassListActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    /**
     * putExtra accepts an object only as Serializable or Parcelable, so ClassInfo implements one
     * of those.
     */
    public static void startClassListLandActivity(Context context, ClassInfo classInfo) {
        Intent intent = new Intent(context, ClassListActivity_Land.class);
        intent.putExtra("classInfo", classInfo);
        context.startActivity(intent);
    }

    /**
     * Any of the strings may be null; a null extra is stored and getStringExtra returns it as
     * null.
     */
    public static void startOnlineStudyActivity(Context context, String courseId, String courseName, boolean isEbook, String roomId) {
        Intent intent = new Intent(context, OnlineStudyActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("isEbook", isEbook);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    public static void startHomeworkActivity(Context context, String courseId) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * courseId and isStudy exist only on the portrait web screen; startWebLandActivity sends url
     * and title alone.
     */
    public static void startWebActivity(Context context, String url, String title, String courseId, boolean isStudy) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isStudy", isStudy);
        context.startActivity(intent);
    }

    public static void startWebLandActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity_Land.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * isHelp is the only extra; a missing boolean extra reads back as the default given to
     * getBooleanExtra.
     */
    public static void startMineWebActivity(Context context, boolean isHelp) {
        Intent intent = new Intent(context, MineWebActivity.class);
        intent.putExtra("isHelp", isHelp);
        context.startActivity(intent);
    }

    /**
     * Uses 1001 like startChangeInfoActivity, so the caller cannot tell these two results apart by
     * request code alone.
     */
    public static void startPersonalSettingActivity(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, PersonalSettingActivity.class), 1001);
    }

    public static void startChangeInfoActivity(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, ChangeInfoActivity.class), 1001);
    }

    /**
     * bundle carries "image_uri", "output", "aspect" and "isTakePic".
     */
    public static void startCropperActivity(Context context, Bundle bundle) {
        // putExtras copies every entry of bundle into the Intent's own extras, so later changes to
        // bundle do not reach the cropper.
        Intent intent = new Intent(context, CropperActivity.class);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    public static void startImageEditActivity(Context context, String url, int num) {
        Intent intent = new Intent(context, ImageEditActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("num", num);
        ((Activity) context).startActivityForResult(intent, 1002);
    }

    /**
     * Homework and circle ids travel together with the isHomework and isWrite flags; ids that do
     * not apply can be passed as null.
     */
    public static void startEditVideoActivity(Context context, String circleId, String classId, String workId, boolean isHomework, boolean isWrite) {
        Intent intent = new Intent(context, EditVideoActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("classId", classId);
        intent.putExtra("workId", workId);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("isWrite", isWrite);
        context.startActivity(intent);
    }

    /**
     * The key "path" holds the video file path and the key "bitmap" holds the cover's path as a
     * String, not an image.
     */
    public static void startSendVideoActivity(Context context, String videoPath, String coverPath, String circleId, String classId) {
        Intent intent = new Intent(context, SendVideoActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("bitmap", coverPath);
        intent.putExtra("circleId", circleId);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * Same path and bitmap keys as startSendVideoActivity, but with course id, work id and isWrite
     * in place of circle and class ids.
     */
    public static void startSendWorkVideoActivity(Context context, String videoPath, String coverPath, String courseId, String workId, boolean isWrite) {
        Intent intent = new Intent(context, SendWorkVideoActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("bitmap", coverPath);
        intent.putExtra("courseId", courseId);
        intent.putExtra("workId", workId);
        intent.putExtra("isWrite", isWrite);
        context.startActivity(intent);
    }

    /**
     * Uses the same circleId and classId keys as the image, video and comment starters.
     */
    public static void startSendAudioActivity(Context context, String circleId, String classId) {
        Intent intent = new Intent(context, SendAudioActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    public static void startSendImageActivity(Context context, String circleId, String classId) {
        Intent intent = new Intent(context, SendImageActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * Homework counterpart of startSendAudioActivity: course id, work id and isWrite replace the
     * circle keys.
     */
    public static void startSendWorkAudioActivity(Context context, String courseId, String workId, boolean isWrite) {
        Intent intent = new Intent(context, SendWorkAudioActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("workId", workId);
        intent.putExtra("isWrite", isWrite);
        context.startActivity(intent);
    }

    /**
     * url holds the images to show first, joined with '|'.
     */
    public static void startSendWorkImageActivity(Context context, String courseId, String url, String workId, boolean isWrite) {
        // Keys match startSendWorkAudioActivity plus url, so both homework senders share the
        // course id, work id and isWrite names.
        Intent intent = new Intent(context, SendWorkImageActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("workId", workId);
        intent.putExtra("url", url);
        intent.putExtra("isWrite", isWrite);
        context.startActivity(intent);
    }

    public static void startCommentDetailActivity(Context context, String circleId, String classId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * Each screen from here on takes no extras, so the shared start helper builds a bare Intent
     * for it.
     */
    public static void startAnswerDetailActivity(Context context) {
        start(context, AnswerDetailActivity.class);
    }

    public static void startBindClassActivity(Context context) {
        start(context, BindClassActivity.class);
    }

    public static void startFeedbackActivity(Context context) {
        start(context, FeedbackActivity.class);
    }

    public static void startQuestionActivity(Context context) {
        start(context, QuestionActivity.class);
    }

    public static void startFriendActivity(Context context) {
        start(context, FriendActivity.class);
    }

    public static void startAddFriendActivity(Context context) {
        start(context, AddFriendActivity.class);
    }

    public static void startSearchFriendActivity(Context context) {
        start(context, SearchFriendActivity.class);
    }

    /**
     * The scanner starts plainly, not for a result, so whatever it reads does not come back to the
     * caller through onActivityResult.
     */
    public static void startQrScanActivity(Context context) {
        start(context, QrScanActivity.class);
    }

    public static void startQrCodeActivity(Context context) {
        start(context, QrCodeActivity.class);
    }

    public static void startMineHomeworkActivity(Context context) {
        start(context, MineHomeworkActivity.class);
    }
}
