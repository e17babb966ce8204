package gr.valdelor.sportsbook.helpers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import common.helpers.AnalyticsLogger;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.DeviceHelper;
import common.helpers.PreferenceUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.BetsDto;
import gr.valdelor.sportsbook.models.CashoutErrorDto;
import gr.valdelor.sportsbook.models.CashoutStatusDto;
import gr.valdelor.sportsbook.models.PartDto;
import gr.valdelor.sportsbook.models.options.CashoutOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Singleton that polls the unsettled bets, keeps per-bet and per-event indexes of them, and runs
 * cash-out requests; observers get a no-argument notification when the bets change and a
 * CashoutStatusDto when a cash-out ends.
 */
public class CashoutBetsManager extends Observable implements Observer {
    private static CashoutBetsManager INSTANCE = new CashoutBetsManager();
    private Handler handler;
    private boolean loggedIn;

    BetsDto currentBets;
    private BetsDto cachedBets;
    private BetDto cashoutBet;
    String etag;
    boolean fetchInProgress = false;
    boolean reloadScheduled = false;
    /** A reload was refused while the same one was in flight: it is sent once that one reports. */
    boolean reloadAfterFetch = false;

    HashMap<String, BetDto> selectedBets;
    HashMap<String, ArrayList<BetDto>> betsPerEventId;
    HashMap<String, BetDto> betsIdMap;

    private CashoutBetsManager() {
        SessionManager.getInstance().addObserver(this);
        // Tasks are posted to the main looper, so the poll, reload and fetch tasks all run on the
        // main thread.
        handler = new Handler(Looper.getMainLooper());

        betsPerEventId = new HashMap<>();
        betsIdMap = new HashMap<>();
        selectedBets = new HashMap<>();
    }

    /**
     * Calculates the current open bets refresh rate.
     * <p>
     * If {@link CashoutBetsManager#currentBets} has a cashout polling interval above zero,
     * return that interval.
     * </p>
     * <p>
     * Otherwise return the open bets polling interval of the server config from {@link SiteConfigManager}
     * </p>
     *
     * @see BetsDto
     *
     * @return The calculated current(millisecond) refresh rate of the {@link CashoutBetsManager}.
     */
    private int getPollingInterval() {
        // A value of zero or below from the server means "not set", so the site config interval is
        // used instead.
        if (currentBets != null && currentBets.getCashoutPollingInterval() > 0) {
            return currentBets.getCashoutPollingInterval();
        }
        return SiteConfigManager.getInstance().getServerConfig().getOpenBetsPollingInterval();
    }

    public static CashoutBetsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns how many of the provided bets are not live.
     * <p>
     *     Get {@link BetDto}s parts and check {@link PartDto#getLiveNow}.
     *     A bet counts as not live when none of its parts is live.
     * </p>
     * @see PartDto
     *
     * @param bets The {@link BetDto}s to check.
     *
     * @return The number of non-live bets.
     */
    private int countNotLiveBets(ArrayList<BetDto> bets) {
        int total = 0;
            // A bet with no parts counts as not live.
            for(BetDto bet : bets) {
                boolean includeParts = false;
                for(PartDto part : bet.getParts()) {
                    if(part.getLiveNow()) {
                        includeParts = true;
                        break;
                    }
                }
                if(!includeParts) {
                    total++;
                }
            }

        return total;
    }

    /**
     * Excludes the {@code subset} bets from the {@code superset} bets.
     * <p>
     *     If an eventId is provided, the bets of {@code subset} that have no part of that event are removed from {@code subset}.
     * </p>
     *
     * @param superset The bets to exclude from.
     * @param subset The bets to exclude.
     * @param eventId The related eventId.
     * @return The bets with the excluded bets removed from {@code superset}.
     */
    private ArrayList<BetDto> excludeBets(ArrayList<BetDto> superset, ArrayList<BetDto> subset, String eventId) {
        ArrayList<BetDto> resultSet = new ArrayList<>(superset);
        // The whole subset is removed from the result before the subset itself is trimmed, so bets
        // outside the event are still excluded from the result.
        resultSet.removeAll(subset);

        // This trims the caller's subset list in place, keeping only bets with a part on eventId.
        if (AppUtils.isNonEmptyString(eventId)) {
            Iterator<BetDto> it = subset.iterator();
            while (it.hasNext()) {
                boolean remove = true;
                BetDto bet = it.next();
                for (PartDto part : bet.getParts()) {
                    if (part.getEventId().equals(eventId)) {
                        remove = false;
                        break;
                    }
                }
                if (remove) {
                    it.remove();
                }
            }
        }
        return resultSet;
    }

    /**
     * Gets the position of the provided bet, related to an event, in the provided bets.
     * <p>
     *     If the provided bet is not part of {@link #betsIdMap}, return -1.<br>
     *     If {@code betsSource} is null or empty:<br>
     *          - Return -1<br>
     *     If {@link #selectedBets} is empty, return the default index of the provided bet in the {@code betsSource} (bet's position in {@code betsSource}). <br>
     *     Otherwise:<br>
     *          - Creates an {@link ArrayList} of the {@link #selectedBets}.<br>
     *          - calls {@link CashoutBetsManager#excludeBets} with parameters {@code betsSource}, the selected bets and the provided eventId.<br>
     *          - calculates the final position of the provided bet.<br>
     * </p>
     *
     * @param betsSource The {@link BetDto}s to search in.
     * @param betId The bet id to look for.
     * @param fullList If it is true, the selected bets that are not live are not counted before the provided bet.
     * @param eventId The related eventId of the bet.
     *
     * @return The final index of the provided bet in the {@code betsSource}, in respect to the {@link #selectedBets},
     * or the default index if {@link #selectedBets} is empty.
     */
    private int getBetPosition(ArrayList<BetDto> betsSource, String betId, boolean fullList, String eventId) {
        if(!betsIdMap.containsKey(betId)) {
            return -1;
        }

        BetDto currentBet = betsIdMap.get(betId);

        // A null or empty source gives -1.
        if(!AppUtils.isNotEmpty(betsSource)) {
            return -1;
        }

        ArrayList<BetDto> selected = new ArrayList<>();
        selected.addAll(selectedBets.values());

        if(selected.isEmpty()) {
            return betsSource.indexOf(currentBet);
        } else {
            // excludeBets trims selected in place, so selected.size() below counts only selected
            // bets on the event when an eventId is given.
            ArrayList<BetDto> unSelected = excludeBets(betsSource, selected, eventId);
            int countNotLiveBets = fullList ? countNotLiveBets(selected) : 0;
            // Selected bets come first, then the unselected ones. Example: 3 selected with 1 not
            // live, fullList true, bet at index 2 of the unselected gives 3 - 1 + 2 = 4.
            return selected.size() - countNotLiveBets + unSelected.indexOf(currentBet);
        }


    }

    /**
     * Returns the current slow polling interval.
     * <p>
     *      - If the "IsBetsViewActive" preference is true, return {@link #getPollingInterval()} <br>
     *      - Otherwise return the open bets slow polling interval of the server config from {@link SiteConfigManager}.
     * </p>
     *
     * @return The slow polling interval or the fast polling interval.
     */
    private int getSlowPollInterval() {
        // When the bets view is active the normal polling interval is used; otherwise the slower
        // server interval is used.
        return PreferenceUtils.getBoolean("IsBetsViewActive", false) ? getPollingInterval() :
                SiteConfigManager.getInstance().getServerConfig().getOpenBetsSlowPollingInterval();
    }

    private void handleCashoutStatus(final BaseResponse<CashoutStatusDto> response) {
        final CashoutStatusDto status = response.getData();
        Bundle bundle;
        // Only "Pending", "Accepted" and "Cancelled" are handled; any other status sends no
        // notification and does not restart polling.
        switch (status.getCashoutStatus()) {
            case "Pending":
                // A pending cash-out is asked about again after the cash-out polling interval,
                // until it is accepted or cancelled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollCashoutStatus(status);
                    }
                }, SiteConfigManager.getInstance().getServerConfig().getCashOutPollingInterval());
                break;
            case "Accepted":
                notifyCashoutStatus(status);
                // cashOut stops polling, so the bets are fetched again at once with a reload once
                // the result is known.
                restartPolling(true);
                //Logging the cashout success event
                AnalyticsLogger.logEvent("Cashout_success", null);
                bundle = new Bundle();
                bundle.putString("success", "true");
                AnalyticsLogger.logEvent("cashout", bundle);
                break;
            case "Cancelled":
                notifyCashoutStatus(status);
                restartPolling(true);
                //Logging the cashout failure event
                bundle = new Bundle();
                bundle.putString("success", "false");
                AnalyticsLogger.logEvent("cashout", bundle);
                break;
        }
    }

    final void notifyBetsChanged() {
        setChanged();
        // Socket subscriptions follow the current bets; null is passed when no bets are loaded.
        BetUpdatesSocket.getInstance().subscribeBets(currentBets != null ? currentBets.getBets() : null);
        notifyObservers();
    }

    private void notifyCashoutStatus(CashoutStatusDto status) {
        applyCashoutErrors(status, null);
    }

    /**
     * With a null bet the status is passed to the observers unchanged.
     */
    private void applyCashoutErrors(CashoutStatusDto status, BetDto bet) {
        if(bet != null) {
            Iterator<CashoutErrorDto> errors = status.getErrors().iterator();
            while (errors.hasNext()) {
                CashoutErrorDto error = errors.next();

                if(AppUtils.isNotEmpty(error.getSelectionIds())) {
                    for(PartDto part : bet.getParts()) {
                        for(String id : error.getSelectionIds()) {
                            if(part.getSelectionId().equals(id)) {
                                // replaces the "{...}" placeholder with the selection name and odds
                                if(error.getErrorDescription().contains("{") && error.getErrorDescription().contains("}")) {
                                    int start = error.getErrorDescription().indexOf("{");
                                    int end = error.getErrorDescription().indexOf("}");
                                    String message = part.getSelectionName() + "@" + part.getSelectionOdds();
                                    // This rewrites the description inside status itself, so
                                    // observers see the replaced text.
                                    error.setErrorDescription(error.getErrorDescription().replace(error.getErrorDescription().substring(start, end+1), message));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        setChanged();
        notifyObservers(status);
    }

    private void scheduleFetch(boolean reload, int delayMillis) {
        // Outside the "sportsbook" product nothing is fetched.
        if (!AppUtils.getProductName().equals("sportsbook")) return;

        // Each call posts a new task without removing earlier ones; BetsFetchTask skips non-reload
        // runs while a fetch is in progress.
        handler.postDelayed(new BetsFetchTask(this, reload), delayMillis);
    }

    final void schedulePoll() {
        // Removing the pending poll first leaves at most one poll queued.
        handler.removeCallbacks(pollBetsTask);
        handler.postDelayed(pollBetsTask, getSlowPollInterval());
    }

    final void scheduleFullReload() {
        handler.removeCallbacks(fullReloadTask);
        // With no push cash-out config no full-reload timer is set, and reloadScheduled keeps its
        // value.
        if (BetUpdatesSocket.getInstance().getPushCashoutConfig() != null) {
            handler.postDelayed(fullReloadTask, BetUpdatesSocket.getInstance().getPushCashoutConfig().getFullReloadUnsettledTimer());
        }
    }

    final void addBetToEvent(String eventId, BetDto bet) {
        if(betsPerEventId.containsKey(eventId) && betsPerEventId.get(eventId) != null) {
            // A bet is listed once per event, even when several of its parts share the event.
            if(!betsPerEventId.get(eventId).contains(bet)) {
                betsPerEventId.get(eventId).add(bet);
            }
        } else {
            ArrayList<BetDto> temp = new ArrayList<>();
            temp.add(bet);
            betsPerEventId.put(eventId, temp);
        }
    }

    public void stopPolling() {
        handler.removeCallbacks(pollBetsTask);
        // Without an etag the next fetch sends no X-If-None-Match header and gets the full list.
        etag = null;
    }

    private void saveCashoutParams(CashoutStatusDto response){
        if(response != null) {
            // Params are stored only for a non-empty bet id and cashout id and an amount above
            // zero. cashoutBet must not be null here.
            if (AppUtils.isNonEmptyString(cashoutBet.getBetId()) && AppUtils.isNonEmptyString(response.getCashoutId()) && !(response.getCashoutAmount() <= 0.00f)) {
                ArrayList<String> params = new ArrayList<>();
                params.add(String.format("betId=%s", cashoutBet.getBetId()));
                params.add(String.format("cashoutId=%s", response.getCashoutId()));
                // Locale.UK keeps a dot as the decimal separator; %f gives six decimals, e.g. 12.5
                // becomes "amount=12.500000".
                params.add(String.format(Locale.UK, "amount=%f", response.getCashoutAmount()));

                AppPrefs.putString("CASHOUT_STATUS_PARAMS", GsonHelper.getInstance().toJson(params));
            }
        }
    }

    private Runnable pollBetsTask = new Runnable() {
        @Override
        public void run() {
            // A disabled device ends polling without rescheduling; restartPolling or a login
            // change starts it again.
            if (!DeviceHelper.getInstance().isEnabled()) {
                return;
            }
            // Other products keep the timer running but fetch nothing.
            if (!AppUtils.getProductName().equals("sportsbook")) {
                schedulePoll();
                return;
            }
            if (loggedIn) {
                if (AppUtils.isNetworkConnected() && SessionManager.getInstance().getBalance("sportsbook") != null &&
                        SessionManager.getInstance().getBalance("sportsbook").getOpenBetsCount() > 0) {
                    // A full reload is fetched when the socket is idle or the full-reload timer
                    // has fired; otherwise only an update is fetched.
                    scheduleFetch(BetUpdatesSocket.getInstance().isIdle() || reloadScheduled, 0);
                } else {
                    // With no network or no open bets the list is set to empty, not null, so
                    // counts read 0 and observers still get notified.
                    currentBets = new BetsDto();
                    currentBets.setBets(new ArrayList<BetDto>());
                    schedulePoll();
                    notifyBetsChanged();
                }
            } else {
                stopPolling();
            }
        }
    };

    private Runnable fullReloadTask = new Runnable() {
        @Override
        public void run() {
            if (!DeviceHelper.getInstance().isEnabled()) {
                return;
            }
            // This only sets the flag; the next poll does the full reload.
            reloadScheduled = true;
        }
    };

    public int getCashedOutCount(){
        int count = 0;
        if (currentBets == null || currentBets.getBets() == null || !loggedIn) {
            return 0;
        }
        for (int i = 0; i < currentBets.getBets().size(); i++) {
            // A cash-out status of 1 is what is counted here.
            if (currentBets.getBets().get(i).getCashoutStatus() == 1) {
                count++;
            }
        }
        return count;
    }

    public void pollCashoutStatus(final CashoutStatusDto response) {
        // Without a stored cash-out bet the observers get an empty status and no request is made.
        if (cashoutBet == null){
            notifyCashoutStatus(new CashoutStatusDto());
            return;
        }
        final ArrayList<String> params = new ArrayList<>();
        params.add(String.format("betId=%s", cashoutBet.getBetId()));
        params.add(String.format("cashoutId=%s", response.getCashoutId()));
        params.add(String.format(Locale.UK, "amount=%f", response.getCashoutAmount()));

        new SportsbookApi<CashoutStatusDto>().getCashoutStatus(params, new SuccessCallback<BaseResponse<CashoutStatusDto>>() {
            @Override
            public void accept(BaseResponse<CashoutStatusDto> response) {
                handleCashoutStatus(response);
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError arg) {
                notifyCashoutStatus(new CashoutStatusDto());
                // After a failed status request the stored status params are dropped.
                AppPrefs.removePref("CASHOUT_STATUS_PARAMS");
            }
        });
    }

    public void requestCashoutStatus(ArrayList<String> params) {
        new SportsbookApi<CashoutStatusDto>().getCashoutStatus(params, new SuccessCallback<BaseResponse<CashoutStatusDto>>() {
            @Override
            public void accept(BaseResponse<CashoutStatusDto> response) {
                handleCashoutStatus(response);
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError arg) {
                notifyCashoutStatus(new CashoutStatusDto());
                AppPrefs.removePref("CASHOUT_STATUS_PARAMS");
            }
        });

    }

    public int getBetsCount() {
        if (currentBets == null || currentBets.getBets() == null || !loggedIn) {
            return 0;
        }
        return currentBets.getBets().size();
    }

    public int togglePinned(String betId, boolean selected, String eventId, boolean fullList) {
        // Returns -1 when the requested state already matches the favourites, so a repeated toggle
        // has no effect.
        if((selected && FavouritesManager.getInstance().isFavouriteTournament(betId)) || (!selected && !FavouritesManager.getInstance().isFavouriteTournament(betId))) {
            return -1;
        }

        if(!betsIdMap.containsKey(betId)) {
            return -1;
        }

        BetDto bet = betsIdMap.get(betId);
        if (selected) {
            FavouritesManager.getInstance().addFavouriteTournament(betId);

            this.selectedBets.put(betId, bet);

            ArrayList<BetDto> betList = new ArrayList<>();
            if(!AppUtils.isNonEmptyString(eventId)) {
                // With no eventId, currentBets must be loaded.
                betList.addAll(currentBets.getBets());
            } else {
                if(betsPerEventId.get(eventId) != null) {
                    betList.addAll(betsPerEventId.get(eventId));
                }
            }

            // The result is the bet's index among the selected bets, in list order.
            betList.retainAll(this.selectedBets.values());
            return betList.indexOf(bet);
        } else {
            FavouritesManager.getInstance().removeFavouriteTournament(betId);

            this.selectedBets.remove(betId);

            ArrayList<BetDto> betList = !AppUtils.isNonEmptyString(eventId) ? currentBets.getBets() : betsPerEventId.get(eventId);
            return getBetPosition(betList, betId, fullList, eventId);
        }
    }

    public BetsDto getCachedBets() {
        return cachedBets;
    }

    public BetsDto getCurrentBets() {
        return currentBets;
    }

    public void fetchBetsNow() {
        scheduleFetch(true, 0);
    }

    public void fetchBetsDelayed(int delayMillis) {
        scheduleFetch(true, delayMillis);
    }

    public void setCashoutBet(BetDto bet) {
        if (bet == null) {
            this.cashoutBet = null;
            return;
        }
        // Stores a new BetDto built from bet rather than bet itself.
        this.cashoutBet = new BetDto(bet);
    }

    public void setCachedBets(BetsDto bets) {
        this.cachedBets = bets;
    }

    public void refreshBets() {
        restartPolling(false);
    }

    public void restartPolling(boolean skipTimer) {
        handler.removeCallbacks(pollBetsTask);
        if (skipTimer) {
            fetchBetsNow();
        } else {
            // Runs the poll at once on the calling thread; the fetch it may start is a reload only
            // when the poll decides so.
            pollBetsTask.run();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable == null) {
            return;
        }
        // Login stops polling and logout restarts it; both follow SessionManager's current state.
        if (observable instanceof SessionManager) {
            loggedIn = SessionManager.getInstance().isLoggedIn();
            if (!loggedIn) {
                stopPolling();
            } else {
                refreshBets();
            }
        }
    }

    public void clearEtag() {
        etag = null;
    }

    /**
     * Called when the cash-out error dialog closes: the failed cash-out bet is forgotten, as when
     * the cash-out dialog is cancelled.
     */
    public void clearErrors() {
        setCashoutBet(null);
    }

    public void cashOut(final BetDto bet) {

        // Polling stays stopped until handleCashoutStatus restarts it on "Accepted" or
        // "Cancelled".
        stopPolling();

        // The original amount is sent only when it is above zero; otherwise null.
        CashoutOptions options = new CashoutOptions(bet.getBetId(), Float.toString(bet.getCashoutAmount()), bet.getOriginalCashoutAmount() > 0f ? Float.toString(bet.getOriginalCashoutAmount()) : null, bet.getHash());
        String cashoutOptions = new Gson().toJson(options);

        Bundle bundle = new Bundle();
        bundle.putString("action", "start");
        AnalyticsLogger.logEvent("cashout", bundle);

        new SportsbookApi<CashoutStatusDto>().cashout(cashoutOptions, new SuccessCallback<BaseResponse<CashoutStatusDto>>() {
            @Override
            public void accept(BaseResponse<CashoutStatusDto> response) {
                handleCashoutStatus(response);
                //saves selected cashout params
                saveCashoutParams(response.getData());
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError error) {
                if(error.networkResponse != null && error.networkResponse.data != null) {
                    switch (error.networkResponse.statusCode) {
                        // A 422 body may hold a status with per-selection errors under "d", which
                        // are applied to this bet.
                        case 422:
                            String errorBody = new String(error.networkResponse.data);
                            if(AppUtils.isNonEmptyString(errorBody)) {
                                final JsonObject errorJson;
                                try {
                                    errorJson = new JsonParser().parse(errorBody).getAsJsonObject();
                                } catch (Exception e) {
                                    AppUtils.logException(e);
                                    notifyCashoutStatus(new CashoutStatusDto());
                                    break;
                                }
                                Gson gson = new Gson();
                                if(errorJson.has("d") && errorJson.get("d") != null) {
                                    final CashoutStatusDto statusDto;
                                    try {
                                         // An unparsable "d" is logged and reported as an empty
                                         // status.
                                         statusDto = gson.fromJson(errorJson.getAsJsonObject("d"), new TypeToken<CashoutStatusDto>(){}.getType());
                                         if(statusDto != null) {
                                             applyCashoutErrors(statusDto, bet);
                                         } else {
                                             notifyCashoutStatus(new CashoutStatusDto());
                                         }

                                    } catch (Exception e) {
                                        AppUtils.logException(e);
                                        notifyCashoutStatus(new CashoutStatusDto());
                                    }
                                } else {
                                    notifyCashoutStatus(new CashoutStatusDto());
                                }
                            } else {
                                notifyCashoutStatus(new CashoutStatusDto());
                            }
                            break;
                        default:
                            notifyCashoutStatus(new CashoutStatusDto());
                            break;
                    }
                } else {
                    notifyCashoutStatus(new CashoutStatusDto());
                }

            }
        });
    }


    public BetDto getCashoutBet() {
        return cashoutBet;
    }

    public ArrayList<BetDto> getBetsForEvent(String eventId) {
        return betsPerEventId != null && betsPerEventId.containsKey(eventId) ? betsPerEventId.get(eventId) : null;
    }
}
