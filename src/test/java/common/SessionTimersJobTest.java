package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.helpers.AppUtils;
import start.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * R4 and R5 from the launcher: the session timers and the reality check as the app's time passes (User.step).
 * <p>
 * The session-timer manager and the activity's dialogs keep their deadlines in System.currentTimeMillis(); under
 * Robolectric only the looper clock runs when the app's time passes, so those classes read their time from the looper
 * clock (instrumentedPackages routes their System.currentTimeMillis() calls to SystemClock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"common.helpers.SessionTimerManager", "common.activities.BaseBettingActivity"})
public class SessionTimersJobTest {
    private static final long MINUTE = 60_000L;
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void logOut() {
        new ResponsibleGamingJobTest().logOut();
    }

    private static User logIn(User u) {
        return ResponsibleGamingJobTest.logIn(u);
    }

    private static User logIn(User u, String user, String password) {
        return ResponsibleGamingJobTest.logIn(u, user, password);
    }

    /**
     * The warning on screen, "You have been logged in for N minutes.": N (-1 when none). N is the server's count when
     * the app asked for the message, which falls in the minute the app's clock was let run.
     */
    private static int warning(User u) {
        for (String t : u.texts()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("You have been logged in for (\\d+) minutes\\.").matcher(t);
            if (m.matches()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return -1;
    }

    /** Waits for the warning with N from..to. */
    private static User warned(User u, int from, int to) {
        return u.until(() -> warning(u) >= from && warning(u) <= to, 20000);
    }

    private static boolean loggedOut(User u) {
        return ResponsibleGamingJobTest.loggedOut(u);
    }

    /**
     * R5: after log-in the toolbar's session timers show the time logged in and the time left of the customer's
     * 50-minute login limit (user record: clnt, climt); after 30 minutes the session-timer warning
     * (api/user/sessiontimer) asks to continue. The harmless mistake: playing on past the last ten minutes; at the
     * limit the app logs the customer out.
     */
    @Test
    public void r5_sessionTimersCountDownWarnAndLogOut() {
        User u = logIn(AccountJobTest.launch());
        u.waitFor("50'");
        TextView loggedIn = u.view(R.id.tv_login_time);
        assertTrue(loggedIn.getText().toString(), loggedIn.getText().toString().startsWith("Logged in: 00:00:"));

        u.step(31 * MINUTE);
        warned(u, 30, 31).tap(AppUtils.getString(R.string.generic___ok_caps));
        assertEquals(-1, warning(u));
        assertTrue(loggedIn.getText().toString(), loggedIn.getText().toString().startsWith("Logged in: 00:3"));

        u.step(11 * MINUTE);
        assertTrue(u.texts().toString(), u.sees("8'"));
        u.step(9 * MINUTE);
        u.until(() -> loggedOut(u), 10000);
        assertFalse(u.sees("Logout in:"));
    }

    /**
     * R4 (sportsbook): an hour after log-in the reality check (api/user/realityCheck) shows its message; continuing
     * closes it and starts the next hour (the half-hour session-timer warning before it is answered too, a few minutes
     * late, so its next one comes after the check); at the next check the customer logs out from it. (The second
     * customer: the first one's 50-minute login limit would end the session first.)
     */
    @Test
    public void r4_realityCheckContinueThenLogOut() {
        User u = logIn(AccountJobTest.launch(), "tester", "secret99");
        u.step(31 * MINUTE);
        // The half-hour warning answered a few minutes late: the next one comes half an hour after the answer.
        warned(u, 30, 31).step(4 * MINUTE).tap(AppUtils.getString(R.string.generic___ok_caps));
        u.step(24 * MINUTE);
        assertEquals(-1, warning(u));
        u.step(2 * MINUTE);
        warned(u, 60, 61).tap(AppUtils.getString(R.string.session_timer___positive_button));
        assertEquals(-1, warning(u));

        u.step(61 * MINUTE);
        warned(u, 121, 122).tap(AppUtils.getString(R.string.session_timer___negative_button));
        u.until(() -> loggedOut(u), 10000);
    }

}
