package cn.ralmero.hsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralmero.hsf.activity.ClassListActivity;
import cn.ralmero.hsf.activity.ClassListActivity_Land;
import cn.ralmero.hsf.activity.LoginActivity_Land;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.fragment.CircleFragment;
import cn.ralmero.hsf.fragment.MineFragment;
import cn.ralmero.hsf.fragment.StudyFragment;
import cn.ralmero.hsf.utils.PreferenceStore;

public class HomeJobTest extends AppTestBase {

    static final String UNAUTHORISED = "13800000003";
    static final String CLASSMATE = "13800000004";

    @Test
    public void theStudentsHomeShowsTheirClassAndItsThreeTabsSwitch() {
        MainActivity home = start(MainActivity.class, logIn(STUDENT));
        // The class comes from the server after the home starts, so the texts are empty until this
        // wait succeeds.
        waitFor("the book of the class", () -> text(home, R.id.tv_study_title).equals("少儿美术 三年级上册"));
        assertEquals("李小雨", text(home, R.id.tv_study_name));
        assertEquals("北京市朝阳区实验小学", text(home, R.id.tv_study_school));
        assertEquals("3年级2班", text(home, R.id.tv_study_classnum));
        // The change link stays hidden for a student; the teacher test shows it visible for a
        // teacher.
        assertEquals(View.GONE, home.findViewById(R.id.tv_study_change).getVisibility());

        click(home, R.id.tv_tab2_text);
        assertShown(home, CircleFragment.class);
        assertTrue(home.findViewById(R.id.iv_tab2_img).isSelected());
        // The circle and mine tabs sit outside the radio group, so choosing one leaves no radio
        // button checked; -1 is RadioGroup's value for none.
        assertEquals(-1, ((RadioGroup) home.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());

        // The label colour of the chosen tab, kept so the next steps can show that it changes once
        // another tab is chosen.
        int chosen = ((TextView) home.findViewById(R.id.tv_tab2_text)).getCurrentTextColor();

        click(home, R.id.tab3_layout);
        assertShown(home, MineFragment.class);
        assertFalse(home.findViewById(R.id.iv_tab2_img).isSelected());
        assertNotEquals(chosen, ((TextView) home.findViewById(R.id.tv_tab2_text)).getCurrentTextColor());
        assertEquals("李小雨", text(home, R.id.tv_mine_name));

        // the mine tab's circle count asks the home to open the friend circle
        click(home, R.id.ll_circle_top);
        // The circle opens on its second page, item 1 of its pager, rather than on the first.
        CircleFragment circle = assertShown(home, CircleFragment.class);
        assertEquals(1, ((ViewPager) circle.getView().findViewById(R.id.vp_circle)).getCurrentItem());

        click(home, R.id.tab1_layout);
        assertShown(home, StudyFragment.class);
    }

    @Test
    public void theLandscapeHomeShowsTheUserAndClass() {
        MainActivity home = start(MainActivity.class, logIn(STUDENT));
        MainActivity_Land land = landscape(home);
        // Switching to landscape finishes the portrait home, so only one home stays alive.
        assertTrue(home.isFinishing());
        waitFor("the class", () -> text(land, R.id.tv_study_classnum).equals("3年级2班"));
        assertEquals("李小雨", text(land, R.id.tv_study_name));
        assertEquals("北京市朝阳区实验小学", text(land, R.id.tv_study_school));
        assertEquals("少儿美术 三年级上册", text(land, R.id.tv_study_title));
        // The picture arrives apart from the texts, so it gets a wait of its own until the header
        // holds a BitmapDrawable.
        waitFor("the picture", () -> ((ImageView) land.findViewById(R.id.iv_study_header)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anAuthorisedStudentOpensTheCourseListAndSwitchesOrientationOnBothHomes() {
        MainActivity home = start(MainActivity.class, logIn(STUDENT));
        waitFor("the class", () -> !text(home, R.id.tv_study_title).isEmpty());
        click(home, R.id.tv_study_click);
        Intent list = started(home);
        assertEquals(ClassListActivity.class.getName(), list.getComponent().getClassName());
        // The portrait list gets only the book id, as a string extra.
        assertEquals("1", list.getStringExtra("bookId"));

        MainActivity_Land land = landscape(home);
        waitFor("the class", () -> !text(land, R.id.tv_study_title).isEmpty());
        click(land, R.id.tv_study_click);
        Intent landList = started(land);
        assertEquals(ClassListActivity_Land.class.getName(), landList.getComponent().getClassName());
        // The landscape list gets the whole ClassInfo as a serializable extra instead; both lists
        // carry book 1.
        assertEquals("1", ((ClassInfo) landList.getSerializableExtra("classInfo")).getBookId());
        click(land, R.id.iv_change_portrait);
        assertEquals(MainActivity.class.getName(), started(land).getComponent().getClassName());
    }

    @Test
    public void aStudentNotAuthorisedForTheirClassIsRefusedOnBothHomes() throws Exception {
        MainActivity home = start(MainActivity.class, logIn(UNAUTHORISED));
        // Waits for the loaded class, so the taps below are made on a home that has its data.
        waitFor("the class", () -> text(home, R.id.tv_study_classnum).equals("初级1班"));
        // On the portrait home, both the course button and the switch to landscape must be
        // refused.
        assertRefused(home, R.id.tv_study_click, R.id.iv_change_land);

        // A second login as on a new device. The permissions are granted first so that the
        // landscape home does not stop to ask for them.
        freshState();
        grantLandscapePermissions();
        MainActivity_Land land = start(MainActivity_Land.class, logIn(LoginActivity_Land.class, UNAUTHORISED));
        waitFor("the class", () -> text(land, R.id.tv_study_classnum).equals("初级1班"));
        // On the landscape home, the refused switch is the one back to portrait.
        assertRefused(land, R.id.tv_study_click, R.id.iv_change_portrait);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLandscapeHomeOfAUserWithoutAnAvatarDrawsTheDefaultOne() {
        grantLandscapePermissions();
        MainActivity_Land land = start(MainActivity_Land.class, logIn(LoginActivity_Land.class, UNAUTHORISED));
        ImageView header = land.findViewById(R.id.iv_study_header);
        // Drawables loaded from the same resource share one constant state. A different state
        // therefore means the app has put its own drawable in the header, even if that drawable
        // shows the same picture.
        Drawable.ConstantState layoutDefault = land.getDrawable(R.drawable.ic_teacher_header).getConstantState();
        waitFor("the avatar's answer", () -> header.getDrawable().getConstantState() != layoutDefault);

        View screen = land.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        // sameAs compares size, configuration and every pixel, so the header must show the default
        // avatar picture itself, not just any bitmap.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(land.getResources(), R.drawable.ic_teacher_header)));
    }

    @Test
    public void aTeacherSwitchesGradeAndClassAndTheServerKeepsIt() throws Exception {
        MainActivity home = start(MainActivity.class, logIn(TEACHER));
        waitFor("the class", () -> text(home, R.id.tv_study_classnum).equals("3年级2班"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_study_change).getVisibility());
        click(home, R.id.tv_study_change);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("一年级", text(dialog, R.id.rb_first));
        // Confirming before a grade and a class are both chosen only shows the incomplete-choice
        // toast.
        dialog.findViewById(R.id.iv_change_commite).performClick();
        assertEquals("请选择完整信息", toast());

        // Choosing the fourth grade fills the class grid. The run lets the grid lay out its cells
        // before the fifth one, at index 4, is picked, which gives 4年级5班.
        dialog.findViewById(R.id.rb_fourth).performClick();
        GridView grid = (GridView) dialog.findViewById(R.id.grid_change);
        run(100);
        grid.getChildAt(4).findViewById(R.id.radio_btn).performClick();
        dialog.findViewById(R.id.iv_change_commite).performClick();
        // With a full choice, confirming closes the dialog and sends the change.
        assertFalse(dialog.isShowing());
        waitFor("the new class", () -> text(home, R.id.tv_study_classnum).equals("4年级5班"));
        // The mine tab's school line follows the new class too.
        assertEquals("北京市朝阳区实验小学 4年级5班", text(home, R.id.tv_mine_school));

        // logged in again on a fresh device, the teacher is in the new class
        freshState();
        MainActivity again = start(MainActivity.class, logIn(TEACHER));
        waitFor("the class", () -> !text(again, R.id.tv_study_title).isEmpty());
        // The class set through the dialog now comes from the server, not from anything kept on
        // the device.
        assertEquals("4年级5班", text(again, R.id.tv_study_classnum));
    }

    @Test
    public void aClassOfNoGradeShowsOnBothHomes() throws Exception {
        // The first login stores the user id and IM token that the edit call below needs.
        logIn(CLASSMATE);
        // the school puts the student in a class of no grade; the next login brings it
        UserInfo user = PreferenceStore.getInstance().getUserInfo();
        // The api helper adds the stored key. The grade is left empty and the class set to 2, so
        // the class reads 年级2班 with nothing before 年级.
        api("member/member.php?a=edit&uid=" + user.getUserId() + "&token=" + user.getYxToken() + "&sid=1&grade=&class=2");
        freshState();
        grantLandscapePermissions();
        MainActivity_Land land = start(MainActivity_Land.class, logIn(LoginActivity_Land.class, CLASSMATE));
        // The landscape home shows the class of no grade as the server returns it.
        waitFor("the class", () -> text(land, R.id.tv_study_classnum).equals("年级2班"));
        // the next start of the app opens the portrait home
        MainActivity home = start(MainActivity.class);
        waitFor("the book of the class", () -> !text(home, R.id.tv_study_title).isEmpty());
        // The portrait home, started without a login, shows the same class from the stored user.
        assertEquals("年级2班", text(home, R.id.tv_study_classnum));
        assertEquals("北京市朝阳区实验小学 年级2班", text(home, R.id.tv_mine_school));
    }

    @Test
    public void theHomeReportsThisDevice() {
        Intent home = logIn(STUDENT);
        // Counts the reports made before this home starts, so the home's own report is the entry
        // at that index, whatever earlier tests sent.
        int before = server.devices().size();
        start(MainActivity.class, home);
        waitFor("the device report", () -> server.devices().size() > before);
        Map<String, String> report = server.devices().get(before);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals("2", report.get("uid"));
        assertEquals(Build.MODEL, report.get("dm"));
        assertEquals(Build.BRAND, report.get("dv"));
        // The screen size is sent as width*height in pixels, for example 320*470 for a 320 by 470
        // display.
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, report.get("ds"));
        assertEquals("Android", report.get("on"));
        assertEquals(Build.VERSION.RELEASE, report.get("ov"));
        assertEquals(String.valueOf(metrics.densityDpi), report.get("cv"));
        // For nm, only its presence is checked.
        assertNotNull(report.get("nm"));
    }

    /**
     * Checks, among the fragments in the content container, that each fragment of the given type
     * is shown and every other one is hidden. It returns the last fragment of the type it finds,
     * or null if there is none. Fragments in other containers are skipped.
     */
    private static <F extends Fragment> F assertShown(MainActivity home, Class<F> type) {
        F shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() != R.id.content_main) {
                continue;
            }
            // The message names the fragment that breaks the rule: each fragment must be hidden
            // exactly when it is not of the type.
            assertEquals(f.getClass().getSimpleName(), !type.isInstance(f), f.isHidden());
            if (type.isInstance(f)) {
                shown = type.cast(f);
            }
        }
        return shown;
    }

    /** The landscape home asks for these unless the user has granted them. */
    private void grantLandscapePermissions() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Taps the switch to landscape and starts the screen it asked for, as the system would; the
     * permissions go first so the new home does not ask for them.
     */
    private MainActivity_Land landscape(MainActivity home) {
        grantLandscapePermissions();
        click(home, R.id.iv_change_land);
        return next(home, MainActivity_Land.class);
    }

    /**
     * The toast record is cleared before each tap, so each button must show the refusal itself.
     * getNextStartedActivity then returns null only if no tap started a screen, and the screen
     * must still be open.
     */
    private static void assertRefused(Activity screen, int... buttons) {
        for (int id : buttons) {
            ShadowToast.reset();
            click(screen, id);
            assertEquals("您没有权限进入", toast());
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /**
     * Dialogs are neither an Activity nor a View, so they need their own text lookup.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
