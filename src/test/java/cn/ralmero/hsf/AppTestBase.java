package cn.ralmero.hsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;
import cn.ralmero.hsf.utils.PreferenceStore;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import stubserver.StubServer;

/**
 * Runs a job the way a user does: the app's activities started as the app starts them, against the
 * server stand-in started for the class. Surefire gives every test class a JVM of its own, so the
 * app's and the stand-ins' singletons start fresh with each class; within a class each test gets
 * a fresh preference store and IM state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String TEACHER = "13800000001";
    public static final String STUDENT = "13800000002";

    protected static StubServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/server/data.json"), Paths.get("target/stub-server/server.log"));
        server.start();
        // a device's default hostname check: Android's is OkHttp's
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshState() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        staticField(PreferenceStore.class, "instance").set(null, null);
        PreferenceStore.init(app);
        ((Map<?, ?>) staticField(NIMClient.class, "services").get(null)).clear();
        // the provider keeps the first test's folders, and each test has folders of its own
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        staticField(ChatRoomMemberCache.class, "instance").set(null, null);
        enableClicks();
    }

    /** ButterKnife takes a click again only after a posted re-enable; a user's next tap comes later. */
    protected static void enableClicks() {
        try {
            staticField(DebouncingOnClickListener.class, "enabled").set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Lets the app's time and the network run for the given time. */
    protected static void run(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the app until the condition holds, failing after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            run(50);
            met = condition.getAsBoolean();
        }
        assertTrue("waited for " + what, met);
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(100);
        return activity;
    }

    /** The intent of the next activity the given one started, waiting for it. */
    protected static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = started(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /**
     * Starts the activity that the given one asked for in a cleared task, as the system does
     * (Robolectric keeps no tasks): every screen of the app still alive is finished first.
     */
    protected <T extends Activity> T nextInClearedTask(Activity from, Class<T> expected) {
        Intent intent = started(from);
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals("a start that clears the task", clear, intent.getFlags() & clear);
        for (Activity activity : alive()) {
            activity.finish();
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** The app's screens that are created and not finishing. */
    protected static List<Activity> alive() {
        List<Activity> alive = new ArrayList<>();
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (stage != Stage.DESTROYED && !activity.isFinishing()) {
                    alive.add(activity);
                }
            }
        }
        return alive;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        click(view);
    }

    /** A tap on a view of a fragment, dialog or popup. */
    protected static void click(View view) {
        view.performClick();
        run(100);
        enableClicks();
    }

    /** The fragment of the given type that the activity holds. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The user allows what the activity asked for last; the system's permission screen answers it. */
    protected static void allow(Activity activity) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]);
        shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(permissions),
                Activity.RESULT_OK, answer);
        run(100);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view of a fragment, dialog or popup. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly the text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The server's answer to an API call ("path?a=...&field=..." under api1/), asked with the app's stored key. */
    protected static String api(String call) throws IOException {
        URL url = new URL("http://io.app.example/api1/" + call + "&k=" + PreferenceStore.getInstance().getString("apiKey", null));
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs the phone in on the portrait login screen with the code the server sent, and answers
     * the screen the app then starts (home, or registration for a new user).
     */
    protected Intent logIn(String phone) {
        return logIn(cn.ralmero.hsf.activity.LoginActivity.class, phone);
    }

    /** The same on the given login screen (portrait or landscape). */
    protected Intent logIn(Class<? extends Activity> screen, String phone) {
        Activity login = start(screen);
        type(login, R.id.et_login_phone, phone);
        click(login, R.id.tv_login_time);
        waitFor("the SMS code", () -> text(login, R.id.tv_login_time).endsWith("秒后重新获取"));
        type(login, R.id.et_login_code, server.smsCode(phone));
        click(login, R.id.tv_login);
        return started(login);
    }
}
