/*
 * Reaches the help screen through the home's tab3 layout and the Mine page's contact row, then
 * checks each row in turn. The opinion row starts the feedback screen and the talk row only shows
 * a toast. The phone row first asks for CALL_PHONE, and the call is dialled once that request is
 * answered with a grant.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.fragment.MineFragment;

public class QuestionJobTest extends AppTestBase {

    /** Contact us: the feedback row, the offline chat, and the phone call once the user allows it. */
    @Test
    public void theHelpCentreOpensFeedbackAndCallsTheServiceLine() {
        MainActivity main = start(MainActivity.class, logIn(STUDENT));
        click(main, R.id.tab3_layout);
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.ll_mine_contact));
        QuestionActivity question = next(main, QuestionActivity.class);

        click(question, R.id.tv_question_opinion);
        assertEquals(FeedbackActivity.class.getName(), started(question).getComponent().getClassName());
        click(question, R.id.ll_question_talk);
        assertEquals("客服不在线", toast());

        click(question, R.id.ll_question_phone);
        String[] perms = shadowOf(question).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, perms[0]);
        // The permission request is itself launched as an activity with the platform's
        // request-permissions action, so this intent is seen before any call intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(question).getAction());
        // The test grants the permission to the application and then hands the screen a granted
        // result with request code 3 by hand. The ACTION_CALL intent is then expected as the next
        // started activity, carrying the service number as a tel: URI.
        shadowOf(app).grantPermissions(perms);
        question.onRequestPermissionsResult(3, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = started(question);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
