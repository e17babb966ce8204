package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.kaizengaming.betano.R;
import start.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * R1, the site's time limits (configuration clt.tl, Backend.setTimeLimits) from the launcher. The limits view model is
 * built once per process with the site's switches, so this test has a class, and a JVM, of its own.
 * <p>
 * The time-limit poll (SessionTimers) keeps its next time in System.currentTimeMillis() and waits for it on a
 * java.util.Timer: instrumentedPackages routes its clock to the app's clock, and the test sets that clock to today's
 * date first (as a device's is), so the Timer waits for a date still to come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"common.views.limits.helpers.SessionTimers"})
public class TimeLimitsJobTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        backend.setTimeLimits(true);
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The poll of the time limits runs 45 minutes after the sportsbook first showed; a screen that shows again after that
     * time fetches them at once. The customer (55-minute time limit) logs in, plays 46 minutes in the casino and goes
     * back to the sportsbook: its banner says how much of the limit is used. The harmless mistake: a wrong password
     * first.
     */
    @Test
    public void r1_timeLimitsFetchedWhenTheSportsbookShowsAgainPastThePollsTime() {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        User u = ResponsibleGamingJobTest.afterAWrongPassword("tester", "secret98");
        ResponsibleGamingJobTest.toCasino(ResponsibleGamingJobTest.logIn(u, "tester", "secret99"));
        for (int minute = 0; minute < 46; minute++) {
            u.step(60_000L);
        }
        assertFalse(u.texts().toString(), u.texts().stream().anyMatch(t -> t.endsWith("of your time limit.")));
        u.tap(R.id.chip_layout).until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity, 20000);
        u.until(() -> u.texts().stream().anyMatch(t -> t.startsWith("You have used 8") && t.endsWith("% of your time limit.")), 20000);
        assertTrue(u.sees("Check your limits"));
    }
}
