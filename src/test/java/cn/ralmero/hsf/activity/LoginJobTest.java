/*
 * Robolectric tests of the login screens, checked against three places a login writes: the
 * PreferenceStore singleton, the IM SDK's AuthService account and the "account" entry of the
 * "XGPushManager" preferences. The helpers prefs, imAccount and pushAccount read those back, and
 * assertLoggedOut expects the stored user and class ids and both accounts to be null. The tests
 * cover the portrait and landscape screens, the input checks made before the server is asked, the
 * agreement link, the stored orientation, logins on another device and the two logout paths.
 * enterClass walks from home to the first course's lesson so the kick-out tests can act inside the
 * classroom.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.PreferenceStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class LoginJobTest extends AppTestBase {

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance();
    }

    private String pushAccount() {
        // Mode 0 is Context.MODE_PRIVATE; the result is null when no push account was ever stored,
        // which assertLoggedOut relies on.
        return app.getSharedPreferences("XGPushManager", 0).getString("account", null);
    }

    private static String imAccount() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    @Test
    public void aStudentLogsInWithTheCodeTheServerSentAndGoesHome() {
        Intent home = logIn(STUDENT);

        // logIn hands back the Intent the login screen started next, so its component names the
        // screen the user lands on.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("登录成功", toast());
        assertEquals(STUDENT, PreferenceStore.getInstance().getUserInfo().getPhone());
        assertEquals("1", PreferenceStore.getInstance().getUserInfo().getClassId());
        // The IM logs in with the server's user id ("2" for this student), while the push service
        // is bound to the phone number.
        assertEquals("2", imAccount());
        assertEquals(STUDENT, pushAccount());
    }

    @Test
    public void aNewPhoneLogsInOnTheLandscapeScreenAndGoesOnToRegistration() {
        Intent next = logIn(LoginActivity_Land.class, "13900000009");

        assertEquals(NewUserActivity_Land.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNewUser", false));
        // A phone the server has not seen has no class yet and is stored with class id "0", unlike
        // the student's "1" above.
        assertEquals("0", prefs().getUserInfo().getClassId());
        // The IM account is whatever user id the login stored, so the check holds whatever id the
        // server assigns the new user.
        assertEquals(prefs().getString("userId", null), imAccount());
        assertEquals("13900000009", pushAccount());
    }

    @Test
    public void thePhoneAndTheCodeAreCheckedBeforeTheServerLogsIn() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.tv_login_time);
        assertEquals("请输入正确的手机号码", toast());
        // A ten-digit number is refused as well, and the null code below shows the server was
        // never asked to send one.
        type(login, R.id.et_login_phone, "2380000000");
        click(login, R.id.tv_login_time);
        assertEquals("请输入正确的手机号码", toast());
        assertNull(server.smsCode("2380000000"));

        type(login, R.id.et_login_phone, "");
        click(login, R.id.tv_login);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_login_phone, STUDENT);
        click(login, R.id.tv_login);
        assertEquals("请输入验证码", toast());
        // With a code filled in, a ten-digit phone is still refused at login, so the phone check
        // comes before any code check.
        type(login, R.id.et_login_phone, "1380000000");
        type(login, R.id.et_login_code, "1234");
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号码", toast());

        type(login, R.id.et_login_phone, STUDENT);
        click(login, R.id.tv_login_time);
        // The code button turning into a countdown shows the request went out before the sent-code
        // toast is read.
        waitFor("the countdown", () -> text(login, R.id.tv_login_time).endsWith("秒后重新获取"));
        assertEquals("验证码已发送", toast());
        // The code typed always differs from the one sent: if the server sent "0000" the test
        // types "0001", otherwise "0000".
        type(login, R.id.et_login_code, server.smsCode(STUDENT).equals("0000") ? "0001" : "0000");
        click(login, R.id.tv_login);
        waitFor("the server's answer", () -> "验证码错误".equals(toast()));
        // A refused code stores no user id and opens no next screen.
        assertNull(prefs().getString("userId", null));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void thePrivacyAgreementOpensInTheWebScreens() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.tv_login_deal);
        assertAgreement(next(login, WebActivity.class));

        Activity land = start(LoginActivity_Land.class);
        click(land, R.id.tv_login_deal);
        assertAgreement(next(land, WebActivity_Land.class));
    }

    private static void assertAgreement(Activity web) {
        // Both orientations pass the same title extra, and the URL checked is the one
        // Robolectric's ShadowWebView recorded as last loaded.
        assertEquals("隐私协议", web.getIntent().getStringExtra("title"));
        assertEquals("http://file.media.example/html/agreement.html",
                shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void theOrientationChosenOnTheLoginScreenIsKeptForTheNextStart() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.tv_login_change);
        // The choice is written before the landscape screen opens, so a new SplashActivity already
        // routes to LoginActivity_Land.
        assertTrue(prefs().getBoolean("is_screen_landscape", false));
        Activity land = next(login, LoginActivity_Land.class);
        assertEquals(LoginActivity_Land.class.getName(), started(start(SplashActivity.class)).getComponent().getClassName());

        click(land, R.id.tv_login_change);
        assertEquals(LoginActivity.class.getName(), started(land).getComponent().getClassName());
        // Switching back writes false rather than removing the key; the default true given here
        // would reveal a removal.
        assertFalse(prefs().getBoolean("is_screen_landscape", true));
    }

    /** The lesson the student enters from home: study tab, course list, the first course's video. */
    private Activity enterClass(Intent home) {
        // Every media source reports 500 ms with no preparation delay, so sounds the home and
        // lesson play finish under the test's clock.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity main = start(MainActivity.class, home);
        waitFor("the class's book", () -> !text(main, R.id.tv_study_title).isEmpty());
        click(main, R.id.tv_study_click);
        Activity courses = next(main, ClassListActivity.class);
        RecyclerView list = (RecyclerView) courses.findViewById(R.id.rcv_class_list);
        // The first course is the row at index 1, so the wait needs more than one row.
        waitFor("the course list", () -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.ll_class_video).performClick();
        Activity lesson = next(courses, OnlineStudyActivity.class);
        // The lesson's first start is the runtime permission request, whose intent carries the
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(lesson).getAction());
        return lesson;
    }

    @Test
    public void aLoginOnAnotherDeviceDuringTheLessonLogsOut() {
        Activity lesson = enterClass(logIn(STUDENT));
        // Waiting for user "2" in class "1"'s room on the server means the kick-out reaches a
        // student already checked in.
        waitFor("the check-in", () -> server.inRoom("1").contains("2"));
        NIMClient.getService(AuthService.class).loginElsewhere();
        assertEquals(LoginActivity.class.getName(), started(lesson).getComponent().getClassName());
        assertEquals("检测到其他端登录", toast());
        assertLoggedOut();
    }

    @Test
    public void aLoginOnAnotherDeviceBeforeTheLessonLogsOutOnEnteringIt() {
        Intent home = logIn(STUDENT);
        // The kick-out happens while the student is still at home; entering the lesson afterwards
        // must notice it.
        NIMClient.getService(AuthService.class).loginElsewhere();
        Activity lesson = enterClass(home);
        assertEquals(LoginActivity.class.getName(), started(lesson).getComponent().getClassName());
        assertEquals("检测到其他端登录", toast());
        assertLoggedOut();
    }

    private void assertLoggedOut() {
        // The user id, class id, IM account and push account must all be null after a logout or
        // kick-out.
        assertNull(prefs().getString("userId", null));
        assertNull(prefs().getString("classId", null));
        assertNull(imAccount());
        assertNull(pushAccount());
    }

    @Test
    public void logOutFromTheSettingsAndFromTheLandscapeHome() {
        Activity main = start(MainActivity.class, logIn(STUDENT));
        click(main, R.id.tab3_layout);
        click(main, R.id.iv_mine_enter);
        Activity settings = next(main, PersonalSettingActivity.class);
        click(settings, R.id.tv_personal_logout);
        // The logout is confirmed through the dialog's tv_exit_sure button; without the click
        // nothing is cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_sure).performClick();
        Activity login = nextInClearedTask(settings, LoginActivity.class);
        assertLoggedOut();
        // back from the login screen leaves the app: no home of the logged-out user stays behind
        assertEquals(Collections.singletonList(login), alive());
        login.onBackPressed();
        assertEquals(Collections.emptyList(), alive());

        Intent landHome = logIn(LoginActivity_Land.class, STUDENT);
        assertEquals(MainActivity_Land.class.getName(), landHome.getComponent().getClassName());
        Activity home = start(MainActivity_Land.class, landHome);
        // The flag is set just before the logout so the final hasKey check shows the landscape
        // logout removes the key, not merely sets it false.
        prefs().putBoolean("is_screen_landscape", true);
        click(home, R.id.tv_logout_land);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_sure).performClick();
        assertEquals(LoginActivity_Land.class.getName(), started(home).getComponent().getClassName());
        assertLoggedOut();
        assertFalse(prefs().hasKey("is_screen_landscape"));
    }
}
