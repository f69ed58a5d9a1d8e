/*
 * Checks how rows render and what rules the feed keeps. A post's type picks which media block
 * shows, and a voice clip's length sets the bubble's width. A like by a user whose id merely
 * starts with the current user's id must still count as someone else's. The feed and a post's
 * comments load 20 items at a time.
 */
package cn.ralmero.hsf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.activity.CommentDetailActivity;

public class CircleRulesTest extends CircleTestBase {

    @Test
    public void rowsShowTheMediaOfTheirType() {
        String longVoice = "http://useruploadvideo.example/record/long.amr";
        // Overrides the 5 s default from the base class: the long clip lasts 25000 ms and every
        // other clip lasts 2400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(longVoice)) ? 25000 : 2400, 0));
        Intent home = logIn(STUDENT);
        post("1", "1", "1", "只有文字", "", "", "");
        post("1", "1", "2", "一张画", "http://file.media.example/book/1/101/1.png", "", "");
        post("1", "1", "3", "短语音", "http://useruploadvideo.example/record/short.amr", null, "");
        post("1", "1", "3", "长语音", longVoice, null, "");
        post("1", "1", "4", "视频", "http://video-upload.example/upload/lesson.mp4", "http://file.media.example/book/1/102/1.png", "");
        openCircles(home);
        View page = page(ClassCircleFragment.class);
        // Density turns the expected dp widths into pixels.
        float density = app.getResources().getDisplayMetrics().density;

        assertEquals(View.GONE, row(page, "只有文字").findViewById(R.id.rl_circle_media).getVisibility());
        // The digits are the visibility of the images, the video and the voice, in that order (0
        // is VISIBLE and 8 is GONE). So "0 8 8" means only images show.
        assertEquals("0 8 8", media(row(page, "一张画")));
        assertEquals("8 0 8", media(row(page, "视频")));
        View shortVoice = row(page, "短语音");
        assertEquals("8 8 0", media(shortVoice));
        // A 2400 ms clip is labelled 2 seconds.
        assertEquals("2＂", text(shortVoice, R.id.tv_audio_time));
        assertEquals(Math.round(50 * density), shortVoice.findViewById(R.id.rl_audio_img).getLayoutParams().width);
        View longOne = row(page, "长语音");
        assertEquals("25＂", text(longOne, R.id.tv_audio_time));
        // A longer clip gets a wider bubble: 2 s gives 50 dp and 25 s gives 150 dp.
        assertEquals(Math.round(150 * density), longOne.findViewById(R.id.rl_audio_img).getLayoutParams().width);
    }

    /** A like by another user whose id holds one's own ("1" in "1001") is not one's own. */
    @Test
    public void anotherUsersLikeIsNotTakenForOnesOwn() throws Exception {
        Intent home = logIn(TEACHER);
        String phone = "13800000009";
        // Asks for an SMS code for a new phone number, so the login below creates a second user.
        api("public/sms.php?a=ssms&p=" + phone);
        // The regex keeps only the digits of the "userId" field in the login answer.
        String other = api("member/member.php?a=login&p=" + phone + "&c=" + server.smsCode(phone))
                .replaceFirst("(?s).*\"userId\":\"(\\d+)\".*", "$1");
        // The test only makes sense if the new id starts with "1" without being "1". The id is the
        // message if it does not.
        assertTrue(other, other.startsWith("1") && !other.equals("1"));
        post("1", "1", "1", "线条练习", "", "", "");
        // Records the other user's like directly on the server, against the newest post in class
        // "1".
        api("circle/circle.php?a=az&cid=" + newest("1").getCircleId() + "&cuid=" + other);
        openCircles(home);
        View classPage = page(ClassCircleFragment.class);
        tap(row(classPage, "线条练习"), R.id.iv_circle_menu);
        tap(popup().getContentView(), R.id.tv_circle_zan);
        // The teacher's own like must go through and be listed before the other user's name.
        waitFor("the like shown", () -> text(row(classPage, "线条练习"), R.id.tv_zan_name).equals("王老师,用户0009"));
    }

    /** The visibility of a row's images, video and voice. */
    private static String media(View row) {
        // Visibility constants are joined as numbers, giving strings such as "0 8 8".
        return row.findViewById(R.id.ll_circle_img).getVisibility() + " " + row.findViewById(R.id.rl_video_layout).getVisibility()
                + " " + row.findViewById(R.id.ll_audio_layout).getVisibility();
    }

    @Test
    public void feedAndCommentsComeInPagesOf20() {
        Intent home = logIn(STUDENT);
        for (int i = 1; i <= 45; i++) {
            // Class id "0" is the friend circle, so 45 posts fill three pages: 20, 20 and 5.
            post("0", "1", "1", "帖子" + i, "", "", "");
        }
        for (int i = 1; i <= 21; i++) {
            // Parent id "1" makes these comments on the existing class post, which receives 21
            // comments.
            post("1", "1", "1", "评论" + i, "", "", "1");
        }
        openCircles(home);
        click(main, R.id.rb_friend_circle);
        View page = page(FriendCircleFragment.class);
        RecyclerView list = page.findViewById(R.id.rcv_circle);
        // The final 45 is checked after one more scroll past the end, showing that the last page
        // adds no duplicates.
        for (int shown : new int[] {20, 40, 45, 45}) {
            waitFor(shown + " posts", () -> list.getAdapter().getItemCount() == shown);
            list.scrollBy(0, 100000);
            run(300);
        }
        // The no-data view stays hidden after the last page, which adds nothing.
        assertEquals(View.GONE, page.findViewById(R.id.tv_circle_nodata).getVisibility());

        list.scrollToPosition(0);
        run(300);
        // "帖子45" is the newest post, so it is on the first page; liking still works there after
        // more pages have loaded.
        tap(row(page, "帖子45"), R.id.iv_circle_menu);
        tap(popup().getContentView(), R.id.tv_circle_zan);
        waitFor("the like on the first page", () -> text(row(page, "帖子45"), R.id.tv_zan_name).equals("李小雨"));

        click(main, R.id.rb_class_circle);
        row(page(ClassCircleFragment.class), "本周作业：用三种线条画一棵树，周五前提交。").performClick();
        CommentDetailActivity detail = next(main, CommentDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.rcv_comment);
        // The detail list holds the post itself plus the first 20 comments.
        waitFor("the post and 20 comments", () -> comments.getAdapter().getItemCount() == 21);
        comments.scrollBy(0, 100000);
        // Scrolling down loads the 21st comment.
        waitFor("the 21st comment", () -> comments.getAdapter().getItemCount() == 22);
    }
}
