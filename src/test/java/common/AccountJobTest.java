package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.activities.MyAccountActivity;
import common.activities.WebViewActivity;
import common.controllers.AccountController;
import common.helpers.ActivityTracker;
import common.helpers.DelightedDialog;
import common.helpers.LocaleHelper;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import gr.valdelor.sportsbook.HostJobTest;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.activities.SplashActivity;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;

import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import start.User;

/**
 * A2-A12, K2-K4: the account side of the app as a user reaches it from the launcher (toolbar log-in, the user panel
 * from the toolbar balance, settings, the blocking screens the server's answers bring up, the walk-through), against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = start.DownloadHost.class)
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

    /** The session is process-wide: a log-in of one test ends before the next one starts the app. */
    @After
    public void logOutAndResetServer() {
        server.setMaintenance(false);
        server.setCountryBan(false);
        server.setCountryBanRedirect(false);
        server.setMaintenanceStatusPage(false);
        server.setForcedUpdate(false);
        server.setResidenceCheck(false);
        server.setOptionalUpdate(false);
        server.setMinimumSdkBlock(false);
        server.setStoreRedirect(false);
        // What a new process starts with: the last app closed, its delayed work and calls done (the host keeps one main
        // looper and one request queue for every test), no blocking screen shown, nobody logged in.
        User.closeAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (Object requests : new Object[] {common.network.TrackingRequestManager.getInstance(), common.network.DeferredRequestManager.getInstance()}) {
            ((com.android.volley.RequestQueue) org.robolectric.util.ReflectionHelpers.callInstanceMethod(requests, "getQueue")).cancelAll(r -> true);
        }
        ActivityTracker.getInstance().setMaintenanceShown(false);
        ActivityTracker.getInstance().setCountryBanned(false);
        SessionManager.getInstance().logout();
        long end = System.currentTimeMillis() + 10000;
        while (SessionManager.getInstance().isLoggedIn() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * From the launcher to the main screen, past the Live tab's first-start tutorials: each lays an overlay over the
     * whole screen that takes every touch, and User dismisses it with the back key, as its code lets a user.
     */
    public static User launch() {
        return tutorialsClosed(User.launch());
    }

    /** The tutorials that show on the screen now gone: User dismisses each as it shows (a live event's chat tutorial too). */
    public static User tutorialsClosed(User user) {
        for (int i = 0, quiet = 0; i < 200 && quiet < 50; i++) {
            quiet = tutorial(user) == null ? quiet + 1 : 0;
            user.step(100);
        }
        return user;
    }

    private static View tutorial(User user) {
        ViewGroup decor = (ViewGroup) user.activity().getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof com.getkeepsafe.taptargetview.TapTargetView && User.onScreen(decor.getChildAt(i))) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The text of the page the web view on screen shows: a Robolectric web view loads nothing, so the test loads its
     * address as the web view would, with the cookies the app handed to it.
     */
    public static String page(User user, int webView) throws Exception {
        user.until(() -> user.view(webView) != null && shadowOf((WebView) user.view(webView)).getLastLoadedUrl() != null, 20000);
        String url = shadowOf((WebView) user.view(webView)).getLastLoadedUrl();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
        if (cookies != null) c.setRequestProperty("Cookie", cookies);
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).replaceAll("(?s)<script.*?</script>", " ")
                    .replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        }
    }

    /** The log-in screen has closed and the main screen's toolbar shows the balance. */
    private static User balanceShown(User user) {
        return user.until(() -> user.activity() instanceof MainActivity && user.sees("250.00€"), 20000);
    }

    /** Logged in on the main screen; the survey the server asks after a log-in (A12's test answers it) is closed. */
    private static User loggedIn(User user) {
        balanceShown(user);
        for (int i = 0; i < 30; i++) {
            if (user.sees("How likely are you to recommend us to a friend?")) {
                return user.tap(R.id.delightedCloseButton);
            }
            user.step(100);
        }
        return user;
    }

    /** The user panel swiped up until the view is on screen (the panel is taller than the screen). */
    public static <T extends android.view.View> T panelShows(User user, int id) {
        for (int i = 0; i < 10 && user.view(id) == null; i++) {
            user.swipe(user.view(R.id.sv_balance_content), 1);
        }
        return user.view(id);
    }

    /** From the toolbar's log-in button: types the credentials and logs in. */
    private static User logIn(User user, String name, String password) {
        user.tap(R.id.btn_toolbar_login);
        user.type(R.id.et_username, name).type(R.id.et_password, password).tap(R.id.btn_login);
        return user;
    }

    /**
     * A2: log in from the toolbar: a wrong password shows the server's message, the right one closes the screen and the
     * toolbar shows the balance. Kept logged in, a session the server has ended is logged in again on the next call.
     */
    @Test
    public void a2_logInFromTheToolbarAndStayLoggedIn() {
        User user = launch();
        logIn(user, "demo", "wrong-pass").waitFor("The username or password you entered is incorrect.");
        user.tap("OK").waitFor("You have 4 attempts left.").tap("OK");
        assertFalse(SessionManager.getInstance().isLoggedIn());

        loggedIn(user.tap(R.id.switch_keep_logged_in).type(R.id.et_password, "demo1234").tap(R.id.btn_login));

        // The server forgets the session; refreshing the balance in the user panel gets 401 and the app logs in again.
        server.expireSessions();
        user.tap(R.id.incl_balance).waitFor("demo");
        user.tap(R.id.ib_refresh).until(() -> server.logins().contains("demo:auto"), 20000);
        user.until(() -> server.sessionsOf("demo") == 1, 20000);
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }

    /**
     * A5, A4: the toolbar's deposit button opens the account's deposit page with the customer's balance; the toolbar
     * balance opens the user panel with the user's name and balances; its log-out button ends the server session and
     * the toolbar offers the log-in again.
     */
    @Test
    public void a5a4_userPanelFromTheToolbarBalanceAndLogOut() throws Exception {
        User user = loggedIn(logIn(launch(), "demo", "demo1234"));
        user.tap(R.id.btn_toolbar_deposit).until(() -> user.activity() instanceof MyAccountActivity, 20000);
        assertTrue(page(user, R.id.wv_article).contains("Deposit Balance: 250.00€"));
        user.back().until(() -> user.activity() instanceof MainActivity, 20000);
        user.tap(R.id.incl_balance).waitFor("demo");
        assertTrue(user.texts().toString(), user.sees("Open bets") && user.sees("0.00€"));
        assertEquals("No update message", ((TextView) panelShows(user, R.id.tv_version_status)).getText().toString());
        user.tap(panelShows(user, R.id.ib_logout)).until(() -> server.sessionsOf("demo") == 0, 20000);
        user.until(() -> user.view(R.id.btn_toolbar_login) != null && !user.sees("250.00€"), 20000);
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    /**
     * Robolectric can't start the process again: without a launcher entry the app's restart (after a language change,
     * a new territory) finds no launch intent and stops there instead of ending the test JVM.
     */
    private static void noRelaunch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, SplashActivity.class));
    }

    /** What OneSignal's subscription observer hands over once its server made the device's player (ids made here). */
    static OSSubscriptionStateChanges oneSignalSubscribed(String player) throws Exception {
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
     * A7: with the site's push provider on, the logged-in device is registered for pushes; in the settings the user
     * opens from the user panel, the notifications switch unregisters it and registers it again.
     */
    @Test
    public void a7_notificationSwitchInTheSettings() throws Exception {
        server.setPushProvider(true);
        User user = launch();
        // OneSignal's servers (not reachable here) make the device's push player; its observer hands it to the app.
        String player = UUID.randomUUID().toString();
        PushNotificationHelper.getInstance().onOSSubscriptionChanged(oneSignalSubscribed(player));
        loggedIn(logIn(user, "demo", "demo1234")).until(() -> server.pushRegistered(player), 20000);

        user.tap(R.id.incl_balance).waitFor("demo");
        user.tap(R.id.ib_settings).waitFor("Enable notifications");
        user.tap("Enable notifications").until(() -> !server.pushRegistered(player), 20000);
        user.tap("Enable notifications").until(() -> server.pushRegistered(player), 20000);
        server.setPushProvider(false);
    }

    /**
     * A8: the settings list the territory's languages; choosing the one in use changes nothing, choosing Greek and
     * confirming the restart sends it to the account and keeps it on the device.
     */
    @Test
    public void a8_changeLanguageInTheSettings() {
        User user = loggedIn(logIn(launch(), "demo", "demo1234"));
        noRelaunch();
        user.tap(R.id.incl_balance).waitFor("demo");
        user.tap(R.id.ib_settings).waitFor("Language title");
        user.tap("English").waitFor("Greek");
        user.tap("English");
        assertFalse(user.sees("Restart device for language"));
        user.tap("English").tap("Greek").waitFor("Restart device for language");
        user.tap("YES").until(() -> "el".equals(server.cultureOf("demo")), 20000);
        user.until(() -> "el".equals(LocaleHelper.getManualLanguage(user.activity())), 20000);
        // The account's language back for the tests after this one (they log in on an English device).
        new AccountController<>().setCulture(SessionManager.getInstance(), "en-GB", null, null);
        user.until(() -> "en-GB".equals(server.cultureOf("demo")), 20000);
    }

    /** The device's sensor with one fingerprint enrolled, and the app allowed to use it. */
    private static ShadowFingerprintManager fingerprintEnrolled(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        return fingerprints;
    }

    /**
     * A3: on a device with a fingerprint enrolled, the first password log-in offers fingerprint log-in and the touch
     * keeps the credentials under the key-store key; after logging out, the log-in screen offers the fingerprint: a
     * touch the sensor does not recognise changes nothing, the next one logs in with type=fingerprint.
     */
    @Test
    public void a3_fingerprintEnrolmentAndLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = fingerprintEnrolled(app);

        User user = launch();
        user.tap(R.id.btn_toolbar_login).tap(R.id.switch_keep_logged_in);
        user.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        // The survey the server asks after a log-in (unless A12's test answered it) closed first.
        EventActionsAndSupportTest.surveyClosed(user.waitFor(app.getString(R.string.fingerprint___popup_message)));
        user.tap("YES").waitFor("Touch the fingerprint sensor");
        fingerprints.authenticationSucceeds();
        loggedIn(user);

        user.tap(R.id.incl_balance).waitFor("demo");
        user.tap(panelShows(user, R.id.ib_logout)).until(() -> user.view(R.id.btn_toolbar_login) != null, 20000);
        // The prompt names the user whose credentials the fingerprint unlocks.
        user.tap(R.id.btn_toolbar_login).tap(R.id.cv_biometrics_container).waitFor("Fingerprint").waitFor("demo");
        fingerprints.authenticationFails();
        user.step(500);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        fingerprints.authenticationSucceeds();
        balanceShown(user);
        assertEquals("demo:fingerprint", server.logins().get(server.logins().size() - 1));
    }

    /**
     * A3 from the settings: the fingerprint switch asks for the password; the right one and a touch of the sensor turn
     * fingerprint log-in on with the credentials kept, and the switch stays on.
     */
    @Test
    public void a3_fingerprintSwitchInTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = fingerprintEnrolled(app);
        // The log-in's offer of fingerprint log-in declined: the user turns it on in the settings instead.
        User user = logIn(launch(), "demo", "demo1234");
        EventActionsAndSupportTest.surveyClosed(user.waitFor(app.getString(R.string.fingerprint___popup_message)));
        loggedIn(user.tap("NO"));
        user.tap(R.id.incl_balance).waitFor("demo");
        user.tap(R.id.ib_settings).waitFor("Enable fingerprint");
        user.tap("Enable fingerprint").waitFor("Enable fingerprint login dialog title");
        user.type(R.id.et_password, "demo1234").tap("SAVE").waitFor("Touch the fingerprint sensor");
        fingerprints.authenticationSucceeds();
        user.step(1000);
        assertTrue(common.helpers.AppPrefs.isFingerprintEnabled());
        assertEquals("demo1234", common.helpers.AppPrefs.getEncryptedPassword());
        assertTrue(((android.widget.CompoundButton) user.find("Enable fingerprint")).isChecked());
    }

    /**
     * A6: the user panel's support tab lists the contact channels; the FAQ opens the site's help page, live chat the
     * server's chat page for the customer.
     */
    @Test
    public void a6_faqAndLiveChatFromTheUserPanel() throws Exception {
        User user = loggedIn(logIn(launch(), "demo", "demo1234"));
        user.tap(R.id.incl_balance).waitFor("demo");
        user.tap(R.id.ll_support).waitFor("Faq");
        user.tap("Faq").until(() -> user.activity() instanceof WebViewActivity, 20000);
        assertTrue(page(user, R.id.wv_article).startsWith("Help Help How to deposit, bet and withdraw"));
        user.back().until(() -> user.activity() instanceof MainActivity, 20000).waitFor("Faq");
        user.tap("Chat").until(() -> user.activity() instanceof WebViewActivity, 20000);
        assertEquals(server.baseUrl() + "livechat?user=demo", shadowOf((WebView) user.view(R.id.wv_article)).getLastLoadedUrl());
        assertTrue(page(user, R.id.wv_article).contains("Chatting with support as demo."));
    }

    /**
     * K2: the user record's KYC reminder is a card in the user panel; it opens the account page the record names, with
     * the KYC state and the verification button.
     */
    @Test
    public void k2_kycCardOpensTheAccountPage() throws Exception {
        User user = loggedIn(logIn(launch(), "demo", "demo1234"));
        user.tap(R.id.incl_balance).waitFor("demo");
        TextView days = panelShows(user, R.id.tv_date_count);
        assertEquals("10", days.getText().toString());
        user.tap(days).until(() -> user.activity() instanceof MyAccountActivity, 20000);
        assertEquals(server.baseUrl() + "myaccount/verification",
                shadowOf((WebView) user.view(R.id.wv_article)).getLastLoadedUrl());
        assertTrue(page(user, R.id.wv_article).contains("Your identity documents expire in 10 days. Verify your identity"));
    }

    /** K3: after a log-in the device profile runs once: the server's session id goes to the profiler and back. */
    @Test
    public void k3_deviceProfileAfterLogIn() {
        int before = server.threatMetrixProfiles().size();
        User user = loggedIn(logIn(launch(), "demo", "demo1234"));
        user.until(() -> server.threatMetrixProfiles().size() > before, 20000);
        assertTrue(server.threatMetrixProfiles().get(before).startsWith("demo:tmx-880001-"));
    }

    /**
     * A10: the stand-in in maintenance (503): the next call (the Sports tab's) brings up the maintenance screen with the
     * server's text.
     */
    @Test
    public void a10_maintenance() {
        User user = launch();
        server.setMaintenance(true);
        user.tap("Sports").waitFor("We are updating our services and will be back shortly.");
        assertTrue(user.sees("Maintenance"));
    }

    /**
     * A10: maintenance with a status page: the next call (the log-in's) brings up the site's status page over the screen. The page's script asks the
     * app to check the service (a Robolectric web view runs no JavaScript: the test makes the page's bridge call): in
     * maintenance nothing changes; once maintenance has ended the app starts the sportsbook again.
     */
    @Test
    public void a10_maintenanceStatusPageUntilItEnds() throws Exception {
        User user = launch();
        user.tap(R.id.btn_toolbar_login);
        server.setMaintenanceStatusPage(true);
        server.setMaintenance(true);
        user.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        assertTrue(page(user, R.id.webView).contains("We are updating our services and will be back shortly."));
        WebView status = user.view(R.id.webView);
        java.lang.reflect.Method check = shadowOf(status).getJavascriptInterface("Android").getClass().getDeclaredMethod("downtimeMonitor");
        check.setAccessible(true);
        check.invoke(shadowOf(status).getJavascriptInterface("Android"));
        user.step(2000);
        assertTrue(user.view(R.id.webView) != null);
        server.setMaintenance(false);
        server.setMaintenanceStatusPage(false);
        // The page's script makes the call every 10 s: the app drops a call made while the last check is still in
        // flight (one call per address at a time), so the page's next call checks again.
        long end = System.currentTimeMillis() + 20000;
        while (!(user.activity() instanceof MainActivity) && System.currentTimeMillis() < end) {
            check.invoke(shadowOf(status).getJavascriptInterface("Android"));
            for (int i = 0; i < 100 && !(user.activity() instanceof MainActivity); i++) {
                user.step(100);
            }
        }
        user.until(() -> user.activity() instanceof MainActivity && user.view(R.id.btn_toolbar_login) != null, 20000);
    }

    /** A10: the stand-in bans the country (403) and sends the customer to its page: the next call opens it. */
    @Test
    public void a10_countryBanRedirect() throws Exception {
        User user = launch();
        server.setCountryBanRedirect(true);
        server.setCountryBan(true);
        user.tap("Sports").until(() -> user.activity() instanceof MyAccountActivity, 20000);
        assertEquals(server.baseUrl() + "myaccount/restricted", shadowOf((WebView) user.view(R.id.wv_article)).getLastLoadedUrl());
        assertTrue(page(user, R.id.wv_article).contains("Our services are not available in your location."));
    }

    /** A10: the stand-in bans the country (403): the next call brings up the server's message. */
    @Test
    public void a10_countryBan() {
        User user = launch();
        server.setCountryBan(true);
        user.tap("Sports").waitFor("Our services are not available in your location.");
        assertTrue(user.sees("Not available in your country"));
    }

    /**
     * A10: the stand-in asks to confirm the residence (451). Without device location (none in this version) the app
     * has no located country to resolve again: the server's message shows and the app stays on its territory.
     */
    @Test
    public void a10_residenceCheckWithoutDeviceLocation() {
        User user = launch();
        server.setResidenceCheck(true);
        logIn(user, "demo", "demo1234").waitFor("Please confirm your country of residence");
        assertEquals("GR", common.helpers.SiteConfigManager.getInstance().getSavedTerritory().getCountry());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    /**
     * A11: on the first start the walk-through follows the residence dialog: each page shows its title and text, Next
     * pages on but not past the last page, whose button starts the app.
     */
    @Test
    public void a11_walkThroughOnFirstStart() {
        User user = User.start();
        user.waitFor("Greece").tap("Greece").waitFor("Your country");
        ViewPager pager = user.view(R.id.vp_container);
        assertTrue(user.sees("The app offers the site of the country you are in."));
        user.tap(R.id.btn_walkthrough_location_cta);
        assertEquals(1, pager.getCurrentItem());
        // The site offers the casino: its page comes second.
        user.waitFor("Casino").waitFor("Slots, table games and live casino next to your sportsbook.");
        user.tap(R.id.tv_walkthrough_navigation_next);
        user.waitFor("My Live").waitFor("Follow the live events you bet on, with their scores as they change.");
        user.tap(R.id.tv_walkthrough_navigation_next);
        user.waitFor("Speed bet").waitFor("Bet on a live event with one tap.");
        user.tap(R.id.tv_walkthrough_navigation_next).tap(R.id.tv_walkthrough_navigation_next);
        assertEquals(4, pager.getCurrentItem());
        user.waitFor("And more").waitFor("Bet builder, cash out and missions.");
        user.tap(R.id.tv_walkthrough_navigation_next);
        assertEquals(4, pager.getCurrentItem());
        user.tap("Start").until(() -> user.activity() instanceof MainActivity, 20000).waitFor("Live");
    }

    /**
     * The system's permission dialog (not the app's, which asked for the permission): the user's answer goes back to the
     * activity as the system returns it.
     */
    private static void answerPermissionDialog(User user, String permission, boolean allow) {
        Intent dialog = null;
        for (Intent i : user.outside) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) dialog = i;
        }
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(permission, names[0]);
        user.outside.remove(dialog);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(user.activity()).receiveResult(dialog, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        user.step(300);
    }

    /**
     * A9: the stand-in answers 426 with the build to install: at the first start the update screen shows its version
     * and text and offers no skip. Its button asks for the storage the download needs:
     * refused, the app offers the download in the browser (cancelled here); allowed, the build downloads and, confirmed,
     * goes to the package installer through the app's file provider.
     */
    @Test
    public void a9_forcedUpdateAtTheStart() throws Exception {
        server.setForcedUpdate(true);
        User user = User.start().waitFor("Whats new title 2.0");
        assertTrue(user.sees("Faster bet slip and live scores in the calendar."));
        assertEquals(null, user.view(R.id.btn_skip));
        Application app = RuntimeEnvironment.getApplication();
        user.tap(R.id.cv_update_required_btn);
        answerPermissionDialog(user, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        user.waitFor("Update browser message").tap("Cancel");
        user.tap(R.id.cv_update_required_btn);
        answerPermissionDialog(user, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        user.waitFor("Install new version");
        // The host's package parser (Robolectric reads no archive): the download is the site's build 2 of this app,
        // signed as the installed app is.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.getString(net.ossrs.yasea.R.string.app_name) + ".apk");
        Signature key = new Signature("0102030405");
        PackageInfo build = new PackageInfo();
        build.packageName = app.getPackageName();
        build.versionCode = 2;
        build.signatures = new Signature[] {key};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), build);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
        user.tap("YES").until(() -> !user.outside.isEmpty(), 10000);
        Intent install = user.outside.get(0);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The installer gets the downloaded build through the app's file provider.
        assertEquals(androidx.core.content.FileProvider.getUriForFile(app, app.getPackageName(), apk), install.getData());
        assertEquals("the app's build 2", new String(java.nio.file.Files.readAllBytes(apk.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        assertFalse(user.activity() instanceof MainActivity);
    }

    /**
     * A9: a newer build is out (optional): after the log-in the user panel says so next to the app's version and shows
     * its download button (without an update it says there is none: A5's test). The incognito switch tapped by mistake
     * only hides the name; the download button opens the update screen, whose Update downloads the new build.
     */
    @Test
    public void a9_optionalUpdateInTheUserPanel() throws Exception {
        server.setOptionalUpdate(true);
        User user = loggedIn(logIn(launch(), "demo", "demo1234"));
        user.tap(R.id.incl_balance).waitFor("demo");
        assertTrue(panelShows(user, R.id.btn_download) != null && user.sees("1.0 (1)"));
        assertEquals("Has update message", ((TextView) user.view(R.id.tv_version_status)).getText().toString());
        user.tap(panelShows(user, R.id.sw_incognito)).waitFor("Incognito").step(1000);
        assertTrue(user.activity() instanceof MainActivity);
        user.tap(panelShows(user, R.id.btn_download)).waitFor("New version available").tap(R.id.cv_update_required_btn);
        assertTrue(user.activity() instanceof common.activities.UpdateActivity);
        answerPermissionDialog(user, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        user.waitFor("Install new version");
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.getString(net.ossrs.yasea.R.string.app_name) + ".apk");
        assertEquals("the app's build 2", new String(java.nio.file.Files.readAllBytes(apk.toPath()), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A9: the site supports no device below its minimum SDK: the start stops at the block message. */
    @Test
    public void a9_minimumSdkBlocksTheStart() {
        server.setMinimumSdkBlock(true);
        User user = User.start().waitFor("Greece").tap("Greece").waitFor("Block content");
        user.step(2000);
        assertTrue(user.activity() instanceof SplashActivity);
        assertEquals(null, shadowOf(user.activity()).peekNextStartedActivity());
    }

    /**
     * A12: the main screen shows the server's top notification; its button offers to mark it read: closing the dialog
     * keeps it, marking it read hides it, also on the next start.
     */
    @Test
    public void a12_topNotificationBanner() {
        User user = launch().waitFor("Double odds on every derby this weekend");
        user.tap(R.id.btn_more).tap("Close");
        assertTrue(user.sees("Double odds on every derby this weekend"));
        user.tap(R.id.btn_more).tap("Top notification popup mark read");
        assertFalse(user.sees("Double odds on every derby this weekend"));
        User again = launch().step(2000);
        assertFalse(again.sees("Double odds on every derby this weekend"));
    }

    /**
     * A12: after the log-in the server has a survey question for the customer: a score, a comment and submit send the
     * answer; the survey is then snoozed.
     */
    @Test
    public void a12_satisfactionSurveyAfterLogIn() {
        User user = balanceShown(logIn(launch(), "demo", "demo1234")).waitFor("How likely are you to recommend us to a friend?");
        // The scale gives way to the comment once a score is chosen.
        user.tap("9").until(() -> user.view(R.id.delightedScoresLayout) == null, 5000);
        user.type(R.id.delightedCommentInput, "quick payouts").tap(R.id.delightedSubmitButton);
        user.until(() -> server.surveyAnswerOf("demo") != null, 20000);
        assertEquals("9:quick payouts", server.surveyAnswerOf("demo"));
        assertTrue(DelightedDialog.Companion.getThrottlingDate(user.activity()).after(new java.util.Date()));
    }

    /**
     * A12, A6: a marketing push (open an article) tapped opens the app with the server's pop-up; its button opens the
     * article page.
     */
    @Test
    public void a12_marketingPopupFromATappedPushOpensTheArticle() throws Exception {
        launch(); // the app has been started before
        JSONObject action = new JSONObject().put("t", "14").put("aid", "1").put("d", "Terms")
                .put("tl", "Derby weekend").put("m", "Double odds on every derby this weekend.").put("at", "Read the terms");
        Notification push = HostJobTest.pushShown(new JSONObject().put("title", "Derby weekend").put("alert", "Double odds")
                .put("custom", new JSONObject().put("i", "push-2").put("a", action).toString()));
        User user = HostJobTest.tap(push).waitFor("Derby weekend");
        assertTrue(user.sees("Double odds on every derby this weekend."));
        user.tap("Read the terms").until(() -> user.activity() instanceof WebViewActivity, 20000);
        assertEquals(server.baseUrl() + "api/article/index/1", shadowOf((WebView) user.view(R.id.wv_article)).getLastLoadedUrl());
        assertTrue(page(user, R.id.wv_article).contains("Terms and conditions Bets are accepted as the terms describe."));
    }

    /**
     * K4: without device location the residence dialog lists the site's countries; the chosen one becomes the app's
     * territory and language (the app restarts into it).
     */
    @Test
    public void k4_countryOfResidence() {
        User user = User.start().waitFor("Country of residence");
        assertTrue(user.sees("Greece") && user.sees("Romania") && user.sees("Germany"));
        noRelaunch();
        user.tap("Germany").until(() -> SiteConfigManager.getInstance().getSavedTerritory() != null, 20000);
        assertEquals("DE", SiteConfigManager.getInstance().getSavedTerritory().getCountry());
        user.until(() -> "de".equals(LocaleHelper.getSelectedCountry(user.activity())), 20000);
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(user.activity()).getString("Locale.Helper.Selected.Language", null));
    }
    /**
     * A12: installed from the store (the installer package a store install leaves), a user who closes a bet's receipt
     * is asked for a review: the app asks the store's in-app review service for the review flow.
     */
    @Test
    public void a12_reviewAskedAfterClosingABetReceipt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        User user = loggedIn(logIn(launch(), "demo", "demo1234"));
        user.tap("Sports").scrollTo("3.16").tap("3.16");
        // The slip's button opens the sheet, unless the sheet is open already.
        user.until(() -> user.view(R.id.fl_betslip_button_container) != null || user.view(R.id.btn_speed_bet_1) != null, 10000);
        if (user.view(R.id.btn_speed_bet_1) == null) {
            user.tap(R.id.fl_betslip_button_container);
        }
        user.waitFor("Match Result").tap(R.id.btn_speed_bet_1);
        user.until(() -> user.view(R.id.btn_place_bet) != null && user.view(R.id.btn_place_bet).isEnabled(), 20000)
                .tap(R.id.btn_place_bet).waitFor("Keep selections");
        assertEquals(null, shadowOf(app).peekNextStartedService());
        // The store's review service is bound (by the review library's own thread); its review screen is the store's own
        // (no store app on this host).
        user.tap(app.getString(R.string.generic___close)).until(() -> shadowOf(app).peekNextStartedService() != null, 20000);
        android.content.Intent review = shadowOf(app).peekNextStartedService();
        assertEquals("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE", review.getAction());
        assertEquals("com.android.vending", review.getPackage());
    }
}
