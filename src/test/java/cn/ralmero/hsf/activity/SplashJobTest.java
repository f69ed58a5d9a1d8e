/*
 * Checks the splash screen's routing and its two date checks. It routes to login or home, in
 * portrait or landscape, according to the stored orientation and login. It fetches a new API key
 * only when the stored key date is not today. It drops a login that is 90 or more days old. Every
 * check reads or writes the shared preference store before or after a fresh splash start.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.PreferenceStore;

public class SplashJobTest extends AppTestBase {

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance();
    }

    /** Where the launcher's start leads, after the splash's delay. */
    private String splash() {
        // Starts a fresh splash screen each time and returns the class of the activity it went on
        // to, so the stored preferences are read anew on every call.
        return started(start(SplashActivity.class)).getComponent().getClassName();
    }

    @Test
    public void theSplashFetchesTheDayKeyAndGoesToLoginOrHomeInTheStoredOrientation() {
        assertEquals(LoginActivity.class.getName(), splash());
        // A first start with no stored date fetches a key and records today as its date.
        assertEquals(DateUtils.getCurrentDate(), prefs().getString("api_date", null));

        prefs().putBoolean("is_screen_landscape", true);
        assertEquals(LoginActivity_Land.class.getName(), splash());

        logIn(STUDENT);
        assertEquals(MainActivity_Land.class.getName(), splash());
        prefs().putBoolean("is_screen_landscape", false);
        assertEquals(MainActivity.class.getName(), splash());
    }

    @Test
    public void theKeyIsFetchedAgainOnANewDayOnly() {
        // With today's date stored, the key is left as it is. A stale date makes the splash fetch
        // a new one and record today. The new key must then work, which the successful login
        // shows.
        prefs().putString("api_date", DateUtils.getCurrentDate());
        prefs().putString("apiKey", "today's");
        splash();
        assertEquals("today's", prefs().getString("apiKey", null));

        prefs().putString("api_date", "2000-01-01");
        splash();
        assertEquals(DateUtils.getCurrentDate(), prefs().getString("api_date", null));
        assertNotEquals("today's", prefs().getString("apiKey", null));
        assertEquals(MainActivity.class.getName(), logIn(STUDENT).getComponent().getClassName());
    }

    @Test
    public void theLoginExpiresAtTheStartOnTheNinetyFirstDay() {
        logIn(STUDENT);
        long loggedIn = prefs().getLong("login_date", 0L);

        // A login moved back 89 days still reaches the home and keeps user "2". At 90 days the
        // login is dropped. The splash then goes to portrait login even with landscape stored, and
        // the user id is cleared.
        prefs().putLong2("login_date", daysBefore(loggedIn, 89));
        assertEquals(MainActivity.class.getName(), splash());
        assertEquals("2", prefs().getString("userId", null));

        prefs().putLong2("login_date", daysBefore(loggedIn, 90));
        prefs().putBoolean("is_screen_landscape", true);
        assertEquals(LoginActivity.class.getName(), splash());
        assertNull(prefs().getString("userId", null));
    }

    /**
     * Moves the time back by whole calendar days. Calendar carries the change across month and
     * year boundaries, so 90 days before early January lands in the previous year.
     */
    private static long daysBefore(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }
}
