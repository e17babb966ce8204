/*
 * Process-wide singleton that merges sport lists and bet ads from SignalR pushes with REST-fetched
 * fallbacks, and hands them to one sports listener and one bet-ads listener. pickSports and
 * getBetAds re-read SignalRDataStore on every call and prefer its lists over the fetched copies.
 * The fetched copies are dropped as soon as a push arrives. Before each sports notification,
 * eventsBySport is rebuilt so that getLiveEventsForSport reflects the list being sent.
 * registerListeners attaches both listeners and, unless both kinds of data are already present,
 * starts REST requests as a fallback.
 */
package gr.valdelor.sportsbook.factories;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.helpers.AppUtils;
import common.models.BaseResponse;
import common.helpers.SuccessCallback;
import com.android.volley.VolleyError;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.BetOfDaysHolderDto;
import gr.valdelor.sportsbook.models.SignalRBaseResponse;
import gr.valdelor.sportsbook.models.SportDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

public class SportsDataManager {
    /**
     * Maps a sport id to its events. It is empty until notifySports first rebuilds it with a
     * listener attached.
     */
    private HashMap<String, ArrayList<LiveEventDto>> eventsBySport;
    private ArrayList<SportDto> liveSports;
    private ArrayList<BetAdDto> betAds;
    private ArrayList<BetAdDto> fetchedBetAds;
    private ArrayList<SportDto> fetchedSports;
    /**
     * Created eagerly, so the constructor's hub registrations happen when the class is first
     * loaded.
     */
    private static SportsDataManager instance = new SportsDataManager();

    private SportsListener sportsListener;

    private BetAdsListener betAdsListener;

    private SportsDataManager() {
        SignalRDataStore hub = SignalRClient.getInstance().getSubscriptionManager();
        eventsBySport = new HashMap<>();

        hub.setSportsListener((sports, isLiveUpdate) -> onSportsUpdated(sports, isLiveUpdate));

        hub.setBetAdsListener(betAds -> onBetAdsUpdated(betAds));
    }

    private void rebuildSportsMap() {
        // pickSports can return null, but this method is only reached from notifySports after
        // pickSports has been checked to be non-empty.
        List sports = pickSports();
        fillSportsMap(sports);
    }

    private void fillSportsMap(List<SportDto> sports) {
        // Clearing first keeps sports or events that vanished from the new list from lingering.
        if (!eventsBySport.isEmpty()) {
            eventsBySport.clear();
        }

        try {
            for (SportDto sport: sports) {
                for (LiveEventDto event: sport.getEvents()) {
                    if (event == null) {
                        continue;
                    }
                    // Sports sharing an id merge into one list. For example, sport A with id 1 and
                    // events e1 and e2, plus sport B with id 1 and event e3, gives the entry 1
                    // mapped to e1, e2, e3.
                    ArrayList<LiveEventDto> sportEvents = eventsBySport.get(sport.getSportId());
                    if (sportEvents == null) {
                        sportEvents = new ArrayList<>();
                        eventsBySport.put(sport.getSportId(), sportEvents);
                    }
                    sportEvents.add(event);
                }
            }
        } catch (ConcurrentModificationException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.logDebug("Recovered from Concurrent Modification Exception in fillSportsMap");
            List<SportDto> sportsCopy = sports != null ? new ArrayList<>(sports) : null;
            fillSportsMap(sportsCopy);
        }
    }

    public static SportsDataManager getInstance() {
        return instance;
    }

    private ArrayList<SportDto> pickSports() {
        // liveSports is overwritten with the store's list on every call, before anything falls
        // back to fetchedSports.
        liveSports = SignalRDataStore.getInstance().getLiveSports();
        if (AppUtils.isNotEmpty(liveSports)) {
            return liveSports;
        }

        if (AppUtils.isNotEmpty(fetchedSports)) {
            return fetchedSports;
        }

        return null;
    }

    private void onSportsUpdated(ArrayList<SportDto> sports, boolean isLiveUpdate) {
        // The listener receives pickSports(), not the pushed argument. fetchedSports is dropped
        // only after notifying, so a push that leaves the store empty can still deliver the
        // fetched list once.
        liveSports = sports;
        notifySports(pickSports(), isLiveUpdate);
        fetchedSports = null;
    }

    private void onBetAdsUpdated(ArrayList<BetAdDto> betAds) {
        this.betAds = betAds;
        notifyBetAds(getBetAds());
        fetchedBetAds = null;
    }

    private void notifyBetAds(ArrayList<BetAdDto> betAds) {
        if (betAdsListener == null) {
            return;
        }
        // Null or empty ads are never reported, so the ad half of notifyEmpty never reaches the
        // listener.
        if (betAds == null || betAds.isEmpty()) {
            return;
        }
        betAdsListener.onBetAds(betAds);
    }

    private void notifySports(ArrayList<SportDto> sports, boolean isLiveUpdate) {
        if (sportsListener == null) {
            return;
        }

        // This checks pickSports rather than the argument. In notifyEmpty, notifySports(null,
        // false) passes null to the listener when store or fetched sports exist, and does nothing
        // otherwise.
        if (!AppUtils.isNotEmpty(pickSports())) {
            return;
        }

        // The map is rebuilt before the callback so the listener can call getLiveEventsForSport
        // right away.
        rebuildSportsMap();
        sportsListener.onSports(sports, isLiveUpdate);
    }

    private void setBetAdsListener(BetAdsListener listener) {
        betAdsListener = listener;
        notifyBetAds(getBetAds());
    }

    private void setSportsListener(SportsListener listener) {
        sportsListener = listener;
        if (AppUtils.isNotEmpty(pickSports())) {
            // The first delivery to a new listener is flagged as a live update.
            notifySports(pickSports(), true);
        }

    }

    /**
     * The lists are emptied in place and the fields stay non-null.
     */
    public void clearCaches() {
        if (liveSports != null) {
            liveSports.clear();
        }
        if (betAds != null) {
            betAds.clear();
        }
        if (fetchedSports != null) {
            fetchedSports.clear();
        }
        if (fetchedBetAds != null) {
            fetchedBetAds.clear();
        }
    }

    public void notifyEmpty() {
        notifySports(null, false);
        notifyBetAds(null);
    }

    public ArrayList<BetAdDto> getBetAds() {
        // Like pickSports, this overwrites betAds with the store's list before falling back to
        // fetchedBetAds.
        betAds = SignalRDataStore.getInstance().getBetAds();
        if (AppUtils.isNotEmpty(betAds)) {
            return betAds;
        }
        if (AppUtils.isNotEmpty(fetchedBetAds)) {
            return fetchedBetAds;
        }
        return null;

    }

    public interface SportsListener {
        void onSports(ArrayList<SportDto> sports, boolean isLiveUpdate);
    }

    public interface BetAdsListener {
        void onBetAds(ArrayList<BetAdDto> adds);
    }

    public ArrayList<LiveEventDto> getLiveEventsForSport(String sportId) {
        // Returns the internal list itself. When there is no entry it returns a new empty list,
        // never null.
        if (eventsBySport.get(sportId) != null) {
            return eventsBySport.get(sportId);
        }
        return new ArrayList<>();
    }

    public void unregisterListeners() {
        // The hub callbacks stay registered, so pushes still update the fields while the notify
        // methods return early.
        sportsListener = null;
        betAdsListener = null;
    }

    public void registerListeners(SportsListener sportsListener, BetAdsListener betAdsListener) {
        // Each setter may notify at once. When both kinds of data exist, the branch below notifies
        // both listeners a second time.
        setSportsListener(sportsListener);
        setBetAdsListener(betAdsListener);

        if (AppUtils.isNotEmpty(pickSports()) && AppUtils.isNotEmpty(getBetAds())) {
            notifySports(pickSports(), true);
            notifyBetAds(getBetAds());
        } else {
            // If either kind of data is missing, both requests are sent, even for the kind already
            // present.
            new SportsbookApi<SignalRBaseResponse <ArrayList<SportDto>>>().
                    getLiveSports(new SuccessCallback<BaseResponse<SignalRBaseResponse<ArrayList<SportDto>>>>() { @Override public void accept(BaseResponse<SignalRBaseResponse<ArrayList<SportDto>>> sportsResponse) {
                        fetchedSports = sportsResponse.getData().getR();
                        // Fetched sports go straight to the listener, without rebuilding
                        // eventsBySport, and only when the liveSports field is empty. They are
                        // also kept for later pickSports calls.
                        if (liveSports == null || liveSports.isEmpty()) {
                            if (fetchedSports != null && SportsDataManager.this.sportsListener != null) {
                                SportsDataManager.this.sportsListener.onSports(fetchedSports, true);
                            }
                        }
                    }}, new SuccessCallback<VolleyError>() { @Override public void accept(VolleyError volleyError) {
                        // On failure the fallback is dropped and the listener hears nothing.
                        fetchedSports = null;
                    }});
            new SportsbookApi<SignalRBaseResponse <BetOfDaysHolderDto>>().
                    getBetOfDay(new SuccessCallback<BaseResponse<SignalRBaseResponse<BetOfDaysHolderDto>>>() { @Override public void accept(BaseResponse<SignalRBaseResponse<BetOfDaysHolderDto>> betOfDaysResponse) {
                        fetchedBetAds = betOfDaysResponse.getData().getR().getBod();
                        // Same rule as for sports: the fetched ads reach the listener only when
                        // the betAds field holds none.
                        if (betAds == null || betAds.isEmpty()) {
                            if (fetchedBetAds != null && SportsDataManager.this.betAdsListener != null) {
                                SportsDataManager.this.betAdsListener.onBetAds(fetchedBetAds);
                            }
                        }
                    }}, new SuccessCallback<VolleyError>() { @Override public void accept(VolleyError volleyError) {
                        fetchedBetAds = null;
                    }});
        }
    }
}
