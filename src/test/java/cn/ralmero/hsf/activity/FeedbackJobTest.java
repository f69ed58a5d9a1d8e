/*
 * Covers the feedback screen reached from the mine tab: its character counter, a submission that
 * reaches the stub server, and the over-long and empty cases. The server side is checked by
 * reading the stub server's log file, so these tests depend on that server writing to
 * target/stub-server/server.log.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.fragment.MineFragment;

public class FeedbackJobTest extends AppTestBase {

    @Test
    public void feedbackFromTheMineTabReachesTheServer() throws Exception {
        MainActivity main = start(MainActivity.class, logIn(STUDENT));
        click(main, R.id.tab3_layout);
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.ll_mine_feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        // The counter starts at zero of a 500-character limit.
        assertEquals("0/500", text(feedback, R.id.tv_feedback_num));

        type(feedback, R.id.et_feedback_deal, "希望增加夜间模式");
        // Typing the 8-character text moves the counter to 8/500.
        assertEquals("8/500", text(feedback, R.id.tv_feedback_num));
        click(feedback, R.id.tv_feedback_commit);
        waitFor("the answer", feedback::isFinishing);
        assertEquals("提交成功", toast());
        // The logged line names the sender as user 2.
        assertTrue(serverLog().contains("feedback from 2: 希望增加夜间模式"));
    }

    /** At most 500 characters are taken and counted; an empty text sends nothing and stays. */
    @Test
    public void theFeedbackLength() throws Exception {
        logIn(STUDENT);
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // The text is 600 copies of one character, built by replacing the zero chars of a 600-long
        // array. The field keeps 500 of them.
        type(feedback, R.id.et_feedback_deal, new String(new char[600]).replace('\0', '画'));
        assertEquals("500/500", text(feedback, R.id.tv_feedback_num));
        assertEquals(500, text(feedback, R.id.et_feedback_deal).length());

        type(feedback, R.id.et_feedback_deal, "");
        assertEquals("0/500", text(feedback, R.id.tv_feedback_num));
        // The toast count and the log are captured first, so the checks below show that the empty
        // submit added no toast, kept the screen open and sent nothing.
        int toasts = ShadowToast.shownToastCount();
        String log = serverLog();
        click(feedback, R.id.tv_feedback_commit);
        // run(500) gives any request and answer time to happen before the absence of effects is
        // checked.
        run(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(feedback.isFinishing());
        assertEquals(log, serverLog());
    }

    private static String serverLog() throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/stub-server/server.log")), StandardCharsets.UTF_8);
    }
}
