/*
 * Groups the live events of the SignalR data store by sport id, in static state.
 * getLiveEventsForSport rebuilds the whole grouping from the store on every call and returns one
 * sport's list, or a new empty list when that sport has none. isLiveEvent checks only the store's
 * id map.
 */
package gr.valdelor.sportsbook.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

public class LiveEventSportMap {


    private static HashMap<String, ArrayList<LiveEventDto>> eventsBySport;
    /**
     * Taken once when the class loads, so every later call reads this same store object.
     */
    private static SignalRDataStore liveEventStore = SignalRClient.getInstance().getSubscriptionManager();

    public static boolean isLiveEvent(String eventId) {
        HashMap<String, LiveEventDto> map = liveEventStore.getSportEventsById();
        return map != null && map.containsKey(eventId);
    }

    private static void refresh() {

        HashMap<String,LiveEventDto> myLiveEvents = liveEventStore.getSportEventsById();
        fillSportsMap(myLiveEvents);

    }

    /**
     * Fills list with live events categorized by sport type. The HashMaps will be cleared if
     * they are not empty before filling
     *
     * @param myLiveEvents1 HashMap with event Ids used as keys and event objects as values
     */
    private static void fillSportsMap(HashMap<String, LiveEventDto> myLiveEvents1) {
        // A fresh map on each fill leaves lists returned earlier as they were.
        eventsBySport = new HashMap<>();

        if (!eventsBySport.isEmpty()) {
            eventsBySport.clear();
        }

        try {
            for (LiveEventDto eventDto : myLiveEvents1.values()) {
                ArrayList<LiveEventDto> temp = eventsBySport.get(eventDto.getSportId());
                if (temp == null) {
                    temp = new ArrayList<>();
                    eventsBySport.put(eventDto.getSportId(), temp);
                }
                temp.add(eventDto);
            }
        } catch (ConcurrentModificationException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            AppUtils.logDebug("Recovered from Concurrent Modification Exception in fillSportsMap (Lite)");
            // On a concurrent change during iteration, the exception is reported and the fill
            // restarts from a copy of the store's current map.
            fillSportsMap(new HashMap<>(liveEventStore.getSportEventsById()));
        }
    }

    public static ArrayList<LiveEventDto> getLiveEventsForSport(String sportId) {

        refresh();

        return eventsBySport.get(sportId) != null ? eventsBySport.get(sportId) : new ArrayList<>();
    }



}
