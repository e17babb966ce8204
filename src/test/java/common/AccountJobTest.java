package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.play.core.tasks.Task;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.activities.BaseBettingActivity;
import common.activities.LoginActivity;
import common.activities.MyAccountActivity;
import common.activities.SettingsActivity;
import common.activities.WebViewActivity;
import common.controllers.AccountController;
import common.fragments.MaintenanceFragment;
import common.fragments.MessageFragment;
import common.fragments.UpdateFragment;
import common.helpers.ActivityTracker;
import common.helpers.AppPrefs;
import common.helpers.AppConfigStore;
import common.helpers.AppUtils;
import common.helpers.DelightedDialog;
import common.helpers.LocaleHelper;
import common.helpers.LocationHelper;
import common.helpers.ReviewPrompter;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.ThreatMetrixProfiler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import common.views.kyc.viewmodels.KycStateViewModel;
import gr.valdelor.sportsbook.models.NotificationViewDto;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.activities.SplashActivity;
import gr.valdelor.sportsbook.activities.WalkThroughActivity;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;

/**
 * A2-A12, K2-K4: the account side of the app (log-in screen, session, balance, configuration-driven blocking) through
 * the app's own classes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private static Backend server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.start();
        System.setProperty("app.baseUrlOverride", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("app.baseUrlOverride");
        server.stop();
    }

    private static void runUntil(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @After
    public void resetServerState() {
        server.setMaintenance(false);
        server.setCountryBan(false);
        server.setForcedUpdate(false);
        server.setResidenceCheck(false);
        server.setPushProvider(false);
        ActivityTracker.getInstance().setMaintenanceShown(false);
    }

    /** What Splash does before any screen: the configuration is loaded and the start is marked done. */
    private static void started() {
        runUntil(() -> SiteConfigManager.getInstance().isConfigLoaded(), 10000);
        AppUtils.setInitialized();
        // The session is process-wide: a log-in of an earlier test in this process ends here.
        SessionManager.getInstance().logout();
        runUntil(() -> !SessionManager.getInstance().isLoggedIn(), 10000);
    }

    /**
     * Robolectric can't start the process again: without a launcher entry the app's restart finds no launch intent
     * and stops there (instead of Runtime.exit, which would end the test JVM).
     */
    private static void noRelaunch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, SplashActivity.class));
    }

    /** What the start's residence answer keeps: the territory of the saved country (Greece: English and Greek). */
    private static void residence(common.activities.BaseActivity on) {
        SiteConfigManager.getInstance().fetchBaseUrlsForActivity(on, 0, "GR", AppUtils.getProductName(), null, null);
        runUntil(() -> SiteConfigManager.getInstance().getSavedTerritory() != null, 10000);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void typeAndLogIn(LoginActivity screen, String user, String pass) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(user);
        ((EditText) screen.findViewById(R.id.et_password)).setText(pass);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in on the log-in screen as the user does; returns the (finished) screen. */
    private static LoginActivity logInOnScreen(String user, String pass) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogIn(screen, user, pass);
        runUntil(() -> screen.isFinishing(), 10000);
        return screen;
    }

    private static boolean shows(LoginActivity screen, Class<?> fragment) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f)) return true;
        return false;
    }

    /**
     * A2: the log-in screen sends the form; a wrong password shows the server's message and leaves the user logged
     * out; the right one logs in, keeps the credentials encrypted for "keep me logged in", and closes the screen with
     * its result. The session then holds across a server-side expiry: the 401 re-logs in with type=auto.
     */
    @Test
    public void a2_logInWithFormStayLoggedInAndReLogInOn401() {
        started();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity screen = c.get();

        typeAndLogIn(screen, "demo", "wrong-pass");
        runUntil(() -> "The username or password you entered is incorrect.".equals(dialogText()), 10000);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        ShadowDialog.getLatestDialog().dismiss();

        ((SwitchCompat) screen.findViewById(R.id.switch_keep_logged_in)).setChecked(true);
        typeAndLogIn(screen, "demo", "demo1234");
        runUntil(() -> screen.isFinishing(), 10000);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(880001, SessionManager.getInstance().getUser().getCustomerId());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
        assertTrue(AppPrefs.isKeepLoggedIn());
        assertEquals("demo", AppPrefs.getUsername());
        assertEquals("demo1234", AppPrefs.getPassword());
        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("__PASSWORD__", null);
        assertNotNull(stored);
        assertNotEquals("demo1234", stored);
        runUntil(() -> SessionManager.getInstance().getCurrentBalance() != null, 10000);

        // The server forgets the session; the next session call gets 401 and the app logs in again by itself.
        server.expireSessions();
        SessionManager.getInstance().refreshBalances();
        runUntil(() -> server.logins().contains("demo:auto"), 10000);
        runUntil(() -> server.sessionsOf("demo") == 1, 10000);
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }

    /**
     * A5, K3, A4: after log-in the user panel's balance comes from the server; the device profile runs as MainActivity
     * starts it on the login state change (session id from the server, profiler, result reported back); log-out ends
     * the server session and forgets the stored credentials.
     */
    @Test
    public void a5k3a4_balanceProfilingAndLogOut() {
        started();
        LoginActivity screen = logInOnScreen("demo", "demo1234");
        runUntil(() -> SessionManager.getInstance().getCurrentBalance() != null, 10000);
        assertEquals(250f, SessionManager.getInstance().getCurrentBalance().getTotalBettingBalance(), 0.001f);
        assertEquals("€", SessionManager.getInstance().getCurrencySymbol2());

        ThreatMetrixProfiler.getInstance().setSessionListener(SessionManager.getInstance());
        ThreatMetrixProfiler.getInstance().profileIfDue(screen);
        runUntil(() -> !server.threatMetrixProfiles().isEmpty(), 10000);
        assertTrue(server.threatMetrixProfiles().get(0).startsWith("demo:tmx-880001-"));
        // Due at most once in two hours: a second call right away sends nothing.
        ThreatMetrixProfiler.getInstance().profileIfDue(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, server.threatMetrixProfiles().size());

        SessionManager.getInstance().logout();
        runUntil(() -> !SessionManager.getInstance().isLoggedIn() && server.sessionsOf("demo") == 0, 10000);
        runUntil(() -> AppPrefs.getUsername() == null, 10000);
        assertFalse(SessionManager.getInstance().isLoggedIn2());
        assertEquals(null, SessionManager.getInstance().getCurrentBalance());
    }

    /**
     * A10, A9: the server's blocking answers reach the screen on top: 503 shows the maintenance screen with the
     * server's text, 403 the country-ban message, 426 the blocking update screen; each stops further requests.
     */
    @Test
    public void a10a9_maintenanceCountryBanAndForcedUpdate() {
        started();
        server.setMaintenance(true);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new AccountController<>().fetchLiveChat(null, null);
        runUntil(() -> shows(screen, MaintenanceFragment.class), 10000);
        assertTrue(ActivityTracker.getInstance().isMaintenanceShown());
        assertFalse(new AccountController<>().logout(null, null, null));
        resetServerState();

        server.setCountryBan(true);
        LoginActivity banned = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new AccountController<>().fetchLiveChat(null, null);
        runUntil(() -> shows(banned, MessageFragment.class), 10000);
        assertTrue(ActivityTracker.getInstance().isMaintenanceShown());
        resetServerState();

        server.setForcedUpdate(true);
        LoginActivity outdated = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new AccountController<>().fetchLiveChat(null, null);
        runUntil(() -> shows(outdated, UpdateFragment.class), 10000);
        assertTrue(ActivityTracker.getInstance().isMaintenanceShown());
        resetServerState();

        // 451: the app asks the server again for the territory of the saved country, keeps it and restarts into it.
        SiteConfigManager.getInstance().saveCountryCode("GR");
        noRelaunch();
        server.setResidenceCheck(true);
        Robolectric.buildActivity(LoginActivity.class).setup();
        new AccountController<>().fetchLiveChat(null, null);
        runUntil(() -> SiteConfigManager.getInstance().getSavedTerritory() != null, 10000);
        assertEquals("GR", SiteConfigManager.getInstance().getSavedTerritory().getCountry());
        assertTrue(SiteConfigManager.getInstance().getSavedTerritory().isResolved());
        server.setResidenceCheck(false);
        long settled = System.currentTimeMillis() + 1000; // the rounds under way ask for their restart here
        runUntil(() -> System.currentTimeMillis() > settled, 5000);
    }

    /** What OneSignal's subscription observer hands over once its server made the device's player (ids made here). */
    private static OSSubscriptionStateChanges oneSignalSubscribed(String player) throws Exception {
        Constructor<OSSubscriptionState> state = OSSubscriptionState.class.getDeclaredConstructor(boolean.class, boolean.class);
        state.setAccessible(true);
        OSSubscriptionState to = state.newInstance(true, true);
        Object[][] values = {{"userId", player}, {"pushToken", UUID.randomUUID().toString()}, {"accepted", true}, {"pushDisabled", false}};
        for (Object[] v : values) {
            Field f = OSSubscriptionState.class.getDeclaredField((String) v[0]);
            f.setAccessible(true);
            f.set(to, v[1]);
        }
        return new OSSubscriptionStateChanges(state.newInstance(true, true), to);
    }

    /**
     * A7: with the site's push provider configured, the device's push player is registered; the settings screen's
     * notification switch unregisters it and registers it again.
     */
    @Test
    public void a7_notificationSwitchUnregistersAndRegistersTheDevice() throws Exception {
        started();
        server.setPushProvider(true);
        SiteConfigManager.getInstance().reloadConfig();
        runUntil(() -> AppConfigStore.getInstance().isOneSignalEnabled(), 10000);
        String player = UUID.randomUUID().toString();
        PushNotificationHelper.getInstance().onOSSubscriptionChanged(oneSignalSubscribed(player));
        logInOnScreen("demo", "demo1234");
        runUntil(() -> server.pushRegistered(player), 10000);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat push = settings.findViewById(R.id.switch_setting);
        assertTrue(push.isChecked());
        push.setChecked(false);
        runUntil(() -> !server.pushRegistered(player), 10000);
        push.setChecked(true);
        runUntil(() -> server.pushRegistered(player), 10000);
    }

    /**
     * A8: the settings screen lists the territory's languages; choosing another and confirming the restart sends it
     * to the account (api/user/setculture) and keeps it on the device before the app restarts into it.
     */
    @Test
    public void a8_changeLanguageFromSettings() {
        started();
        residence(logInOnScreen("demo", "demo1234"));
        noRelaunch();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_language).performClick();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int greek = 0;
        while (!"Greek".equals(languages.getAdapter().getItem(greek))) greek++;
        languages.performItemClick(languages.getAdapter().getView(greek, null, languages), greek, 0);
        tapPositive();
        runUntil(() -> "el".equals(LocaleHelper.getManualLanguage(settings)), 10000);
        assertEquals("el", server.cultureOf("demo"));
        assertEquals("el", PreferenceManager.getDefaultSharedPreferences(settings).getString("Locale.Helper.Selected.Language", null));
        // The account's language back: the tests after this one log in on an English device.
        new AccountController<>().setCulture(SessionManager.getInstance(), "en-GB", null, null);
        runUntil(() -> "en-GB".equals(server.cultureOf("demo")), 10000);
    }

    /** A12: the main screen shows the server's top notification; marking it read hides it, also on the next visit. */
    @Test
    public void a12_topNotificationBanner() {
        started();
        residence(Robolectric.buildActivity(LoginActivity.class).setup().get());
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        TextView text = main.findViewById(R.id.top_notification_text);
        runUntil(() -> "Double odds on every derby this weekend".equals(text.getText().toString()), 10000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_notification).getVisibility());
        main.findViewById(R.id.btn_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.top_notification).getVisibility());
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        runUntil(() -> again.get().findViewById(R.id.top_notification).getVisibility() == View.GONE, 10000);
        first.destroy();
        again.destroy();
    }

    /**
     * Log-in rules: a password of 3 characters is refused on the screen (nothing is sent); after 5 wrong passwords the
     * server locks the account and the screen opens the account page's forgotten-password form.
     */
    @Test
    public void logInRules_shortPasswordStaysLocal_lockedAccountOpensPasswordReset() {
        started();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int before = server.logins().size();
        typeAndLogIn(screen, "tester", "abc");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(screen.getString(R.string.login___error_short_password),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.til_password)).getError()));
        for (int i = 0; i < 5; i++) {
            typeAndLogIn(screen, "tester", "wrong-" + i);
            runUntil(() -> dialogText() != null, 10000);
            ShadowDialog.getLatestDialog().dismiss();
        }
        typeAndLogIn(screen, "tester", "secret99");
        runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("forgotpassword?reason=locked"));
        assertEquals(before, server.logins().size());
    }

    private static void tapPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A3: with a fingerprint enrolled on the device, the first password log-in offers fingerprint log-in; the touch
     * keeps the credentials under the key-store key; the next log-in screen offers the fingerprint and the touch logs
     * in with type=fingerprint.
     */
    @Test
    public void a3_fingerprintEnrolmentAndLogIn() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((SwitchCompat) screen.findViewById(R.id.switch_keep_logged_in)).setChecked(true);
        typeAndLogIn(screen, "demo", "demo1234");
        runUntil(() -> screen.getString(R.string.fingerprint___popup_message).equals(dialogText()), 10000);
        tapPositive();
        fingerprints.authenticationSucceeds();
        runUntil(() -> screen.isFinishing(), 10000);
        assertTrue(AppPrefs.isFingerprintEnabled());
        assertEquals("demo", AppPrefs.getEncryptedUsername());
        assertEquals("demo1234", AppPrefs.getEncryptedPassword());

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.cl_group_biometrics).getVisibility());
        next.findViewById(R.id.cv_biometrics_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fingerprints.authenticationSucceeds();
        runUntil(() -> next.isFinishing(), 10000);
        assertEquals("demo:fingerprint", server.logins().get(server.logins().size() - 1));
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(next).getResultCode());
    }

    /** A6: an article opens in the web page screen from the server's article address; live chat asks the server for its page. */
    @Test
    public void a6_articleAndLiveChatPages() {
        started();
        LoginActivity screen = logInOnScreen("demo", "demo1234");
        screen.openWebView(null, "1", false);
        Intent article = shadowOf(screen).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
        assertEquals(server.baseUrl() + "api/article/index/1",
                shadowOf((WebView) page.findViewById(R.id.wv_article)).getLastLoadedUrl());

        screen.openWebView("chatUrl", null, true);
        WebViewActivity chat = Robolectric.buildActivity(WebViewActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        runUntil(() -> shadowOf((WebView) chat.findViewById(R.id.wv_article)).getLastLoadedUrl() != null, 10000);
        assertEquals(server.baseUrl() + "livechat?user=demo",
                shadowOf((WebView) chat.findViewById(R.id.wv_article)).getLastLoadedUrl());
    }

    /**
     * A11: the walk-through on first start. Without device location its first page counts as seen at once and its
     * button only moves on; Next pages on; Skip ends it with RESULT_FIRST_USER.
     */
    @Test
    public void a11_walkThrough() {
        started();
        WalkThroughActivity walk = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        ViewPager pager = walk.findViewById(R.id.vp_container);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(SessionManager.getInstance().hasSeenWalkthrough(walk));
        walk.findViewById(R.id.btn_walkthrough_location_cta).performClick();
        assertEquals(1, pager.getCurrentItem());
        walk.findViewById(R.id.tv_walkthrough_navigation_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        walk.findViewById(R.id.tv_walkthrough_navigation_skip).performClick();
        assertTrue(walk.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(walk).getResultCode());
    }

    /** K4: without device location (no location services here) the saved country is broadcast to the screens. */
    @Test
    public void k4_savedCountryIsBroadcast() {
        started();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SiteConfigManager.getInstance().saveCountryCode("GR");
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("countryCode"));
            }
        }, new IntentFilter(screen.getString(R.string.location_broadcast_intent)));
        LocationHelper.getInstance().requestLocation(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("GR"), heard);
    }

    /**
     * K2: a user record whose documents expire soon carries the KYC state; the reminder the main screen shows on the
     * log-in change counts the days, and its action opens the account page the record names.
     */
    @Test
    public void k2_kycReminderFromUserRecord() throws Exception {
        started();
        logInOnScreen("demo", "demo1234");
        assertEquals(10, SessionManager.getInstance().getUser().getKyc().getDaysToExpire());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Method show = BaseBettingActivity.class.getDeclaredMethod("showKycReminder");
        show.setAccessible(true);
        show.invoke(screen);
        shadowOf(Looper.getMainLooper()).idle();
        Field vm = BaseBettingActivity.class.getDeclaredField("kycViewModel");
        vm.setAccessible(true);
        List<NotificationViewDto> shown = ((KycStateViewModel) vm.get(screen)).getNotifications().getValue();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).getMainMessage(), shown.get(0).getMainMessage().contains("10"));

        screen.onLimitUpdated(shown.get(0).getType());
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("verification"));
    }

    /**
     * A12: the satisfaction survey the main screen asks for after log-in: the server has a question for the customer,
     * the dialog shows it, the score and comment go back, and the survey is snoozed for the configured days.
     */
    @Test
    public void a12_satisfactionSurvey() throws Exception {
        started();
        LoginActivity screen = logInOnScreen("demo", "demo1234");
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Method survey = BaseBettingActivity.class.getDeclaredMethod("showDelightedSurvey", String.class);
        survey.setAccessible(true);
        survey.invoke(next, "sportsbook");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof DelightedDialog, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("How likely are you to recommend us to a friend?",
                ((TextView) dialog.findViewById(R.id.delightedQuestionText)).getText().toString());
        assertTrue(DelightedDialog.Companion.getThrottlingDate(next).after(new java.util.Date()));
        ((ViewGroup) dialog.findViewById(R.id.delightedScoresLayout)).getChildAt(9).performClick();
        ((EditText) dialog.findViewById(R.id.delightedCommentInput)).setText("quick payouts");
        dialog.findViewById(R.id.delightedSubmitButton).performClick();
        runUntil(() -> server.surveyAnswerOf("demo") != null, 10000);
        assertEquals("9:quick payouts", server.surveyAnswerOf("demo"));
    }

    /**
     * A12: the in-app review prompt goes through Play's review flow once for a store install, never again on a later
     * start, and never for a side-loaded install.
     */
    @Test
    public void a12_reviewPromptOncePerStoreInstall() {
        started();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FakeReviewManager play = new FakeReviewManager(screen);
        int[] asked = new int[2];
        ReviewManager counting = new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                asked[0]++;
                return play.requestReviewFlow();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                asked[1]++;
                return play.launchReviewFlow(activity, info);
            }
        };
        new ReviewPrompter(counting, null).requestReview(screen);
        assertEquals(0, asked[0]);
        new ReviewPrompter(counting, "com.android.vending").requestReview(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[1]);
        new ReviewPrompter(counting, "com.android.vending").requestReview(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);
        assertEquals(1, asked[1]);
    }
}
