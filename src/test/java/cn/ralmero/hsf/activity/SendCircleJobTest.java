/*
 * Checks the posting screens reached from the circle page's report button: image posts from the
 * album and the camera, a voice post, a video post, and a send the server refuses. Each test logs
 * in, opens the circles and picks a kind of post from the popup. After a successful send it waits
 * for the screen to finish, then reads the newest post in class "1" back from the server. Uploaded
 * media is fetched again over HTTP and compared with what the device produced. The custom recorder
 * shadow makes the voice file hold known bytes, so that comparison can be exact.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.fragment.CircleTestBase;
import cn.ralmero.hsf.fragment.ClassCircleFragment;
import cn.ralmero.hsf.view.PicSourcePopup;

@Config(shadows = SendCircleJobTest.ShadowRecorder.class)
public class SendCircleJobTest extends CircleTestBase {

    /**
     * Shared by the recorder shadow and the voice test, so the file served for a voice post can be
     * compared byte for byte with what was recorded.
     */
    static final byte[] AMR = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);

    /** A microphone that records: the recorder writes the AMR header to its output file. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            super.start();
            try {
                // The file is written when recording starts, using the output path the app set
                // beforehand, so it exists whenever recording was started. start() cannot throw a
                // checked exception, so a failed write fails the test as an AssertionError.
                Files.write(new File(getOutputPath()).toPath(), AMR);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs before each test, so the camera, microphone and storage prompts never interrupt a flow.
     * The one test that needs a prompt denies two of these again first.
     */
    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Logs in as the student, opens the report popup, taps the given choice, and returns the
     * screen that choice started, typed as the caller expects.
     */
    private <T extends Activity> T report(int choice, Class<T> screen) {
        openCircles(logIn(STUDENT));
        click(main, R.id.tv_circle_report);
        tap(popup().getContentView(), choice);
        return next(main, screen);
    }

    /**
     * Plays the camera's part: the app's capture intent names a content URI, and a picture of the
     * given size is written into the external cache under that URI's last path segment. An OK
     * result is then handed back, which leaves the app to read the file it asked for.
     */
    private void fromCamera(Activity sender, int slot, int width, int height) throws IOException {
        click(sender, slot);
        tap(popup().getContentView(), R.id.tv_pop_camera);
        Intent camera = shadowOf(sender).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(app.getExternalCacheDir(), output.getLastPathSegment()), width, height);
        shadowOf(sender).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /**
     * A send counts as posted only once the screen is finishing and the success toast has shown.
     */
    private static void posted(Activity sender) {
        waitFor("the post sent", sender::isFinishing);
        assertEquals("发布成功", toast());
    }

    /**
     * Downloads the whole body at a URL, used to compare uploaded media with the local original.
     */
    private static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postsTextAndImagesFromCameraAndAlbum() throws IOException {
        SendImageActivity sender = report(R.id.tv_homework_image, SendImageActivity.class);
        send(sender, R.id.tb_send);
        assertEquals("请输入内容或添加图片", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a pick that holds no picture fills no slot
        click(sender, R.id.iv_send_img1);
        tap(popup().getContentView(), R.id.tv_pop_picture);
        shadowOf(sender).receiveResult(shadowOf(sender).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getExternalCacheDir(), "gone.png"))));
        assertEquals(View.GONE, sender.findViewById(R.id.iv_send_img2).getVisibility());

        // Filling slots 1 to 3 reveals slot 4. Deleting slot 2 through its popup hides slot 4
        // again, leaving two pictures to send.
        fromAlbum(sender, R.id.iv_send_img1, 1200, 800);
        fromCamera(sender, R.id.iv_send_img2, 800, 600);
        fromAlbum(sender, R.id.iv_send_img3, 1600, 1600);
        assertEquals(View.VISIBLE, sender.findViewById(R.id.iv_send_img4).getVisibility());
        click(sender, R.id.iv_send_img2);
        tap(popup().getContentView(), R.id.iv_save_img);
        assertEquals(View.GONE, sender.findViewById(R.id.iv_send_img4).getVisibility());

        type(sender, R.id.et_send_comment, "树的三种画法");
        send(sender, R.id.tb_send);
        posted(sender);
        CircleInfo post = newest("1");
        assertEquals("2", post.getType());
        assertEquals("树的三种画法", post.getContent());
        // The URLs are joined with '|'. Only the 1200x800 and 1600x1600 pictures remain, and both
        // come back 1000 wide: 800 × 1000 / 1200 = 666.7 gives 666, and the square gives
        // 1000x1000.
        String[] urls = post.getUrl().split("\\|");
        assertEquals(2, urls.length);
        BufferedImage first = ImageIO.read(new URL(urls[0]));
        BufferedImage second = ImageIO.read(new URL(urls[1]));
        assertEquals("1000x666 1000x1000", first.getWidth() + "x" + first.getHeight() + " "
                + second.getWidth() + "x" + second.getHeight());
        // The feed loads on its own schedule, so the test waits until the post's row appears
        // before checking that it shows images.
        View feed = page(ClassCircleFragment.class);
        waitFor("the post in the feed", () -> row(feed, "树的三种画法") != null);
        assertEquals(View.VISIBLE, row(feed, "树的三种画法").findViewById(R.id.ll_circle_img).getVisibility());
    }

    @Test
    public void aPostTheServerRefusesStaysOnItsScreen() {
        SendImageActivity sender = report(R.id.tv_homework_image, SendImageActivity.class);
        type(sender, R.id.et_send_comment, "零点以后");
        // midnight passes with the screen open: the key the app holds is dated the day before, and it sends none
        app.getSharedPreferences("smfs_info", Context.MODE_PRIVATE).edit()
                .putString("api_date", LocalDate.now().minusDays(1).toString()).commit();
        send(sender, R.id.tb_send);
        waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发送失败", toast());
        assertFalse(sender.isFinishing());
    }

    /** Leaving the send screen (back, or finished after a send) ends it without a failure. */
    @Test
    public void theSendScreenIsLeftWithoutAFailure() {
        openCircles(logIn(STUDENT));
        click(main, R.id.tv_circle_report);
        tap(popup().getContentView(), R.id.tv_homework_image);
        // Starts a second send screen from the intent the report popup launched and runs it
        // through pause, stop and destroy. The test passes if no exception is thrown on the way.
        Robolectric.buildActivity(SendImageActivity.class, started(main)).setup().pause().stop().destroy();
    }

    @Test
    public void allowingTheCameraAndStorageOpensThePictureSourceAtOnce() {
        // Camera and storage start out denied here, so tapping the first slot asks for them.
        // allow() then answers the request, after which the picture-source popup must already be
        // showing without another tap.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendImageActivity sender = report(R.id.tv_homework_image, SendImageActivity.class);
        click(sender, R.id.iv_send_img1);
        allow(sender);
        assertTrue(popup() instanceof PicSourcePopup);
        assertTrue(popup().isShowing());
    }

    @Test
    public void postsAVoiceMessageThroughTheObjectStorage() throws IOException {
        SendAudioActivity sender = report(R.id.tv_homework_sound, SendAudioActivity.class);
        View record = sender.findViewById(R.id.iv_voice_record1);
        // A press released at once is rejected as too short, and sending with no recording is
        // refused with a toast.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音时间太短！", toast());
        send(sender, R.id.tb_voice_work);
        assertEquals("请录音", toast());

        // Holding across run(1200) before releasing gives a recording long enough to be kept, and
        // the tip text reports it as done.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        run(1200);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(text(sender, R.id.tv_voice_tip).startsWith("录制完成共"));
        type(sender, R.id.et_voice_work, "听我唱");
        send(sender, R.id.tb_voice_work);
        posted(sender);
        CircleInfo post = newest("1");
        assertEquals("3", post.getType());
        // The voice file is stored under the object storage's record path with a 20-digit name.
        // Its served bytes must equal the header the recorder shadow wrote.
        assertTrue(post.getUrl(), post.getUrl().matches("http://useruploadvideo\\.example/record/\\d{20}\\.amr"));
        assertArrayEquals(AMR, served(post.getUrl()));
    }

    @Test
    public void recordsAndPostsAVideo() throws IOException {
        EditVideoActivity camera = report(R.id.tv_homework_video, EditVideoActivity.class);
        ((ViewGroup) camera.findViewById(R.id.camera_view)).getChildAt(1).performClick();
        SendVideoActivity sender = next(camera, SendVideoActivity.class);
        click(sender, R.id.iv_video_image);
        assertTrue(popup().isShowing());
        popup().dismiss();

        type(sender, R.id.et_send_video, "写生的一天");
        send(sender, R.id.tb_send_video);
        posted(sender);
        CircleInfo post = newest("1");
        assertEquals("4", post.getType());
        // The post's URL is the same "path" extra the send screen was started with. The test then
        // fetches that URL and the recorded .mp4 from the cache's video folder and compares their
        // bytes. The cover image must also be on the media host and not be empty.
        assertEquals(sender.getIntent().getStringExtra("path"), post.getUrl());
        assertTrue(post.getUrl(), post.getUrl().startsWith("http://video-upload.example/upload/"));
        File[] recorded = new File(app.getExternalCacheDir(), "video").listFiles((dir, name) -> name.endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(recorded[0].toPath()), served(post.getUrl()));
        assertTrue(post.getVideoImg(), post.getVideoImg().startsWith("http://file.media.example/artv/hsfcircleimg/"));
        assertTrue(served(post.getVideoImg()).length > 0);
    }
}
