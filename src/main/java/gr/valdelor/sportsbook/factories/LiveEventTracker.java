/*
 * Tracks one live event by id and forwards its updates to a single LiveEventListener. The event is
 * resolved again on every read by getLiveEvent. setListener stores the listener and starts
 * fetchEvent. fetchEvent notifies at once if the event is already known, and notifies again when
 * the REST response arrives. SignalR changes arrive through liveUpdateListener, which the
 * constructor registers and unsubscribe removes. Every notification also pushes the hub's current
 * overview stats.
 */
package gr.valdelor.sportsbook.factories;

import common.models.BaseResponse;
import common.helpers.SuccessCallback;
import com.android.volley.VolleyError;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.OverviewStatDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.events.LiveEventHolderDto;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

import java.util.ArrayList;

public class LiveEventTracker {
    private String eventId;
    /**
     * Holds the event from the REST call in fetchEvent. It is set to null after each SignalR
     * change and on request error, so it only covers the gap until the data store has the event.
     */
    private LiveEventDto cachedEvent;
    private LiveEventDto mappedEvent;

    public interface LiveEventListener {
        void onEventUpdated(LiveEventDto eventDTO, boolean shouldNotifyDateSummaryChange, boolean isForced);
        void onOverviewStatsUpdated(ArrayList<OverviewStatDto> stats);
    }

    private SignalRDataStore hub;
    private SignalRDataStore.LiveEventListener liveUpdateListener = new SignalRDataStore.LiveEventListener() {
        @Override
        public void onEventChanged(LiveEventDto eventDTO, boolean shouldNotifyDateSummaryChange, boolean containsDataChange) {
            // The pushed event argument is ignored. getLiveEvent resolves the event again, and it
            // still sees cachedEvent because that is cleared only afterwards.
            notifyListener(getLiveEvent(), shouldNotifyDateSummaryChange, containsDataChange);
            cachedEvent = null;
        }
    };
    private LiveEventListener listener;
    private ArrayList<OverviewStatDto> overviewStats;

    public LiveEventTracker(String eventId) {
        this.eventId = eventId;
        this.hub = SignalRClient.getInstance().getSubscriptionManager();
        this.hub.setEventListener(liveUpdateListener);
    }

    private void fetchEvent() {
        if (getLiveEvent() != null) { // with this call we make sure that we have the live event before calling notifyListener
            refresh(true);
        }
        // The request is sent even when the event was already found, so the listener can be
        // notified twice: once above and once on the response.
        new SportsbookApi<LiveEventHolderDto>()
                .getLiveEvent(eventId, new SuccessCallback<BaseResponse<LiveEventHolderDto>>() { @Override public void accept(BaseResponse<LiveEventHolderDto> liveEventResponse) {
                    cachedEvent = liveEventResponse.getData().getEvent();
                    refresh(true);
                }}, new SuccessCallback<VolleyError>() { @Override public void accept(VolleyError volleyError) {
                    cachedEvent = null;
                }});
    }

    private void notifyListener(LiveEventDto eventDTO, boolean shouldNotifyDateSummaryChange, boolean containsDataChange) {
        if (listener != null) {
            listener.onEventUpdated(eventDTO, shouldNotifyDateSummaryChange, containsDataChange);
            overviewStats = hub.getOverviewStats();
            listener.onOverviewStatsUpdated(overviewStats);
        }
    }

    private void refresh(boolean containsDataChange) {
        notifyListener(getLiveEvent(), false, containsDataChange);
    }

    public LiveEventDto getLiveEvent() {
        LiveEventDto firstPreference = null;
        if (SignalRDataStore.getInstance().getLiveEventsById() != null) {
            firstPreference = SignalRDataStore.getInstance().getLiveEventsById().get(eventId);
        }
        mappedEvent = SignalRDataStore.getInstance().getEventsById().get(eventId);
        // The event from getEventsById wins, then cachedEvent, then the value in firstPreference.
        // For example, with no mapped event, a cached event is returned even when the live map
        // also holds one.
        return mappedEvent != null ? mappedEvent : cachedEvent != null ? cachedEvent : firstPreference;
    }

    public void unsubscribe(){
        hub.removeEventListener(liveUpdateListener);
    }

    public void clearListener(){
        // This only drops the listener; SignalR callbacks and pending responses still run but
        // reach no one. unsubscribe is what detaches the hub callback.
        listener = null;
    }

    public void setListener(LiveEventListener listener) {
        // The listener must be set before fetchEvent so that the immediate notification reaches
        // it.
        this.listener = listener;
        fetchEvent();
    }
}
