/*
 * Checks the app's resources and manifest. Every layout file is inflated against a started
 * MainActivity, and every activity in the manifest is created up to resumed, except the ones on
 * the skip lists. Failures are collected instead of thrown, so one run names every broken layout
 * or screen at once.
 */
package cn.ralmero.hsf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.ralmero.hsf.activity.ClassListActivity;
import cn.ralmero.hsf.activity.ClassListActivity_Land;
import cn.ralmero.hsf.activity.CropperActivity;
import cn.ralmero.hsf.activity.ImageEditActivity;
import cn.ralmero.hsf.activity.OnlineStudyActivity;
import cn.ralmero.hsf.activity.QrCodeActivity;

public class ResourcesTest extends AppTestBase {

    /** Opened by the job tests with the data they are started with; their layouts inflate here. */
    private static final List<Class<?>> NEED_DATA = Arrays.asList(ClassListActivity.class,
            ClassListActivity_Land.class, CropperActivity.class, ImageEditActivity.class,
            OnlineStudyActivity.class, QrCodeActivity.class);

    @Test
    public void everyLayoutInflatesAndEveryActivityOpens() throws Exception {
        Activity host = start(MainActivity.class);
        List<String> failed = new ArrayList<>();
        // Layout names come from the files on disk and are looked up as fields of R.layout. A file
        // with no such field throws NoSuchFieldException, which is not collected and fails the
        // test at once.
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            // its fragments need the classroom as their host: the classroom job opens it
            if (!name.equals("activity_online_study")) {
                try {
                    // The frame only supplies layout parameters; attachToRoot is false, so the
                    // inflated view is not added to it.
                    LayoutInflater.from(host).inflate(
                            R.layout.class.getField(name).getInt(null), new FrameLayout(host), false);
                } catch (RuntimeException e) {
                    failed.add(name + ": " + e);
                }
            }
        }
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // asSubclass throws if a manifest entry is not an Activity, and that fails the test at
            // once.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            if (!NEED_DATA.contains(type)) {
                try {
                    Robolectric.buildActivity(type).setup();
                    // Lets the work that the screen posted during setup run, so failures there are
                    // caught here too.
                    run(50);
                } catch (RuntimeException e) {
                    failed.add(info.name + ": " + e);
                }
            }
        }
        // Comparing with an empty list makes a failure print every collected name and exception.
        assertEquals(new ArrayList<String>(), failed);
    }
}
