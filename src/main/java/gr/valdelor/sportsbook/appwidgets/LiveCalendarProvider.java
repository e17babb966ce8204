/*
 * Drives a home-screen widget that lists live-calendar events. onUpdate or a click on the
 * manual-update button starts a network fetch, and both its success and failure handlers call
 * updateWidget; clicks on rows and buttons come back as broadcasts to onReceive. A successful
 * fetch stores its list in the static liveEvents field, which the list's view factory copies. A
 * shared preference flag decides how much is redrawn: onUpdate sets it, and the first automatic
 * updateWidget clears it and rebuilds the full views. Every other call waits UPDATE_DELAY, then
 * only restores the button and reloads the list data.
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
import gr.valdelor.sportsbook.models.actions.NavigationAction;
import gr.valdelor.sportsbook.models.actions.PresentEventAction;
import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class LiveCalendarProvider extends AppWidgetProvider {
    /**
     * Last list returned by a successful fetch, null until the first one succeeds; a failed fetch
     * leaves it as it was. It is set before updateWidget runs, so the factory's onDataSetChanged
     * copies the new list.
     */
    public static ArrayList<EventDto> liveEvents;

    /**
     * Milliseconds updateWidget waits before restoring the button and reloading the list data.
     */
    private static final int UPDATE_DELAY = 1000;

    /**
     * Both callbacks end in updateWidget, so the progress indicator shown by a manual update turns
     * back into the button even when the request fails. For a manual update appWidgetId is
     * INVALID_APPWIDGET_ID, because the button's intent carries no id, and updateWidget does not
     * depend on it.
     */
    private void fetchAndUpdate(final boolean manualUpdate, final Context context, final int appWidgetId) {
        new SportsbookApi<ArrayList<EventDto>>().getLiveCalendar(new SuccessCallback<BaseResponse<ArrayList<EventDto>>>() {
            @Override
            public void accept(BaseResponse<ArrayList<EventDto>> baseApiResponse) {
                liveEvents = baseApiResponse.getData();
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
     * Only the first automatic update after onUpdate builds the full views (adapter and click
     * intents). Manual updates and later calls only restore the button and reload the list after
     * UPDATE_DELAY. The first caller clears the flag and builds the full views for every instance
     * of this provider.
     */
    private void updateWidget(final boolean manualUpdate, final Context context, final int appWidgetId, final AppWidgetManager appWidgetManager) {
        // Default preferences are shared with LiveCalendarRemoteViewsFactory, whose onDestroy
        // removes this key.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key reads as true, so after the factory removes it the next automatic call
        // again rebuilds the full views.
        boolean newCalendarEntry = prefs.getBoolean("newCalendarEntry", true);
        // Example: onUpdate for three widgets starts three fetches. The first to return finds the
        // flag true, clears it and builds all three, and the other two take the delayed branch.
        if (!manualUpdate && newCalendarEntry) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("newCalendarEntry", false);
            editor.apply();

            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, LiveCalendarProvider.class));
            for (int widgetId : allWidgetIds) {
                RemoteViews remoteViews = buildRemoteViews(context, widgetId);
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } else {
            // new Handler() binds to the calling thread's Looper, so the delayed work runs on that
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Holds only visibility changes, which partiallyUpdateAppWidget merges into
                    // the views already shown, keeping the adapter and click intents.
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_live_calendar);

                    // Reset visibility after manual update
                    views.setViewVisibility(R.id.btn_manual_update, View.VISIBLE);
                    views.setViewVisibility(R.id.pb_manual_update, View.GONE);

                    int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, LiveCalendarProvider.class));
                    // Partially updates every instance of this provider, not only appWidgetId.
                    AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetIds, views);

                    // Makes each instance's list factory run onDataSetChanged, which copies
                    // liveEvents again.
                    AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_live_calendar);
                }
            }, UPDATE_DELAY);
        }
    }

    /**
     * Builds the complete widget for one id: the list adapter, the row click template and the two
     * button intents. Only the full branch of updateWidget applies it, through updateAppWidget,
     * which replaces everything shown.
     */
    private RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_live_calendar);

        // Set up the collection
        Intent intent = new Intent(context, LiveCalendarRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.lv_live_calendar, intent);

        // Set up the pending intent template for when every line in the collection is clicked
        Intent startEventIntent = new Intent(context, LiveCalendarProvider.class);
        startEventIntent.setAction("gr.valdelor.sportsbook.START_EVENT");
        startEventIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // PendingIntents that differ only in extras count as equal, so with request code 0 all
        // widgets share this one. FLAG_UPDATE_CURRENT replaces its extras, leaving the id of the
        // last widget built; onReceive does not read the id for this action.
        PendingIntent startEventPendingIntent = PendingIntent.getBroadcast(context, 0, startEventIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // When a row is clicked, its fill-in intent adds the event id extra to this template.
        views.setPendingIntentTemplate(R.id.lv_live_calendar, startEventPendingIntent);

        // Set up the pending intent for manual update button
        Intent manualUpdateIntent = new Intent(context, LiveCalendarProvider.class);
        // The action differs from the other two buttons' intents, so each button gets its own
        // PendingIntent despite the shared request code 0.
        manualUpdateIntent.setAction("gr.valdelor.sportsbook.MANUAL_UPDATE");
        PendingIntent manualUpdatePendingIntent = PendingIntent.getBroadcast(context, 0, manualUpdateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.btn_manual_update, manualUpdatePendingIntent);

        // Set up the pending intent for show all button
        Intent showAllIntent = new Intent(context, LiveCalendarProvider.class);
        showAllIntent.setAction("gr.valdelor.sportsbook.SHOW_ALL");
        PendingIntent showAllPendingIntent = PendingIntent.getBroadcast(context, 0, showAllIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.btn_live_schedule, showAllPendingIntent);
        return views;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Manual-update clicks carry no id and give INVALID_APPWIDGET_ID here.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // The updateClicked extra picks updateWidget's path; when it is absent the call counts as
        // automatic.
        if (intent.getAction().equals("gr.valdelor.sportsbook.DATA_FETCHED")) {
            boolean updateClicked = intent.getBooleanExtra("updateClicked", false);
            updateWidget(updateClicked, context, appWidgetId, appWidgetManager);
        } else if (intent.getAction().equals("gr.valdelor.sportsbook.START_EVENT")) {
            Intent startIntent = new Intent(context, SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the broadcast's
            // non-activity context.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Event id merged in from the clicked row's fill-in intent.
            String eventStr = intent.getStringExtra("gr.valdelor.sportsbook.EVENT_ITEM");
            PresentEventAction eventAction = new PresentEventAction(1, eventStr);
            NotificationActionHandler.saveLastAction(context, GsonHelper.getInstance().toJson(eventAction));
            context.startActivity(startIntent);
        } else if (intent.getAction().equals("gr.valdelor.sportsbook.SHOW_ALL")) {
            Intent startIntent = new Intent(context, SplashActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the app the same way as a row click, but saves a navigation action for the
            // live calendar instead of an event action.
            NavigationAction eventAction = new NavigationAction(5, "LiveCalendar");
            NotificationActionHandler.saveLastAction(context, GsonHelper.getInstance().toJson(eventAction));
            context.startActivity(startIntent);
        } else if (intent.getAction().equals("gr.valdelor.sportsbook.MANUAL_UPDATE")) {
            // Shows progress on every instance at once; the delayed branch of updateWidget swaps
            // the button back after the fetch.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_live_calendar);

            // Hide button, display progress
            views.setViewVisibility(R.id.btn_manual_update, View.GONE);
            views.setViewVisibility(R.id.pb_manual_update, View.VISIBLE);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, LiveCalendarProvider.class)), views);

            fetchAndUpdate(true, context, appWidgetId);
        }

        // The base class still routes standard widget broadcasts, such as APPWIDGET_UPDATE, to
        // onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reset variable only on regular updates
        SharedPreferences.Editor editor = prefs.edit();
        // Lets the first automatic updateWidget that follows rebuild the full views; manual
        // updates never set it.
        editor.putBoolean("newCalendarEntry", true);
        editor.apply();

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            // One request per id, but each result updates every instance, not only this one.
            fetchAndUpdate(false, context, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
