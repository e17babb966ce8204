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
import common.helpers.AppUtils;
import common.activities.UnifiedOffersActivity;
import common.activities.WebViewActivity;
import start.User;

import java.util.ArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * R1-R3, R4 (casino) and R7 as a customer does them from the launcher by taps, against the backend stand-in: the
 * limit banners in the casino, the KYC banner, the panic button and the footer, the casino's reality check.
 * Each test starts logged out (the customer does not stay logged in). R1 (session limit): SessionLimitJobTest; R4
 * (sportsbook), R5: SessionTimersJobTest;
 * R6: OffersJobTest; R8, H4: EventActionsAndSupportTest.
 */
@RunWith(RobolectricTestRunner.class)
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

    /** The session manager outlives each test's activities: the next test starts logged out. */
    @After
    public void logOut() {
        if (common.helpers.SessionManager.getInstance().isLoggedIn()) {
            common.helpers.SessionManager.getInstance().logout();
            for (int i = 0; i < 100 && common.helpers.SessionManager.getInstance().isLoggedIn(); i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        }
    }

    /** The server's answer to a wrong password: two messages, each closed with OK. */
    static User wrongPassword(User u) {
        u.waitFor("The username or password you entered is incorrect.").tap("OK");
        return u.waitFor("You have 4 attempts left.").tap("OK");
    }

    /** A new start whose first log-in has a wrong password: its messages closed, the log-in screen left with back. */
    static User afterAWrongPassword(String user, String wrong) {
        User u = AccountJobTest.launch();
        u.tap(R.id.btn_toolbar_login);
        u.type(R.id.et_username, user);
        u.type(R.id.et_password, wrong);
        u.tap(R.id.btn_login);
        return wrongPassword(u).back();
    }

    /** The satisfaction survey a log-in brings (until answered or snoozed) is closed with its close button. */
    public static User closeSurvey(User u) {
        for (int i = 0; i < 50 && u.view(R.id.delightedCloseButton) == null; i++) {
            u.step(100);
        }
        return u.view(R.id.delightedCloseButton) != null ? u.tap(R.id.delightedCloseButton) : u;
    }

    /** The toolbar's log-in button, the customer's name and password, the log-in button; the survey is closed. */
    public static User logIn(User u) {
        return logIn(u, "demo", "demo1234");
    }

    public static User logIn(User u, String user, String password) {
        tapLogIn(u, user, password);
        u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity && !loggedOut(u), 20000);
        // The main screen rebuilds its tabs for the customer (Bets in place of Coupon) before it takes taps again.
        return closeSurvey(u.waitFor("Bets")).step(2000);
    }

    /** The toolbar's log-in button, the customer's name and password, the log-in button; returns at once. */
    static User tapLogIn(User u, String user, String password) {
        u.tap(R.id.btn_toolbar_login);
        u.type(R.id.et_username, user);
        u.type(R.id.et_password, password);
        android.widget.CompoundButton stay = u.view(R.id.switch_keep_logged_in);
        if (stay != null && stay.isChecked()) {
            u.tap(stay); // each test starts logged out: no stored log-in for the next start
        }
        return u.tap(R.id.btn_login);
    }

    static boolean loggedOut(User u) {
        View login = u.activity().findViewById(R.id.btn_toolbar_login);
        return login != null && login.isShown();
    }

    /**
     * R2: after log-in the KYC reminder of the user record (documents expire in 10 days) shows in the limits strip;
     * its action opens the account's verification page. The harmless mistake: a wrong password first, which the
     * server refuses; no reminder shows until the log-in succeeds.
     */
    @Test
    public void r2_kycReminderFromTheUserRecordOpensVerification() {
        User u = AccountJobTest.launch();
        u.tap(R.id.btn_toolbar_login);
        u.type(R.id.et_username, "demo");
        u.type(R.id.et_password, "demo12345");
        u.tap(R.id.btn_login);
        wrongPassword(u);
        assertFalse(u.sees("Action"));
        u.back();
        // The limits strip settles (its banners slide in) while the customer reads it.
        logIn(u).until(() -> u.sees("Action"), 10000).step(2000);
        View strip = u.view(R.id.incl_limits);
        assertTrue(User.texts(strip, new ArrayList<>()).toString(), User.texts(strip, new ArrayList<>()).contains("10"));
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
        User u = logIn(AccountJobTest.launch());
        u.scrollTo("Hold for a 24-hour break");
        u.hold(R.id.action_view, 0);
        assertTrue(u.sees("Hold for a 24-hour break"));
        assertFalse(u.sees("You are on a 24-hour break"));
        u.hold(R.id.action_view, 1000);
        u.waitFor("You are on a 24-hour break");
        assertFalse(u.sees("Hold for a 24-hour break"));
    }

    /**
     * R3 on the Sports tab: its footer's panic button, held, starts the 24-hour break too (logged in as "tester", whose
     * break no other test here starts).
     */
    @Test
    public void r3_sportsTabFooterPanicButton() {
        User u = logIn(AccountJobTest.launch(), "tester", "secret99");
        u.tap("Sports").waitFor("Top events title");
        u.scrollTo("Hold for a 24-hour break");
        u.hold(R.id.action_view, 1000);
        u.waitFor("You are on a 24-hour break");
    }

    /**
     * R7: the footer at the end of the live list shows the about-us items, the articles, the logos and the sponsors
     * (footer of data.json); a logo opens its article's page; the limits article is for logged-in customers only (the
     * harmless mistake: looking for it before logging in) and opens the account's limits page.
     */
    @Test
    public void r7_footerSponsorsLogosAndArticles() {
        User u = AccountJobTest.launch();
        u.scrollTo("Our sponsors");
        assertEquals(3, imagesShown(u, R.id.footer_sponsors_logos_container));
        u.scrollTo("Licensed and supervised by the national gaming commission.");
        assertTrue(u.texts().toString(), u.sees("Play responsibly. 21+") && u.sees("Terms") && u.sees("Responsible gaming"));
        assertFalse(u.sees("My limits"));
        u.scrollTo("Our sponsors");
        assertEquals(2, imagesShown(u, R.id.footer_other_logos_container));
        // The helpline's logo: the responsible-gaming article.
        android.view.ViewGroup logos = u.view(R.id.footer_other_logos_container);
        u.tap(logos.getChildAt(0).findViewById(R.id.sponsorImg));
        u.until(() -> u.activity() instanceof WebViewActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains("/rg"));
        u.back();

        logIn(u);
        u.scrollTo("My limits");
        u.tap("My limits");
        u.until(() -> u.activity() instanceof MyAccountActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains("limits"));
    }

    /** The images a user sees in the footer's row of logos or sponsors. */
    private static int imagesShown(User u, int row) {
        android.view.ViewGroup g = u.view(row);
        int n = 0;
        for (int i = 0; g != null && i < g.getChildCount(); i++) {
            n += User.onScreen(g.getChildAt(i).findViewById(R.id.sponsorImg)) ? 1 : 0;
        }
        return n;
    }

    /** The sportsbook's casino chip, to the casino's lobby. */
    static User toCasino(User u) {
        return casino.CasinoJobTest.enterCasino(u);
    }

    /**
     * R1: the casino asks for the customer's limits each time it shows: with 90 of his 100 loss limit lost, a warning
     * banner, whose "Check your limits" opens the account's limits page; the visit acknowledges the banner, so back in
     * the casino, and on its next start, it shows no more. The harmless mistake: opening the casino before logging in
     * (the limits are the customer's: no banner).
     */
    @Test
    public void r1_limitsBannerInTheCasino() {
        User u = toCasino(AccountJobTest.launch());
        assertFalse(u.sees("You have used 90% of your loss limit."));
        u.tap(R.id.chip_layout).until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity, 20000);

        toCasino(logIn(u)).waitFor("You have used 90% of your loss limit.");
        u.tap("Check your limits");
        u.until(() -> u.activity() instanceof MyAccountActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains("/myaccount/limits"));
        u.back();
        u.until(() -> u.activity() instanceof casino.activities.MainActivity, 10000).step(3000);
        assertFalse(u.sees("You have used 90% of your loss limit."));

        u.tap(R.id.chip_layout).until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity, 20000);
        toCasino(u).step(3000);
        assertFalse(u.sees("You have used 90% of your loss limit."));
    }

    /**
     * R1, the casino's deposit poll: while a game is open the app asks for the deposit limits every minute (a
     * java.util.Timer on real time, which the app's clock does not drive: the test waits the real minute); with 180 of
     * his 200 deposit limit used, the customer gets a banner.
     */
    @Test
    public void r1_depositPollWhilePlaying() {
        User u = toCasino(logIn(AccountJobTest.launch()));
        u.until(() -> u.view(R.id.rv_games) != null && ((androidx.recyclerview.widget.RecyclerView) u.view(R.id.rv_games)).getChildCount() > 1, 10000);
        u.tap(((androidx.recyclerview.widget.RecyclerView) u.view(R.id.rv_games)).getChildAt(0)).waitFor("Lucky Lantern");
        assertFalse(u.sees("You have used 90% of your deposit limit."));
        u.until(() -> u.sees("You have used 90% of your deposit limit."), 75000);
    }

    /** Lets the app's clock run minute by minute (the casino polls its reality-check status every minute). */
    private static User play(User u, int minutes) {
        for (int i = 0; i < minutes; i++) {
            u.step(MINUTE);
        }
        return u;
    }

    /**
     * R4 (casino): an hour of play in the casino (the customer's interval, data.json) brings its reality check
     * (api/realitycheck: the status polled each minute, then the popup's content); "Continue" closes it and starts the
     * next hour; at the next check "Log out" ends the session (the popup's answer says which button was tapped). The harmless mistake: leaving the popup unanswered for minutes; the polls go on and no second
     * popup is stacked on it. (Here the sportsbook's own timers run on wall-clock time and stay quiet; they are
     * SessionTimersJobTest's.)
     */
    @Test
    public void r4_casinoRealityCheckContinueThenLogOut() {
        // The server's clock is the real one moved on by the app's (Backend.now): the minutes it counts also hold
        // the real time the steps take, a minute or more on a loaded machine.
        long from = System.currentTimeMillis() + android.os.SystemClock.uptimeMillis();
        User u = toCasino(logIn(AccountJobTest.launch(), "tester", "secret99"));
        play(u, 59);
        assertFalse(u.sees("Reality check"));
        play(u, 2).waitFor("Reality check");
        long played = (System.currentTimeMillis() + android.os.SystemClock.uptimeMillis() - from) / 60000;
        String said = u.texts().stream().filter(t -> t.startsWith("You have been playing for ")).findFirst().orElse("");
        int minutes = Integer.parseInt(said.replaceAll("\\D", ""));
        assertTrue(said, minutes >= 60 && minutes <= played);
        play(u, 5);
        assertEquals(1, java.util.Collections.frequency(u.texts(), "Reality check"));
        u.tap("Continue");
        u.until(() -> !u.sees("Reality check"), 10000);

        play(u, 58);
        assertFalse(u.sees("Reality check"));
        play(u, 3).waitFor("Reality check");
        u.tap("Log out");
        u.until(() -> u.view(R.id.btn_toolbar_login) != null && !u.sees("Reality check"), 10000);
    }
}
