package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.activities.MyAccountActivity;
import common.activities.UnifiedOffersActivity;
import common.activities.WebViewActivity;
import common.views.limits.helpers.LimitsPreferenceStore;
import common.views.limits.helpers.SessionTimers;
import common.views.limits.interfaces.LimitsCallbacks;
import common.views.limits.interfaces.LimitsView;
import common.views.limits.viewmodels.LimitsViewModel;
import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.models.NotificationViewDto;
import start.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * R1-R7 and H4 as a customer does them from the launcher by taps, against the backend stand-in: the limit and KYC
 * banners, the panic button and the footer, the session timers and the reality check, the offers reached from a
 * banner, the support chooser of the user panel.
 * <p>
 * The session-timer manager keeps its deadlines in System.currentTimeMillis(); under Robolectric only the looper clock
 * runs when the app's time passes (User.step), so that one class reads its time from the looper clock
 * (instrumentedPackages routes its System.currentTimeMillis() calls to SystemClock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"common.helpers.SessionTimerManager"})
public class ResponsibleGamingJobTest {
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

    /** The toolbar's log-in button, the customer's name and password, the log-in button. */
    static User logIn(User u) {
        u.tap(R.id.btn_toolbar_login);
        u.type(R.id.et_username, "demo");
        u.type(R.id.et_password, "demo1234");
        u.tap(R.id.btn_login);
        return u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity && u.sees("Logout in:"), 20000);
    }

    private static boolean loggedOut(User u) {
        View login = u.activity().findViewById(R.id.btn_toolbar_login);
        return login != null && login.isShown();
    }

    /**
     * R2: after log-in the KYC reminder of the user record (documents expire in 10 days) shows in the limits strip;
     * its action opens the account's verification page. The harmless mistake: closing the reminder; it comes back at
     * the next log-in.
     */
    @Test
    public void r2_kycReminderFromTheUserRecordOpensVerification() {
        User u = logIn(User.launch());
        View strip = u.activity().findViewById(R.id.incl_limits);
        u.until(() -> User.texts(strip, new ArrayList<>()).contains("10"), 10000);
        assertTrue(u.texts().toString(), u.sees("Action"));
        u.tap(strip.findViewById(R.id.ib_close));
        u.until(() -> !User.texts(strip, new ArrayList<>()).contains("Action"), 10000);

        u.tap(R.id.incl_balance);
        u.scrollTo(AppUtils.getString(R.string.generic___logout));
        u.tap(AppUtils.getString(R.string.generic___logout));
        u.until(() -> loggedOut(u), 10000);
        logIn(u);
        u.until(() -> User.texts(strip, new ArrayList<>()).contains("Action"), 10000);
        u.tap("Action");
        u.until(() -> u.activity() instanceof MyAccountActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains("verification"));
    }

    /**
     * R3: the footer's panic button at the end of the live list. A tap does nothing (it must be held); holding it
     * starts the 24-hour break (POST api/panicbutton/activate) and the footer then says the break is on.
     */
    @Test
    public void r3_panicButtonHeldStartsABreak() {
        User u = logIn(User.launch());
        u.scrollTo("Play responsibly. 21+");
        assertTrue(u.sees("Hold for a 24-hour break"));
        u.hold(R.id.action_view, 0);
        assertTrue(u.sees("Hold for a 24-hour break"));
        assertFalse(u.sees("You are on a 24-hour break"));
        u.hold(R.id.action_view, 1000);
        u.waitFor("You are on a 24-hour break");
        assertFalse(u.sees("Hold for a 24-hour break"));
    }

    /**
     * R7: the footer of the live list shows the law text and its articles; the limits article is for logged-in
     * customers only (the harmless mistake: looking for it before logging in). An account article opens the account
     * page, another article its page.
     */
    @Test
    public void r7_footerArticlesOpenTheirPages() {
        User u = User.launch();
        u.scrollTo("Play responsibly. 21+");
        assertTrue(u.texts().toString(), u.sees("Terms") && u.sees("Privacy") && u.sees("Responsible gaming"));
        assertFalse(u.sees("My limits"));

        logIn(u);
        u.scrollTo("Play responsibly. 21+");
        u.tap("My limits");
        u.until(() -> u.activity() instanceof MyAccountActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains("limits"));
        u.back();
        u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity, 10000);
        u.scrollTo("Play responsibly. 21+");
        u.tap("Terms");
        u.until(() -> u.activity() instanceof WebViewActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains("/terms"));
    }

    /**
     * R5: after log-in the toolbar's session timers show the time logged in and the time left of the customer's
     * 50-minute login limit (user record: clnt, climt); after 30 minutes the session-timer warning
     * (api/user/sessiontimer) asks to continue. The harmless mistake: playing on past the last ten minutes; at the
     * limit the app logs the customer out.
     */
    @Test
    public void r5_sessionTimersCountDownWarnAndLogOut() {
        User u = logIn(User.launch());
        assertTrue(u.texts().toString(), u.sees("50'"));
        TextView loggedIn = u.view(R.id.tv_login_time);
        assertTrue(loggedIn.getText().toString(), loggedIn.getText().toString().startsWith("Logged in: 00:00:"));

        u.step(31 * MINUTE);
        u.waitFor(AppUtils.getString(R.string.session_timer___positive_button));
        assertTrue(u.texts().toString(), u.sees("You have been logged in for 31 minutes."));
        u.tap(AppUtils.getString(R.string.session_timer___positive_button));
        assertFalse(u.sees("You have been logged in for 31 minutes."));
        assertTrue(loggedIn.getText().toString(), loggedIn.getText().toString().startsWith("Logged in: 00:31:"));

        u.step(11 * MINUTE);
        assertTrue(u.texts().toString(), u.sees("8'"));
        u.step(9 * MINUTE);
        u.until(() -> loggedOut(u), 10000);
        assertFalse(u.sees("Logout in:"));
    }

    /**
     * R4 (sportsbook): an hour after log-in the reality check (api/user/realityCheck) shows its message; continuing
     * closes it and starts the next hour; at the next check the customer logs out from it.
     */
    @Test
    public void r4_realityCheckContinueThenLogOut() {
        User u = logIn(User.launch());
        u.step(59 * MINUTE);
        assertFalse(u.sees("You have been logged in for 59 minutes."));
        u.step(2 * MINUTE);
        u.waitFor("You have been logged in for 61 minutes.");
        u.tap(AppUtils.getString(R.string.session_timer___positive_button));
        assertFalse(u.sees("You have been logged in for 61 minutes."));

        u.step(61 * MINUTE);
        u.waitFor("You have been logged in for 122 minutes.");
        u.tap(AppUtils.getString(R.string.session_timer___negative_button));
        u.until(() -> loggedOut(u), 10000);
    }

    /**
     * R6: a banner of the live page links to the offers; the offers page lists the offers with their product tabs.
     * The harmless mistake: opting in before logging in, which opens the log-in screen. Logged in, the first offer is
     * opted in from its card, the second from its details page.
     */
    @Test
    public void r6_offersFromABannerOptInTwo() {
        User u = User.launch();
        u.tap(R.id.iv_banner_image);
        u.until(() -> u.activity() instanceof UnifiedOffersActivity, 10000);
        u.waitFor("Deposit bonus");
        assertTrue(u.texts().toString(), u.sees("Sports") && u.sees("Casino"));
        u.tap("Opt in");
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 10000);
        u.type(R.id.et_username, "demo");
        u.type(R.id.et_password, "demo1234");
        u.tap(R.id.btn_login);
        u.until(() -> u.activity() instanceof UnifiedOffersActivity, 10000);

        u.waitFor("Opt in");
        u.tap("Opt in");
        u.waitFor("Opted in");
        u.tap("Casino");
        u.waitFor("Free spins");
        u.tap("Details");
        u.waitFor("20 free spins on Lucky Lantern");
        u.tap("Opt in");
        u.waitFor("Opted in");
    }

    /** What a limits strip is told, in order (the session timers call from their own thread). */
    static class ShownLimits implements LimitsView {
        final List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
        public void showLimitAmount(int limit) { }
        public void hideLoader() { }
        public void showNotifications(List<NotificationViewDto> n, boolean permanent) {
            shown.add(n.isEmpty() ? "none" : n.get(0).isWarning() ? "warning" : "error");
        }
        public void showError(String error) { }
        public void removeListener(LimitsCallbacks l) { }
        public void addListener(LimitsCallbacks l) { }
        public void addSbOnlyListener(Void l) { }
        public View getRootView() { return null; }
    }

    /**
     * R1 rule, the session limit (minutes): the warning comes at 80% of it, the last notice 2 seconds before its end
     * and the log-out at its end (here a 1-minute limit: warning at once, last notice at 10 s, log-out at 12 s).
     * The limit runs on java.util.Timer threads (wall-clock time), which the app's looper clock does not drive.
     */
    @Test
    public void r1_sessionLimitWarnsThenLogsOutAtItsEnd() throws Exception {
        ShownLimits strip = new ShownLimits();
        LimitsViewModel limits = new LimitsViewModel(new LimitsPreferenceStore(RuntimeEnvironment.getApplication()), new SportsbookController(), strip,
                true, true, true, 1);
        limits.setLimitsId(880001);
        long start = System.currentTimeMillis();
        java.util.concurrent.CountDownLatch loggedOut = new java.util.concurrent.CountDownLatch(1);
        new SessionTimers(limits).scheduleSessionExpiry(loggedOut::countDown);
        Thread.sleep(5000);
        assertEquals(java.util.Collections.singletonList("warning"), strip.shown);
        assertTrue(loggedOut.await(15, java.util.concurrent.TimeUnit.SECONDS));
        long end = System.currentTimeMillis() - start;
        assertEquals(java.util.Arrays.asList("warning", "error"), strip.shown);
        assertTrue("logged out after " + end + " ms", end >= 11_500);
    }
}
