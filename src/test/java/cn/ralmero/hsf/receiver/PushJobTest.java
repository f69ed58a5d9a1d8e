/*
 * Delivers push broadcasts to the receiver the manifest declares and checks the effects. Launcher
 * is registered under the launcher's badge authority and records each badge bundle the app sends.
 * tasks() sets the running tasks the app reads. When a push is clicked, the front task decides
 * whether SplashActivity starts or nothing happens.
 */
package cn.ralmero.hsf.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.activity.SplashActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

public class PushJobTest extends AppTestBase {

    /**
     * The launcher's component, used as the top activity of the front task when the app is not in
     * front.
     */
    private static final ComponentName HOME = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");

    /** The home screen's badge provider: keeps the last badge the app set. */
    public static class Launcher extends ContentProvider {
        /**
         * Static because the provider instance is created by Robolectric; the test reads the last
         * bundle through the class.
         */
        static Bundle badge;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only "change_badge" calls are kept; any other method leaves the stored badge as it
            // is.
            if (method.equals("change_badge")) {
                badge = extras;
            }
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pushesRaiseTheBadgeAndAClickOpensTheAppWhenItIsNotRunning() throws Exception {
        // The authority must be registered before the first push, or the app's badge call would
        // have no provider to reach.
        Robolectric.setupContentProvider(Launcher.class, "com.huawei.android.launcher.settings");
        push(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE));
        assertEquals(1, Launcher.badge.getInt("badgenumber"));
        // A showed notification raises the badge again, from 1 to 2, so both kinds of push count.
        push(feedback(XGPushBaseReceiver.TYPE_SHOWED));
        assertEquals(2, Launcher.badge.getInt("badgenumber"));
        // The badge names SplashActivity as the class to launch.
        assertEquals(new ComponentName(app, SplashActivity.class),
                new ComponentName(Launcher.badge.getString("package"), Launcher.badge.getString("class")));

        tasks(HOME);
        // With the launcher in front, a click starts SplashActivity with ACTION_MAIN.
        push(clicked(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, open.getAction());
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        // newer systems list only the app's own tasks: none while it is not running
        tasks();
        push(clicked(0));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClickOpensTheAppByItsStateAndAClearedOneDoesNothing() throws Exception {
        // The app's own activity is in front, so a click starts nothing.
        tasks(new ComponentName(app, MainActivity.class));
        push(clicked(0));
        assertNull(shadowOf(app).getNextStartedActivity());

        tasks(HOME, new ComponentName(app, MainActivity.class));
        push(clicked(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // The flags must be exactly NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags());

        // Action type 2 starts nothing.
        push(clicked(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** As the system delivers a broadcast: to a new instance of the receiver the manifest names for it. */
    private void push(Intent intent) throws ReflectiveOperationException {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one manifest receiver must match, so the intent reaches the intended one.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    private static Intent feedback(String type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
    }

    private static Intent clicked(int actionType) {
        return feedback(XGPushBaseReceiver.TYPE_CLICKED).putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, actionType);
    }

    /** The running tasks by their top activity, the front one first. */
    private void tasks(ComponentName... tops) {
        // Each task gets only a top activity. The order of the arguments is the order the app
        // reads them in.
        List<RunningTaskInfo> tasks = new ArrayList<>();
        for (ComponentName top : tops) {
            RunningTaskInfo task = new RunningTaskInfo();
            task.topActivity = top;
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }
}
