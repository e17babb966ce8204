/*
 * Serializes bet requests for a betslip and routes their results. placeBetDeferred puts a placeBet
 * task on a SerialTaskQueue and starts it. placeBet sends the view model's count to
 * BetslipController.updateBonus, whose PlaceBetSuccessListener and PlaceBetErrorListener advance
 * the queue and call the subclass's onBetFinished once nothing is left queued. onPlaceBetSuccess
 * handles a placed bet: it refreshes balances, restarts cash-out polling, clears the placing flag,
 * runs the next queued task and hands the receipt to at most one consumer. The placing, updating
 * and amount-count flags are shared state that callers read and set.
 */
package gr.valdelor.sportsbook.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.kaizengaming.betano.R;

import common.helpers.ActivityTracker;
import common.helpers.AnalyticsLogger;
import common.helpers.AppUtils;
import common.helpers.AppPrefs;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.network.SerialTaskQueue;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.controllers.BetslipController;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.viewModels.BaseBetViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class BaseBetslipPlacer extends Observable {
    protected SerialTaskQueue requestQueue;
    protected BetslipCallback listener;
    protected HashMap<String, String> selections;
    public BaseBetViewModel betslipViewModel;
    private boolean placing;
    private boolean singleBet = false;
    private int amountCount = 0;
    protected boolean trackAmountCount = false;
    /**
     * Set while a stake update is scheduled or in flight; nothing is placed meanwhile.
     */
    private boolean updating;

    public BaseBetslipPlacer() {
        requestQueue = new SerialTaskQueue();
    }

    public abstract void onBetFinished(boolean withData);

    /**
     * Maps 1 to "SpeedBet" and 2 to "MatchCombo"; every other type, including 0, gets "Bet".
     */
    public String getBetTypeName(int betType){
        switch(betType){
            case 2: return "MatchCombo";
            case 1: return "SpeedBet";
        }
        return "Bet";
    }

    /**
     * Hook that onPlaceBetSuccess runs before the first receipt is tagged with its type and before
     * the receipt is delivered; it does nothing here.
     */
    void onBetPlaced(BetslipPlaceResponseDto betslipPlaceResponseDto, int betslipType){

    }


    void onPlaceBetSuccess(BetslipPlaceResponseDto betslipPlaceResponseDto, int betslipType, SuccessCallback<Object> storeBetCallback) {
        SessionManager.getInstance().refreshBalances();
        CashoutBetsManager.getInstance().restartPolling(true);
        setPlacing(false);
        // Placing is cleared first, so a task that runNext starts sees isPlacing() as false.
        requestQueue.runNext();
        // No separator is added, so type 1 logs the action "SpeedBetplaceSuccess".
        AppUtils.initAnalytics("Betslip",getBetTypeName(betslipType)+"placeSuccess");
        onBetPlaced(betslipPlaceResponseDto, betslipType);
        // Only the first receipt is tagged with the slip type, and nothing is tagged when
        // AppUtils.isNotEmpty reports the list empty.
        if (AppUtils.isNotEmpty(betslipPlaceResponseDto.getReceipt())) {
            betslipPlaceResponseDto.getReceipt().get(0).setBetslipType(betslipType);
        }

        if (listener!=null){
            listener.onLoading(false);
        }

        // The per-call callback comes first, then the listener, then the current activity, but
        // only if it is a MainActivity that is not finishing; if none of these applies, the
        // receipt goes nowhere.
        if (storeBetCallback != null) {
            storeBetCallback.accept(betslipPlaceResponseDto);
        } else if (listener != null) {
            listener.onPlaced(betslipPlaceResponseDto);
        } else {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity instanceof MainActivity && !activity.isFinishing()) ((MainActivity) activity).handleBetslipReceipt(betslipPlaceResponseDto);
        }
        AppPrefs.removePref("PLACEBET_STATUS_PARAMS");
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("success", "true");
        firebaseBundle.putString("type", BetslipManager2.getInstance().getBetTypeName(betslipType));
        AnalyticsLogger.logEvent("betslip",firebaseBundle);

    }

    /**
     * Empties the selections map in place, so anyone holding it from getSelections sees it empty.
     * It also drops the view model that placeBet reads, so setBetslipViewModel must be called
     * again before the next placement.
     */
    protected void reset() {
        if (selections != null && !selections.isEmpty()) {
            selections.clear();
        }

        betslipViewModel = null;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Requests queued and not yet started.
     */
    public int getPendingRequests() {
        return requestQueue == null ? 0 : requestQueue.size();
    }

    /**
     * Drops the queued requests that have not started; the fresh update sent next supersedes them.
     */
    public void cancelPending() {
        if (requestQueue != null) {
            requestQueue.clear();
        }
    }

    public boolean hasPendingRequests() {
        return requestQueue != null && !requestQueue.isEmpty();
    }

    /**
     * Marks the placer busy, tells the listener to show loading and starts the queue;
     * onPlaceBetSuccess clears the busy flag.
     */
    protected void startPlacingBet(int betType, SuccessCallback<Object> listener) {
        setPlacing(true);
        if (this.listener != null) {
            this.listener.onLoading(true);
        }
        requestQueue.start();
    }

    public void setSingleBet(boolean singleBet) {
        this.singleBet = singleBet;
    }

    public void setBetslipViewModel(BaseBetViewModel betslipViewModel) {
        this.betslipViewModel = betslipViewModel;
    }

    public void setListener(BetslipCallback listener) {
        this.listener = listener;
    }

    public void setPlacing(boolean placing) {
        this.placing = placing;
    }

    public BaseBetViewModel getBetslipViewModel() {
        return betslipViewModel;
    }

    public HashMap<String, String> getSelections() {
        return selections;
    }

    /**
     * Counts selection keys without a comma: for keys "12", "34" and "12,34" the result is 2. It
     * is 0 when no map is set.
     */
    public int countSingleSelections() {
        int noSingles = 0;
        if (getSelections() != null) {
            for (Map.Entry<String, String> selection : getSelections().entrySet()) {
                if (!selection.getKey().contains(",")) {
                    noSingles++;
                }
            }
        }
        return noSingles;
    }

    public int getAmountCount() {
        return amountCount;
    }

    /**
     * The count moves only while trackAmountCount is true, but the debug event is logged on every
     * call; clearAmountCount resets it to 0 whatever the flag.
     */
    public void increaseAmountCount() {
        if (trackAmountCount) {
            amountCount += 1;
        }
        AppUtils.logEvent("Debug", "Increase Amount Count :" + amountCount);
    }

    void decreaseAmountCount() {
        if (trackAmountCount) {
            amountCount -= 1;
        }
        AppUtils.logEvent("Debug", "Decrease Amount Count :" + amountCount);
    }

    void clearAmountCount() {
        amountCount = 0;
        AppUtils.logEvent("Debug", "Clear Amount Count :" + amountCount);
    }

    public boolean isSingleBet() {
        return singleBet;
    }

    public boolean isPlacing() {
        return placing;
    }

    /**
     * Reads betslipViewModel.getCount(), so a view model must be set when the queued task runs.
     */
    private void placeBet(boolean judgeOnly) {
        new BetslipController<BetslipDto>().updateBonus(String.valueOf(betslipViewModel.getCount()), judgeOnly,
                new PlaceBetSuccessListener(this), new PlaceBetErrorListener(this));
    }

    public void placeBetDeferred(final boolean judgeOnly) {
        requestQueue.enqueue(() -> placeBet(judgeOnly));
        requestQueue.start();
    }

    /**
     * Returns a status code: 0 when a combo has no betslip, 5 when logged out, 10 to proceed and 4
     * for insufficient balance. Every code except 10 logs "placeBetAbort", and only 4 reports an
     * error to the listener.
     */
    int validatePlaceBet(boolean combo, BetslipDto betslipDto, float refreshBalance) {
        // check if betslip is valid
        if (combo && betslipDto == null) {
            AppUtils.initAnalytics("Betslip", "placeBetAbort");
            return 0;
        }

        // user is not logged in
        if (!SessionManager.getInstance().isLoggedIn()) {
            AppUtils.initAnalytics("Betslip", "placeBetAbort");
            return 5;
        }

        // This reads as (balance known and not below refreshBalance) or a view model is set. With
        // a balance of 20, refreshBalance 25 and no view model, the method falls through to 4;
        // with a view model set, it returns 10 whatever the balance.
        if (SessionManager.getInstance().getCurrentBalance() != null && !(SessionManager.getInstance().getCurrentBalance().getTotalBettingBalance() < refreshBalance) || betslipViewModel != null) {
            return 10;
        }
        // insufficient balance
        AppUtils.initAnalytics("Betslip", "placeBetAbort");
        if (listener != null) {
            listener.onError(AppUtils.getString(R.string.betslip___error_title), AppUtils.getString(R.string.betslip___error_balance));
        }
        return 4;
    }

    public interface BetslipCallback {
        void onPlaced(BetslipPlaceResponseDto betslipReceiptDto);

        void onError(String title, String message);

        void onLoading(boolean loading);
    }
}
