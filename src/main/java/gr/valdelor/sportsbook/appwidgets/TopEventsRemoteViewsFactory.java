/*
 * Supplies the rows of the top-events widget's list. onDataSetChanged copies
 * TopEventsProvider.topEvents, getCount caps it at ten rows, and getViewAt builds each row with
 * participants, start time, stream and will-go-live icons, and two or three odds cells from the
 * event's first market. Each row carries fill-in intents, one for the event area and one per odds
 * cell, which the provider's START_EVENT template receives. refreshRunnable, run through the
 * Handler made in onCreate, calls TopEventsProvider.refreshAll and repeats every second until
 * onDestroy removes it.
 */
package gr.valdelor.sportsbook.appwidgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.viewModels.BaseMarketViewModel;
import gr.valdelor.sportsbook.viewModels.EventViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.util.ArrayList;

public class TopEventsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Shallow copy made by loadEvents: the list is separate, but the events are shared with the
     * provider.
     */
    ArrayList<EventDto> events;
    /**
     * Created in onCreate, so refreshRunnable and onDestroy rely on onCreate having run first.
     */
    private Handler handler;

    private Context context = null;

    /**
     * Reposts itself in finally, so a failing refresh does not stop the one-second cycle; only
     * removeCallbacks in onDestroy ends it.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                TopEventsProvider.refreshAll(context);
            } finally {
                handler.postDelayed(refreshRunnable, 1000);
            }
        }
    };

    public TopEventsRemoteViewsFactory(Context context) {
        this.context = context;
    }

    private void loadEvents() {
        ArrayList<EventDto> topEvents = TopEventsProvider.topEvents;
        // A null shared list gives an empty list, so getCount returns 0.
        this.events = (ArrayList<EventDto>) (topEvents != null ?
                topEvents.clone() : new ArrayList<EventDto>());
    }

    @Override
    public void onCreate() {
        // Binds to the Looper of the thread that calls onCreate, where refreshRunnable then runs.
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public void onDataSetChanged() {
        loadEvents();
    }

    @Override
    public void onDestroy() {
        // Stops the refresh cycle before the factory goes away.
        handler.removeCallbacks(refreshRunnable);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        // The provider then reads the flag as true, so its next automatic update rebuilds the full
        // views.
        editor.remove("newEventsEntry");
        editor.apply();
    }

    @Override
    public int getCount() {
        // At most ten rows: 12 events give 10 rows.
        return events.size() <= 10 ? events.size() : 10;
    }

    @Override
    public RemoteViews getViewAt(int index) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_event_row);
        // Each row needs the event to have at least two participants, and a first market with at
        // least two selections.
        EventDto event = events.get(index);
        EventViewModel eventViewModel = new EventViewModel(event);

        views.setTextViewText(R.id.tv_home_participant, event.getParticipants().get(0).getName());
        views.setTextViewText(R.id.tv_away_participant, event.getParticipants().get(1).getName());

        // A null stream flag counts as unavailable, and GONE frees the icon's space.
        views.setViewVisibility(R.id.iv_stream_icon, eventViewModel.getEvent().isStreamAvailable() != null && eventViewModel.getEvent().isStreamAvailable() ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.iv_willgolive_icon, eventViewModel.getEvent().willGoLive() ? View.VISIBLE : View.GONE);

        // Two lines: the time, then day and month.
        views.setTextViewText(R.id.tv_time, AppUtils.formatTimestamp(eventViewModel.getEvent().getStartTime(), "HH:mm\ndd/MM"));

        // Only the first market's selections fill the odds cells.
        BaseMarketViewModel market = eventViewModel.getMarkets().get(0);

        // Selection 1
        SelectionViewModel selection1 = new SelectionViewModel(market.getMarket().getSelections().get(0), event.isVirtual());
        views.setTextViewText(R.id.tv_selection_odds1, selection1.getFormattedPrice());
        views.setTextViewText(R.id.tv_selection_title1, selection1.getSelectionName());

        // Selection 2
        SelectionViewModel selection2 = new SelectionViewModel(market.getMarket().getSelections().get(1), event.isVirtual());
        views.setTextViewText(R.id.tv_selection_odds2, selection2.getFormattedPrice());
        views.setTextViewText(R.id.tv_selection_title2, selection2.getSelectionName());

        // Selection 3
        SelectionViewModel selection3 = null;
        // The third cell shows only when the market has more than two selections; otherwise it is
        // hidden, so a two-way market shows two cells.
        if (market.getMarket().getSelections().size() > 2) {
            views.setViewVisibility(R.id.sfl_selection3, View.VISIBLE);
            selection3 = new SelectionViewModel(market.getMarket().getSelections().get(2), event.isVirtual());
            views.setTextViewText(R.id.tv_selection_odds3, selection3.getFormattedPrice());
            views.setTextViewText(R.id.tv_selection_title3, selection3.getSelectionName());
        } else {
            views.setViewVisibility(R.id.sfl_selection3, View.GONE);
        }

        // Fill Event
        Bundle extras = new Bundle();
        extras.putString("gr.valdelor.sportsbook.EVENT_ITEM", event.getEventId());
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        // Tapping the event area sends only the event id, which the provider turns into a
        // present-event action.
        views.setOnClickFillInIntent(R.id.cfl_event, fillInIntent);

        // Fill Selection 1
        extras = new Bundle();
        extras.putString("gr.valdelor.sportsbook.EVENT_ITEM", event.getEventId());
        // The selection id makes the provider save a betslip action instead of presenting the
        // event.
        extras.putString("gr.valdelor.sportsbook.SELECTION_ITEM", selection1.getSelection().getSelectionId());
        fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        views.setOnClickFillInIntent(R.id.sfl_selection1, fillInIntent);

        // Fill Selection 2
        extras = new Bundle();
        extras.putString("gr.valdelor.sportsbook.EVENT_ITEM", event.getEventId());
        extras.putString("gr.valdelor.sportsbook.SELECTION_ITEM", selection2.getSelection().getSelectionId());
        fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        views.setOnClickFillInIntent(R.id.sfl_selection2, fillInIntent);

        // Fill Selection 3
        if (selection3 != null) {
            extras = new Bundle();
            extras.putString("gr.valdelor.sportsbook.EVENT_ITEM", event.getEventId());
            extras.putString("gr.valdelor.sportsbook.SELECTION_ITEM", selection3.getSelection().getSelectionId());
            fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            views.setOnClickFillInIntent(R.id.sfl_selection3, fillInIntent);
        }

        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across reloads.
        return false;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
}
