/*
 * Keeps one shared betslip in step with the server: a local selections map and a server-built slip
 * model, which observers receive through onBetFinished. Each slip request (adding, removing, bet
 * updates, bankers, limits, placement) is wrapped in a lambda, put on requestQueue and started.
 * The callback classes in this package then install the returned slip, call requestQueue.runNext
 * and stop the loading indicator. Placement goes through sendBetslip, whose response reports
 * success, schedules a pending follow-up or surfaces errors. Two one-second polls, switched on and
 * off by setPollingEnabled, recheck the slip hash for a receipt and refresh free-bet tokens on the
 * main thread.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kaizengaming.betano.R;

import common.helpers.ActivityTracker;
import common.helpers.AnalyticsLogger;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.controllers.BetslipController;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.factories.RuleTreeParser;
import gr.valdelor.sportsbook.fragments.BetslipFragment;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.interfaces.EventInfo;
import gr.valdelor.sportsbook.models.BaseSelectionDto;
import gr.valdelor.sportsbook.models.SelectionDto;
import gr.valdelor.sportsbook.models.betslip.BetSlipLiveDataDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBonusTokenDto;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipErrorsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipLimitsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.models.options.BetSlipOptions;
import gr.valdelor.sportsbook.models.options.BetSlipPlaceOptions;
import gr.valdelor.sportsbook.models.options.BetUpdateOptions;
import gr.valdelor.sportsbook.models.options.BetslipFreebetOptions;
import gr.valdelor.sportsbook.viewModels.BetSelectionViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipBetViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipPartViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BetslipManager2 extends BaseBetslipPlacer {
    /**
     * Free-bet tokens from the last successful token fetch. They are copied onto each newly set
     * slip model while clientValidationFlag is on, and getSelectedToken searches them.
     */
    ArrayList<BetslipBonusTokenDto> bonusTokens;
    /**
     * Mirrors the current slip's free-bet client-validation flag. It gates the free-bet poll and
     * the copying of bonusTokens.
     */
    private boolean clientValidationFlag;
    private final BetSlipRuleValidator betslipState;
    /**
     * Handles of the two fixed-rate poll schedules. setPollingEnabled cancels them before
     * scheduling new ones, and again when polling is turned off.
     */
    private ScheduledFuture slipPollFuture;
    private ScheduledFuture freeBetPollFuture;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Main-looper handler. The executor thread only posts to it, so pollSlip and pollFreeBet, and
     * the state they touch, run on the main thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * Snapshot of parts, bets and hash taken by preparePlaceOptions. refreshAfterPlacement sends
     * it again and clearPlaceOptions drops it.
     */
    private BetSlipPlaceOptions placeOptions;
    private final RuleTreeParser gsonFactory;
    /**
     * Checked next to isPlacing() by the slip poll and by PlaceBetCallback; while true, polling is
     * skipped and poll results are ignored.
     */
    boolean placingBet = false;
    /**
     * Set when a poll starts and cleared by the matching reset method, so later ticks don't start
     * a second request while one is slow.
     */
    private boolean slipPollInFlight = false;
    private boolean freeBetPollInFlight = false;
    /**
     * Countdowns in one-second ticks, reloaded from config by resetSlipPollTimer and
     * resetFreeBetPollTimer.
     */
    private int slipPollCountdown = 0;
    private int freeBetPollCountdown = 0;

    /**
     * Current server slip, or null when the slip is empty. Every successful slip response replaces
     * it.
     */
    BetslipViewModel slipModel;
    /**
     * Created eagerly. The constructor is private, so getInstance is the only way to reach the
     * manager.
     */
    private static BetslipManager2 instance = new BetslipManager2();

    private BetslipManager2() {
        gsonFactory = new RuleTreeParser(new Gson());
        betslipState = new BetSlipRuleValidator(gsonFactory, this);
        // Keyed by selection id, or by both ids joined for a scorecast. Values are betrefs or,
        // after a resync, default part keys.
        this.selections = new HashMap<>();
    }

    public static BetslipManager2 getInstance() {
        return instance;
    }

    /**
     * True if either the server slip has a part for the id or the local map holds it. The map is
     * written before the server answers, so a just-added selection counts at once.
     */
    public boolean isSelectionInSlip(String selectionId) {
        return (this.slipModel != null && this.slipModel.getPartsBySelectionId().containsKey(selectionId)) || selections.containsKey(selectionId);
    }

    /**
     * Looks only at the local map and gives false when the map is null or empty.
     */
    public boolean containsSelection(String selectionId) {
        return selections != null && !selections.isEmpty() && selections.containsKey(selectionId);
    }

    /**
     * Place single bet
     *
     * @param selectionId          the bet reference of the selection
     * @param expectedOdds         the expected odds
     * @param amount               the amount to bet
     * @param slipPlaceBetCallback the place bet callback
     */
    public void placeSingleBet(final String selectionId, final float expectedOdds, final float amount, final SuccessCallback<Object> slipPlaceBetCallback) {
        // Placement is marked first, so the polls and the hash poll skip while this bet waits in
        // the queue.
        setPlacing(true);
        if (listener != null)
            listener.onLoading(true);

        // The lambda reorders the arguments to match placeSingleBetInternal: callback, id, amount,
        // then odds.
        requestQueue.enqueue(() -> placeSingleBetInternal(slipPlaceBetCallback, selectionId, amount, expectedOdds));

        requestQueue.start();
    }

    /**
     * With rounding on in the betslip config, the amount is rounded half-up to two decimals:
     * "12.345" gives 12.35 and "12.344" gives 12.34. Otherwise the string is parsed as is.
     * Non-numeric input throws NumberFormatException on either path.
     */
    public double roundAmount(String amount) {
        if (SiteConfigManager.getInstance().getConfig().getBetslipConfiguration() != null && SiteConfigManager.getInstance().getConfig().getBetslipConfiguration().getM2dRounding()) {
            BigDecimal bd = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
            return bd.doubleValue();
        } else {
            return Double.parseDouble(amount);
        }
    }


    public void addSelections(ArrayList<String> betrefs) {

        addSelectionsWithCallback(betrefs, null);

    }

    /**
     * Queues a betref fetch. BetrefsSlipCallback installs the returned slip and hands it to
     * callback, which may be null.
     */
    public void addSelectionsWithCallback(ArrayList<String> betrefs, SuccessCallback<BetslipViewModel> callback) {

        requestQueue.enqueue(() -> fetchSlipByBetRefs(betrefs, callback));

        requestQueue.start();

    }

    /**
     * The snapshot is always replaced. When there is no slip, or the slip's changes are accepted,
     * the new snapshot stays empty.
     */
    public void preparePlaceOptions() {
        placeOptions = new BetSlipPlaceOptions();
        if (getSlipModel() != null && getSlipModel().getModel() != null && !getSlipModel().isChangesAccepted()) {
            placeOptions.setParts(getSlipModel().getModel().getParts());
            placeOptions.setBets(getSlipModel().getModel().getBets());
            placeOptions.setHash(getSlipModel().getModel().getHashResponse());
        }
    }

    /**
     * Scorecast legs are allowed only on an empty slip. They are stored as one map entry keyed
     * "leg1Id:::leg2Id" with leg 1's betref, while both betrefs are sent to the server.
     */
    public void addScorecast(SelectionDto leg1, SelectionDto leg2) {

        if (selections != null && !selections.isEmpty()) {
            AppUtils.showAlertDialog(ActivityTracker.getInstance().getCurrentActivity(), null, AppUtils.getString(R.string.scorecast___cannot_add_to_betslip));
        } else {
            String key = String.format("%s:::%s", leg1.getSelectionId(), leg2.getSelectionId());
            String value = leg1.getBetRef();
            putSelection(key, value);
            ArrayList<String> betrefs = new ArrayList<>();
            betrefs.add(leg1.getBetRef());
            betrefs.add(leg2.getBetRef());
            addSelections(betrefs);
        }

    }

    /**
     * Removes optimistically: the selection leaves the local map and the parts index, and
     * observers are notified before the remote call is queued. If that call fails,
     * RemoveSelectionErrorCallback restores the map entry from the captured betref. With no slip
     * model, the whole slip is reset instead.
     */
    public void removeSelection(String selectionId, Runnable runnable) {
        if (slipModel != null && slipModel.getPartsBySelectionId() != null) {
            ArrayList<String> selectionIds = new ArrayList<>();
            // Captured before removal so the error callback can put the entry back.
            String betref = selections.remove(selectionId);
            slipModel.getPartsBySelectionId().remove(selectionId);
            selectionIds.add(selectionId);

            refreshSlip();

            if (listener != null)
                listener.onLoading(true);

            requestQueue.enqueue(() -> removeSelectionsRemote(selectionIds, runnable, selectionId, betref));

            requestQueue.start();

        } else {
            reset();
        }
    }

    /**
     * Three checks run in order, each refusing with an alert and no request: the slip holds a
     * scorecast leg, the selection would mix virtual and non-virtual events, or the slip is full.
     * Otherwise the selection is added locally and fetched by betref.
     */
    public void addSelectionWithChecks(SelectionViewModel selection) {

        BaseSelectionDto baseSelection = selection.getSelection();

        if (hasScorecastLeg()) {
            AppUtils.showAlertDialog(ActivityTracker.getInstance().getCurrentActivity(), null, AppUtils.getString(R.string.scorecast___cannot_add_to_betslip));
            return;
        }


        // getVirtualType gives 1 when a virtual part is present, 2 when only non-virtual parts are
        // present, and 0 for an empty slip. An expanded selection is refused for type 2 and a
        // collapsed one for type 1; an empty slip accepts both.
        if (getVirtualType() == 2 && selection.isExpanded() || (getVirtualType() == 1 && !selection.isExpanded())) {
            AppUtils.showAlertDialog(ActivityTracker.getInstance().getCurrentActivity(), null, AppUtils.getString(R.string.virtuals___combine_error));
            return;
        }

        int maxSelections = getMaxSelections();

        // With a limit of 13 and 13 selections held, the 14th is refused.
        if (selections != null && selections.size() >= maxSelections) {
            AppUtils.showAlertDialog(ActivityTracker.getInstance().getCurrentActivity(), null, String.format(Objects.requireNonNull(AppUtils.getString(R.string.betslip___maximum_selection_count)), maxSelections));
            return;
        }

        addSelectionToMap(selection);

        ArrayList<String> betrefs = new ArrayList<>();
        betrefs.add(baseSelection.getBetRef());

        addSelections(betrefs);
    }

    /**
     * A null argument does nothing. The local entry is dropped first; if the server slip still has
     * a part with that id, removeSelection then queues the remote removal.
     */
    public void removeSelectionDto(SelectionDto selectionDto) {
        if (selectionDto == null) return;
        String key = selectionDto.getSelectionId();
        if (selections.containsKey(key)) {
            selections.remove(key);
            refreshSlip();
        }

        if (slipModel == null || slipModel.getPartModels() == null) return;
        for (BetslipPartViewModel partModel : slipModel.getPartModels()) {

            if (partModel.getPart().getSelectionId().equals(key)) {
                removeSelection(selectionDto.getSelectionId(), null);
                break;
            }
        }
    }

    /**
     * After the base state is cleared, observers are notified with a null slip.
     */
    @Override
    public void reset() {
        super.reset();
        slipModel = null;
        refreshSlip();
    }

    /**
     * Each id serves as both selection id and betref. The limit counts existing plus new: with 10
     * held, 4 added and a limit of 13, the total 14 > 13, so nothing is added and observers are
     * refreshed.
     */
    public void addSelectionsByIds(ArrayList<String> selectionIds) {

        int maxSelections = getMaxSelections();

        if (selections != null && selections.size() + selectionIds.size() > maxSelections) {
            AppUtils.showAlertDialog(ActivityTracker.getInstance().getCurrentActivity(), null, String.format(Objects.requireNonNull(AppUtils.getString(R.string.betslip___maximum_selection_count)), maxSelections));
            refreshSlip();
            return;
        }

        for (String id : selectionIds) {
            SelectionDto selectionDto = new SelectionDto();
            selectionDto.setSelectionId(id);
            selectionDto.setBetRef(id);
            addSelectionToMap(new SelectionViewModel(selectionDto));
        }

        // removeSelectionsAsync queues removeSelectionsById, which sends these ids as the
        // request's selection ids.
        removeSelectionsAsync(selectionIds);
    }

    /**
     * Not queued; it runs at once. Sends the post-placement slip data together with the snapshot
     * from preparePlaceOptions.
     */
    public void refreshAfterPlacement(BetslipPlaceResponseDto placeResponse) {
        BetSlipOptions options = new BetSlipOptions();
        options.setSlipdata(placeResponse.getCurrentSlipData());
        options.setBetslip(getPlaceOptions());

        BetslipController<BetslipDto> controller = new BetslipController<>();

        controller.retainBetslip(options, new SuccessCallback<BaseResponse<BetslipDto>>() {
            @Override
            public void accept(BaseResponse<BetslipDto> baseResponse) {
                // reset runs before the new slip is set, so observers first see null, then the
                // rebuilt map and slip.
                BetslipManager2.this.reset();
                BetslipViewModel model = new BetslipViewModel(baseResponse.getData());
                BetslipManager2.getInstance().setSlipModel(model);
                for (BetslipPartViewModel partViewModel : model.getPartModels()) {
                    // Rebuilds the map from the server parts, mapping each selection id to its
                    // default part key.
                    BetslipManager2.this.selections.put(partViewModel.getPart().getSelectionId(), partViewModel.getDefaultPartKey());
                }
                BetslipManager2.this.onBetFinished(true);
                BetslipManager2.this.clearPlaceOptions();
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError error) {
                BetslipManager2.this.reset();
                BetslipManager2.this.clearPlaceOptions();
            }
        });

    }

    /**
     * Runs outside the queue and reads the condition of the first part. A missing part or any
     * other failure is logged and leaves an empty string. The callback runs only for a non-empty
     * condition, and no error callback is given.
     */
    public void fetchPartCondition(String betRef, SuccessCallback<String> callback) {
        new SportsbookApi<BetslipDto>().getBetslipForBet(betRef, new SuccessCallback<BaseResponse<BetslipDto>>() {
            @Override
            public void accept(BaseResponse<BetslipDto> betslipResponse) {
                String partCondition = "";

                try {
                    partCondition = betslipResponse.getData().getParts().get(0).getPartCondition() != null ? betslipResponse.getData().getParts().get(0).getPartCondition().toString() : "";
                } catch (Exception e) {
                    AppUtils.logException(e);
                }

                if (callback != null)
                    if (AppUtils.isNonEmptyString(partCondition))
                        callback.accept(partCondition);
            }
        }, null);

    }

    /**
     * Loading is switched on here and switched off by LegBankerCallback or LegBankerErrorCallback.
     */
    public void setLegBankerAsync(int legIndex, boolean banker, SuccessCallback<Boolean> callback) {
        if (listener != null)
            listener.onLoading(true);

        requestQueue.enqueue(() -> setLegBanker(legIndex, banker, callback));

        requestQueue.start();
    }

    public void clearPlaceOptions() {
        this.placeOptions = null;
    }

    /**
     * The callback gets true from applySlipUpdate or false from notifyUpdateFailed.
     */
    public void updateBetAsync(BetUpdateOptions bet, SuccessCallback<Boolean> callback) {

        requestQueue.enqueue(() -> updateBet(bet, callback));

        requestQueue.start();

    }

    /**
     * Same flow as updateBetAsync, except that all the updates go out in one resubmit request.
     */
    public void updateBetsAsync(ArrayList<BetUpdateOptions> betsUpdate, SuccessCallback<Boolean> callback) {


        requestQueue.enqueue(() -> updateBets(betsUpdate, callback));

        requestQueue.start();
    }

    /**
     * Notifies observers with the current slip without resyncing the selections map.
     */
    void refreshSlip() {
        onBetFinished(false);
    }

    /**
     * Shared by both update error callbacks. The updating flag and amount count are undone before
     * observers are notified; then the queue advances, and only after that does the caller hear
     * false.
     */
    final void notifyUpdateFailed(SuccessCallback<Boolean> callback) {
        setUpdating(false);
        getInstance().decreaseAmountCount();
        refreshSlip();
        requestQueue.runNext();
        if (callback != null) {
            callback.accept(false);
        }
    }

    /**
     * Same order as notifyUpdateFailed, except that the returned slip is installed first and true
     * is reported.
     */
    final void applySlipUpdate(BaseResponse<BetslipDto> response, SuccessCallback<Boolean> callback) {
        BetslipViewModel model = new BetslipViewModel(response.getData());
        getInstance().setSlipModel(model);
        setUpdating(false);
        getInstance().decreaseAmountCount();
        refreshSlip();
        requestQueue.runNext();
        if (callback != null) {
            callback.accept(true);
        }
    }

    /**
     * Queues a place request for a pending placement.
     *
     * @param slipModel the current betslip, or null
     * @param slipData  slip data
     * @param hash      placement reference
     */
    void placeBetAsync(BetslipDto slipModel, String slipData, String hash, boolean isSpeed, SuccessCallback<Object> callback) {
        // The pending branch of PlaceResponseCallback calls no runNext, so this runNext is what
        // moves the queue on to the follow-up.
        requestQueue.enqueue(() -> sendPlaceRequest(slipModel, slipData, hash, callback, isSpeed));

        requestQueue.runNext();
    }

    /**
     * Needs a non-null view model with a non-null slip. Turning client validation on zeroes the
     * free-bet countdown, and cached tokens are copied onto the slip while it stays on.
     * changesAccepted is reset to false, so attachSlipToOptions will send this slip.
     */
    public void setSlipModel(BetslipViewModel slipModel) {
        this.slipModel = slipModel;
        updateClientValidation(this.slipModel.getModel().isFreeBetClientValidationFlag());

        if (clientValidationFlag) {
            this.slipModel.getModel().setBonusTokens(bonusTokens);
        }
        this.slipModel.setChangesAccepted(false);
    }

    private void removeSelectionsAsync(ArrayList<String> selectionIds) {

        requestQueue.enqueue(() -> removeSelectionsById(selectionIds));

        requestQueue.start();
    }

    /**
     * On an empty map a one-part local slip is built at once, so a slip model exists before the
     * server answers.
     */
    private void addSelectionToMap(SelectionViewModel selection) {

        BaseSelectionDto baseSelection = selection.getSelection();

        if (selections == null || selections.isEmpty())
            buildSlipFromSelection(selection);

        putSelection(baseSelection.getSelectionId(), baseSelection.getBetRef());
    }

    /**
     * Ends a slip-poll cycle, whether a request ran or was skipped. It frees the queue slot,
     * reloads the countdown (a 5000 ms interval gives 5 ticks) and clears the in-flight flag.
     */
    void resetSlipPollTimer() {
        requestQueue.runNext();
        slipPollCountdown = SiteConfigManager.getInstance().getConfig().getBetslipPollingInterval() / 1000;
        slipPollInFlight = false;
    }

    /**
     * Writes and notifies only when the stored betref differs, so repeating an identical call
     * sends no update.
     */
    void putSelection(String selectionId, String betRef) {
        if (selections.get(selectionId) == null || !selections.get(selectionId).equals(betRef)) {
            selections.put(selectionId, betRef);
            refreshSlip();
        }
    }

    /**
     * Free-bet counterpart of resetSlipPollTimer. The interval is multiplied by 60, so a
     * configured 5 gives 300 one-second ticks.
     */
    void resetFreeBetPollTimer() {
        requestQueue.runNext();
        freeBetPollCountdown = SiteConfigManager.getInstance().getConfig().getFreeBetPollingInterval() * 60;
        freeBetPollInFlight = false;
    }

    /**
     * The slip argument only sets the first validation flag; the model and stake come from the
     * field. Any result other than 10 frees the queue and stops loading without calling callback.
     */
    private void sendPlaceRequest(BetslipDto slip, String slipData, String hash, SuccessCallback<Object> callback, boolean isSpeed) {
        // 10 means the bet may be placed now
        if (validatePlaceBet(slip != null, slipModel != null ? slipModel.getModel() : null, slipModel != null ? slipModel.getTotalStake() : 0) != 10) {
            requestQueue.runNext();

            if (listener != null)
                listener.onLoading(false);

            return;
        }

        BetSlipOptions options = new BetSlipOptions();
        // Slip data is sent only when non-empty. The hash becomes the genUID that the status poll
        // later reuses.
        if (AppUtils.isNonEmptyString(slipData)) {
            options.setGenslip(slipData);
        }
        options.setGenUID(hash);
        // The selected view model's count is sent as fullbetId only on tab 1.
        options.setFullbetId(betslipViewModel != null && betslipViewModel.getTabIndex() == 1 ? betslipViewModel.getCount() : null);

        attachSlipToOptions(options);

        // isPlace is false, so this goes out as a status request; isSpeed maps to betType 1.
        sendBetslip(false, options, callback, isSpeed ? 1 : 0);
    }


    /**
     * Needs a non-null parts list. Returns true as soon as any part has either scorecast market
     * code.
     */
    private boolean hasScorecastLeg() {
        if (slipModel == null) return false;
        for (BetslipPartViewModel partModel : slipModel.getPartModels()) {
            if (partModel.getPart().getMarketType().equals("LCST") || partModel.getPart().getMarketType().equals("SCST"))
                return true;
        }
        return false;
    }


    /**
     * For example, parts [non-virtual, virtual] give 1, a single non-virtual part gives 2, and no
     * slip or no parts give 0.
     */
    private int getVirtualType() {

        if (slipModel != null && slipModel.getPartModels() != null && !slipModel.getPartModels().isEmpty()) {

            for (BetslipPartViewModel part : slipModel.getPartModels()) {
                if (part.getPart().isVirtual()) return 1;
            }

            return 2;
        }

        return 0;

    }

    /**
     * Persists the options, then sends one of three requests: a place for betType 0, a speed place
     * for any other betType, or a status poll when isPlace is false. The start or poll analytics
     * event is logged after the request is handed off.
     */
    private void sendBetslip(boolean isPlace, BetSlipOptions options, SuccessCallback<Object> callback, int betType) {

        persistPlaceParams(options);

        PlaceResponseCallback placeCb = new PlaceResponseCallback(this, betType, callback);

        SuccessCallback<VolleyError> errorCb = new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError error) {
                // Any failure ends the placing state.
                setPlacing(false);

                Bundle bundle = new Bundle();
                bundle.putString("success", "false");
                bundle.putString("type", getInstance().getBetTypeName(betType));

                try {
                    // A missing network response throws here, and the event is then logged without
                    // an error code.
                    bundle.putString("error_code", "" + error.networkResponse.statusCode);
                } catch (Exception ignored) {
                }
                AnalyticsLogger.logEvent("betslip", bundle);

                // HTTP 422 responses carry a betslip payload describing the errors
                if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 422) {

                    // A 422 body carries a "d" object with slip or place data.
                    String jsonString = new String(error.networkResponse.data);

                    if (!jsonString.equals("")) {
                        JsonObject jsonBody = new JsonParser().parse(jsonString).getAsJsonObject();
                        Gson gson = new Gson();

                        if (jsonBody.has("d") && jsonBody.get("d") != null) {
                            // betType 0 reads the payload as either a slip or a place response;
                            // speed bets read it only as a place response.
                            if (betType == 0) {

                                handlePlaceResponseData(jsonBody, gson, callback);
                            } else if (betType == 1) {
                                applyPlaceResponse(jsonBody, gson, callback);
                            }

                        } else {
                            // A 422 response without "d" gives speed bets null; type 0 callers get
                            // nothing.
                            if (betType == 1) {
                                if (callback != null) {
                                    callback.accept(null);
                                }
                            }
                        }
                    } else if (betType == 1) {
                        if (callback != null) {
                            callback.accept(null);
                        }
                    }
                } else if (betType == 1) {
                    if (callback != null) {
                        callback.accept(null);
                    }
                } else {
                    // Other type 0 failures get an empty errors object, which showPlaceResult
                    // displays as a one-item error list.
                    if (callback != null) {
                        BetslipErrorsDto betslipErrorsDto = new BetslipErrorsDto();

                        callback.accept(betslipErrorsDto);
                    }
                }


                // Reached on every error path, so the queue moves on.
                requestQueue.runNext();

                if (listener != null)
                    listener.onLoading(false);
            }
        };


        if (isPlace) {

            if (betType == 0) {
                BetslipController<BetslipPlaceResponseDto> placeBetController = new BetslipController<>();
                placeBetController.placeBet(options, placeCb, errorCb);
            } else {
                BetslipController<BetslipPlaceResponseDto> placeBetController = new BetslipController<>();
                placeBetController.placeSpeedBet(options, placeCb, errorCb);
            }

        } else {
            BetslipController<BetslipPlaceResponseDto> getBetslipController = new BetslipController<>();
            getBetslipController.pollBetStatus(options, placeCb, errorCb);
        }


        Bundle bundle = new Bundle();
        bundle.putString("action", isPlace ? "start" : "poll");
        bundle.putString("type", getInstance().getBetTypeName(betType));
        AnalyticsLogger.logEvent("betslip", bundle);
    }

    /**
     * Both outcomes restart the free-bet timer, which also frees the queue slot.
     */
    private void fetchBonusTokens() {
        BetslipController<ArrayList<BetslipBonusTokenDto>> controller = new BetslipController<>();
        controller.getAvailableBonusTokens(new BonusTokensCallback(this), new BonusTokensErrorCallback(this));
    }

    /**
     * A placement, a missing slip or a busy queue postpones the fetch by a full interval instead
     * of retrying on the next tick.
     */
    private void scheduleBonusFetch() {
        if (isPlacing() || getSlipModel() == null || !requestQueue.isIdle()) {
            resetFreeBetPollTimer();
            return;
        }

        requestQueue.enqueue(() -> fetchBonusTokens());

        requestQueue.start();
    }

    /**
     * Decrements on every tick, even when other conditions fail, so the count can fall below zero
     * and <= 0 still fires. It fires only with polling on, no poll in flight, no placement or
     * single bet, and a slip holding at least one bet.
     */
    private boolean tickSlipPoll() {
        slipPollCountdown -= 1;
        if (slipPollCountdown <= 0 && !slipPollInFlight && !placingBet && !isSingleBet() && !isPlacing() &&
                trackAmountCount && slipModel != null && slipModel.getModel() != null &&
                slipModel.getModel().getBets() != null && slipModel.getModel().getBets().size() > 0) return true;
        else return false;
    }

    /**
     * The guards are checked again at run time. A skip resets the timer, which also clears the
     * in-flight flag that pollSlip just set.
     */
    private void pollSlipWithHash(String hash) {
        if (isSingleBet() || placingBet || isPlacing() || getSlipModel() == null || !requestQueue.isIdle()) {
            resetSlipPollTimer();
            return;
        }

        requestQueue.enqueue(() -> placeBetByHash(hash));

        requestQueue.start();
    }

    /**
     * Runs once per second on the main thread. The in-flight flag is set before queueing, so
     * the next tick cannot start a second poll.
     */
    private void pollSlip() {
        // An empty queue is also required, so polls never queue behind user actions.
        if (tickSlipPoll() && requestQueue.size() == 0) {
            slipPollInFlight = true;
            pollSlipWithHash(slipModel != null ? slipModel.getModel().getHashResponse() : null);
        }
    }

    /**
     * Builds one entry from the selected free-bet view model, which must be non-null: its amount,
     * its count as id and its label as name. The remaining amount comes from the matching token,
     * or is 0 when no token matches.
     */
    private ArrayList<BetslipFreebetOptions> buildFreeBetOptions() {
        ArrayList<BetslipFreebetOptions> freebetOptions = new ArrayList<>();

        BetslipFreebetOptions options1 = new BetslipFreebetOptions();
        options1.setAmount(betslipViewModel.getAmount());
        options1.setId(String.valueOf(betslipViewModel.getCount()));
        options1.setName(betslipViewModel.getLabel());
        options1.setRemainingAmount(betslipViewModel != null && getSelectedToken() != null ? getSelectedToken().getRemainingAmount() : 0);

        freebetOptions.add(options1);
        return freebetOptions;
    }

    /**
     * accept is passed through as the odds-changes option. A validation result of 10 sends a full
     * place (betType 0) with the current slip data, and tab 2 adds the free-bet entry. Any other
     * result advances the queue, stops loading and gives callback null.
     */
    private void placeBetAcceptingOdds(SuccessCallback callback, int accept) {
        BetslipDto betslip = slipModel != null ? slipModel.getModel() : null;
        int result = validatePlaceBet(true, betslip, slipModel != null ? slipModel.getTotalStake() : 0);
        if (result == 10) {
            BetSlipOptions options = new BetSlipOptions();
            options.setGenslip(getSlipModel().getModel().getSlipdata());
            options.setFullbetId(betslipViewModel != null && betslipViewModel.getTabIndex() == 1 ? betslipViewModel.getCount() : null);

            BetSlipPlaceOptions opt = attachSlipToOptions(options);

            if (this.betslipViewModel != null && this.betslipViewModel.getTabIndex() == 2) {
                ArrayList<BetslipFreebetOptions> freeBetOptions = buildFreeBetOptions();
                opt.setBonuses(freeBetOptions);
            }

            opt.setOddschanges(accept);

            sendBetslip(true, options, callback, 0);
            onStakeChanged(false, getSlipModel().getModel(), 0);
        } else {
            requestQueue.runNext();

            if (listener != null)
                listener.onLoading(false);

            if (callback != null) {
                callback.accept(null);
            }
        }
    }

    /**
     * Always returns a new place-options object. It is attached to options and filled only when a
     * slip exists whose changes are not accepted; otherwise changes made to the returned object do
     * not reach the request.
     */
    private BetSlipPlaceOptions attachSlipToOptions(BetSlipOptions options) {
        if (options == null) return null;

        BetSlipPlaceOptions betslip = new BetSlipPlaceOptions();

        if (getSlipModel() != null && getSlipModel().getModel() != null && !getSlipModel().isChangesAccepted()) {
            options.setBetslip(betslip);
            betslip.setParts(getSlipModel().getModel().getParts());
            betslip.setBets(getSlipModel().getModel().getBets());
            betslip.setHash(getSlipModel().getModel().getHashResponse());
        }

        return betslip;
    }

    /**
     * Reuses the parameters saved by persistPlaceParams, keeping their genUID, so the poll refers
     * to the pending placement. Without saved parameters a fresh options object is used.
     */
    private void placeBetByHash(String hash) {
        BetSlipOptions opETs = null;
        String generatedUID = null;
        if (AppPrefs.hasKey("PLACEBET_STATUS_PARAMS")) {
            opETs = (BetSlipOptions) GsonHelper.getInstance().fromJson(AppPrefs.getString("PLACEBET_STATUS_PARAMS", null), BetSlipOptions.class);
            generatedUID = opETs != null ? opETs.getGenUID() : null;
        }
        if (opETs == null) {
            opETs = new BetSlipOptions();
        }

        attachSlipToOptions(opETs);

        opETs.setHash(hash);
        if (AppUtils.isNonEmptyString(generatedUID)) {
            opETs.setGenUID(generatedUID);
        }

        BetslipController<BetslipDto> controller = new BetslipController<>();

        // Sends the current slip data. Both callbacks end with resetSlipPollTimer.
        controller.updateGenslip(opETs, slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null, new PlaceBetCallback(this), new PlaceBetFailureCallback(this));
    }

    /**
     * Same decrement-then-check as tickSlipPoll, but it also needs a logged-in session and client
     * validation turned on.
     */
    private boolean tickFreeBetPoll() {
        freeBetPollCountdown -= 1;
        if (freeBetPollCountdown <= 0 && !freeBetPollInFlight && !isPlacing() && SessionManager.getInstance().isLoggedIn() &&
                clientValidationFlag && trackAmountCount && slipModel != null) return true;
        else return false;
    }

    /**
     * Marked in flight before scheduling; resetFreeBetPollTimer clears the flag once the token
     * fetch ends or is skipped.
     */
    private void pollFreeBet() {
        if (tickFreeBetPoll() && requestQueue.size() == 0) {
            freeBetPollInFlight = true;
            scheduleBonusFetch();
        }
    }

    /**
     * Saved only with a non-empty genUID; otherwise any earlier saved parameters stay in place.
     */
    private void persistPlaceParams(BetSlipOptions options) {
        if (AppUtils.isNonEmptyString(options.getGenUID())) {
            String opETsString = GsonHelper.getInstance().toJson(options);
            AppPrefs.putString("PLACEBET_STATUS_PARAMS", opETsString);
        }
    }

    /**
     * Used on the speed-bet 422 path. The "d" object is read as a place response, its current slip
     * data replaces the slip's, and observers are notified. A parse failure is logged and callback
     * gets null; a null parse result calls nothing.
     */
    private void applyPlaceResponse(JsonObject jsonBody, Gson gson, SuccessCallback<Object> callback) {
        try {
            BetslipPlaceResponseDto response = gson.fromJson(jsonBody.getAsJsonObject("d"),
                    new TypeToken<BetslipPlaceResponseDto>() {
                    }.getType());

            if (response != null) {
                if (slipModel != null && slipModel.getModel() != null) {
                    slipModel.getModel().setSlipdata(response.getCurrentSlipData());
                    refreshSlip();
                }
                if (callback != null) {
                    callback.accept(response);
                }
            }

        } catch (Exception ex) {
            AppUtils.logException(ex);
            if (callback != null) {
                callback.accept(null);
            }
        }
    }

    /**
     * Used on the type 0 422 path. For a free-bet selection view model, the first staked bet is
     * resubmitted with the token id, then the returned slip is assigned straight to slipModel,
     * skipping setSlipModel's token and validation steps. Parse failures are only logged. The
     * saved placement parameters are removed at the end, even after an exception.
     */
    private void handlePlaceResponseData(JsonObject jsonBody, Gson gson, SuccessCallback<Object> callback) {
        try {
            JsonObject data = jsonBody.getAsJsonObject("d");
            // A payload with parts or bets is a betslip, otherwise a place response
            if (data.has("p") && data.get("p").isJsonArray() && data.getAsJsonArray("p").size() > 0 || data.has("b") && data.get("b").isJsonArray() && data.getAsJsonArray("b").size() > 0) {
                BetslipDto betslip = gson.fromJson(jsonBody.getAsJsonObject("d"),
                        new TypeToken<BetslipDto>() {
                        }.getType());

                if (betslip != null) {
                    if (betslipViewModel instanceof BetSelectionViewModel) {
                        BetslipBetDto bet = findBetWithStake(betslip);
                        if (bet != null) {
                            setUpdating(true);
                            BetUpdateOptions options = new BetUpdateOptions(bet.getBetPartsTag(), bet.getBetType(),
                                    CurrencyFormatter.INSTANCE.formatAmount(bet.getBetAmount()), bet.getLegSort());
                            options.setBonusTokenId(String.valueOf(betslipViewModel.getCount()));
                            options.setBonusTokenIdChecked(true);
                            updateBetAsync(options, null);
                        }
                    }
                    slipModel = new BetslipViewModel(betslip);
                    refreshSlip();
                    if (callback != null) {
                        callback.accept(betslip);
                    }
                }
            } else {
                BetslipPlaceResponseDto response = gson.fromJson(jsonBody.getAsJsonObject("d"),
                        new TypeToken<BetslipPlaceResponseDto>() {
                        }.getType());

                if (response != null) {
                    if (AppUtils.isNonEmptyString(response.getErrorSlipdata())) {
                        slipModel.getModel().setSlipdata(response.getErrorSlipdata());
                    }
                    if (callback != null) {
                        callback.accept(response);
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        AppPrefs.removePref("PLACEBET_STATUS_PARAMS");
    }

    /**
     * A new fragment instance is created for each result. An accepted response goes to
     * MainActivity when context is one; otherwise, and for rejected responses, a non-empty error
     * list is shown. A lone errors object is wrapped in a one-item list, and a slip shows its
     * errors if it has any.
     */
    private void showPlaceResult(Object result, Context context) {
        BetslipFragment fragment = BetslipFragment.newInstance();
        if (result instanceof BetslipPlaceResponseDto) {
            BetslipPlaceResponseDto response = (BetslipPlaceResponseDto) result;

            if (response.isAccepted() && context instanceof MainActivity)
                ((MainActivity) context).onBetslipPlaced(response);
            else if (response.getErrors() != null && !response.getErrors().isEmpty()) {
                fragment.showErrors(response.getErrors(), true);
            }
        } else if (result instanceof BetslipErrorsDto) {
            ArrayList<BetslipErrorsDto> l = new ArrayList<>();
            l.add((BetslipErrorsDto) result);
            fragment.showErrors(l, true);
        } else if (result instanceof BetslipDto) {
            BetslipDto betslip = (BetslipDto) result;
            if (betslip.getErrors() != null) {
                ArrayList<BetslipErrorsDto> errors = new ArrayList<>();
                errors.addAll(betslip.getErrors());
                fragment.showErrors(errors, true);
            }
        }
    }

    /**
     * Start place bet process and execute prepared place bet request
     */
    private void placeSingleBetInternal(final SuccessCallback<Object> slipPlaceBetSingleCallback, String selectionId, float amount, float expectedOdds) {
        BetslipDto betslip = slipModel != null ? slipModel.getModel() : null;
        int result = validatePlaceBet(false, betslip, slipModel != null ? slipModel.getTotalStake() : 0);

        if (result == 10) {

            BetSlipOptions options = new BetSlipOptions();
            attachSlipToOptions(options);


            options.setBetref(selectionId);
            options.setAmount(amount);
            options.setOdds(expectedOdds);

            sendBetslip(true, options, slipPlaceBetSingleCallback, 1);
            onStakeChanged(true, null, amount);

        } else {

            requestQueue.runNext();

            if (listener != null)
                listener.onLoading(false);

            if (slipPlaceBetSingleCallback != null) {
                slipPlaceBetSingleCallback.accept(null);
            }
        }
    }

    /**
     * The request carries the current slip, the new betrefs and the current slip data.
     */
    private void fetchSlipByBetRefs(ArrayList<String> betrefs, SuccessCallback callback) {
        BetSlipOptions options = new BetSlipOptions();
        attachSlipToOptions(options);
        options.setBetrefs(betrefs);
        options.setGenslip(slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null);

        new BetslipController<BetslipDto>().getBetslip(true, options, new BetrefsSlipCallback(this, callback), new RefreshOnErrorCallback(this));
    }

    /**
     * Sends the ids as selection ids in a slip fetch. Its callbacks either install the result or
     * just notify observers.
     */
    private void removeSelectionsById(ArrayList<String> selectionIds) {


        BetSlipOptions options = new BetSlipOptions();
        attachSlipToOptions(options);
        options.setSelectionIds(selectionIds);
        options.setGenslip(slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null);

        new BetslipController<BetslipDto>().getBetslip(false, options, new SelectionIdsSlipCallback(this), new SelectionIdsErrorCallback(this));

    }

    /**
     * The removal ids and slip data go in an update request. The error callback gets the key and
     * betref it needs to restore.
     */
    private void removeSelectionsRemote(ArrayList<String> selections, Runnable onComplete, String selectionKey, String betref) {
        BetSlipOptions options = new BetSlipOptions();
        options.setRemoveSelectionIds(selections);
        options.setGenslip(slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null);

        attachSlipToOptions(options);

        new BetslipController<BetslipDto>().updateBetslip(options, new RemoveSelectionCallback(this, onComplete), new RemoveSelectionErrorCallback(this, selectionKey, betref));
    }

    /**
     * The leg index and banker flag go in a banker request. Both of its callbacks report to
     * callback and free the queue.
     */
    private void setLegBanker(int legIndex, boolean banker, SuccessCallback callback) {
        BetSlipOptions options = new BetSlipOptions();
        options.setLegIndex(legIndex);
        options.setGenslip(slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null);
        options.setBanker(banker);

        attachSlipToOptions(options);

        new BetslipController<BetslipDto>().setBanker(options, new LegBankerCallback(this, callback), new LegBankerErrorCallback(this, callback));
    }

    /**
     * Wraps the one update in a list. BetUpdateCallback and BetUpdateErrorCallback finish through
     * applySlipUpdate or notifyUpdateFailed.
     */
    private void updateBet(BetUpdateOptions bet, final SuccessCallback<Boolean> callback) {
        BetSlipOptions options = new BetSlipOptions();
        attachSlipToOptions(options);

        ArrayList<BetUpdateOptions> bets = new ArrayList<>();
        bets.add(bet);
        options.setBets(bets);
        options.setGenslip(slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null);

        new BetslipController<BetslipDto>().submitBets(options, new BetUpdateCallback(this, callback), new BetUpdateErrorCallback(this, callback));
    }

    /**
     * Sends the whole list as a resubmit. BetsCallback and BetsErrorCallback finish the same way
     * as single updates.
     */
    private void updateBets(ArrayList<BetUpdateOptions> betsUpdate, final SuccessCallback<Boolean> callback) {
        BetSlipOptions options = new BetSlipOptions();
        attachSlipToOptions(options);
        options.setBets(betsUpdate);
        options.setGenslip(slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null);
        new BetslipController<BetslipDto>().resubmitBets(options, new BetsCallback(this, callback), new BetsErrorCallback(this, callback));
    }

    /**
     * Builds a local slip with one part and one single bet from the selection and its event, so
     * the slip shows before the server answers. A null event leaves the slip unchanged, and any
     * exception is swallowed.
     */
    public void buildSlipFromSelection(SelectionViewModel vmSelection) {
        try {

            EventInfo event = vmSelection.getParentViewModel().getProvider();

            if (event == null) return;

            BaseSelectionDto selection = vmSelection.getSelection();

            BetslipDto betslip = new BetslipDto();

            ArrayList<BetslipBetDto> bets = new ArrayList<>();
            ArrayList<BetslipPartDto> parts = new ArrayList<>();

            BetslipBetDto betDto = new BetslipBetDto();
            BetslipPartDto partDto = new BetslipPartDto();

            String selName = selection.getFullName();

            // Falls back to the short name when the full name is empty.
            if (!AppUtils.isNonEmptyString(selName))
                selName = selection.getName();

            partDto.setSelectionName(selName);


            String id = selection.getSelectionId();
            partDto.setSelectionId(id);

            String eventName = event.getEventName();
            partDto.setEventName(eventName);

            String eventId = event.getEventId();
            partDto.setEventId(eventId);

            float odds = selection.getPrice();
            partDto.setSelectionPrice(odds);

            partDto.setMarketType("");

            // The selection id serves as both the part tag and the bet parts tag, linking the
            // single bet to its part.
            partDto.setPartTag(id);

            partDto.setMarketName(vmSelection.getParentViewModel().getMarket().getName());

            // A null live flag counts as not live.
            partDto.setLive(event.isLiveNow() != null ? event.isLiveNow() : false);

            BetSlipLiveDataDto liveDto = new BetSlipLiveDataDto();
            liveDto.setHomeTeamName(event.getHomeTeamName());
            liveDto.setAwayTeamName(event.getAwayTeamName());

            partDto.setLiveData(liveDto);

            betDto.setBetOdds(selection.getPrice());
            betDto.setBetType("SGL");
            betDto.setBetPartsTag(id);

            bets.add(betDto);
            parts.add(partDto);

            betslip.setBets(bets);
            betslip.setParts(parts);

            BetslipViewModel betslipViewModel = new BetslipViewModel(betslip);
            BetslipManager2.getInstance().setSlipModel(betslipViewModel);
            // Set after setSlipModel, which resets it to false, so attachSlipToOptions will not
            // send this placeholder's parts and bets.
            betslipViewModel.setChangesAccepted(true);

            // Notifies observers with hasChanges true; the map is resynced only if the queue is
            // idle.
            onBetFinished(true);

        } catch (Exception ignore) {
        }
    }

    public void setClientValidationFlag(boolean clientValidationFlag) {
        this.clientValidationFlag = clientValidationFlag;
    }

    /**
     * On a change from false to true, the free-bet countdown is zeroed so the next tick can fetch
     * tokens at once.
     */
    private void updateClientValidation(boolean isApply) {

        if (isApply && !clientValidationFlag) {
            freeBetPollCountdown = 0;
        }
        clientValidationFlag = isApply;
    }

    public void setBonusTokens(ArrayList<BetslipBonusTokenDto> tokens) {

        this.bonusTokens = tokens;
    }

    /**
     * The fetched bonus token whose id is the selected free bet's count, or null.
     */
    private BetslipBonusTokenDto getSelectedToken() {
        if (bonusTokens == null || betslipViewModel == null) return null;
        for (BetslipBonusTokenDto token : bonusTokens) {
            // Compares string forms, so a count of 42 matches token id "42".
            if (String.valueOf(betslipViewModel.getCount()).equals(token.getBonusTokenId())) return token;
        }
        return null;
    }

    /**
     * All calls share one single-thread executor. Both polls are posted to the main thread, so they
     * never overlap each other. The free-bet countdown starts at 0 and fires on the first tick.
     */
    public void setPollingEnabled(boolean enable) {
        this.trackAmountCount = enable;
        this.slipPollInFlight = false;
        this.freeBetPollInFlight = false;
        // Counters and in-flight flags are reset whether polling is being enabled or disabled.
        this.slipPollCountdown = SiteConfigManager.getInstance().getConfig().getBetslipPollingInterval() / 1000;
        this.freeBetPollCountdown = 0;
        // Created once and then reused. Polls stop only when their futures are cancelled.
        if (scheduledExecutorService == null) scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

        if (this.trackAmountCount) {
            // Old schedules are cancelled without interrupting before new ones start, so
            // re-enabling never doubles the ticks.
            if (slipPollFuture != null) slipPollFuture.cancel(false);
            if (freeBetPollFuture != null) freeBetPollFuture.cancel(false);
            slipPollFuture =
                    scheduledExecutorService.scheduleAtFixedRate(() -> pollHandler.post(this::pollSlip),
                            1,
                            1, TimeUnit.SECONDS);

            freeBetPollFuture =
                    scheduledExecutorService.scheduleAtFixedRate(() -> pollHandler.post(this::pollFreeBet),
                            1,
                            1, TimeUnit.SECONDS);
        } else {
            if (slipPollFuture != null) {
                // Disabling cancels with interrupt. The amount count is cleared only if a slip
                // poll had been scheduled.
                slipPollFuture.cancel(true);
                getInstance().clearAmountCount();
            }
            if (freeBetPollFuture != null) freeBetPollFuture.cancel(true);
        }
    }

    public void fetchBetslipLimits(String account, String currency, SuccessCallback<BetslipLimitsDto> callback) {
        if (listener != null)
            listener.onLoading(true);

        requestQueue.enqueue(() -> requestBetslipLimits(account, currency, callback));

        requestQueue.start();
    }

    /**
     * The account is sent as type and the currency as tag. On error, PlaceBetErrorCallback gives
     * the caller null.
     */
    private void requestBetslipLimits(String account, String currency, final SuccessCallback<BetslipLimitsDto> callback) {
        BetSlipOptions options = new BetSlipOptions();
        options.setGenslip(slipModel != null && slipModel.getModel() != null ? slipModel.getModel().getSlipdata() : null);
        options.setType(account);
        options.setTag(currency);

        attachSlipToOptions(options);

        new BetslipController<BetslipLimitsDto>().getBetslipLimits(options, new BetslipLimitsCallback(this, callback), new PlaceBetErrorCallback(this, callback));
    }

    public BetslipViewModel getSlipModel() {
        return slipModel;
    }

    public BetSlipPlaceOptions getPlaceOptions() {
        return placeOptions;
    }

    public boolean getClientValidationFlag() {
        return clientValidationFlag;
    }

    /**
     * Defaults to 13 when the config or its betslip section is missing, or when reading it throws.
     */
    private int getMaxSelections() {
        int maxSelections = 13;

        try {
            if (SiteConfigManager.getInstance().getConfig() != null && SiteConfigManager.getInstance().getConfig().getBetslipConfiguration() != null)
                maxSelections = SiteConfigManager.getInstance().getConfig().getBetslipConfiguration().getMaximumSelectionsNumber();

        } catch (Exception ignored) {
        }
        return maxSelections;
    }

    @Override
    public void onBetFinished(boolean hasChanges) {

        // The map is rebuilt only with changes, a slip and an idle queue, and only when the counts
        // differ. For example, 3 local entries against 2 server parts leave a map of those 2, each
        // selection id mapped to its default part key. Differences at the same size are left
        // alone.
        if (hasChanges && slipModel != null && requestQueue.isIdle()) {
            if (selections.size() != slipModel.getPartModels().size()) {
                selections.clear();
                for (BetslipPartViewModel partModel : slipModel.getPartModels()) {
                    BetslipPartDto part = partModel.getPart();
                    String key = part.getSelectionId();
                    selections.put(key, partModel.getDefaultPartKey());
                }
            }
        }

        // Observers are notified on every call, with the slip or with null.
        setChanged();

        notifyObservers(slipModel);
    }

    /**
     * Targets the last single-line bet, and does nothing when there is no slip or no such bet.
     * Updating is flagged before the request is queued, and the amount is formatted by
     * CurrencyFormatter.
     */
    public void updateSingleStake(float amount) {
        if (slipModel == null) return;

        BetslipBetViewModel betModel = slipModel.getLastSingleLineBet();
        if (betModel != null && betModel.getBet() != null) {
            setUpdating(true);
            updateBetAsync(new BetUpdateOptions(betModel.getBet().getBetPartsTag(), betModel.getBet().getBetType(), CurrencyFormatter.INSTANCE.formatAmount(amount),
                    betModel.getBet().getLegSort()), null);
        }
    }

    private void onStakeChanged(boolean isSingle, BetslipDto betslip, float amount) {
    }

    /**
     * Returns the first bet with a positive amount after setting its bonus token id to the
     * selected view model's count, or null when there is none. Needs a non-null betslipViewModel.
     */
    private BetslipBetDto findBetWithStake(BetslipDto betslip) {

        if (betslip != null && AppUtils.isNotEmpty(betslip.getBets())) {
            for (BetslipBetDto bet : betslip.getBets()) {
                if (bet.getBetAmount() > 0) {
                    bet.setBonusTokenId(String.valueOf(betslipViewModel.getCount()));
                    return bet;
                }
            }
        }

        return null;

    }

    public BetSlipRuleValidator getBetslipState() {
        return betslipState;
    }

    @Override
    public void startPlacingBet(final int accept, final SuccessCallback<Object> callback) {
        // The placement is queued before the base method runs.
        requestQueue.enqueue(() -> placeBetAcceptingOdds(callback, accept));
        super.startPlacingBet(accept, callback);
    }

    /**
     * Not queued: sends a status request (isPlace false, betType 0) with the given options and
     * shows the result through showPlaceResult.
     */
    public void placeBetWithContext(BetSlipOptions options, final Context context) {
        sendBetslip(false, options, new SuccessCallback<Object>() {
            @Override
            public void accept(Object result) {
                showPlaceResult(result, context);
            }
        }, 0);
    }
}
