/*
 * Tests the post detail screen reached from the class circle feed. The first test reads a
 * teacher's post, comments with text, then replies with an image through SendImageActivity, and
 * checks that the feed's comment count follows. The second seeds a post with ten comments on the
 * server and scrolls, to check that a recycled row drops the images of the comment it showed
 * before. Both use CircleTestBase's helpers (openCircles, page, row, rows, post, newest) and its
 * shared main activity, from which the detail screen is started.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.fragment.CircleTestBase;
import cn.ralmero.hsf.fragment.ClassCircleFragment;

public class CommentDetailJobTest extends CircleTestBase {

    /**
     * This is the text of a post by the teacher, used to find its row in the class feed.
     */
    static final String TEACHERS_POST = "本周作业：用三种线条画一棵树，周五前提交。";

    @Test
    public void readsAPostAndCommentsOnItWithTextAndAnImage() throws IOException {
        // Camera and storage are granted up front, before the image reply reached later in the
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openCircles(logIn(STUDENT));
        View classPage = page(ClassCircleFragment.class);
        row(classPage, TEACHERS_POST).performClick();
        CommentDetailActivity detail = next(main, CommentDetailActivity.class);
        View screen = detail.findViewById(R.id.activity_comment_detail);
        // At first the list holds only the post itself. Its tv_nodata view is visible while there
        // are no comments, and it is checked again, hidden, once two comments exist.
        waitFor("the post", () -> rows(screen, R.id.rcv_comment).size() == 1);
        View top = rows(screen, R.id.rcv_comment).get(0);
        assertEquals("王老师", text(top, R.id.tv_comment_name));
        assertEquals(TEACHERS_POST, text(top, R.id.tv_comment_content));
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_nodata).getVisibility());

        // Sending with an empty field only shows the prompt toast; nothing is posted.
        click(detail, R.id.tv_comment_send);
        assertEquals("请输入评论内容", toast());
        type(detail, R.id.et_comment_send_txt, "画得真好");
        click(detail, R.id.tv_comment_send);
        waitFor("the comment", () -> rows(screen, R.id.rcv_comment).size() == 2);
        View comment = rows(screen, R.id.rcv_comment).get(1);
        assertEquals("李小雨", text(comment, R.id.tv_circle_name));
        assertEquals("画得真好", text(comment, R.id.tv_circle_content));
        // After a successful send the input field is emptied.
        assertEquals("", text(detail, R.id.et_comment_send_txt));

        // The plus button opens a popup; its image item starts SendImageActivity.
        click(detail, R.id.iv_comment_plus);
        tap(popup().getContentView(), R.id.tv_homework_image);
        SendImageActivity reply = next(detail, SendImageActivity.class);
        // The first image slot is filled from the album with a 400 by 300 picture.
        fromAlbum(reply, R.id.iv_send_img1, 400, 300);
        type(reply, R.id.et_send_comment, "我的树");
        send(reply, R.id.tb_send);
        // The reply screen finishing is the sign that its send completed.
        waitFor("the reply sent", reply::isFinishing);

        waitFor("the reply", () -> rows(screen, R.id.rcv_comment).size() == 3);
        List<View> rows = rows(screen, R.id.rcv_comment);
        assertEquals("我的树", text(rows.get(2), R.id.tv_circle_content));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.ll_circle_img).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tv_nodata).getVisibility());
        // Two comments (the text and the image reply) give the count 2条评论. waitFor is used because
        // the feed row updates after the detail screen does.
        waitFor("the count in the feed", () -> text(row(classPage, TEACHERS_POST), R.id.tv_comment_num).equals("2条评论"));
    }

    @Test
    public void aRowThatShowedFourImagesShowsOnlyTheOneOfALaterComment() {
        Intent home = logIn(STUDENT);
        String img = "http://file.media.example/book/1/10";
        // This seeds a parent post, then one comment holding four image URLs joined by the pipe
        // character, then eight single-image comments. The list therefore needs more rows than fit
        // and must recycle them when scrolled.
        post("1", "1", "1", "一组画", "", "", "");
        // The newest post's circle id is the parent for every comment below.
        String parent = newest("1").getCircleId();
        post("1", "1", "2", "四幅画", img + "1/1.png|" + img + "1/2.png|" + img + "2/1.png|" + img + "2/2.png", "", parent);
        for (int i = 1; i <= 8; i++) {
            post("1", "1", "2", "一幅画" + i, img + "1/1.png", "", parent);
        }
        openCircles(home);
        row(page(ClassCircleFragment.class), "一组画").performClick();
        CommentDetailActivity detail = next(main, CommentDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.rcv_comment);
        // 10 items are the parent, the four-image comment and the eight single-image ones.
        waitFor("the comments", () -> comments.getAdapter().getItemCount() == 10);
        // Child 1 is the four-image comment. Its fourth ImageView is kept so that the same view
        // can be recognised once the row is reused.
        ImageView fourth = comments.getChildAt(1).findViewById(R.id.iv_circle_img4);
        waitFor("the fourth image", () -> fourth.getDrawable() != null);

        boolean reused = false;
        // The list scrolls 40 steps of 60 pixels, 2400 in all, and runs 50 ms after each step so
        // that layout and image loads can happen.
        for (int step = 0; step < 40; step++) {
            comments.scrollBy(0, 60);
            run(50);
            for (int i = 0; i < comments.getChildCount(); i++) {
                View row = comments.getChildAt(i);
                // Comparing by identity finds the recycled row, now bound to one of the
                // single-image comments.
                if (row.findViewById(R.id.iv_circle_img4) == fourth && text(row, R.id.tv_circle_content).startsWith("一幅画")) {
                    reused = true;
                    // The reused fourth slot must be empty, and tapping it must open no popup.
                    assertNull(fourth.getDrawable());
                    tap(row, R.id.iv_circle_img4);
                    assertNull(popup());
                }
            }
        }
        // Without a reuse the checks in the loop never ran, so the test fails instead of passing
        // vacuously.
        assertTrue("the row of four images shows a later comment", reused);
    }
}
