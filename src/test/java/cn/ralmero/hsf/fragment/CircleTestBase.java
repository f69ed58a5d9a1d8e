package cn.ralmero.hsf.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.net.HttpUtils;
import cn.ralmero.hsf.net.api.CircleApi;

/** The circle tab of a logged-in user and what the circle tests do there. */
public abstract class CircleTestBase extends AppTestBase {

    protected MainActivity main;

    /** The device's media player knows each clip's length; 5 s unless a test says otherwise. */
    @Before
    public void clipsLastFiveSeconds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** Opens the home screen the login went to, and its circle tab, once the class circle is shown. */
    protected void openCircles(Intent home) {
        main = start(MainActivity.class, home);
        click(main, R.id.iv_tab2_img);
        RecyclerView list = page(ClassCircleFragment.class).findViewById(R.id.rcv_circle);
        waitFor("the class circle", () -> list.getAdapter().getItemCount() > 0);
    }

    /** Taps the right-hand text of a title bar, where the send screens send. */
    protected static void send(Activity activity, int titleBar) {
        ((ViewGroup) activity.findViewById(titleBar)).getChildAt(2).performClick();
    }

    private static CircleApi api() {
        return HttpUtils.getInstance(RuntimeEnvironment.getApplication()).create(CircleApi.class);
    }

    /** Another user's device posts (after a login has fetched the day's key). */
    protected static void post(String classId, String userId, String type, String text, String url, String cover, String parentId) {
        assertEquals("", api().postCircle(classId, userId, type, text, url, cover, parentId).toBlocking().first().getError());
    }

    /** The newest post the server stored in a circle. */
    protected static CircleInfo newest(String classId) {
        return api().getClassCircles(classId, "2", 0).toBlocking().first().getContent().get(0);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void tap(View view, int id) {
        view.findViewById(id).performClick();
        run(100);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view of one of the circle tab's pages, ClassCircleFragment or FriendCircleFragment. */
    protected View page(Class<? extends Fragment> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return page.getView();
                }
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The rows of a list, laid out tall enough to show them all. */
    protected static List<View> rows(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The feed row whose text is the given one, or null. */
    protected static View row(View page, String content) {
        for (View row : rows(page, R.id.rcv_circle)) {
            if (text(row, R.id.tv_circle_content).equals(content)) {
                return row;
            }
        }
        return null;
    }

    protected static void picture(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps an image slot of SendImageActivity and picks a new picture of that size from the album. */
    protected void fromAlbum(Activity sender, int slot, int width, int height) throws IOException {
        click(sender, slot);
        tap(popup().getContentView(), R.id.tv_pop_picture);
        File file = new File(app.getExternalCacheDir(), "album" + slot + ".png");
        picture(file, width, height);
        shadowOf(sender).receiveResult(shadowOf(sender).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** Drags the page's list down past its header and lets go, as a pull to refresh. */
    protected static void pull(View page) {
        View spring = page.findViewById(R.id.sv_child_tab);
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
        run(500);
    }
}
