/*
 * Checks two home-screen dialogs. The notification prompt appears while notifications are off,
 * sends the user to the app's notification settings, and is not shown again once refused. The
 * landscape home can be left through its exit dialog or by two back presses. The prompt is found
 * among all dialogs shown so far by its description text, and the "isCanNotification" preference
 * records whether the user refused it.
 */
package cn.ralmero.hsf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.PreferenceStore;

public class DialogJobTest extends AppTestBase {

    private static final String ASK = "检测您没有打开通知权限\n是否打开";

    /** The notification dialog the home shows, or null. */
    private static Dialog asking() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView desc = dialog.findViewById(R.id.tv_leave_desc);
            if (dialog.isShowing() && desc != null && ASK.equals(desc.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void theHomeAsksForNotificationsWhileTheyAreOffUntilRefused() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        Intent toHome = logIn(STUDENT);
        Activity home = start(MainActivity.class, toHome);
        Dialog dialog = asking();
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.tv_exit_sure)).getText().toString());
        dialog.findViewById(R.id.tv_exit_sure).performClick();
        // Confirming opens the app's own notification settings with the package name extra and
        // closes the prompt. The refusal flag stays at its default of true.
        Intent settings = started(home);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceStore.getInstance().getBoolean("isCanNotification", true));

        // Cancelling stores false, and the next start of the home shows no prompt.
        start(MainActivity.class, toHome);
        asking().findViewById(R.id.tv_exit_cancel).performClick();
        assertFalse(PreferenceStore.getInstance().getBoolean("isCanNotification", true));
        start(MainActivity.class, toHome);
        assertNull(asking());

        // With the flag removed but notifications switched on, the home again shows no prompt, so
        // it asks only while notifications are off and the user has not refused.
        PreferenceStore.getInstance().remove2("isCanNotification");
        shadowOf(notifications).setNotificationsEnabled(true);
        start(MainActivity.class, toHome);
        assertNull(asking());
    }

    @Test
    public void theLandscapeHomeIsLeftThroughTheExitDialogOrTwoBackPresses() {
        logIn(STUDENT);
        MainActivity_Land home = start(MainActivity_Land.class);
        click(home, R.id.tv_land_close);
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel closes the exit dialog and keeps the home open. Confirm closes it and finishes
        // the home, while the stored user info still holds the student's phone, so leaving does
        // not log out.
        exit.findViewById(R.id.tv_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        click(home, R.id.tv_land_close);
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tv_exit_sure).performClick();
        assertFalse(exit.isShowing());
        assertTrue(home.isFinishing());
        assertEquals(STUDENT, PreferenceStore.getInstance().getUserInfo().getPhone());

        home = start(MainActivity_Land.class);
        // The first back press only shows the exit toast. A second press finishes the home.
        home.onBackPressed();
        assertEquals(app.getString(R.string.exit), toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
