/*
 * Drives a logged-in student through the circle tab from start to finish. The scenarios cover
 * reading both circles, posting, liking, leaving the home screen while a page is loading, opening
 * media in rows, a reused row, and chatting with a post's author. Each test may first seed posts
 * through post(), whose arguments are class id, user id, type, text, media urls joined by "|",
 * cover and parent id. It then opens the tab with openCircles and finds rows by their exact
 * content text with row(). Results are read from popups, toasts, row views and the server's newest
 * post. tap() follows every click with run(100), so popups and adapters settle before each check.
 */
package cn.ralmero.hsf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.activity.SendImageActivity;
import com.netease.nim.uikit.business.session.ChatActivity;
import com.netease.nim.uikit.common.ui.ListInputLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

public class CircleJobTest extends CircleTestBase {

    /**
     * The class circle holds this post before any test posts anything, because likesAPostOnlyOnce
     * finds it without seeding. row() matches content exactly, so this must equal the stored text
     * character for character.
     */
    static final String TEACHERS_POST = "本周作业：用三种线条画一棵树，周五前提交。";

    @Test
    public void browsesBothCirclesAndSeesOwnNewPostAtOnce() {
        openCircles(logIn(STUDENT));
        View classPage = page(ClassCircleFragment.class);
        View post = row(classPage, TEACHERS_POST);
        assertEquals("王老师", text(post, R.id.tv_circle_name));
        // Only the leading date is compared, so the time of day that follows it does not matter.
        assertTrue(text(post, R.id.tv_circle_time).startsWith("2024-01-01"));
        assertEquals("0条评论", text(post, R.id.tv_comment_num));
        // A text-only post hides the whole media block.
        assertEquals(View.GONE, post.findViewById(R.id.rl_circle_media).getVisibility());

        click(main, R.id.rb_friend_circle);
        View friendPage = page(FriendCircleFragment.class);
        // With no posts, the friend circle shows its no-data view instead of rows.
        waitFor("the empty friend circle", () -> friendPage.findViewById(R.id.tv_circle_nodata).getVisibility() == View.VISIBLE);

        click(main, R.id.tv_circle_report);
        // The report popup's image option opens SendImageActivity. A post is sent here with text
        // and no picture.
        tap(popup().getContentView(), R.id.tv_homework_image);
        SendImageActivity sender = next(main, SendImageActivity.class);
        type(sender, R.id.et_send_comment, "周末一起去写生");
        // send() clicks the title bar's third child, index 2, which is where this screen's send
        // button sits.
        send(sender, R.id.tb_send);
        waitFor("the post sent", sender::isFinishing);
        assertEquals("发布成功", toast());

        // The friend page shows the new post without a pull to refresh.
        waitFor("the new post in the friend circle", () -> rows(friendPage, R.id.rcv_circle).size() == 1);
        View own = row(friendPage, "周末一起去写生");
        assertEquals("李小雨", text(own, R.id.tv_circle_name));
        // The chat link is hidden on one's own post.
        assertEquals(View.GONE, own.findViewById(R.id.tv_circle_talk).getVisibility());
        assertEquals(View.GONE, friendPage.findViewById(R.id.tv_circle_nodata).getVisibility());
        // Class id "0" stores the friend circle. A post sent from the image screen without any
        // picture is stored as type "1", the text-only type.
        assertEquals("1", newest("0").getType());
    }

    @Test
    public void likesAPostOnlyOnce() {
        openCircles(logIn(STUDENT));
        View classPage = page(ClassCircleFragment.class);
        // The row menu opens a popup, and its like item sends the like.
        tap(row(classPage, TEACHERS_POST), R.id.iv_circle_menu);
        tap(popup().getContentView(), R.id.tv_circle_zan);
        waitFor("the like shown", () -> text(row(classPage, TEACHERS_POST), R.id.tv_zan_name).equals("李小雨"));

        // A pull to refresh reloads the rows from the server, so the liker's name must come back
        // from stored data rather than from the local row.
        pull(classPage);
        View post = row(classPage, TEACHERS_POST);
        assertEquals("李小雨", text(post, R.id.tv_zan_name));

        tap(post, R.id.iv_circle_menu);
        tap(popup().getContentView(), R.id.tv_circle_zan);
        // A second like on the same post is refused with this toast, and the liker is not added
        // again.
        assertEquals("已经点过赞了", toast());
    }

    @Test
    public void leavesTheHomeWhileTheClassCircleAsksForMore() {
        Intent login = logIn(STUDENT);
        // Five seeded posts plus the existing post make six rows, enough for the check below to
        // pass before the scroll.
        for (int i = 1; i <= 5; i++) {
            post("1", "1", "1", "帖子" + i, "", "", "");
        }
        // The activity is built directly so the controller is kept for pausing, stopping and
        // destroying it later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, login).setup();
        main = home.get();
        click(main, R.id.iv_tab2_img);
        RecyclerView list = page(ClassCircleFragment.class).findViewById(R.id.rcv_circle);
        waitFor("the class circle", () -> list.getAdapter().getItemCount() > 5);
        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 100000);
        // The home screen is torn down before the next page's answer arrives.
        home.pause().stop().destroy();
        // the answer for the next page comes to a home already left; a device ends an app that fails on it
        List<Throwable> failures = new ArrayList<>();
        // Failures raised on this thread are collected instead of ending the run, so they can be
        // asserted below.
        Thread.currentThread().setUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        run(1000);
        // Clearing the handler lets this thread fall back to its thread group's handling in later
        // tests.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Comparing against an empty list shows any collected failure in the assertion message.
        assertEquals(new ArrayList<>(), failures);
    }

    @Test
    public void viewsTheImagesVideoAndVoiceOfPosts() {
        Intent home = logIn(STUDENT);
        // Type "2" takes several image urls joined by "|". This post has two images, so it fills
        // the second image slot.
        post("1", "1", "2", "两幅画", "http://file.media.example/book/1/101/1.png|http://file.media.example/book/1/101/2.png", "", "");
        post("1", "1", "4", "一段视频", "http://video-upload.example/upload/lesson.mp4", "http://file.media.example/book/1/102/1.png", "");
        // A voice post (type "3") has no cover, so null is passed for it.
        post("1", "1", "3", "一段语音", "http://useruploadvideo.example/record/talk.amr", null, "");
        openCircles(home);
        View classPage = page(ClassCircleFragment.class);

        tap(row(classPage, "两幅画"), R.id.iv_circle_img2);
        PopupWindow image = popup();
        assertTrue(image.isShowing());
        tap(image.getContentView(), R.id.iv_save_img);
        waitFor("the image saved", () -> "保存成功".equals(toast()));
        // Saving writes exactly one file into the app's pictures directory.
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        tap(image.getContentView(), R.id.photo_view);
        assertFalse(image.isShowing());

        tap(row(classPage, "一段视频"), R.id.rl_video_layout);
        PopupWindow video = popup();
        assertTrue(video.isShowing());
        // The screen is kept on while the video popup is open.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(video.getContentView(), R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
        tap(video.getContentView(), R.id.videoView);
        assertFalse(video.isShowing());
        // Closing the video clears the keep-screen-on flag and returns the screen to portrait.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        View voice = row(classPage, "一段语音");
        tap(voice, R.id.ll_audio_layout);
        ImageView icon = voice.findViewById(R.id.iv_audio_anim);
        // Tapping the voice bubble starts its frame animation.
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        // Six seconds outlasts the 5 s clip length set in clipsLastFiveSeconds, so playback has
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // When playback ends, the icon goes back to the static audio drawable.
        assertEquals(R.drawable.ic_audio, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRowThatShowedFourImagesShowsOnlyTheOneOfTheNextPost() {
        Intent home = logIn(STUDENT);
        // This prefix builds urls in two folders. The four-image post uses 101/1, 101/2, 102/1 and
        // 102/2.
        String img = "http://file.media.example/book/1/10";
        post("1", "1", "2", "四幅画", img + "1/1.png|" + img + "1/2.png|" + img + "2/1.png|" + img + "2/2.png", "", "");
        openCircles(home);
        View page = page(ClassCircleFragment.class);
        ImageView second = row(page, "四幅画").findViewById(R.id.iv_circle_img2);
        // Waits until the second image slot has loaded, so the row holds a drawable that may be
        // reused.
        waitFor("its second image", () -> second.getDrawable() != null);

        post("1", "1", "2", "一幅画", img + "1/1.png", "", "");
        pull(page);
        waitFor("the new post", () -> row(page, "一幅画") != null);
        View one = row(page, "一幅画");
        // The RecyclerView reuses the same row view for the newer one-image post, so it is the
        // same ImageView object.
        assertEquals(second, one.findViewById(R.id.iv_circle_img2));
        // The reused slot's old image is cleared.
        assertNull(second.getDrawable());
        tap(one, R.id.iv_circle_img2);
        // Tapping the empty slot never opened a popup, so the latest popup is still null.
        assertNull(popup());
    }

    @Test
    public void chatsWithAPostsAuthorAddingHimFirst() {
        openCircles(logIn(STUDENT));
        // The chat link opens ChatActivity for account "1", the author of the existing post.
        tap(row(page(ClassCircleFragment.class), TEACHERS_POST), R.id.tv_circle_talk);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("1", chat.getIntent().getStringExtra("account"));
        // Opening the chat sends a greeting as user "2", which shows as the first message.
        assertEquals("2: 你好，我是李小雨", messages(chat).getItemAtPosition(0));
        // Opening the chat also adds the author as a friend.
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("1"));

        tap(row(page(ClassCircleFragment.class), TEACHERS_POST), R.id.tv_circle_talk);
        ChatActivity again = next(main, ChatActivity.class);
        // A second visit finds the author already a friend and sends no second greeting, so there
        // is still one message.
        assertEquals(1, messages(again).getCount());
    }

    /**
     * The chat's content view starts with a ListInputLayout, and its listView field holds the
     * messages.
     */
    private static ListView messages(ChatActivity chat) {
        return ((ListInputLayout) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).listView;
    }
}
