package cn.ralmero.hsf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.PreferenceStore;

public class DialogJobTest extends AppTestBase {

    @Test
    public void theNotificationDialogAsksAndItsCancelRecordsTheRefusal() {
        Activity home = start(MainActivity.class, logIn(STUDENT));
        boolean[] confirmed = {false};
        new NotificationDialog(home).show(v -> confirmed[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测您没有打开通知权限\n是否打开", ((TextView) dialog.findViewById(R.id.tv_leave_desc)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.tv_exit_sure)).getText().toString());
        dialog.findViewById(R.id.tv_exit_sure).performClick();
        assertTrue(confirmed[0]);
        assertTrue(PreferenceStore.getInstance().getBoolean("isCanNotification", true));

        dialog.findViewById(R.id.tv_exit_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PreferenceStore.getInstance().getBoolean("isCanNotification", true));
    }

    @Test
    public void theLandscapeHomeIsLeftThroughTheExitDialogOrTwoBackPresses() {
        logIn(STUDENT);
        MainActivity_Land home = start(MainActivity_Land.class);
        click(home, R.id.tv_land_close);
        Dialog exit = ShadowDialog.getLatestDialog();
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
        home.onBackPressed();
        assertEquals(app.getString(R.string.exit), toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
