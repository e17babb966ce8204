/*
 * Supplies the rows of the live-calendar widget's list. onDataSetChanged copies the static
 * LiveCalendarProvider.liveEvents list, and getCount caps it at ten rows. getViewAt builds one row
 * per event with team names, start time, region and league, stream and sport icons, and a fill-in
 * intent carrying the event id. onDestroy removes the provider's newCalendarEntry preference, so
 * the provider's next automatic update rebuilds the full widget.
 */
package gr.valdelor.sportsbook.appwidgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;

public class LiveCalendarRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Created afresh in getViewAt for every row. Each getViewAt sets every field and intent, so
     * nothing carries over from the previous row.
     */
    RemoteViews views;
    /**
     * Set only by loadEvents, never to null.
     */
    ArrayList<EventDto> events;

    private Context context = null;

    public LiveCalendarRemoteViewsFactory(Context context) {
        this.context = context;
    }

    private void loadEvents() {
        ArrayList<EventDto> liveEvents = LiveCalendarProvider.liveEvents;
        // A null shared list gives an empty copy, so getCount returns 0 and no rows show. The
        // clone is shallow: the list is separate, but the events are shared.
        events = liveEvents != null ? (ArrayList<EventDto>) liveEvents.clone() : new ArrayList<EventDto>();
    }

    @Override
    public int getCount() {
        // At most ten rows: 14 events give 10 rows, 4 events give 4.
        return events.size() <= 10 ? events.size() : 10;
    }

    @Override
    public long getItemId(int index) {
        // Positions serve as ids, which is why hasStableIds reports false.
        return index;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public RemoteViews getViewAt(int index) {
        views = new RemoteViews(context.getPackageName(), R.layout.row_upcoming_event);
        EventDto event = events.get(index);
        // Missing participants leave names blank instead of failing: with one participant the home
        // name is set and the away name is empty.
        if (event.getParticipants().size() != 0) {
            views.setTextViewText(R.id.tv_upcoming_event_team_home, event.getParticipants().get(0).getName());
        } else {
            views.setTextViewText(R.id.tv_upcoming_event_team_home, "");
        }

        if (event.getParticipants().size() > 1) {
            views.setTextViewText(R.id.tv_upcoming_event_team_away, event.getParticipants().get(1).getName());
        } else {
            views.setTextViewText(R.id.tv_upcoming_event_team_away, "");
        }

        views.setTextViewText(R.id.tv_upcoming_event_time, AppUtils.formatTimestamp(event.getStartTime(), "HH:mm"));
        views.setTextViewText(R.id.tv_upcoming_event_desc, event.getRegionName() + " - " + event.getLeagueDescription());

        // INVISIBLE keeps the icon's space, so rows stay aligned whether or not a stream exists.
        if (!event.isStreamAvailable()) {
            views.setViewVisibility(R.id.iv_upcoming_event_stream_icon, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_upcoming_event_stream_icon, View.VISIBLE);
        }
        views.setImageViewResource(R.id.iv_upcoming_event_sport_icon, SportIcons.getInstance().getSportIcon(event.getSportId()));

        Bundle extras = new Bundle();
        // The host merges this extra into the provider's START_EVENT template, and onReceive reads
        // it from there.
        extras.putString("gr.valdelor.sportsbook.EVENT_ITEM", events.get(index).getEventId());
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        views.setOnClickFillInIntent(R.id.container, fillInIntent);

        return views;
    }

    @Override
    public void onCreate() {
        views = new RemoteViews(context.getPackageName(), R.layout.row_upcoming_event);
    }

    @Override
    public void onDataSetChanged() {
        loadEvents();
    }

    @Override
    public void onDestroy() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        // With the key gone, the provider's next read defaults to true, so its next automatic
        // update rebuilds the full views.
        editor.remove("newCalendarEntry");
        editor.apply();
    }
}
