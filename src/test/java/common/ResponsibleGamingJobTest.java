package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.activities.UnifiedOffersActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import casino.controllers.CasinoRemoteService;
import common.helpers.AppUtils;
import common.helpers.SessionTimerManager;
import common.models.SessionTimerDto;
import common.image_processing.GlideImageLoader;
import common.models.FooterDto;
import common.views.chatoptions.interfaces.ChannelClickListener;
import common.views.chatoptions.interfaces.ChatOptionsViewInterface;
import common.views.chatoptions.viewmodels.ChatOptionsViewModel;
import common.views.footer.FooterContract;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.models.SelfExclusionHolderDto;
import common.helpers.SessionManager;
import common.views.limits.helpers.LimitsHelper;
import common.models.PushNotificationsForEventDto;
import common.views.eventactions.interfaces.EventActionsDisplay;
import common.views.eventactions.interfaces.PushNotificationsView;
import common.views.eventactions.viewmodels.EventActionsViewModel;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import common.views.limits.helpers.LimitsPreferenceStore;
import common.views.limits.helpers.SessionTimers;
import common.views.limits.interfaces.LimitsCallbacks;
import common.views.limits.interfaces.LimitsView;
import gr.valdelor.sportsbook.models.NotificationViewDto;
import common.views.limits.viewmodels.LimitsViewModel;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * R1-R8 and H4: the responsible-gambling tools, offers, footer and support chooser as the app's screens and view
 * models run them for a logged-in customer, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponsibleGamingJobTest {
    private static Backend backend;
    private Context context;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    static void runUntil(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The server configuration, then the log-in the app's login screen makes. */
    private void logIn() {
        // What the app's start does before a log-in: the notification settings read the application's preferences.
        SessionManager.getInstance().load();
        AppUtils.setInitialized();
        SiteConfigManager.getInstance().loadConfiguration();
        runUntil(() -> SiteConfigManager.getInstance().isConfigLoaded(), 10000);
        final String[] failed = {null};
        SessionManager.getInstance().login(context, "demo", "demo1234", "test", null, new SuccessCallback<String>() {
            @Override
            public void accept(String e) {
                failed[0] = String.valueOf(e);
            }
        },
                null, null, null, null, null, null);
        runUntil(() -> SessionManager.getInstance().isLoggedIn() || failed[0] != null, 10000);
        assertTrue(failed[0], SessionManager.getInstance().isLoggedIn());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps a text as a finger would: the nearest view that takes the click (the row or button holding it). */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private UnifiedOffersActivity offersScreen() {
        return Robolectric.buildActivity(UnifiedOffersActivity.class,
                new Intent(context, UnifiedOffersActivity.class).putExtra("section_key", "")).setup().get();
    }

    /**
     * R1: a loss-limits poll (as the activity's timers run it) shows the loss-limit banner in the screen's limits strip;
     * closing it acknowledges it, so the next poll shows nothing; the 24-hour session limit notices.
     */
    @Test
    public void r1_limitBannerShownAcknowledgedAndNotShownAgain() {
        logIn();
        UnifiedOffersActivity screen = offersScreen();
        ViewGroup strip = screen.findViewById(R.id.incl_limits);
        LimitsViewModel limits = LimitsHelper.Companion.getInstance().getLimitsViewModel();
        limits.setLimitsId(SessionManager.getInstance().getUser().getCustomerId());
        limits.fetchLossLimits();
        runUntil(() -> texts(strip).contains("You have used 90% of your loss limit."), 10000);
        View banner = find(strip, "You have used 90% of your loss limit.");
        ((View) banner.getParent()).findViewById(R.id.ib_close).performClick();
        runUntil(() -> limits.getNotifications().isEmpty(), 5000);
        limits.fetchLossLimits();
        long until = System.currentTimeMillis() + 1500;
        runUntil(() -> System.currentTimeMillis() > until, 3000);
        assertTrue(limits.getNotifications().isEmpty());
    }

    private static void press(View v, int action) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The footer row as the sportsbook list builds it (fetched footer, link listener, panic-button handler), on the screen. */
    private FrameLayout footerOn(UnifiedOffersActivity screen, SelfExclusionViewModel selfExclusion, List<String> opened) {
        FrameLayout parent = new FrameLayout(screen);
        FooterContract footer = screen.getDependencyContainer().getViewFactory().createFooterView(parent, selfExclusion, new GlideImageLoader(screen));
        footer.addListener(new FooterContract.LinkListener() {
            public void openLink(String url) { opened.add(url); }
            public void openAccountPage(String url) { opened.add("account:" + url); }
            public void openExternalLink(String url) { opened.add("external:" + url); }
        });
        // As the sportsbook list's footer row binds the panic button: holding it submits the sportsbook product.
        footer.addDialogListener(new SelfExclusionView.ActionListener() {
            public void onConfirm() { }
            public void onCancel() { selfExclusion.submitPeriod(2); }
        });
        FooterDto[] loaded = {null};
        screen.getDependencyContainer().provideFooterOperation(new SportsbookApi<>()).getFooter(new SuccessCallback<FooterDto>() {
            @Override
            public void accept(FooterDto f) { loaded[0] = f; }
        });
        runUntil(() -> loaded[0] != null, 10000);
        footer.bindData(loaded[0], true);
        parent.addView(footer.getRootView());
        screen.addContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return parent;
    }

    /**
     * R7: the footer (api/footer) shows the law text and its articles (the logged-in-only one too); an account article
     * opens the account page, another its link. R3: holding the footer's panic button excludes the customer (POST
     * api/panicbutton/activate); the state fetched after it (GET api/panicbutton) carries the exclusion's end.
     */
    @Test
    public void r7_footerLinks_r3_panicButtonExcludes() {
        logIn();
        UnifiedOffersActivity screen = offersScreen();
        SelfExclusionViewModel selfExclusion = new SelfExclusionViewModel(new CasinoRemoteService(), new SportsbookController());
        List<String> opened = new ArrayList<>();
        FrameLayout parent = footerOn(screen, selfExclusion, opened);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(parent);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Play responsibly. 21+", "Terms", "Privacy", "My limits")));
        find(parent, "My limits").performClick();
        find(parent, "Terms").performClick();
        assertEquals(java.util.Arrays.asList("account:/limits", "/terms"), opened);

        View panic = parent.findViewById(R.id.action_view);
        assertTrue(panic.isShown());
        press(panic, MotionEvent.ACTION_DOWN);
        SelfExclusionHolderDto[] state = {null};
        runUntil(() -> {
            if (state[0] == null || state[0].getSelfExclusionState() == null)
                new SportsbookController().fetchSelfExclusion(dto -> { state[0] = dto; return kotlin.Unit.INSTANCE; }, e -> kotlin.Unit.INSTANCE);
            return state[0] != null && state[0].getSelfExclusionState() != null;
        }, 10000);
        assertEquals(1, state[0].getSelfExclusionState().getPeriod());
        assertFalse(state[0].getSelfExclusionState().getEndDate().isEmpty());
    }

    /** H4: the support chooser lists the channels of api/user/chatoptions; a tap gives the channel's contact. */
    @Test
    public void h4_supportChooserListsChannels() {
        logIn();
        UnifiedOffersActivity screen = offersScreen();
        ViewGroup box = (ViewGroup) LayoutInflater.from(screen).inflate(R.layout.fragment_maintenance, null);
        screen.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ChatOptionsViewInterface view = screen.getDependencyContainer().getViewFactory().createChatOptionsView(box);
        ChatOptionsViewModel options = new ChatOptionsViewModel(view, new SportsbookController());
        List<Integer> tapped = new ArrayList<>();
        view.addListener((ChannelClickListener) tapped::add);
        options.fetchChatOptions();
        RecyclerView channels = box.findViewById(R.id.rv_channels);
        runUntil(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() > 0, 10000);
        // FAQ, WhatsApp, live chat, contact: no Viber or Telegram number is set.
        assertEquals(4, channels.getAdapter().getItemCount());
        tap(find(box, AppUtils.getString(R.string.chat_options___faq)));
        assertEquals(java.util.Collections.singletonList(0), tapped);
        assertEquals("/help", options.getFaq());
        assertEquals("+300000000", options.getContactValue(1));
        assertTrue(options.getContactValue(3), options.getContactValue(3).endsWith("livechat?user=demo"));
    }

    /**
     * R5, R4: after log-in the app fetches its session timer (api/user/sessiontimer, 30 minutes) and reality check
     * (api/user/realityCheck, an hour) and checks them every minute (the server's check interval); each is announced
     * once its interval since the start it keeps is over, not before.
     */
    @Test
    public void r5_sessionTimer_r4_realityCheckAnnouncedAfterTheirIntervals() throws Exception {
        logIn();
        java.lang.reflect.Field field = gr.valdelor.sportsbook.BetApplication.class.getDeclaredField("sessionTimerManager");
        field.setAccessible(true);
        SessionTimerManager timers = (SessionTimerManager) field.get(context);
        List<String> announced = new ArrayList<>();
        timers.addObserver((o, data) -> announced.add(((SessionTimerDto) data).isRealityCheck() ? "reality" : "session"));
        runUntil(() -> timers.getRealityCheckTimer() != null && timers.getSessionTimer() != null, 10000);
        long minute = 60_000L, now = System.currentTimeMillis();
        // Started 29 and 59 minutes ago (the start times are kept across restarts): nothing yet at the next check.
        timers.startSessionTimer(now - 29 * minute);
        timers.startRealityTimer(now - 59 * minute);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(new ArrayList<>(), announced);
        timers.startSessionTimer(now - 31 * minute);
        assertEquals(java.util.Collections.singletonList("session"), announced);
        timers.startRealityTimer(now - 61 * minute);
        assertEquals(java.util.Arrays.asList("session", "reality"), announced);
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
     */
    @Test
    public void r1_sessionLimitWarnsThenLogsOutAtItsEnd() throws Exception {
        ShownLimits strip = new ShownLimits();
        LimitsViewModel limits = new LimitsViewModel(new LimitsPreferenceStore(context), new SportsbookController(), strip,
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

    /** The event header's notification picker as the view model drives it: the types it is given to show. */
    static class Picker implements PushNotificationsView {
        volatile List<? extends PushNotificationsForEventDto> shown;
        public void setProgressVisible(boolean visible) { }
        public void setPushToggle(boolean allowed) { }
        public void setStatsUrl(String url) { }
        public void populateData(boolean pushOnly, boolean noStats, boolean statsVisible, String url, String label) { }
        public void showNotifications(List<? extends PushNotificationsForEventDto> data) { shown = data; }
        public void clearNotifications() { }
        public void requestPushPermission(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback) { }
        public void removeListener(EventActionsDisplay l) { }
        public void addListener(EventActionsDisplay l) { }
        public void addSbOnlyListener(Void l) { }
        public View getRootView() { return null; }
    }

    private static List<Boolean> subscribed(List<? extends PushNotificationsForEventDto> types) {
        List<Boolean> out = new ArrayList<>();
        for (PushNotificationsForEventDto t : types) out.add(t.isCustomerSubscribed());
        return out;
    }

    /**
     * R8: an event's notification picker lists the types the device can follow (api/pushnotifications/
     * notificationsforevent); confirming two subscribes them (SubscribeEvent), the app's active subscriptions then hold
     * the event, and the picker shows them chosen.
     */
    @Test
    public void r8_eventNotificationsSubscribed() {
        logIn();
        PushNotificationHelper push = PushNotificationHelper.getInstance();
        push.setPlayerId("device-1"); // what OneSignal's subscription observer hands the helper
        Picker picker = new Picker();
        EventActionsViewModel actions = new EventActionsViewModel(picker, push, "FOOT", true, false, false, true, "1001", false, "");
        actions.loadNotifications();
        runUntil(() -> picker.shown != null, 10000);
        assertEquals(java.util.Arrays.asList(false, false, false), subscribed(picker.shown));
        actions.updatePushSubscription(new ArrayList<>(java.util.Arrays.asList(1, 3)), true);
        runUntil(() -> push.hasEventSubscription("1001"), 10000);
        picker.shown = null;
        actions.loadNotifications();
        runUntil(() -> picker.shown != null, 10000);
        assertEquals(java.util.Arrays.asList(true, false, true), subscribed(picker.shown));
    }

    /** R6: the offers screen lists the offers with their product tabs; opting in turns the offer's button into "Opted in". */
    @Test
    public void r6_offersListedAndOptIn() {
        logIn();
        View root = offersScreen().getWindow().getDecorView();
        runUntil(() -> texts(root).contains("Deposit bonus"), 10000);
        assertTrue(texts(root).toString(), texts(root).containsAll(java.util.Arrays.asList("Sports", "Casino", "Opt in")));
        ((View) find(root, "Opt in").getParent()).findViewById(R.id.button_1).performClick();
        runUntil(() -> texts(root).contains("Opted in"), 10000);
    }
}
