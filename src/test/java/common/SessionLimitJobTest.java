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

/**
 * R1, the site's session limit (configuration clt.sd, minutes) from the launcher. The app reads it once per process
 * (the limits singleton), so this test has a class, and a JVM, of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionLimitJobTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        backend.setSessionLimit(1);
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * With a 1-minute limit, the log-in brings the 80% banner at once (80% of the limit, in whole minutes: 0), the
     * 100% banner 10 seconds later (20% of the limit less 2 seconds) and the log-out 2 seconds after that. The timers
     * are java.util.Timer threads on wall-clock time, which Robolectric's clock does not drive: the test waits the
     * real 12 seconds. The harmless mistake: a wrong password first; no timer starts until the log-in succeeds.
     */
    @Test
    public void r1_sessionLimitWarnsThenLogsOutAtItsEnd() {
        User u = ResponsibleGamingJobTest.afterAWrongPassword("tester", "secret98");
        assertFalse(u.sees("80 percent 24h session"));

        long start = System.currentTimeMillis();
        // The banner is looked for as the log-in lands, before the survey it brings: the timers run on from the log-in.
        ResponsibleGamingJobTest.tapLogIn(u, "tester", "secret99").waitFor("80 percent 24h session");
        assertFalse(u.sees("100 percent 24h session"));
        u.until(() -> u.sees("100 percent 24h session"), 15000);
        assertFalse("logged out before the last banner", ResponsibleGamingJobTest.loggedOut(u));
        u.until(() -> ResponsibleGamingJobTest.loggedOut(u), 10000);
        long took = System.currentTimeMillis() - start;
        assertTrue("logged out after " + took + " ms", took >= 11_500);
    }
}
