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
 * R8 and H4 through the app's view models (their tap-path tests are still to come: the live event's bell and the
 * user panel's support tab), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActionsAndSupportTest {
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

}
