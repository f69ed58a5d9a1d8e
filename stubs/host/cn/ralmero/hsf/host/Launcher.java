// Stand-in for the device's launcher: starts the app under Robolectric against the server stand-in; not app code.
package cn.ralmero.hsf.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import cn.ralmero.hsf.R;
import stubserver.StubServer;

/**
 * Does what the host does and nothing of the app's work: starts the manifest's launcher activity
 * from the launcher intent, runs the main looper, and starts each activity the app asks for. Every
 * activity reached is printed with its texts and saved as a picture under target/screens/. With
 * -Dphone=... it logs that phone in on the login screen, with the code the server printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private int screens;

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Paths.get("stubs/server/data.json"), Paths.get("target/stub-server/server.log"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String phone = System.getProperty("phone");
            while (activity != null) {
                if (phone != null && activity.findViewById(R.id.et_login_phone) != null) {
                    type(activity, R.id.et_login_phone, phone);
                    activity.findViewById(R.id.tv_login_time).performClick();
                    for (int i = 0; i < 100 && server.smsCode(phone) == null; i++) {
                        run(50);
                    }
                    type(activity, R.id.et_login_code, server.smsCode(phone));
                    run(500); // ButterKnife takes clicks again only after its posted re-enable
                    activity.findViewById(R.id.tv_login).performClick();
                    phone = null;
                }
                activity = show(next(activity));
            }
        } finally {
            server.stop();
        }
    }

    /** Waits up to 10 s of the app's time for the activity to ask for another one. */
    private Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            run(100);
        }
        return null;
    }

    private void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Activity show(Intent intent) throws Exception {
        if (intent == null) {
            return null;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        run(1500);
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getName() + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
