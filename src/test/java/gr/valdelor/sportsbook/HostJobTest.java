package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import backend.Backend;
import com.kaizengaming.betano.R;
import gr.valdelor.sportsbook.activities.LiveScheduleActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.activities.SplashActivity;
import gr.valdelor.sportsbook.appwidgets.LiveCalendarProvider;
import gr.valdelor.sportsbook.appwidgets.TopEventsProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.User;

/**
 * W1-W4: what reaches the app from outside its screens, started as the host starts it: a link the manifest's filter
 * resolves, a push shown through the manifest's notification extension and tapped, and the two home-screen widgets of
 * the manifest's providers (placed, their rows drawn by their RemoteViewsService, a row or button tapped), each
 * followed into the app against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HostJobTest {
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

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user has started the app before (country of residence chosen, walk-through seen), as the host's events assume. */
    @Before
    public void appStartedBefore() {
        common.AccountJobTest.launch();
    }

    /**
     * The app opened from an outside intent, as the system starts the activity it names or resolves to; open once
     * Main has stayed in front for 3 s.
     */
    private static User openApp(Intent intent) {
        User user = User.start(intent);
        int[] mainFor = {0};
        return user.until(() -> (mainFor[0] = user.activity() instanceof SplashActivity ? 0 : mainFor[0] + 1) >= 30, 40000);
    }

    /**
     * W1: a link to the site's "my bet" page, as a placed slip's share gives it (B3), opens the app (the manifest's
     * filter), whose router puts its selections on the slip.
     */
    @Test
    public void w1_myBetLinkPutsItsSelectionsOnTheSlip() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "mybet/1002-1-1,1003-1-2"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SplashActivity.class.getName(),
                context().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        User user = openApp(link);
        user.until(() -> user.view(R.id.tv_betslip_badge) != null
                && "2".contentEquals(((TextView) user.view(R.id.tv_betslip_badge)).getText()), 20000);
    }

    /**
     * W1: a link to the live page while Live, the first tab, is what the app shows: the Live page stays on screen with
     * its filters and highlights (it was left hidden, an empty screen).
     */
    @Test
    public void w1_liveLinkOnTheLiveTab() {
        User user = openApp(new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "live")).addCategory(Intent.CATEGORY_BROWSABLE));
        user.waitFor("My live");
        // Norrland's (Euroleague) card among the highlights, the filters' last tab swiped in.
        assertTrue(user.sees("Norrland") && user.scrollTo("Streams").sees("Streams"));
    }

    /**
     * W1: links are validated by the script the stand-in serves (jsve on) before they open: a live event's link opens
     * that event, an account link its account page, the specials link the specials page; a page the script does not
     * know (the site's lotto page) is checked with the site and opens as a web page in the app; a coupon link the
     * coupon with its Full tab's events (it was undone by the bottom bar's tab check at the bar's enter end).
     */
    @Test
    public void w1_linksValidatedByTheServedScript() {
        User user = openApp(new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "live/1001")).addCategory(Intent.CATEGORY_BROWSABLE));
        user.waitFor("England - Premier League");
        assertTrue(user.sees("Arlington") && user.sees("Bexley"));

        String deposit = backend.baseUrl() + "myaccount/deposit";
        User account = openApp(new Intent(Intent.ACTION_VIEW, Uri.parse(deposit)).addCategory(Intent.CATEGORY_BROWSABLE));
        account.until(() -> account.activity() instanceof common.activities.MyAccountActivity, 20000);
        assertEquals(deposit, shadowOf((android.webkit.WebView) account.view(R.id.wv_article)).getLastLoadedUrl());

        User specials = openApp(new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "specials")).addCategory(Intent.CATEGORY_BROWSABLE));
        specials.waitFor("Special bet title");

        String page = backend.baseUrl() + "lotto";
        User again = openApp(new Intent(Intent.ACTION_VIEW, Uri.parse(page)).addCategory(Intent.CATEGORY_BROWSABLE));
        again.until(() -> again.view(R.id.unknownLinkWebview) != null, 20000);
        assertEquals(page, shadowOf((android.webkit.WebView) again.view(R.id.unknownLinkWebview)).getLastLoadedUrl());

        User coupon = openApp(new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "coupon/full")).addCategory(Intent.CATEGORY_BROWSABLE));
        coupon.waitFor("Favorite");
        assertTrue(coupon.sees("Full") && coupon.sees("Dunmore") && !coupon.sees("My live"));
    }

    /** What OneSignal hands the manifest's notification extension when a push arrives in the background: the notification shown. */
    public static Notification pushShown(JSONObject payload) throws Exception {
        Context context = context();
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
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    /**
     * The system's handling of a tap on the notification: its content intent starts the activity it names.
     */
    public static User tap(Notification notification) {
        return openApp(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /**
     * W2: a push received in the background is shown with its title and text; its tap opens the app on the push's event.
     * It was sent 5 seconds ago with a lifetime of an hour (FCM's google.ttl in seconds, google.sent_time in ms).
     */
    @Test
    public void w2_pushShownAndItsTapOpensTheEvent() throws Exception {
        JSONObject payload = new JSONObject().put("title", "Arlington - Bexley").put("alert", "Goal! 1-0")
                .put("google.ttl", 3600).put("google.sent_time", System.currentTimeMillis() - 5000)
                .put("custom", new JSONObject().put("i", "push-1").put("a", new JSONObject().put("t", "1").put("eid", "1001")).toString());
        Notification shown = pushShown(payload);
        assertEquals("Arlington - Bexley", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Goal! 1-0", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        User user = tap(shown).waitFor("England - Premier League");
        assertTrue(user.sees("Arlington") && user.sees("Bexley"));
    }

    // ---------------------------------------------------------------------------------------------
    // The launcher's widget host. Robolectric has no AppWidgetHostView (RemoteViews apply a list's adapter only inside
    // one), so the test does the host's part itself from what the app's RemoteViews hold: it binds the
    // RemoteViewsService the list's adapter intent names, draws the rows of its factory, and on a tap sends the
    // pending intent (the list's template filled with the tapped row's intent, or the button's own).

    /** The manifest's widget provider of that class, placed on the home screen with its initial layout (meta-data). */
    private static int placeWidget(Class<? extends AppWidgetProvider> type) throws Exception {
        Context context = context();
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
        for (ResolveInfo r : receivers) {
            ActivityInfo info = r.activityInfo;
            if (!info.name.equals(type.getName())) continue;
            XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            while (xml.next() != XmlResourceParser.START_TAG) {
                // to the appwidget-provider element
            }
            int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            return shadowOf(AppWidgetManager.getInstance(context)).createWidget(type, layout);
        }
        throw new AssertionError("the manifest declares no widget provider " + type.getName());
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The value the app's RemoteViews put on the view: the named field of the action of that kind for that view. */
    private static Object action(RemoteViews views, String kind, int viewId, String name) throws Exception {
        List<?> actions = (List<?>) field(views, "mActions");
        for (Object a : actions == null ? java.util.Collections.emptyList() : actions) {
            if (a.getClass().getSimpleName().equals(kind) && (int) field(a, "mViewId") == viewId) return field(a, name);
        }
        throw new AssertionError("no " + kind + " on view " + viewId);
    }

    /** The widget's RemoteViews as the host last received them. */
    private static RemoteViews widgetViews(int widgetId) throws Exception {
        Object infos = field(shadowOf(AppWidgetManager.getInstance(context())), "widgetInfos");
        return (RemoteViews) field(((java.util.Map<?, ?>) infos).get(widgetId), "lastRemoteViews");
    }

    /** The host binds the RemoteViewsService the list's adapter intent names and creates its factory. */
    private static RemoteViewsService.RemoteViewsFactory rows(RemoteViews widget, int listId) throws Exception {
        Intent adapter = (Intent) action(widget, "SetRemoteViewsAdapterIntent", listId, "mIntent");
        ResolveInfo service = context().getPackageManager().resolveService(adapter, 0);
        assertNotNull("the manifest declares no service for " + adapter, service);
        RemoteViewsService bound = (RemoteViewsService) Robolectric.buildService(
                Class.forName(service.serviceInfo.name).asSubclass(RemoteViewsService.class), adapter).create().get();
        RemoteViewsService.RemoteViewsFactory factory = bound.onGetViewFactory(adapter);
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap on a view of a row: the list's pending-intent template filled with that view's intent is sent. */
    private static void tapRow(RemoteViews widget, int listId, RemoteViews row, int viewId) throws Exception {
        PendingIntent template = (PendingIntent) action(widget, "SetPendingIntentTemplate", listId, "mPendingIntentTemplate");
        Intent fillIn = (Intent) field(action(row, "SetOnClickResponse", viewId, "mResponse"), "mFillIntent");
        template.send(context(), 0, fillIn);
    }

    /** A tap on a widget button: its own pending intent is sent. */
    private static void tapButton(RemoteViews widget, int viewId) throws Exception {
        ((PendingIntent) field(action(widget, "SetOnClickResponse", viewId, "mResponse"), "mPendingIntent")).send();
    }

    /**
     * What the provider started in answer to a tap, taken from the host's record of started activities (both its lists:
     * the one an activity's shadow reads would otherwise start it a second time over the first).
     */
    private static Intent startedByTheWidget() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap started nothing", started);
        shadowOf(Robolectric.buildActivity(android.app.Activity.class).get()).getNextStartedActivityForResult();
        return started;
    }

    private static void waitForWidget(int widgetId, int listId) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            RemoteViews views = widgetViews(widgetId);
            try {
                if (views != null && action(views, "SetRemoteViewsAdapterIntent", listId, "mIntent") != null) return;
            } catch (AssertionError notYet) {
                if (System.currentTimeMillis() > end) throw notYet;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * W3: the top-events widget lists the football events of api/sports/home with their prices; a tapped price opens
     * the app with that selection on the slip, a tapped row's body the event's page.
     */
    @Test
    public void w3_topEventsWidgetAndATappedPrice() throws Exception {
        int widget = placeWidget(TopEventsProvider.class);
        waitForWidget(widget, R.id.lv_top_events);
        RemoteViews views = widgetViews(widget);
        RemoteViewsService.RemoteViewsFactory rows = rows(views, R.id.lv_top_events);
        assertTrue(rows.getCount() > 1);
        RemoteViews first = rows.getViewAt(0);
        View drawn = first.apply(context(), new FrameLayout(context()));
        assertEquals("Carden", text(drawn, R.id.tv_home_participant));
        assertEquals("2.41", text(drawn, R.id.tv_selection_odds1));

        tapRow(views, R.id.lv_top_events, first, R.id.sfl_selection1);
        User user = openApp(startedByTheWidget());
        user.until(() -> user.view(R.id.tv_betslip_badge) != null
                && "1".contentEquals(((TextView) user.view(R.id.tv_betslip_badge)).getText()), 20000);

        // A row's body opens its event: the event's page with its market tabs.
        tapRow(views, R.id.lv_top_events, first, R.id.cfl_event);
        User event = openApp(startedByTheWidget()).waitFor("Dunmore");
        assertTrue(event.texts().toString(), event.sees("Carden") && event.sees("Main") && event.sees("Goals"));
    }

    /**
     * W4: the live-calendar widget lists the events of api/livecalendar; a tapped row opens the app on that event's
     * page, its "show all" button on the live schedule.
     */
    @Test
    public void w4_liveCalendarWidgetRowAndShowAll() throws Exception {
        int widget = placeWidget(LiveCalendarProvider.class);
        waitForWidget(widget, R.id.lv_live_calendar);
        RemoteViews views = widgetViews(widget);
        RemoteViewsService.RemoteViewsFactory rows = rows(views, R.id.lv_live_calendar);
        assertEquals(10, rows.getCount());
        RemoteViews first = rows.getViewAt(0);
        View drawn = first.apply(context(), new FrameLayout(context()));
        assertEquals("Arlington", text(drawn, R.id.tv_upcoming_event_team_home));
        assertEquals("England - Premier League", text(drawn, R.id.tv_upcoming_event_desc));

        tapRow(views, R.id.lv_live_calendar, first, R.id.container);
        User user = openApp(startedByTheWidget()).waitFor("England - Premier League");
        assertTrue(user.texts().toString(), user.sees("Arlington") && user.sees("Bexley") && user.sees("Main") && user.sees("Goals"));

        tapButton(views, R.id.btn_live_schedule);
        User schedule = User.start(startedByTheWidget());
        schedule.until(() -> schedule.activity() instanceof LiveScheduleActivity, 20000).waitFor("Arlington");
        assertTrue(schedule.sees("Harbor City") && schedule.sees("USA - NBA"));
    }
}
