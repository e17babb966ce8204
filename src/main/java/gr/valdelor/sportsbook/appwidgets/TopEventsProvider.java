/*
 * Drives a widget that shows the events of the nav item with id FOOT, taken from the response of
 * getSportsHomeForTab. onUpdate, refreshAll and a click on the manual-update button all call
 * fetchAndUpdate, whose success and failure handlers both end in updateWidget. The events are kept
 * in the static topEvents field, which the list factory copies. A preference flag set in onUpdate
 * lets only the first automatic updateWidget rebuild the full widget; other calls wait one second,
 * restore the update button on every instance and reload the list. Clicks on events and odds come
 * back to onReceive, which saves an event or betslip action and opens the app.
 */
package gr.valdelor.sportsbook.appwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.activities.SplashActivity;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.NotificationActionHandler;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.HomeDto;
import gr.valdelor.sportsbook.models.NavItemDto;
import gr.valdelor.sportsbook.models.actions.AddToBetslipAction;
import gr.valdelor.sportsbook.models.actions.MarketingAction;
import gr.valdelor.sportsbook.models.actions.PresentEventAction;
import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class TopEventsProvider extends AppWidgetProvider {

    /**
     * Events of the last FOOT nav item in a successful response; null until then. Failures and
     * responses with no such item leave it unchanged.
     */
    public static ArrayList<EventDto> topEvents;

    /**
     * Static so that refreshAll can call it without an instance. Both callbacks end in
     * updateWidget, so a manual update's progress indicator turns back into the button even when
     * the request fails.
     */
    private static void fetchAndUpdate(final boolean manualUpdate, final Context context, final int appWidgetId) {
        new SportsbookApi<HomeDto>().getSportsHomeForTab(TopEventsProvider.class.getSimpleName(), new SuccessCallback<BaseResponse<HomeDto>>() {
            @Override
            public void accept(BaseResponse<HomeDto> sportsHomeResponse) {
                for (NavItemDto navItem : sportsHomeResponse.getData().getTopEvents()) {
                    // If several items match, the last one wins; if none does, topEvents keeps its
                    // previous list.
                    if (navItem.getNavItemId().equals("FOOT")) {
                        topEvents = navItem.getEvents();
                    }
                }
                updateWidget(manualUpdate, context, appWidgetId, AppWidgetManager.getInstance(context));
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                updateWidget(manualUpdate, context, appWidgetId, AppWidgetManager.getInstance(context));
            }
        });
    }

    /**
     * Starts one automatic fetch per instance and does nothing when there are none. Whether a
     * result rebuilds all views or only refreshes them depends on the newEventsEntry flag, which
     * this method does not set.
     */
    public static void refreshAll(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TopEventsProvider.class));

        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            fetchAndUpdate(false, context, appWidgetId);
        }
    }

    private static void updateWidget(final boolean manualUpdate, final Context context, final int appWidgetId, final AppWidgetManager appWidgetManager) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key, for example after the factory's onDestroy removes it, reads as true.
        boolean newEventsEntry = prefs.getBoolean("newEventsEntry", true);
        // Example: refreshAll with two instances right after onUpdate set the flag. The first
        // result clears it and rebuilds both instances; the second only triggers the delayed
        // refresh.
        if (!manualUpdate && newEventsEntry) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("newEventsEntry", false);
            editor.apply();

            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TopEventsProvider.class));
            for (int widgetId : allWidgetIds) {
                RemoteViews remoteViews = buildRemoteViews(context, widgetId);
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } else {
            // Runs the refresh on the calling thread's Looper after 1000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Only visibility changes are sent, so partiallyUpdateAppWidget keeps the
                    // adapter and click intents set by buildRemoteViews.
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_top_events);

                    // Reset visibility after manual update
                    views.setViewVisibility(R.id.btn_manual_update, View.VISIBLE);
                    views.setViewVisibility(R.id.pb_manual_update, View.GONE);

                    int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TopEventsProvider.class));
                    // Partially updates every instance of this provider.
                    AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetIds, views);

                    // Makes each instance's factory call onDataSetChanged and copy topEvents
                    // again.
                    AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_top_events);
                }
            }, 1000);
        }
    }

    /**
     * Builds the full widget for one id: the list adapter, the click template for rows and odds,
     * and the update button.
     */
    private static RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_top_events);

        // Set up the collection
        Intent intent = new Intent(context, TopEventsRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.lv_top_events, intent);

        // Set up the pending intent template for when every line in the collection is clicked
        Intent startEventIntent = new Intent(context, TopEventsProvider.class);
        startEventIntent.setAction("gr.valdelor.sportsbook.START_EVENT");
        startEventIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras don't make PendingIntents distinct, so all instances share this one, and
        // FLAG_UPDATE_CURRENT leaves it holding the id of the last widget built.
        PendingIntent startEventPendingIntent = PendingIntent.getBroadcast(context, 0, startEventIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each cell's fill-in intent adds the event id to this template, and for odds cells also
        // the selection id.
        views.setPendingIntentTemplate(R.id.lv_top_events, startEventPendingIntent);

        // Set up the pending intent for manual update button
        Intent manualUpdateIntent = new Intent(context, TopEventsProvider.class);
        manualUpdateIntent.setAction("gr.valdelor.sportsbook.MANUAL_UPDATE");
        PendingIntent manualUpdatePendingIntent = PendingIntent.getBroadcast(context, 0, manualUpdateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.btn_manual_update, manualUpdatePendingIntent);
        return views;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Manual-update clicks carry no id, which gives INVALID_APPWIDGET_ID.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // The updateClicked extra picks updateWidget's path; when it is missing the call counts as
        // automatic.
        if (intent.getAction().equals("gr.valdelor.sportsbook.TOP_EVENTS_FETCHED")) {
            boolean updateClicked = intent.getBooleanExtra("updateClicked", false);
            updateWidget(updateClicked, context, appWidgetId, appWidgetManager);
        } else if (intent.getAction().equals("gr.valdelor.sportsbook.START_EVENT")) {
            Intent startIntent = new Intent(context, SplashActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String eventStr = intent.getStringExtra("gr.valdelor.sportsbook.EVENT_ITEM");
            // Present only when an odds cell was clicked; the event area sends just the event id.
            String selectionStr = intent.getStringExtra("gr.valdelor.sportsbook.SELECTION_ITEM");
            // By default the event is presented; a selection id turns this into a betslip action
            // that holds both ids.
            MarketingAction eventAction = new PresentEventAction(1, eventStr);

            if (selectionStr != null) {
                eventAction = new AddToBetslipAction(12, selectionStr, eventStr);
            }
            // Saved as JSON before SplashActivity starts in a new task, which a start from a
            // broadcast context requires.
            NotificationActionHandler.saveLastAction(context, GsonHelper.getInstance().toJson(eventAction));
            context.startActivity(startIntent);
        } else if (intent.getAction().equals("gr.valdelor.sportsbook.MANUAL_UPDATE")) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_top_events);

            // Hide button, display progress
            views.setViewVisibility(R.id.btn_manual_update, View.GONE);
            views.setViewVisibility(R.id.pb_manual_update, View.VISIBLE);
            // Shows progress on every instance; the delayed branch of updateWidget restores the
            // button.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, TopEventsProvider.class)), views);

            fetchAndUpdate(true, context, appWidgetId);
        }

        // The base class still routes standard widget broadcasts to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reset variable only on regular updates
        SharedPreferences.Editor editor = prefs.edit();
        // The next automatic updateWidget clears it after rebuilding the full views.
        editor.putBoolean("newEventsEntry", true);
        editor.apply();

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Each id triggers its own request, but every result updates all instances.
            fetchAndUpdate(false, context, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
