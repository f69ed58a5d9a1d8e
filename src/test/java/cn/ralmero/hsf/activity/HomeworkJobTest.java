/*
 * End-to-end tests of homework against the stub server. They cover the course's homework list,
 * handing in image, voice and video work as the student, and correction by the class's teacher
 * with annotated images, recordings, videos and a score. home logs a phone in from a fresh state
 * and waits for the class's teacherId. homework taps from the class list into a course. choose
 * opens the format chooser and returns the intent the chosen item starts, which the test then
 * starts itself. The server is seeded with submit and read back through Works, so results are
 * checked both on screen and in the server's records. Camera, album, microphone and player are
 * simulated with Robolectric shadows and files written where the app reads them.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.net.HttpResult;
import cn.ralmero.hsf.net.HttpUtils;
import cn.ralmero.hsf.net.api.HomeworkApi;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.view.HomeworkTypePopup;
import cn.ralmero.hsf.view.PicSourcePopup;
import cn.ralmero.hsf.view.VideoPopup;
import cn.ralmero.hsf.view.WebImagePopup;
import com.bumptech.glide.Glide;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** Issue 13: homework (E1-E7), as the student and the class's teacher run it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen: the lists lay out a page of rows at once
@Config(qualifiers = "w360dp-h1600dp")
public class HomeworkJobTest extends AppTestBase {

    /**
     * These URLs are stored in seeded submissions. IMG1 also serves as the cover of seeded videos
     * and is the image the teacher's editor is opened on.
     */
    private static final String IMG1 = "http://file.media.example/book/1/101/1.png";
    private static final String IMG2 = "http://file.media.example/book/1/101/2.png";
    private static final String VOICE = "http://files.example/record/seed.amr";
    private static final String VIDEO = "http://video-upload.example/upload/seed.mp4";

    /** The server's homework records as its list answers them, all fields included. */
    interface Works {
        /**
         * Posts class, course, user and page to the list endpoint. works sends an empty user and
         * page 0, and the tests treat entry 0 as the most recent submission.
         */
        @FormUrlEncoded
        @POST("class/task.php?a=gcl")
        Observable<HttpResult<List<Map<String, String>>>> list(@Field("cclass") String classId,
                                                             @Field("cbclass") String courseId, @Field("cuid") String userId, @Field("n") int n);
    }

    /**
     * Camera, storage and microphone are granted before every test. A test that needs a denial
     * revokes the permission itself.
     */
    @Before
    public void devices() {
        // the player knows every clip: one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    // E1
    @Test
    public void aStudentSeesTheTaskAndTheClassSubmissionsWithTheirMedia() throws Exception {
        MainActivity home = home(STUDENT);
        // The arguments to submit are course, type, text, media URLs joined by a pipe, and cover.
        // Type 1 is text only, 2 images, 3 voice and 4 video, the same codes the correction tests
        // expect as replyType.
        submit("101", "2", "两张画", IMG1 + "|" + IMG2, "");
        submit("101", "3", "朗读", VOICE, "");
        submit("101", "4", "跳舞", VIDEO, IMG1);
        HomeworkActivity homework = homework(home, 1);
        RecyclerView list = homework.findViewById(R.id.rcv_homework);
        // Row 0 is the task and the submissions follow newest first: video at 1, voice at 2,
        // images at 3.
        waitFor("the task and three submissions", () -> list.getChildCount() >= 4);
        assertEquals("跳舞", text(row(list, 1), R.id.tv_homework_content));
        assertEquals("李小雨", text(row(list, 1), R.id.tv_homework_name));
        assertEquals("朗读", text(row(list, 2), R.id.tv_homework_content));
        ViewGroup images = row(list, 3).findViewById(R.id.ll_homework_images);
        // Two URLs in the images submission give two image views.
        assertEquals(2, images.getChildCount());

        // Tapping the task row shows it in a WebImagePopup, whose save button stores the image and
        // toasts 保存成功.
        row(list, 0).performClick();
        PopupWindow task = popup(WebImagePopup.class);
        task.getContentView().findViewById(R.id.iv_save_img).performClick();
        waitFor("the task saved", () -> "保存成功".equals(toast()));
        task.dismiss();
        images.getChildAt(1).performClick();
        assertTrue(popup(WebImagePopup.class).isShowing());
        popup(WebImagePopup.class).dismiss();

        ImageView voice = row(list, 2).findViewById(R.id.iv_homework_audio);
        voice.performClick();
        // While the clip plays the icon is an AnimationDrawable. The clip lasts one second, so
        // after 1.5 s it has returned to a still image.
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
        run(1500);
        assertFalse(voice.getDrawable() instanceof AnimationDrawable);

        row(list, 1).findViewById(R.id.iv_homework_video).performClick();
        // closed before the screen pauses: here the player is never prepared, and JiaoZi's pause would reach none
        popup(VideoPopup.class).dismiss();

        // This submission arrives after the list loaded, so it appears at row 1 only after the
        // pull-to-refresh.
        submit("101", "1", "补交", "", "");
        pull(homework.findViewById(R.id.sv_homework));
        waitFor("the refreshed list", () -> "补交".equals(text(row(list, 1), R.id.tv_homework_content)));
    }

    // E2
    @Test
    public void aStudentFindsOwnHomeworkUnderMine() throws Exception {
        MainActivity home = home(STUDENT);
        // The submission is in course 102, not the course opened elsewhere. It is listed under
        // mine, and the student's row shows no correction button.
        submit("102", "2", "我的作业", IMG1, "");
        click(home, R.id.tab3_layout);
        click(home, R.id.ll_mine_homework);
        MineHomeworkActivity mine = next(home, MineHomeworkActivity.class);
        RecyclerView list = mine.findViewById(R.id.rcv_mine_work);
        View row = row(list, 0);
        assertEquals("我的作业", text(row, R.id.tv_homework_content));
        assertEquals(View.GONE, row.findViewById(R.id.tv_homework_correct).getVisibility());
        ((ViewGroup) row.findViewById(R.id.ll_homework_images)).getChildAt(0).performClick();
        assertTrue(popup(WebImagePopup.class).isShowing());
    }

    // E3
    @Test
    public void aStudentHandsInImagesFromTheCameraAndTheAlbum() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        // The hand-in title button reads 交作业. The correction screens read 批改 instead.
        SendWorkImageActivity send = start(SendWorkImageActivity.class, choose(homework, menu(homework), R.id.tv_homework_image));
        assertEquals("交作业", menu(send).getText().toString());
        // With the camera denied, tapping a slot requests permissions, and the camera is the
        // second one requested.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(send, R.id.iv_send_img1);
        assertEquals(Manifest.permission.CAMERA, shadowOf(send).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        click(send, R.id.iv_send_img1);
        popup(PicSourcePopup.class).getContentView().findViewById(R.id.tv_pop_camera).performClick();
        Intent camera = started(send);
        // The camera intent names its output file. The test writes a red picture under that name
        // in the external cache before delivering RESULT_OK.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(app.getExternalCacheDir(), photo.getLastPathSegment()), Color.RED);
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, new Intent());
        click(send, R.id.iv_send_img2);
        popup(PicSourcePopup.class).getContentView().findViewById(R.id.tv_pop_picture).performClick();
        Intent album = started(send);
        // a pick that holds no picture fills no slot; the user picks again
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        // Slot 3 stays hidden after the failed pick and appears once the green pick succeeds, so
        // each filled slot reveals the next.
        assertEquals(View.GONE, send.findViewById(R.id.iv_send_img3).getVisibility());
        popup(PicSourcePopup.class).getContentView().findViewById(R.id.tv_pop_picture).performClick();
        album = started(send);
        File picked = picture(new File(app.getCacheDir(), "picked.png"), Color.GREEN);
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.VISIBLE, send.findViewById(R.id.iv_send_img3).getVisibility());
        type(send, R.id.et_send_comment, "我的画");
        menu(send).performClick();

        // Type 2 marks image homework.
        Map<String, String> work = handedIn(send, homework, "我的画", "2");
        assertEquals(2, ((ViewGroup) row(homework.findViewById(R.id.rcv_homework), 1).findViewById(R.id.ll_homework_images)).getChildCount());
        String[] urls = work.get("url").split("\\|");
        assertEquals(2, urls.length);
        // The uploaded images keep the order in which they were added: the camera's red, then the
        // album's green.
        assertEquals(Color.RED, centre(urls[0]));
        assertEquals(Color.GREEN, centre(urls[1]));
    }

    // E3, text only
    @Test
    public void homeworkWithoutImagesNeedsText() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        SendWorkImageActivity send = start(SendWorkImageActivity.class, choose(homework, menu(homework), R.id.tv_homework_image));
        // With no text and no image, the send shows only the prompt toast and leaves no progress
        // dialog showing.
        menu(send).performClick();
        assertEquals("请输入内容或添加图片", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(send, R.id.et_send_comment, "  只有文字  ");
        menu(send).performClick();
        // The text is trimmed before sending. A text-only hand-in is type 1 with an empty url.
        assertEquals("", handedIn(send, homework, "只有文字", "1").get("url"));
    }

    // E4
    @Test
    public void theTeacherAnnotatesTheStudentsImagesAndScoresThem() throws Exception {
        MainActivity home = home(TEACHER);
        submit("101", "2", "请老师看看", IMG1 + "|" + IMG2, "");
        // The id of the submission just made, to be matched against the corrected record.
        String id = works("101").get(0).get("id");
        HomeworkActivity homework = homework(home, 1);
        RecyclerView list = homework.findViewById(R.id.rcv_homework);
        View row = row(list, 1);
        // Starting from the row's correction button puts the screen in correction mode, with the
        // 批改 title and the score options.
        SendWorkImageActivity correct = start(SendWorkImageActivity.class, choose(homework, row.findViewById(R.id.tv_homework_correct), R.id.tv_homework_image));
        assertEquals("批改", menu(correct).getText().toString());
        assertEquals(View.VISIBLE, correct.findViewById(R.id.ll_send_score).getVisibility());
        ImageView second = correct.findViewById(R.id.iv_send_img2);
        assertTrue(second.isShown());
        waitFor("the student's second image", () -> second.getDrawable() != null);

        click(correct, R.id.iv_send_img1);
        Intent editing = started(correct);
        // Tapping a filled slot in correction mode starts the editor on that student image's URL.
        assertEquals(IMG1, editing.getStringExtra("url"));
        // the image is not at hand yet: the picture cache is empty, and the server answers nothing while held
        Glide.get(app).clearMemory();
        // Glide's clearDiskCache must run off the main thread, so it runs on its own thread, which
        // is joined before going on.
        Thread clear = new Thread(() -> Glide.get(app).clearDiskCache());
        clear.start();
        clear.join();
        ImageEditActivity edit;
        // While the server's monitor is held, the editor is built and tapped with no image
        // arrived, so those taps must have no effect.
        synchronized (server) {
            edit = Robolectric.buildActivity(ImageEditActivity.class, editing).setup().get();
            // taps before it has arrived do nothing
            for (int tap : new int[]{R.id.iv_reset, R.id.red_color_image, R.id.tv_img_save}) {
                edit.findViewById(tap).performClick();
                enableClicks();
            }
        }
        ViewGroup frame = edit.findViewById(R.id.fl_image_layout);
        waitFor("the student's image", () -> frame.getChildCount() > 0);
        // The frame's last child is the drawing view.
        View paint = frame.getChildAt(frame.getChildCount() - 1);
        click(edit, R.id.iv_pen);
        click(edit, R.id.red_color_image);
        // A red stroke at height 760 is undone by reset, then a blue stroke is drawn at 840. Only
        // the blue one should reach the saved image.
        stroke(paint, 760);
        click(edit, R.id.iv_reset);
        click(edit, R.id.iv_pen);
        click(edit, R.id.blue_color_image);
        stroke(paint, 840);
        click(edit, R.id.tv_img_save);
        waitFor("the annotation saved", edit::isFinishing);
        // The editor was built outside the correcting screen, so its result is handed back by
        // hand.
        shadowOf(correct).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        click(correct, R.id.iv_send_img2);
        editing = started(correct);
        edit = start(ImageEditActivity.class, editing);
        // Delete in the second image's editor removes that image from the correction.
        click(edit, R.id.iv_delete);
        shadowOf(correct).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        click(correct, R.id.rb_score_b);
        menu(correct).performClick();

        Map<String, String> work = corrected(correct, list, id, "2", "B");
        // The pattern allows no pipe, so the reply holds exactly one image URL once the second was
        // deleted.
        assertTrue(work.get("replyUrl").matches("http://file\\.media\\.example/artv/hsftaskimg/[^|]*"));
        byte[] bytes = fetch(work.get("replyUrl"));
        Bitmap annotated = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // At x 160, on both strokes' path, height 840 is mostly blue. Height 760 matches the
        // untouched 880, so the reset red stroke is gone.
        assertTrue(Color.blue(annotated.getPixel(160, 840)) > 200 && Color.red(annotated.getPixel(160, 840)) < 100);
        assertEquals(annotated.getPixel(160, 880), annotated.getPixel(160, 760));
    }

    // E4, a double tap on an image opens two editors
    @Test
    public void eachOfTwoEditorsUndoesOnlyItsOwnStrokes() throws Exception {
        // Two taps on the same slot start two editors, each with its own drawing.
        MainActivity home = home(TEACHER);
        submit("101", "2", "请老师看看", IMG1, "");
        HomeworkActivity homework = homework(home, 1);
        View row = row(homework.findViewById(R.id.rcv_homework), 1);
        SendWorkImageActivity correct = start(SendWorkImageActivity.class, choose(homework, row.findViewById(R.id.tv_homework_correct), R.id.tv_homework_image));
        click(correct, R.id.iv_send_img1);
        click(correct, R.id.iv_send_img1);
        ImageEditActivity first = start(ImageEditActivity.class, started(correct));
        View firstPaint = paint(first);
        ImageEditActivity second = start(ImageEditActivity.class, started(correct));
        click(second, R.id.iv_pen);
        click(second, R.id.blue_color_image);
        stroke(paint(second), 840);
        // The second editor draws blue at 840 and then cancels, so its stroke must not appear in
        // the first editor's image.
        click(second, R.id.tv_img_cancel);

        stroke(firstPaint, 760);
        click(first, R.id.iv_reset);
        click(first, R.id.tv_img_save);
        waitFor("the image saved", first::isFinishing);
        // The saved file's path comes back in the result's path extra.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(first).getResultIntent().getStringExtra("path"));
        assertEquals(saved.getPixel(160, 880), saved.getPixel(160, 840));
        // The first editor's reset removed its own red stroke, and the other editor's blue stroke
        // never reached it, so both heights equal the background at 880.
        assertEquals(saved.getPixel(160, 880), saved.getPixel(160, 760));
    }

    // E5
    @Test
    public void aStudentRecordsVoiceHomeworkThatIsStoredAndListed() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        SendWorkAudioActivity voice = start(SendWorkAudioActivity.class, choose(homework, menu(homework), R.id.tv_homework_sound));
        assertEquals("交作业", menu(voice).getText().toString());
        // A 1.2 s take is long enough to be kept. record returns the bytes it wrote as the
        // recording.
        byte[] take = record(voice, 1200);
        assertTrue(text(voice, R.id.tv_voice_tip).matches("录制完成共\\d+秒"));
        type(voice, R.id.et_voice_work, "朗读课文");
        menu(voice).performClick();

        Map<String, String> work = handedIn(voice, homework, "朗读课文", "3");
        // The uploaded recording gets a 20-digit name under the record host.
        assertTrue(work.get("url").matches("http://files\\.example/record/\\d{20}\\.amr"));
        // The file host serves back exactly the bytes written into the recorder's file.
        assertEquals(new String(take), new String(fetch(work.get("url"))));
    }

    // E5, correction
    @Test
    public void theTeacherCorrectsVoiceHomeworkWithVoiceAndAScore() throws Exception {
        // A voice submission corrected with a recording and score C is expected to be stored with
        // replyType 3.
        MainActivity home = home(TEACHER);
        submit("101", "3", "请听", VOICE, "");
        String id = works("101").get(0).get("id");
        HomeworkActivity homework = homework(home, 1);
        RecyclerView list = homework.findViewById(R.id.rcv_homework);
        SendWorkAudioActivity voice = start(SendWorkAudioActivity.class,
                choose(homework, row(list, 1).findViewById(R.id.tv_homework_correct), R.id.tv_homework_sound));
        assertEquals("批改", menu(voice).getText().toString());
        record(voice, 1200);
        click(voice, R.id.rb_score_c);
        menu(voice).performClick();

        Map<String, String> work = corrected(voice, list, id, "3", "C");
        assertTrue(work.get("replyUrl").startsWith("http://files.example/record/"));
    }

    // E6
    @Test
    public void aStudentRecordsVideoHomeworkWithItsCover() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        EditVideoActivity camera = start(EditVideoActivity.class, choose(homework, menu(homework), R.id.tv_homework_video));
        ((ViewGroup) camera.findViewById(R.id.camera_view)).getChildAt(1).performClick();
        SendWorkVideoActivity send = next(camera, SendWorkVideoActivity.class);
        assertTrue(camera.isFinishing());
        String video = send.getIntent().getStringExtra("path");
        assertTrue(video.matches("http://video-upload\\.example/upload/\\d{20}\\.mp4"));
        // The recorded video has already been uploaded when the send screen opens: its URL answers
        // 200.
        assertEquals(200, code(video));
        click(send, R.id.iv_video_image);
        popup(VideoPopup.class).dismiss();
        type(send, R.id.et_send_video, "我的视频");
        menu(send).performClick();

        waitFor("the homework handed in", send::isFinishing);
        Map<String, String> work = works("101").get(0);
        assertEquals("我的视频", work.get("content"));
        assertEquals(video, work.get("url"));
        // The cover is uploaded with the hand-in and is itself reachable.
        assertTrue(work.get("videoImg").startsWith("http://file.media.example/artv/hsftaskimg/"));
        assertEquals(200, code(work.get("videoImg")));
    }

    // E6, correction
    @Test
    public void theTeacherCorrectsVideoHomeworkWithAVideo() throws Exception {
        MainActivity home = home(TEACHER);
        submit("101", "4", "请看", VIDEO, IMG1);
        String id = works("101").get(0).get("id");
        HomeworkActivity homework = homework(home, 1);
        RecyclerView list = homework.findViewById(R.id.rcv_homework);
        EditVideoActivity camera = start(EditVideoActivity.class,
                choose(homework, row(list, 1).findViewById(R.id.tv_homework_correct), R.id.tv_homework_video));
        ((ViewGroup) camera.findViewById(R.id.camera_view)).getChildAt(1).performClick();
        SendWorkVideoActivity send = next(camera, SendWorkVideoActivity.class);
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_send_score).getVisibility());
        // No score is chosen, so the record's score is empty.
        menu(send).performClick();

        Map<String, String> work = corrected(send, list, id, "4", "");
        // The reply video is the one the send screen received as its path.
        assertEquals(send.getIntent().getStringExtra("path"), work.get("replyUrl"));
        assertTrue(work.get("replyVideoImg").startsWith("http://file.media.example/artv/hsftaskimg/"));
    }

    // E7
    @Test
    public void theFormatChooserOpensEachScreenToSubmitOrToCorrect() throws Exception {
        MainActivity home = home(TEACHER);
        submit("101", "2", "图", IMG1 + "|" + IMG2, "");
        submit("101", "3", "声", VOICE, "");
        // Entry 0 is the voice work, the later one, and entry 1 the images. They match rows 1 and
        // 2 of the list.
        List<Map<String, String>> works = works("101");
        HomeworkActivity homework = homework(home, 1);
        RecyclerView list = homework.findViewById(R.id.rcv_homework);
        View voice = row(list, 1).findViewById(R.id.tv_homework_correct);
        View images = row(list, 2).findViewById(R.id.tv_homework_correct);

        menu(homework).performClick();
        // The labels read video, voice and image in that order. A hand-in shows the 作业 labels, a
        // correction shows the 批改 ones.
        assertEquals("视频作业|语音作业|图文作业", labels());
        menu(homework).performClick();
        popup(HomeworkTypePopup.class).getContentView().findViewById(R.id.tv_homework_cancel).performClick();
        assertFalse(popup(HomeworkTypePopup.class).isShowing());
        voice.performClick();
        assertEquals("视频批改|语音批改|图文批改", labels());

        // A hand-in from the title button has an empty workId and isWrite true. The image screen
        // gets an empty url, while the voice and video screens get none.
        assertExtras(choose(homework, menu(homework), R.id.tv_homework_image), SendWorkImageActivity.class, "", "", true);
        assertExtras(choose(homework, menu(homework), R.id.tv_homework_sound), SendWorkAudioActivity.class, null, "", true);
        assertExtras(choose(homework, menu(homework), R.id.tv_homework_video), EditVideoActivity.class, null, "", true);
        // Correcting the images work passes its joined URLs to the image screen. Correcting the
        // voice work as images passes an empty url.
        assertExtras(choose(homework, images, R.id.tv_homework_image), SendWorkImageActivity.class,
                IMG1 + "|" + IMG2, works.get(1).get("id"), false);
        assertExtras(choose(homework, voice, R.id.tv_homework_image), SendWorkImageActivity.class, "", works.get(0).get("id"), false);
        assertExtras(choose(homework, voice, R.id.tv_homework_sound), SendWorkAudioActivity.class, null, works.get(0).get("id"), false);
        Intent video = choose(homework, voice, R.id.tv_homework_video);
        assertExtras(video, EditVideoActivity.class, null, works.get(0).get("id"), false);
        // The video camera is also told that it records homework.
        assertTrue(video.getBooleanExtra("isHomework", false));
    }

    // rule: only the class's teacher corrects
    @Test
    public void onlyTheClassTeacherIsOfferedTheCorrection() throws Exception {
        HomeworkActivity asStudent = homework(home(STUDENT), 1);
        submit("101", "1", "谁能批改", "", "");
        pull(asStudent.findViewById(R.id.sv_homework));
        RecyclerView list = asStudent.findViewById(R.id.rcv_homework);
        waitFor("the submission", () -> "谁能批改".equals(text(row(list, 1), R.id.tv_homework_content)));
        // The student sees the submission without the correction button, while the class's teacher
        // sees it.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_homework_correct).getVisibility());

        RecyclerView teachers = homework(home(TEACHER), 1).findViewById(R.id.rcv_homework);
        waitFor("the submission", () -> "谁能批改".equals(text(row(teachers, 1), R.id.tv_homework_content)));
        assertEquals(View.VISIBLE, row(teachers, 1).findViewById(R.id.tv_homework_correct).getVisibility());
    }

    // rule: what the server refuses stays on its screen (here midnight passed with the screen open)
    @Test
    public void aRefusedHandInOrCorrectionStaysOnItsScreen() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        SendWorkImageActivity send = start(SendWorkImageActivity.class, choose(homework, menu(homework), R.id.tv_homework_image));
        type(send, R.id.et_send_comment, "零点以后");
        nextDay();
        // After the date is moved back, the send is refused. The screen stays open and shows 发送失败.
        refused(send);
        assertEquals("发送失败", toast());

        MainActivity home = home(TEACHER);
        submit("101", "1", "请批改", "", "");
        homework = homework(home, 1);
        View correction = row(homework.findViewById(R.id.rcv_homework), 1).findViewById(R.id.tv_homework_correct);
        SendWorkImageActivity correct = start(SendWorkImageActivity.class, choose(homework, correction, R.id.tv_homework_image));
        type(correct, R.id.et_send_comment, "很好");
        nextDay();
        refused(correct);
        assertEquals("发送失败", toast());
    }

    @Test
    public void aRefusedVideoHandInOrCorrectionStaysOnItsScreen() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        // A recorded video's hand-in and correction are refused the same way once the date has
        // moved.
        SendWorkVideoActivity send = recorded(choose(homework, menu(homework), R.id.tv_homework_video));
        nextDay();
        refused(send);

        MainActivity home = home(TEACHER);
        submit("101", "4", "请看", VIDEO, IMG1);
        homework = homework(home, 1);
        View correction = row(homework.findViewById(R.id.rcv_homework), 1).findViewById(R.id.tv_homework_correct);
        send = recorded(choose(homework, correction, R.id.tv_homework_video));
        nextDay();
        refused(send);
    }

    // rule: four images at most
    @Test
    public void imageHomeworkTakesFourImagesAtMost() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        SendWorkImageActivity send = start(SendWorkImageActivity.class, choose(homework, menu(homework), R.id.tv_homework_image));
        // Four slots are filled with red, green, blue and yellow pictures from the album.
        int[] slots = {R.id.iv_send_img1, R.id.iv_send_img2, R.id.iv_send_img3, R.id.iv_send_img4};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            click(send, slots[i]);
            popup(PicSourcePopup.class).getContentView().findViewById(R.id.tv_pop_picture).performClick();
            File picked = picture(new File(app.getCacheDir(), "picked" + i + ".png"), colours[i]);
            shadowOf(send).receiveResult(started(send), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        // no fifth slot: a tap on a filled one offers its removal, and the later images move up
        click(send, R.id.iv_send_img4);
        popup(WebImagePopup.class).dismiss();
        click(send, R.id.iv_send_img2);
        // In this popup the save button removes the image: green goes, and blue and yellow move
        // up.
        popup(WebImagePopup.class).getContentView().findViewById(R.id.iv_save_img).performClick();
        menu(send).performClick();

        waitFor("the homework handed in", send::isFinishing);
        String[] urls = works("101").get(0).get("url").split("\\|");
        // Three URLs remain, red, blue and yellow in that order.
        assertEquals(3, urls.length);
        assertEquals(Color.RED, centre(urls[0]));
        assertEquals(Color.BLUE, centre(urls[1]));
        assertEquals(Color.YELLOW, centre(urls[2]));
    }

    // rule: a take lasts one second to one minute
    @Test
    public void aTakeUnderASecondIsDroppedAndOneOfAMinuteIsStopped() throws Exception {
        HomeworkActivity homework = homework(home(STUDENT), 1);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        SendWorkAudioActivity voice = start(SendWorkAudioActivity.class, choose(homework, menu(homework), R.id.tv_homework_sound));
        // With the microphone denied, opening the screen requests it first, and pressing record
        // only toasts.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
        View button = voice.findViewById(R.id.iv_voice_record1);
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals("未开启录音权限", toast());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // A 100 ms take is too short and is dropped, so sending still asks for a recording.
        record(voice, 100);
        assertEquals("录音时间太短！", toast());
        menu(voice).performClick();
        assertEquals("请录音", toast());

        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        // After 61 s held down, recording has stopped at the one-minute limit. Releasing then
        // shows the finished take and its clear button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("您录制的时间过长", toast());
        touch(button, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_voice_clear).getVisibility());
        assertTrue(text(voice, R.id.tv_voice_tip).startsWith("录制完成共"));
    }

    // rule: lists come in pages of 20, each page once after a refresh
    @Test
    public void theClassSubmissionsComeTwentyAtATime() throws Exception {
        MainActivity home = home(STUDENT);
        // 21 submissions go to course 102, which is row 2 of the class list.
        for (int i = 1; i <= 21; i++) {
            submit("102", "1", "第" + i + "份", "", "");
        }
        HomeworkActivity homework = homework(home, 2);
        RecyclerView list = homework.findViewById(R.id.rcv_homework);
        // The first page is 20 submissions plus the task row, 21 items in all.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 21);
        pull(homework.findViewById(R.id.sv_homework));
        run(500);
        // Refreshing reloads the first page without duplicating it. The newest, 第21份, is still at
        // row 1.
        assertEquals("第21份", text(row(list, 1), R.id.tv_homework_content));
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() >= 22);
        run(500);
        // Scrolling to the end loads the one remaining submission: 22 items. The pause before the
        // check shows the page was loaded only once.
        assertEquals(22, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // The oldest submission is last.
        assertEquals("第1份", text(row(list, list.getChildCount() - 1), R.id.tv_homework_content));
    }

    /** The phone's user at home, on a device of its own. */
    private MainActivity home(String phone) throws ReflectiveOperationException {
        // Resetting state and clearing every preference makes each login behave like a separate
        // device.
        freshState();
        PreferenceStore.getInstance().clearAll();
        MainActivity home = start(MainActivity.class, logIn(phone));
        // teacherId appears in preferences once the class data has loaded, so navigation after
        // this point finds the class.
        waitFor("the class", () -> PreferenceStore.getInstance().getString("teacherId", null) != null);
        return home;
    }

    /** From the study tab's book to the homework of the course in the given row of its list. */
    private HomeworkActivity homework(MainActivity home, int course) {
        click(home, R.id.tv_study_click);
        ClassListActivity courses = next(home, ClassListActivity.class);
        RecyclerView list = courses.findViewById(R.id.rcv_class_list);
        row(list, course).findViewById(R.id.ll_class_homework).performClick();
        HomeworkActivity homework = next(courses, HomeworkActivity.class);
        // Called for its wait: the task row must be laid out before the screen is used.
        row(homework.findViewById(R.id.rcv_homework), 0);
        return homework;
    }

    /** Opens the format chooser with the given view and answers the screen the chosen item starts. */
    private static Intent choose(Activity from, View opener, int item) {
        opener.performClick();
        // run(100) lets the popup show before its item is tapped.
        run(100);
        popup(HomeworkTypePopup.class).getContentView().findViewById(item).performClick();
        return started(from);
    }

    private static String labels() {
        View chooser = popup(HomeworkTypePopup.class).getContentView();
        return text(chooser, R.id.tv_homework_video) + "|" + text(chooser, R.id.tv_homework_sound) + "|" + text(chooser, R.id.tv_homework_image);
    }

    private static void assertExtras(Intent intent, Class<?> screen, String url, String workId, boolean isWrite) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // EditVideoActivity receives the course id under classId, the other screens under
        // courseId.
        assertEquals("101", intent.getStringExtra(screen == EditVideoActivity.class ? "classId" : "courseId"));
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(workId, intent.getStringExtra("workId"));
        // The default is the opposite of the expected flag, so a missing extra fails.
        assertEquals(isWrite, intent.getBooleanExtra("isWrite", !isWrite));
    }

    @SuppressWarnings("unchecked")
    private static <T extends PopupWindow> T popup(Class<T> type) {
        // The most recently shown popup must be of the requested type. Otherwise the assertion
        // names the type that was expected.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(type.getSimpleName() + " shown", type.isInstance(popup));
        return (T) popup;
    }

    /** The title bar's right-hand button. */
    private static TextView menu(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This reaches the title bar as the first child of the content root's first child, and
        // takes its third child. It depends on that layout order.
        return (TextView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(2);
    }

    /** The list's row at the given position, once laid out. */
    private static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static void touch(View view, int action, int x, int y) {
        // The event's times are 0 and its meta state is 0. Each call dispatches one event straight
        // to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Pulls the list down past its header and lets go. */
    private static void pull(View springView) {
        touch(springView, MotionEvent.ACTION_DOWN, 100, 100);
        // The finger moves from 150 to 900 in 50-pixel steps, 16 moves, then lifts at 900.
        for (int y = 150; y <= 900; y += 50) {
            touch(springView, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(springView, MotionEvent.ACTION_UP, 100, 900);
        run(100);
    }

    /** The editor's drawing view, once the image has loaded. */
    private static View paint(ImageEditActivity edit) {
        ViewGroup frame = edit.findViewById(R.id.fl_image_layout);
        waitFor("the image to edit", () -> frame.getChildCount() > 0);
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    /** A finger drawn across the image at height y. */
    private static void stroke(View paint, int y) {
        touch(paint, MotionEvent.ACTION_DOWN, 40, y);
        // The stroke runs from x 40 to 280 in 20-pixel steps, so x 160 lies on every stroke.
        for (int x = 60; x <= 280; x += 20) {
            touch(paint, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(paint, MotionEvent.ACTION_UP, 280, y);
    }

    /** Holds the record button for the given time; the microphone fills the file the recorder writes. */
    private static byte[] record(SendWorkAudioActivity voice, long millis) throws IOException {
        View button = voice.findViewById(R.id.iv_voice_record1);
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        // The recording's contents are an AMR header line plus nanoTime, so each take differs and
        // can be matched after upload.
        byte[] take = ("#!AMR\n" + System.nanoTime()).getBytes();
        // The recorder's output path is read by reflection, and the test writes the take there
        // while the button is held.
        try (FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.getField(ReflectionHelpers.getField(voice, "recorder"), "path"))) {
            out.write(take);
        }
        run(millis);
        touch(button, MotionEvent.ACTION_UP, 0, 0);
        return take;
    }

    /** A photo of one colour, as the camera or the gallery has it. */
    private static File picture(File file, int colour) throws IOException {
        // A 600 by 400 single-colour PNG.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The colour at the centre of the image the file host serves, to the JPEG's accuracy. */
    private static int centre(String url) throws IOException {
        byte[] bytes = fetch(url);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel is rounded to 0 or 255, so small encoding errors vanish: a channel of 250
        // gives round(0.98) = 1, so 255, while 3 gives 0.
        return Color.rgb(Math.round(Color.red(pixel) / 255f) * 255, Math.round(Color.green(pixel) / 255f) * 255,
                Math.round(Color.blue(pixel) / 255f) * 255);
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static int code(String url) throws IOException {
        // Only the status code is read, which shows whether the URL is served.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** Records a video on the camera screen the intent opens; answers the send screen it starts. */
    private SendWorkVideoActivity recorded(Intent toCamera) {
        EditVideoActivity camera = start(EditVideoActivity.class, toCamera);
        ((ViewGroup) camera.findViewById(R.id.camera_view)).getChildAt(1).performClick();
        return next(camera, SendWorkVideoActivity.class);
    }

    /** Midnight passes: the key the app holds is dated the day before, and it sends none the server takes. */
    private void nextDay() {
        // commit writes synchronously, so the stale date is in place before the next send.
        app.getSharedPreferences("smfs_info", Context.MODE_PRIVATE).edit()
                .putString("api_date", LocalDate.now().minusDays(1).toString()).commit();
    }

    /** Sends from the screen and waits for the server's answer, which leaves the screen open. */
    private static void refused(Activity screen) {
        menu(screen).performClick();
        // The progress dialog closing marks the answer's arrival. The screen must still be open
        // afterwards.
        waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /** Hands in a student's homework to the server, as the app would. */
    private void submit(String courseId, String type, String text, String url, String cover) {
        // Submissions are made as user 2 in class 1, and the call blocks until the server answers.
        HttpUtils.getInstance(app).create(HomeworkApi.class).submitHomework("1", courseId, "2", type, text, url, cover)
                .toBlocking().first();
    }

    /** Waits for the screen to hand the homework in and the list to show it; answers the server's record. */
    private Map<String, String> handedIn(Activity send, HomeworkActivity homework, String text, String type) {
        waitFor("the homework handed in", send::isFinishing);
        // A successful hand-in toasts 发布成功, and the new work appears at row 1, just under the
        // task.
        assertEquals("发布成功", toast());
        RecyclerView list = homework.findViewById(R.id.rcv_homework);
        waitFor("the list refreshed", () -> text.equals(text(row(list, 1), R.id.tv_homework_content)));
        Map<String, String> work = works("101").get(0);
        assertEquals(type, work.get("type"));
        return work;
    }

    /**
     * Waits for the screen to send the correction and the list to show its score; answers the
     * server's record, which must be the homework corrected, with a reply of the given type.
     */
    private Map<String, String> corrected(Activity screen, RecyclerView list, String id, String replyType, String score) {
        waitFor("the correction sent", screen::isFinishing);
        // The score shown on row 1 marks the correction's arrival. For the video correction the
        // score is empty.
        waitFor("the score shown", () -> score.equals(text(row(list, 1), R.id.tv_homework_score)));
        Map<String, String> work = works("101").get(0);
        assertEquals(id, work.get("id"));
        assertEquals(replyType, work.get("replyType"));
        return work;
    }

    private List<Map<String, String>> works(String courseId) {
        // Reads class 1's submissions to the course with an empty user and page 0, blocking for
        // the answer.
        return HttpUtils.getInstance(app).create(Works.class).list("1", courseId, "", 0).toBlocking().first().getContent();
    }
}
