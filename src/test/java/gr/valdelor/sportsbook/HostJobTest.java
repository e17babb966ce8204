package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import backend.Backend;
import com.kaizengaming.betano.R;
import gr.valdelor.sportsbook.activities.SplashActivity;
import gr.valdelor.sportsbook.appwidgets.LiveCalendarProvider;
import gr.valdelor.sportsbook.appwidgets.LiveCalendarRemoteViewsFactory;
import gr.valdelor.sportsbook.appwidgets.TopEventsProvider;
import gr.valdelor.sportsbook.appwidgets.TopEventsRemoteViewsFactory;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.NotificationActionHandler;
import org.json.JSONObject;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import android.net.Uri;
import common.activities.UnifiedOffersActivity;
import common.dependencyinjection.CompositionRoot;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkRouter;
import org.robolectric.Robolectric;
import static org.junit.Assert.assertNull;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W1-W4: what reaches the app from outside its screens: deep links, pushes, and the two home-screen widgets
 * (provider fetch -> row factory -> row click saving the action SplashActivity hands on), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HostJobTest {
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
        // What the app's start does before event rows are built: the stored favourites are loaded.
        FavouritesManager.getInstance().refreshFavourites();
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

    private String text(RemoteViews row, int id) {
        FrameLayout parent = new FrameLayout(context);
        return ((TextView) row.apply(context, parent).findViewById(id)).getText().toString();
    }

    /** A row click comes back to the provider as START_EVENT with the row's fill-in extras; it opens the app. */
    private JSONObject click(android.appwidget.AppWidgetProvider provider, String eventId, String selectionId) throws Exception {
        Intent click = new Intent("gr.valdelor.sportsbook.START_EVENT").putExtra("gr.valdelor.sportsbook.EVENT_ITEM", eventId);
        if (selectionId != null) click.putExtra("gr.valdelor.sportsbook.SELECTION_ITEM", selectionId);
        provider.onReceive(context, click);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        return new JSONObject(NotificationActionHandler.getLastAction(context));
    }

    /**
     * W1: a visited link reaches the screen's deep-link router (the JS validator is off in the configuration); a "my
     * bet" link keeps its selections as the action the sportsbook screen runs next (add to betslip).
     */
    @Test
    public void w1_myBetLinkKeepsItsSelectionsForTheBetslip() throws Exception {
        SiteConfigManager.getInstance().loadConfiguration();
        // The server's configuration is there (a test class run before in this process may have loaded it already).
        runUntil(() -> SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() != null, 10000);
        AppUtils.setInitialized();
        UnifiedOffersActivity screen = Robolectric.buildActivity(UnifiedOffersActivity.class).setup().get();
        CompositionRoot root = ((BetApplication) context).getCompositionRoot();
        DeepLinkRouter router = new DeepLinkRouter(screen, screen.getDependencyContainer().getSportsBookFlow(), root, null,
                SiteConfigManager.getInstance(), SessionManager.getInstance(), screen.getDependencyContainer().createDeeplinkRouter());
        root.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "mybet?selection_ids=1002-1-1,1003-1-2")));
        final boolean[] finished = {false};
        router.handle(() -> finished[0] = true);
        assertTrue(finished[0]);
        assertNull(root.getDeeplinkData());
        JSONObject action = new JSONObject(NotificationActionHandler.getLastAction(context));
        assertEquals(19, action.getInt("t"));
        assertEquals("1002-1-1,1003-1-2", action.getString("selections"));
    }

    /**
     * W2: a push received while the app is in the background (OneSignal hands it to the manifest's notification
     * extension) is shown with its title and text; tapping it opens the app with the push's action (open event 1001).
     */
    @Test
    public void w2_pushShownAndItsTapOpensTheAppWithTheAction() throws Exception {
        JSONObject payload = new JSONObject().put("title", "Arlington - Bexley").put("alert", "Goal! 1-0")
                .put("custom", new JSONObject().put("i", "push-1").put("a", new JSONObject().put("t", "1").put("eid", "1001")).toString());
        Class<?> controllerClass = Class.forName("com.onesignal.OSNotificationController");
        java.lang.reflect.Constructor<?> notificationNew = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        notificationNew.setAccessible(true);
        java.lang.reflect.Constructor<?> controllerNew = controllerClass.getDeclaredConstructor(Context.class, OSNotification.class,
                JSONObject.class, boolean.class, boolean.class, Long.class);
        controllerNew.setAccessible(true);
        Object controller = controllerNew.newInstance(context, notificationNew.newInstance(payload), payload, false, true, System.currentTimeMillis());
        OSNotificationReceivedEvent received = (OSNotificationReceivedEvent) controllerClass.getMethod("getNotificationReceivedEvent").invoke(controller);
        String extension = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.onesignal.NotificationServiceExtension");
        ((OneSignal.OSRemoteNotificationReceivedHandler) Class.forName(extension).newInstance()).remoteNotificationReceived(context, received);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Arlington - Bexley", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Goal! 1-0", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        JSONObject action = new JSONObject(tap.getStringExtra("action"));
        assertEquals("1001", action.getString("eid"));
        assertEquals("1", action.getString("t"));
    }

    /** W3: the top-events widget lists the football nav item of api/sports/home; a price tap saves an add-to-betslip action. */
    @Test
    public void w3_topEventsWidgetListsFootballAndOpensTheTappedSelection() throws Exception {
        TopEventsProvider provider = new TopEventsProvider();
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(TopEventsProvider.class, R.layout.widget_top_events);
        runUntil(() -> TopEventsProvider.topEvents != null, 10000);
        TopEventsRemoteViewsFactory rows = new TopEventsRemoteViewsFactory(context);
        rows.onCreate();
        rows.onDataSetChanged();
        assertTrue(rows.getCount() > 0);
        RemoteViews first = rows.getViewAt(0);
        assertEquals("Carden", text(first, R.id.tv_home_participant));
        assertEquals("2.41", text(first, R.id.tv_selection_odds1));

        JSONObject action = click(provider, "1002", "1002-1-1");
        assertEquals(12, action.getInt("t"));
        assertEquals("1002-1-1", action.getString("selections"));
        rows.onDestroy();
    }

    /** W4: the live-calendar widget lists live and upcoming events of api/livecalendar; "show all" opens the schedule. */
    @Test
    public void w4_liveCalendarWidgetListsEventsAndOpensTheSchedule() throws Exception {
        LiveCalendarProvider provider = new LiveCalendarProvider();
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(LiveCalendarProvider.class, R.layout.widget_live_calendar);
        runUntil(() -> LiveCalendarProvider.liveEvents != null, 10000);
        LiveCalendarRemoteViewsFactory rows = new LiveCalendarRemoteViewsFactory(context);
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(10, rows.getCount());
        RemoteViews first = rows.getViewAt(0);
        assertEquals("Arlington", text(first, R.id.tv_upcoming_event_team_home));
        assertEquals("England - Premier League", text(first, R.id.tv_upcoming_event_desc));

        assertEquals("1001", click(provider, "1001", null).getString("eid"));
        provider.onReceive(context, new Intent("gr.valdelor.sportsbook.SHOW_ALL"));
        JSONObject showAll = new JSONObject(NotificationActionHandler.getLastAction(context));
        assertEquals(5, showAll.getInt("t"));
        assertEquals("LiveCalendar", showAll.getString("n"));
    }
}
