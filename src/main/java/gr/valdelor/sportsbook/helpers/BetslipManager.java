/*
 * Keeps the one app-wide match-combo betslip: a view model of the server's slip, a map of picked
 * selection ids, and a single request queue through which every server call in this class runs.
 * Adds, removes and stake changes queue a task that sends the slip's current state string to
 * BetslipController. A successful reply replaces the slip and releases the queue slot with
 * runNext, and after add and remove replies the selection map is rebuilt once the queue is empty
 * and observers are notified. Placement validates the slip, posts it, and re-polls a pending
 * placement after the configured interval. While polling is on, a once-per-second tick on the main
 * thread refreshes the slip from the server when no placement or other request is running. Error
 * replies with HTTP 406 or 422 show dialogs.
 */
package gr.valdelor.sportsbook.helpers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.kaizengaming.betano.R;

import common.helpers.ActivityTracker;
import common.helpers.AnalyticsLogger;
import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.helpers.AppPrefs;
import common.helpers.SiteConfigManager;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.controllers.BetslipController;
import gr.valdelor.sportsbook.interfaces.EventInfo;
import gr.valdelor.sportsbook.models.BaseSelectionDto;
import gr.valdelor.sportsbook.models.MatchComboSelectionDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipErrorsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.models.betslip.MatchComboBetslipDto;
import gr.valdelor.sportsbook.models.options.BetSlipPlaceOptions;
import gr.valdelor.sportsbook.viewModels.BetslipPartViewModel;
import gr.valdelor.sportsbook.viewModels.MatchComboBetslipViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BetslipManager extends BaseBetslipPlacer {

    private static BetslipManager instance;

    /**
     * Current slip, from the server or built locally; null before the first pick and after reset.
     * Package-private so the remove and stake tasks and their callbacks read its state and model
     * directly.
     */
    MatchComboBetslipViewModel betslip;
    /**
     * Must be set through setView before adds, removals or deselects run, since those paths and
     * their callbacks call it without a null check.
     */
    SlipView view;
    /**
     * Handle of the current one-second tick, kept so that setPolling(false) can cancel it.
     */
    private ScheduledFuture pollFuture;
    /**
     * Replaced on each setPolling call; the old executor is shut down first, so at most one ticker
     * runs.
     */
    private ScheduledExecutorService pollExecutor;
    /**
     * Ticks are posted here, so tickPoll and everything it starts run on the main thread rather
     * than on the executor thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * Only stored and read back through setEnabled and isEnabled; nothing in this class acts on
     * it.
     */
    private boolean enabled;
    private boolean paused;
    /**
     * Whether the betslip last showed its match-combo tab; the next betslip opens on it.
     */
    private boolean placing2 = false;
    /**
     * Set by tickPoll when a refresh starts, and cleared by resetPolling or setPolling.
     */
    private boolean pollPending = false;
    /**
     * Seconds left until the next refresh attempt. Each tick lowers it by one, and it is reset to
     * the polling interval in whole seconds.
     */
    private int pollCountdown = 0;
    /**
     * Group key of the pick being built as a match combo, compared by isSelected and cleared on
     * reset.
     */
    private String selectionKey = "";
    /**
     * Only set through setSelectionState and read back by isForceRefresh.
     */
    private boolean forceRefresh = false;

    /**
     * Private, so the static block's instance is the only one; the selections map held by the base
     * class starts empty here.
     */
    private BetslipManager() {
        super();

        selections = new HashMap<>();
    }

    static {
        // Created eagerly when the class loads, so getInstance never returns null.
        instance = new BetslipManager();
    }

    /**
     * Records a new pick in the selections map. When the map is empty it first builds a local
     * slip, so the first pick shows before any server reply.
     */
    private void prepareSelection(SelectionViewModel selection) {
        if (selections == null || selections.isEmpty()) {
            buildSlipFromSelection(selection);
        }

        // A match-combo pick is keyed by its combo id, which can be a comma-separated list of ids;
        // a plain pick is keyed by its selection id.
        if (selection.getMatchComboSelection() != null) {
            putSelection(selection.getMatchComboSelection().getId(), selection.getGroupKey());
        } else {
            putSelection(selection.getSelection().getSelectionId(), selection.getGroupKey());
        }
    }

    /**
     * Adds the id with its group key only when it has no entry, then notifies observers without
     * rebuilding the map. A duplicate id is ignored and causes no notification.
     */
    final void putSelection(String selectionId, String groupKey) {
        if (selections.get(selectionId) == null) {
            selections.put(selectionId, groupKey);
            onBetFinished(false);
        }
    }

    /**
     * Counts distinct selection ids across all keys. Keys may be comma-joined lists written by
     * onBetFinished, with spaces allowed around the commas. For keys "a", "b" and "a,b" the set is
     * {a, b}, so the count is 2, not 3.
     */
    private int selectionCount() {
        Set<String> ids = new HashSet<>();
        for (String key : selections.keySet()) {
            for (String id : key.split("\\s*,\\s*")) {
                if (!id.isEmpty()) ids.add(id);
            }
        }
        return ids.size();
    }

    /**
     * Shows an OK-only dialog for a 422 reply whose body holds a non-empty "e" array; any other
     * status, or an empty body, shows nothing.
     */
    private void showBadRequestError(NetworkResponse networkResponse) {
        if (networkResponse.statusCode == 422) {
            // Decoded with the platform default charset.
            String errorData = new String(networkResponse.data);

            if (!errorData.equals("")) {
                StringBuilder msg = buildErrorMessage(errorData);

                if (msg != null) {
                    AppUtils.showConfirmDialog(ActivityTracker.getInstance().getCurrentActivity(),
                            AppUtils.getString(R.string.betslip___error_title),
                            msg.toString(),
                            AppUtils.getString(android.R.string.ok), "", null, null, false);
                }
            }
        }
    }

    /**
     * Joins the descriptions into one dialog text, each followed by a full stop, and skips a
     * description already contained in the text so far. For "Odds changed" twice, the text is
     * "Odds changed.". When no description is non-empty, no dialog shows.
     */
    private void showSlipErrors(ArrayList<BetslipErrorsDto> list) {
        String description = "";

        for (BetslipErrorsDto error : list) {
            if (AppUtils.isNonEmptyString(error.getDescription()) && !description.contains(error.getDescription())) {
                description = description.concat(error.getDescription()).concat(".");
            }
        }

        if (!description.equals("")) {
            AppUtils.showConfirmDialog(ActivityTracker.getInstance().getCurrentActivity(),
                    AppUtils.getString(R.string.betslip___error_title), description,
                    AppUtils.getString(android.R.string.ok), "", null, null, false);
        }
    }

    /**
     * Works like showBadRequestError but for a 406 reply, and the dialog's one button clears the
     * whole slip through clearSlip.
     */
    final void showClearableError(NetworkResponse networkResponse) {
        if (networkResponse.statusCode == 406) {
            String errorData = new String(networkResponse.data);

            if (!errorData.equals("")) {
                StringBuilder msg = buildErrorMessage(errorData);

                if (msg != null) {
                    AppUtils.showConfirmDialog(ActivityTracker.getInstance().getCurrentActivity(),
                            AppUtils.getString(R.string.betslip___error_title),
                            msg.toString(),
                            AppUtils.getString(R.string.betslip___clear),
                            "", BetslipManager::clearSlip, null, false);
                }
            }
        }
    }

    /**
     * Static so it can serve as the dialog's button action; it resets the singleton, which drops
     * the slip and its selection key.
     */
    private static void clearSlip() {
        BetslipManager.getInstance().reset();
    }

    /**
     * Parses the body as a JSON object and joins the strings of its "e" array with no separator,
     * so ["A.", "B."] gives "A.B.". Returns null when "e" is absent or empty, and the caller then
     * shows no dialog.
     */
    private StringBuilder buildErrorMessage(String errorData) {
        com.google.gson.JsonObject jsonObject = new JsonParser().parse(errorData).getAsJsonObject();

        if (!jsonObject.has("e") || (jsonObject.get("e") == null)) {
            return null;
        }
        StringBuilder msg = new StringBuilder();
        ArrayList<String> errors = new Gson().fromJson(jsonObject.getAsJsonArray("e"),
                new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                }.getType());
        if (errors.isEmpty()) {
            return null;
        }
        for (String error : errors) {
            msg.append(error);
        }
        return msg;
    }

    /**
     * Re-sends a placement that the server left pending, under the same placement reference, as a
     * status poll. Inside the task, betslip names the parameter, so the validation reads the
     * manager's field explicitly while the parts, state and bets come from the passed model.
     */
    private void placePendingBet(MatchComboBetslipDto betslip, String placementReference, SuccessCallback<Object> betPlacedCallback) {
        requestQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                // Any result other than 10 aborts: the queue slot is released and loading is
                // hidden, but betPlacedCallback is not called.
                if (validatePlaceBet(BetslipManager.this.betslip != null, (BetslipManager.this.betslip != null) ? BetslipManager.this.betslip.getModel() : null, (BetslipManager.this.betslip != null) ? BetslipManager.this.betslip.getTotalAmount() : 0) != 10) {
                    requestQueue.runNext();

                    if (listener != null) listener.onLoading(false);

                    return;
                }
                BetSlipPlaceOptions params = new BetSlipPlaceOptions();
                params.setParts(betslip.getParts());

                // When the server state carries "Odds", that value replaces the first bet's odds
                // before the bets are sent. The state string must parse as a JSON object.
                com.google.gson.JsonObject jsonObject = new JsonParser().parse(betslip.getState()).getAsJsonObject();

                if (jsonObject.has("Odds")) {
                    betslip.getBets().get(0).setBetOdds(jsonObject.get("Odds").getAsFloat());
                }

                params.setBets(betslip.getBets());
                // The reference from the pending reply ties this poll to the earlier placement.
                params.setUniqueId(placementReference);

                // false selects pollMatchComboStatus instead of a new placement.
                placeBet(false, params, betslip.getFullBet(), betPlacedCallback);
            }
        });

        requestQueue.runNext();
    }

    /**
     * Sends the slip as a new placement when startPlace is true, or as a status poll otherwise,
     * and routes the reply. An accepted reply goes to onPlaceBetSuccess, a pending one schedules
     * another poll, and one with errors ends the placing state and updates the slip. Logs a
     * "start" analytics event on every call, re-polls included.
     */
    private void placeBet(boolean startPlace, BetSlipPlaceOptions params, Integer fullBet, SuccessCallback<Object> betPlacedCallback) {
        SuccessCallback<BaseResponse<BetslipPlaceResponseDto>> doneCallback
                = new SuccessCallback<BaseResponse<BetslipPlaceResponseDto>>() {
            @Override
            public void accept(BaseResponse<BetslipPlaceResponseDto> response) {
                BetslipPlaceResponseDto placeBetDto = response.getData();

                if (placeBetDto.isAccepted()) {
                    onPlaceBetSuccess(placeBetDto, 2, betPlacedCallback);
                } else if (placeBetDto.isPlacementPending()) {
                    // A one-shot timer: the task cancels it and then queues a single poll. That
                    // poll starts on the timer's thread, not the main thread.
                    Timer timer = new Timer();
                    TimerTask repeatedTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            placePendingBet(betslip != null ? betslip.getModel() : null, placeBetDto.getPlacementReference(), betPlacedCallback);
                        }
                    };
                    // The delay is the server-configured polling interval, which Timer.schedule
                    // takes as milliseconds.
                    timer.schedule(repeatedTask, SiteConfigManager.getInstance().getServerConfig().getBetslipPollingInterval());
                } else if (placeBetDto.getErrors() != null) {
                    setPlacing(false);
                    if (getSlip() != null && getSlip().getModel() != null) {
                        getSlip().getModel().setSlipdata(placeBetDto.getCurrentSlipData());
                    }
                    if (betPlacedCallback != null) betPlacedCallback.accept(placeBetDto);

                    // Releases the queue slot held since the placement task started.
                    requestQueue.runNext();

                    AppUtils.initAnalytics("MatchComboBetslip", "placeBetAbort");
                    if (listener != null) listener.onLoading(false);

                    Bundle betData = new Bundle();
                    betData.putString("success", "false");
                    betData.putString("type", BetslipManager.getInstance().getBetTypeName(2));
                    betData.putString("error_code", "200");

                    AnalyticsLogger.logEvent("betslip", betData);
                }
            }
        };

        // Handles a network or HTTP failure. Placing ends, the failure is logged with its status
        // code, and a 422 body may carry a new slip or error slip data. On every path the queue
        // slot is released and loading is hidden.
        SuccessCallback<VolleyError> failedCallback = new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                setPlacing(false);

                Bundle betData = new Bundle();
                betData.putString("success", "false");
                betData.putString("type", BetslipManager.getInstance().getBetTypeName(2));
                // Throws when there is no networkResponse; the event is then logged without an
                // error code.
                try {
                    betData.putString("error_code", "" + volleyError.networkResponse.statusCode);
                } catch (Exception e) {
                }
                AnalyticsLogger.logEvent("betslip", betData);

                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    if (volleyError.networkResponse.statusCode == 422) {
                        String errorData = new String(volleyError.networkResponse.data);
                        if (!errorData.equals("")) {
                            com.google.gson.JsonObject jsonObject = new JsonParser().parse(errorData).getAsJsonObject();
                            Gson gson = new Gson();
                            if (jsonObject.has("d") && jsonObject.get("d") != null) {
                                try {
                                    // A "d" object with a non-empty "p" or "b" array is read as a
                                    // full slip and replaces the current one. Otherwise "d" is
                                    // read as a placement reply, whose error slip data, when
                                    // non-empty, overwrites the model's.
                                    if (((jsonObject.getAsJsonObject("d").has("p") && jsonObject.getAsJsonObject("d").get("p").isJsonArray()) && (jsonObject.getAsJsonObject("d").getAsJsonArray("p").size() > 0))
                                            || ((jsonObject.getAsJsonObject("d").has("b") && jsonObject.getAsJsonObject("d").get("b").isJsonArray()) && (jsonObject.getAsJsonObject("d").getAsJsonArray("b").size() > 0))) {
                                        MatchComboBetslipDto placeBetDto = gson.fromJson(
                                                jsonObject.getAsJsonObject("d"),
                                                new com.google.gson.reflect.TypeToken<MatchComboBetslipDto>() {
                                                }.getType());
                                        if (placeBetDto != null) {
                                            // The slip is replaced and observers are notified
                                            // before the callback runs.
                                            betslip = new MatchComboBetslipViewModel(placeBetDto);

                                            onBetFinished(false);

                                            if (betPlacedCallback != null) betPlacedCallback.accept(placeBetDto);
                                        }
                                    } else {
                                        BetslipPlaceResponseDto placeBetDto = gson.fromJson(
                                                jsonObject.getAsJsonObject("d"),
                                                new com.google.gson.reflect.TypeToken<BetslipPlaceResponseDto>() {
                                                }.getType());
                                        if (placeBetDto != null) {
                                            if (AppUtils.isNonEmptyString(placeBetDto.getErrorSlipdata()))
                                                betslip.getModel().setSlipdata(placeBetDto.getErrorSlipdata());
                                            if (betPlacedCallback != null) betPlacedCallback.accept(placeBetDto);
                                        }
                                    }
                                } catch (Exception e) {
                                    AppUtils.logException(e);
                                }
                            }
                        }
                    }
                    // Runs for every status that has a body; the dialog itself shows only for 406.
                    showClearableError(volleyError.networkResponse);
                } else {
                    // With no response at all, the caller still gets a callback, with an empty
                    // BetslipErrorsDto.
                    if (betPlacedCallback != null) {
                        betPlacedCallback.accept(new BetslipErrorsDto());
                    }
                }

                requestQueue.runNext();
                if (listener != null) listener.onLoading(false);
            }
        };

        // Without a slip, the state is sent as an empty string and the total as 0.
        if (startPlace) {
            new BetslipController().placeMatchComboBet(betslip != null ? betslip.getModel().getState() : "", params, fullBet, betslip != null ? betslip.getTotalAmount() : 0, doneCallback, failedCallback);
        } else {
            new BetslipController().pollMatchComboStatus(betslip != null ? betslip.getModel().getState() : "", params, fullBet, betslip != null ? betslip.getTotalAmount() : 0, doneCallback, failedCallback);
        }

        Bundle betData = new Bundle();
        betData.putString("action", "start");
        betData.putString("type", BetslipManager.getInstance().getBetTypeName(2));

        AnalyticsLogger.logEvent("betslip", betData);
    }

    /**
     * Polls the server for the current combo state. It stops early, resetting the countdown and
     * releasing a slot, when the slip is a single bet, a placement is running, there is no slip,
     * or the queue is busy.
     */
    private void refreshSlip() {
        if (isSingleBet() || placing2 || this.isPlacing()) {
            resetPolling();
            return;
        }
        if (getSlip() == null || !requestQueue.isIdle()) {
            resetPolling();
            return;
        }
        requestQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                new BetslipController().updateMatchComboState(betslip != null && betslip.getModel() != null ? betslip.getModel().getState() : null,
                        new SuccessCallback<BaseResponse<MatchComboBetslipDto>>() {
                            @Override
                            public void accept(BaseResponse<MatchComboBetslipDto> response) {
                                // Checked again on reply, because a placement may have started
                                // while the request was out.
                                if (isSingleBet() || placing2 || isPlacing()) {
                                    resetPolling();
                                    return;
                                }
                                if (response != null) {
                                    // When a listener is set, a receipt in the state goes to
                                    // onPlaceBetSuccess as an accepted placement; without a
                                    // listener, only polling is reset.
                                    if (response.getData().getReceipt() != null) {
                                        if (listener != null) {
                                            BetslipPlaceResponseDto placeBetDto = new BetslipPlaceResponseDto();
                                            placeBetDto.setAccepted(true);
                                            placeBetDto.setReceipt(response.getData().getReceipt());

                                            onPlaceBetSuccess(placeBetDto, 2, null);
                                        } else {
                                            resetPolling();
                                        }

                                        return;
                                    } else {
                                        // Otherwise the server's state replaces the slip, and the
                                        // selection map may be rebuilt from its parts.
                                        betslip = new MatchComboBetslipViewModel(response.getData());
                                        onBetFinished(true);
                                    }
                                }
                                resetPolling();
                            }
                        }, new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError volleyError) {
                                // Timeouts, server errors and lost connections are treated as
                                // server issues and keep the stored PLACEBET_STATUS_PARAMS
                                // preference; any other failure removes it.
                                boolean serverIssue = (volleyError instanceof TimeoutError)
                                        || (volleyError instanceof ServerError)
                                        || (volleyError instanceof NoConnectionError);
                                if (!serverIssue) {
                                    AppPrefs.removePref("PLACEBET_STATUS_PARAMS");
                                }
                                resetPolling();
                            }
                        });
            }
        });

        requestQueue.start();
    }

    public static BetslipManager getInstance() {
        return instance;
    }

    /**
     * Ends a stake update. It clears the updating flag, lowers the amount counter, notifies
     * observers and releases the queue slot. It then passes addFlag to the callback: true on
     * success, false on error.
     */
    final void finishPlace(boolean addFlag, SuccessCallback<Boolean> callback) {
        setUpdating(false);
        getInstance().decreaseAmountCount();
        onBetFinished(false);

        requestQueue.runNext();

        if (callback != null) callback.accept(addFlag);
    }

    /**
     * Releases the queue slot and restarts the countdown. With an interval of 5000 ms the
     * countdown becomes 5, so the next refresh is tried on the fifth tick; 2500 ms gives 2 through
     * integer division.
     */
    private void resetPolling() {
        requestQueue.runNext();
        pollCountdown = SiteConfigManager.getInstance().getServerConfig().getBetslipPollingInterval() / 1000;
        pollPending = false;
    }

    /**
     * The decrement comes first and runs on every tick, so the countdown keeps falling, below zero
     * too, while other conditions block; once they clear, the next tick refreshes at once.
     * Requires setPolling(true), which sets trackAmountCount, and a slip with at least one bet.
     */
    private boolean shouldAutoPlace() {
        return --pollCountdown <= 0
                && !pollPending
                && !placing2
                && !isSingleBet()
                && !isPlacing()
                && trackAmountCount
                && this.betslip != null
                && this.betslip.getModel() != null
                && this.betslip.getModel().getBets() != null
                && this.betslip.getModel().getBets().size() > 0;
    }

    /**
     * Runs once a second on the main thread. It skips when requests are queued, and
     * pollPending stops a second refresh from starting before the first completes.
     */
    private void tickPoll() {
        if (!shouldAutoPlace() || requestQueue.size() != 0) {
            return;
        }
        pollPending = true;
        refreshSlip();
    }

    /**
     * Marks the key as selected without forcing a refresh.
     */
    public void setSelectionKey(String key) {
        setSelectionState(key, false);
    }

    /**
     * Stores the key and the refresh flag for the sheet, which reads them back through isSelected
     * and isForceRefresh.
     */
    public void setSelectionState(String key, boolean refresh) {
        selectionKey = key;
        forceRefresh = refresh;
    }

    /**
     * Adds a pick to the combo by asking the server for odds against the current state. When the
     * slip already has picks, a pick from another group goes to view.addSelection instead. A pick
     * past the configured maximum shows the limit message.
     */
    public void addMatchComboSelection(SelectionViewModel selection) {
        // containsValue compares the group key with the stored values. These are group keys from
        // putSelection, but event ids after onBetFinished has rebuilt the map.
        if (betslip != null
                && selections != null
                && !selections.isEmpty()
                && !selections.containsValue(selection.getGroupKey())) {
            view.addSelection(selection);

            return;
        }
        //If exceeding combo limit, show dialog
        if (selections != null
                && SiteConfigManager.getInstance().getServerConfig() != null
                && SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration() != null
                && selectionCount() >= SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration().getMatchComboMaxSelections()) {
            // Reached when the distinct ids already picked meet the maximum: with a maximum of 6
            // and 6 ids held, a seventh pick is refused before any request. The check is skipped
            // when the config is missing.
            view.showLimitReached();

            return;
        }

        if (selections != null && selections.size() > 0) { //Don't show loading dialog for betslip initialization
            view.setLoading(true);
        }
        // The pick enters the map before the request is queued; the map is rebuilt from the
        // server's parts only once the queue empties.
        prepareSelection(selection);
        requestQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                // Sends the group, market, selection id and price with the current state; with no
                // slip, the state is an empty string.
                new BetslipController().getMatchComboOdds(selection.getGroupKey(), selection.getParentViewModel().getMarketId(),
                        selection.getSelection().getSelectionId(), selection.getSelection().getPrice(), betslip != null ? betslip.getModel().getState() : "",
                        new SuccessCallback<BaseResponse<MatchComboBetslipDto>>() {
                            @Override
                            public void accept(BaseResponse<MatchComboBetslipDto> response) {
                                view.setLoading(false);

                                MatchComboBetslipViewModel betToken = new MatchComboBetslipViewModel(response.getData());

                                // Each successful reply replaces the slip as a whole with the
                                // server's version.
                                getInstance().setSlip(betToken);

                                if (requestQueue.size() == 0) {
                                    //After last addition operation is complete
                                    onBetFinished(true);
                                }
                                requestQueue.runNext();

                                // Errors inside a successful reply are shown as one dialog.
                                showSlipErrors(betToken.getModel().getErrors());
                            }
                        }, new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError volleyError) {
                                // Both dialogs are tried, and each acts only for its own status
                                // code, 406 or 422.
                                if (volleyError != null && volleyError.networkResponse != null) {
                                    showClearableError(volleyError.networkResponse);
                                    showBadRequestError(volleyError.networkResponse);
                                }

                                view.setLoading(false);

                                // The slot is released first: the map of a refused pick is rebuilt
                                // from the slip's parts only once the queue is idle.
                                boolean last = requestQueue.size() == 0;
                                requestQueue.runNext();
                                if (last) {
                                    //After last addition operation is complete
                                    onBetFinished(true);
                                }
                            }
                        });
            }
        });

        requestQueue.start();
    }

    /**
     * Adds a pick known only by id and group key. It has the same limit check as
     * addMatchComboSelection, but no group hand-off and no local map entry. r must not be null,
     * because it runs first in both callbacks.
     */
    public void addSelectionById(String groupKey, String selectionId, Runnable r) {
        if (selections != null
                && SiteConfigManager.getInstance().getServerConfig() != null
                && SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration() != null
                && selectionCount() >= SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration().getMatchComboMaxSelections()) {
            view.showLimitReached();

            return;
        }

        if (selections != null && selections.size() > 0) { //Don't show loading dialog for betslip initialization
            view.setLoading(true);
        }
        requestQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                new BetslipController().getMatchComboSelection(selectionId, groupKey, betslip != null ? betslip.getModel().getState() : "",
                        new SuccessCallback<BaseResponse<MatchComboBetslipDto>>() {
                            @Override
                            public void accept(BaseResponse<MatchComboBetslipDto> response) {
                                r.run();
                                view.setLoading(false);

                                MatchComboBetslipViewModel betToken = new MatchComboBetslipViewModel(response.getData());

                                getInstance().setSlip(betToken);

                                if (requestQueue.size() == 0) {
                                    //After last addition operation is complete
                                    onBetFinished(true);
                                }
                                requestQueue.runNext();

                                showSlipErrors(betToken.getModel().getErrors());
                            }
                        }, new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError volleyError) {
                                r.run();

                                if (volleyError != null && volleyError.networkResponse != null) {
                                    showClearableError(volleyError.networkResponse);
                                    showBadRequestError(volleyError.networkResponse);
                                }

                                view.setLoading(false);

                                // The slot is released first: the map of a refused pick is rebuilt
                                // from the slip's parts only once the queue is idle.
                                boolean last = requestQueue.size() == 0;
                                requestQueue.runNext();
                                if (last) {
                                    //After last addition operation is complete
                                    onBetFinished(true);
                                }
                            }
                        });
            }
        });

        requestQueue.start();
    }

    /**
     * Builds a combo from a ready-made match-combo pick, by its hash. The pick must carry a
     * match-combo selection, since its hash is read when the task runs. There is no limit check
     * here.
     */
    public void addMatchSelection(SelectionViewModel selection) {
        if (betslip != null
                && selections != null
                && !selections.isEmpty()
                && !selections.containsValue(selection.getGroupKey())) {
            view.addSelection(selection);

            return;
        }
        final MatchComboSelectionDto matchComboSelection = selection.getMatchComboSelection();

        if (selections != null && selections.size() > 0) { //Don't show loading dialog for betslip initialization
            view.setLoading(true);
        }
        // Marks the pick's group as selected before any reply arrives.
        setSelectionKey(selection.getGroupKey());
        prepareSelection(selection);
        requestQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                new BetslipController().buildMatchCombo(matchComboSelection.getHash(),
                        new SuccessCallback<BaseResponse<MatchComboBetslipDto>>() {
                            @Override
                            public void accept(BaseResponse<MatchComboBetslipDto> response) {
                                view.setLoading(false);

                                MatchComboBetslipViewModel betToken = new MatchComboBetslipViewModel(response.getData());

                                getInstance().setSlip(betToken);

                                if (requestQueue.size() == 0) {
                                    //After last addition operation is complete
                                    onBetFinished(true);
                                }
                                requestQueue.runNext();

                                showSlipErrors(betToken.getModel().getErrors());
                            }
                        }, new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError volleyError) {
                                if (volleyError != null && volleyError.networkResponse != null) {
                                    showClearableError(volleyError.networkResponse);
                                    showBadRequestError(volleyError.networkResponse);
                                }

                                view.setLoading(false);

                                // The slot is released first: the map of a refused pick is rebuilt
                                // from the slip's parts only once the queue is idle.
                                boolean last = requestQueue.size() == 0;
                                requestQueue.runNext();
                                if (last) {
                                    //After last addition operation is complete
                                    onBetFinished(true);
                                }
                            }
                        });
            }
        });

        requestQueue.start();
    }

    /**
     * Builds a local single-bet slip without a server call, so the first selection can be shown at
     * once. Its one bet has one line, as the server's combination does: the sheet gives a bet of
     * one line its combination row.
     */
    public void buildSlipFromSelection(SelectionViewModel selection) {
        if (selection.getMatchComboSelection() != null) {
            try {
                MatchComboSelectionDto selectionDto = selection.getMatchComboSelection();
                final MatchComboBetslipDto dto = new MatchComboBetslipDto();
                // The combo id may list several ids separated by commas, with optional spaces, and
                // each id becomes one part named after the combo; "a, b" gives two parts.
                final List<String> result = Arrays.asList(selectionDto.getId().split("\\s*,\\s*"));
                ArrayList<BetslipBetDto> bets = new ArrayList<>();
                ArrayList<BetslipPartDto> parts = new ArrayList<>();

                for (String selectionId : result) {
                    BetslipPartDto matchpart = new BetslipPartDto();
                    matchpart.setMarketType("");
                    matchpart.setPartTag("");
                    matchpart.setSelectionId(selectionId);
                    matchpart.setMarketName(selectionDto.getName());
                    parts.add(matchpart);
                }

                BetslipBetDto bet = new BetslipBetDto();
                bet.setBetType("SGL");
                bet.setBetPartsTag("A");
                bet.setNumOfLines(1);
                bets.add(bet);
                dto.setBets(bets);
                dto.setParts(parts);

                MatchComboBetslipViewModel betToken = new MatchComboBetslipViewModel(dto);
                getInstance().setSlip(betToken);
                onBetFinished(true);
            } catch (Exception e) {

            }

            return;
        } else {
            EventInfo eventInfo = null;

            if (selection.getParentViewModel() != null) {
                eventInfo = selection.getParentViewModel().getProvider();
            }

            // Without event info, the method returns without building a slip or notifying.
            if (eventInfo == null) {
                return;
            }
            BaseSelectionDto selectionDto = selection.getSelection();
            final MatchComboBetslipDto dto = new MatchComboBetslipDto();
            ArrayList<BetslipBetDto> bets = new ArrayList<>();
            ArrayList<BetslipPartDto> parts = new ArrayList<>();

            BetslipBetDto bet = new BetslipBetDto();
            BetslipPartDto matchpart = new BetslipPartDto();

            // The full name is used when it is non-empty.
            matchpart.setSelectionName(AppUtils.isNonEmptyString(selectionDto.getFullName()) ? selectionDto.getFullName() : selectionDto.getName());
            matchpart.setSelectionId(selectionDto.getSelectionId());
            matchpart.setEventName(eventInfo.getEventName());
            matchpart.setSelectionPrice(selectionDto.getPrice());
            matchpart.setMarketType("");
            matchpart.setPartTag("A");
            matchpart.setMarketName(selection.getParentViewModel().getMarket().getName());
            // An unknown live state counts as not live.
            matchpart.setLive(eventInfo.isLiveNow() != null ? eventInfo.isLiveNow().booleanValue() : false);
            // The bet's odds equal the single pick's price.
            bet.setBetOdds(selectionDto.getPrice());
            bet.setBetType("SGL");
            bet.setBetPartsTag("A");
            bet.setNumOfLines(1);
            bets.add(bet);
            parts.add(matchpart);
            dto.setBets(bets);
            dto.setParts(parts);

            MatchComboBetslipViewModel betToken = new MatchComboBetslipViewModel(dto);

            getInstance().setSlip(betToken);
            onBetFinished(true);
        }
    }

    public MatchComboBetslipViewModel getSlip() {
        return betslip;
    }

    /**
     * True when the match-combo slip holds a combo state from the server, which can be re-read
     * and parsed.
     */
    public boolean hasPendingState() {
        return betslip != null && betslip.getModel() != null && betslip.getModel().getState() != null;
    }

    /**
     * The slip is live while the server sends live data (score, clock) with it.
     */
    public boolean isLive() {
        return betslip != null && betslip.getModel() != null && betslip.getModel().getLiveData() != null;
    }

    @Override
    public void reset() {
        // The base reset runs first. Then the key and the slip are dropped, and observers are
        // notified with a null slip.
        super.reset();
        clearSelectionKey();
        betslip = null;
        onBetFinished(false);
    }

    /**
     * Case-sensitive comparison with the key stored by setSelectionKey or setSelectionState.
     */
    public boolean isSelected(String key) {
        return selectionKey.equals(key);
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void clearSelectionKey() {
        selectionKey = "";
    }

    /**
     * Removes the part from the local slip at once and notifies observers, then asks the server
     * for the updated state. With no slip or no parts map, the whole manager is reset instead and
     * no request is sent.
     */
    public void removeSelectionById(final String id, final String groupKey, final Runnable r) {
        if (betslip == null || betslip.getPartsBySelectionId() == null) {
            reset();
            return;
        } else {
            betslip.getPartsBySelectionId().remove(id);

            onBetFinished(false);
        }
        if (listener != null) listener.onLoading(true);

        requestQueue.enqueue(new RemoveSelectionByIdTask(this, groupKey, id, r));
        requestQueue.start();
    }

    /**
     * Same as removeSelectionById, but the id and group key come from the pick. Only deselect
     * calls it, with no completion runnable.
     */
    private void removeSelection(SelectionViewModel selection, Runnable r) {
        if (betslip == null || betslip.getPartsBySelectionId() == null) {
            reset();
            return;
        } else {
            final List<String> oddsToRemove = new ArrayList<>();
            betslip.getPartsBySelectionId().remove(selection.getSelection().getSelectionId());
            oddsToRemove.add(selection.getSelection().getSelectionId());

            onBetFinished(false);
        }
        if (listener != null) listener.onLoading(true);

        requestQueue.enqueue(new RemoveSelectionTask(this, selection, r));
        requestQueue.start();
    }

    /**
     * Removes the pick from the map and, when the slip holds a part with the same selection id,
     * asks the server to drop it. Loading shows only when the map has more than two entries.
     */
    public void deselect(SelectionViewModel selection) {
        if (selection == null) {
            return;
        }
        if (selections != null && selections.size() > 2) {
            view.setLoading(true);
        }
        final String id = selection.getSelection().getSelectionId();

        if (selections.containsKey(id)) {
            selections.remove(id);

            onBetFinished(false);
        }

        // With no slip, the map change stands alone and no request is sent.
        if (betslip == null || betslip.getPartModels() == null) {
            return;
        } else {
            // Only the first matching part triggers a request.
            for (BetslipPartViewModel part : betslip.getPartModels()) {
                if (part.getPart().getSelectionId().equals(id)) {
                    removeSelection(selection, null);

                    break;
                }
            }
        }
    }

    /**
     * Sends the new stake through the queue. The reply replaces the slip, and finishPlace reports
     * success or failure to the callback.
     */
    public void updateStake(final double amount, final SuccessCallback<Boolean> callback) {
        requestQueue.enqueue(new UpdateStakeTask(this, amount, callback));
        requestQueue.start();
    }

    /**
     * Replaces the slip without notifying observers.
     */
    public void setSlip(MatchComboBetslipViewModel source) {
        betslip = source;
    }

    /**
     * With true, an existing slip, an idle queue and a map size that differs from the part count,
     * the map is rebuilt from the slip. Each part's selection id maps to its event id, plus one
     * comma-joined key of all ids that maps to the last part's event id. Observers are notified on
     * every call, whether or not a rebuild happens.
     */
    @Override
    public void onBetFinished(boolean matchComboSlip) {
        if (matchComboSlip && betslip != null && requestQueue.isIdle() && selections.size() != betslip.getPartModels().size()) {
            selections.clear();

            StringBuilder brand = new StringBuilder();
            String eventId = null;

            for (BetslipPartViewModel model : betslip.getPartModels()) {
                BetslipPartDto part = model.getPart();

                selections.put(part.getSelectionId(), part.getEventId());

                // For parts a and b this builds "a,b,", and the trailing comma is cut below. With
                // one part, the joined key equals that part's id and overwrites its entry.
                brand.append(String.format("%s,", model.getPart().getSelectionId()));

                eventId = model.getPart().getEventId();
            }

            if (brand.toString().endsWith(",")) {
                brand.deleteCharAt(brand.length() - 1);
            }

            // With two parts the map ends with three entries, so the size check differs again, and
            // each later call with true rebuilds it.
            selections.put(brand.toString(), eventId);
        }

        setChanged();
        notifyObservers(betslip);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The sheet's match-combo mode is the paused flag: the badge sets it when the button shows the
     * match combo, and closing the sheet keeps the mode it was in.
     */
    public boolean isMatchComboMode() {
        return paused;
    }

    /**
     * Same flag as setPaused and isPaused.
     */
    public void setMatchComboMode(boolean matchComboMode) {
        this.paused = matchComboMode;
    }

    /**
     * Queues the placement task, then calls the base startPlacingBet. The task validates the slip
     * and copies the full-bet count onto the model. It applies the state's "Odds" to the first
     * bet, then sends the parts and bets with the odds-change setting.
     */
    @Override
    public void startPlacingBet(final int oddsChange, final SuccessCallback<Object> callback) {
        requestQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                if (validatePlaceBet(true, betslip != null ? betslip.getModel() : null, betslip != null ? betslip.getTotalAmount() : 0) != 10) {
                    requestQueue.runNext();

                    if (listener != null) listener.onLoading(false);

                    // Unlike placePendingBet, a failed validation here reports null to the
                    // callback.
                    if (callback != null) {
                        callback.accept(null);
                    }
                    return;
                }
                MatchComboBetslipDto dto = getSlip().getModel();

                // The count comes from betslipViewModel; without it, fullBet is null.
                dto.setFullBet(betslipViewModel != null ? betslipViewModel.getCount() : null);

                BetSlipPlaceOptions params = new BetSlipPlaceOptions();
                params.setParts(dto.getParts());

                // The slip's state string must parse as a JSON object here.
                com.google.gson.JsonObject jsonObject = new JsonParser().parse(dto.getState()).getAsJsonObject();

                if (jsonObject.has("Odds")) {
                    dto.getBets().get(0).setBetOdds(jsonObject.get("Odds").getAsFloat());
                }
                params.setBets(dto.getBets());
                params.setOddschanges(oddsChange);

                placeBet(true, params, dto.getFullBet(), callback);
                onBetPlaced(dto);
            }
        });

        super.startPlacingBet(oddsChange, callback);
    }

    private void onBetPlaced(BetslipDto betslipDto) {
    }

    /**
     * The view receives the loading, limit and hand-off calls and is kept until replaced.
     */
    public void setView(SlipView view) {
        this.view = view;
    }

    /**
     * true starts a once-per-second tick after a 1 s delay. false cancels the last scheduled tick
     * and clears the amount count only if a tick was ever scheduled. Each call shuts down the
     * previous executor, and true creates a new one.
     */
    public void setPolling(boolean track) {
        this.trackAmountCount = track;
        this.pollPending = false;
        this.pollCountdown = SiteConfigManager.getInstance().getServerConfig().getBetslipPollingInterval() / 1000;
        if (pollExecutor != null) {
            pollExecutor.shutdownNow();
        }
        if (trackAmountCount) {
            pollExecutor = Executors.newSingleThreadScheduledExecutor();
            // The first tick comes after 1 s, then one per second; each tick only posts tickPoll
            // to the main thread.
            pollFuture = pollExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    pollHandler.post(BetslipManager.this::tickPoll);
                }
            }, 1, 1, TimeUnit.SECONDS);
        } else {
            if (pollFuture != null) {
                pollFuture.cancel(true);
                clearAmountCount();
            }
        }
    }

    /**
     * Callbacks to the sheet: addSelection receives a pick from another group, showLimitReached a
     * pick past the maximum, and setLoading the spinner state.
     */
    public interface SlipView {
        void addSelection(SelectionViewModel selection);

        void showLimitReached();

        void setLoading(boolean visibility);
    }

    /**
     * Same flag as setMatchComboMode.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Matches slip part ids and map keys, including the comma-joined keys written by
     * onBetFinished.
     */
    public boolean containsSelection(String id) {
        return (betslip != null && betslip.getPartsBySelectionId().containsKey(id)) || selections.containsKey(id);
    }

    public boolean isPaused() {
        return this.paused;
    }
}
