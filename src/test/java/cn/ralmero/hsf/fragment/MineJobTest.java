/*
 * Opens the teacher's mine tab and checks the stored profile fields, the picture and the hidden
 * red point. Two parallel arrays then pair each row with the activity a click on it must start.
 * Clicking the circle row switches tabs: the mine fragment is hidden and the circle fragment is
 * shown.
 */
package cn.ralmero.hsf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.activity.FeedbackActivity;
import cn.ralmero.hsf.activity.FriendActivity;
import cn.ralmero.hsf.activity.MineHomeworkActivity;
import cn.ralmero.hsf.activity.MineWebActivity;
import cn.ralmero.hsf.activity.PersonalSettingActivity;
import cn.ralmero.hsf.activity.QrScanActivity;
import cn.ralmero.hsf.activity.QuestionActivity;

public class MineJobTest extends AppTestBase {

    /** The teacher's mine tab shows the stored profile and class, and each row opens its screen. */
    @Test
    public void theMineTabShowsTheUserAndEachRowOpensItsScreen() {
        MainActivity main = start(MainActivity.class, logIn(TEACHER));
        click(main, R.id.tab3_layout);
        View mine = fragment(main, MineFragment.class).getView();
        // The class part of the school line arrives later than the rest, so the test waits for it
        // before reading any field.
        waitFor("the class", () -> text(mine, R.id.tv_mine_school).contains("班"));

        assertEquals("王老师", text(mine, R.id.tv_mine_name));
        assertEquals("北京市朝阳区实验小学 3年级2班", text(mine, R.id.tv_mine_school));
        assertEquals("0", text(mine, R.id.tv_mine_day));
        assertEquals("1", text(mine, R.id.tv_mine_circle_num));
        assertEquals("0", text(mine, R.id.tv_mine_homework_num));
        waitFor("the picture", () -> ((ImageView) mine.findViewById(R.id.iv_mine_header)).getDrawable() != null);
        // The red point stays hidden for this user.
        assertEquals(View.GONE, mine.findViewById(R.id.view_red_point).getVisibility());

        // Index i of rows pairs with index i of screens. Two rows lead to MineHomeworkActivity and
        // two lead to MineWebActivity.
        int[] rows = {R.id.iv_mine_qr, R.id.iv_mine_enter, R.id.ll_homework_top, R.id.ll_mine_homework,
                R.id.ll_mine_help, R.id.ll_mine_introduce, R.id.ll_mine_friend, R.id.ll_mine_feedback, R.id.ll_mine_contact};
        Class<?>[] screens = {QrScanActivity.class, PersonalSettingActivity.class, MineHomeworkActivity.class,
                MineHomeworkActivity.class, MineWebActivity.class, MineWebActivity.class, FriendActivity.class,
                FeedbackActivity.class, QuestionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(mine.findViewById(rows[i]));
            // Each click must start an activity of exactly the paired class.
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
        // The circle row switches tabs within MainActivity instead of starting a screen.
        click(mine.findViewById(R.id.ll_circle_top));
        assertTrue(fragment(main, MineFragment.class).isHidden());
        assertFalse(fragment(main, CircleFragment.class).isHidden());
    }
}
