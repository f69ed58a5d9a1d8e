/*
 * Checks the version update offered on the login and home screens. When the server reports a newer
 * version, an update dialog shows, and tapping it starts UpdateVersionService with the apk
 * address. The service is run by hand; it saves the apk, stops itself and opens the installer once
 * on a file-provider URI. A version that is not newer shows no dialog, and an empty address gives
 * an error toast and starts no service.
 */
package cn.ralmero.hsf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.activity.LoginActivity;
import cn.ralmero.hsf.activity.LoginActivity_Land;
import cn.ralmero.hsf.utils.PreferenceStore;

public class UpdateJobTest extends AppTestBase {

    /**
     * The apk url given to the server and expected in the service's "address" extra.
     */
    private static final String APK = "http://file.media.example/apk/artv_119.apk";

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadedGoesToTheInstaller() {
        server.setVersion("119", APK);
        LoginActivity login = start(LoginActivity.class);
        Dialog dialog = updateDialog(login);
        // The dialog cannot be cancelled.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("1. 直播课堂更流畅\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());

        dialog.findViewById(R.id.iv_update).performClick();
        // A one-element array lets the lambda hand the started service intent out of waitFor.
        Intent[] service = new Intent[1];
        waitFor("the update service", () -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(APK, service[0].getStringExtra("address"));
        // Robolectric does not run a started service by itself, so it is built and given one start
        // command here.
        UpdateVersionService update = Robolectric.buildService(UpdateVersionService.class, service[0]).create().startCommand(0, 1).get();

        // the service lasts until the apk is saved, and the installer opens once, on the whole apk
        waitFor("the service's end", () -> shadowOf(update).isStoppedBySelf());
        // The file is saved as "artv_" plus the url's file name. Its content must read
        // versionCode=119, which shows the whole apk was written.
        assertEquals("versionCode=119", versionIn(new File(app.getExternalFilesDir("apk"), "artv_artv_119.apk")));
        Intent install = started(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://cn.ralmero.hsf.fileProvider/apk/artv_artv_119.apk", install.getData().toString());
        // After a further 500 ms, no second activity has started, so the installer opened only
        // once.
        run(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The download notification uses channel "0".
        assertEquals("下载通知", ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("0").getName());
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAnEmptyAddressIsAnError() {
        server.setVersion("118", "");
        LoginActivity_Land login = start(LoginActivity_Land.class);
        // The app stores 118 as the latest version once it has checked.
        waitFor("the version", () -> "118".equals(PreferenceStore.getInstance().getString("versionCodeLatest", null)));
        run(500);
        focus(login);
        // Even with focus, version 118 brings up no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        server.setVersion("119", "");
        logIn(STUDENT);
        MainActivity_Land home = start(MainActivity_Land.class);
        updateDialog(home).findViewById(R.id.iv_update).performClick();
        // An empty address gives the address-error toast instead of starting the download.
        waitFor("the address error", () -> app.getString(R.string.address_error).equals(toast()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The system gives the window focus once it is drawn; the dialog waits for the description. */
    private static Dialog updateDialog(Activity activity) {
        waitFor("the update dialog", () -> {
            focus(activity);
            // The latest dialog must exist and be showing; one that was created but not shown does
            // not count.
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void focus(Activity activity) {
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
    }

    /** The version the apk holds. */
    private static String versionIn(File apk) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // Reads the first entry's bytes as UTF-8. This returns null if the archive has no
            // entry or cannot be read.
            return zip.getNextEntry() == null ? null : new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
