/*
 * Walks the user through a guided multibet: a stake, typed or picked from preset amounts, then a
 * range of target winnings, then a predicted multibet from BetMentorOperation that can be added to
 * the betslip. The stake is multiplied by the chosen range's bounds and rounded by roundToStep;
 * the resulting min and max amounts are sent with the stake to fetchMultibet, and the answer
 * arrives in onMultibetLoaded or onMultibetFailed. Shared fields (stake, selectedRange, minAmount,
 * maxAmount, multibet, ranges) carry state between these callbacks. The awaitingResponse and
 * stepBusy flags block step buttons and accept while a request or transition is running. Betslip
 * changes come back through update as an Observer of BetslipManager2, which either refreshes
 * selection states or, after accept, closes the screen through the callback.
 */
package gr.valdelor.sportsbook.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AnalyticsLogger;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.DecimalInputFilter;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.ViewAnimator;
import common.models.BaseResponse;
import common.models.sportsbook.AmountsDto;
import common.operation.betmentor.BetMentorOperation;
import common.views.betmentor.MultibetView;

import gr.valdelor.sportsbook.ViewIds;
import gr.valdelor.sportsbook.adapters.MultibetAdapter;
import gr.valdelor.sportsbook.adapters.MultibetRangeAdapter;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.MultibetState;
import gr.valdelor.sportsbook.models.MultibetDto;
import gr.valdelor.sportsbook.models.MultibetRangesDto;
import gr.valdelor.sportsbook.models.MultibetSelectionDto;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;
import gr.valdelor.sportsbook.viewModels.MultibetSelectionState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives events from three places: the view through MultibetListener, the prediction requests
 * through BetMentorOperation.BetMentorListener, and betslip changes through Observer, all
 * registered in onCreateView.
 */
public class BetMentorFragment extends SportsbookBaseFragment implements Observer, MultibetView.MultibetListener, BetMentorOperation.BetMentorListener{

    /**
     * Bundle keys for analytics; SOURCE_VALUE is both the source value in cart events and the
     * event name for the mentor's own events.
     */
    public static final String SOURCE_KEY = "source";
    public static final String SOURCE_VALUE = "bet_mentor";
    public static final String ITEM_CATEGORY_KEY = "item_category";
    public static final String VALUE_KEY = "value";
    public static final String CURRENCY_KEY = "currency";

    /* package */ BetMentorListener callback;
    private MultibetView view;
    private MultibetAdapter selectionAdapter;
    private MultibetRangeAdapter rangeAdapter;
    private MultibetDto multibet;
    private MultibetRangesDto ranges;
    /**
     * Parsed from the amount input; it is reset to 0 when parsing fails, and it multiplies each
     * range's bottom and top bounds.
     */
    private float stake;
    /**
     * Rounded winnings bounds of the selected range, set in updateRangeSelection and passed with
     * the stake to fetchMultibet.
     */
    private float maxAmount;

    private float minAmount;
    /**
     * -1 means no range has been picked yet; applyAmountInput branches on this.
     */
    private int selectedRange;
    private BetMentorOperation operation;
    /**
     * True while a prediction or replacement request is pending; onFirstButtonClicked,
     * onSecondButtonClicked and onAcceptClicked do nothing while it is set.
     */
    private boolean awaitingResponse;
    /**
     * Makes sure the slide from the amount input to the ranges (step 4) runs only for the first
     * amount entered.
     */
    private boolean amountEntered;
    /**
     * Set when step 2 or 3 starts and cleared by their target end actions (onAmountPromptHidden,
     * resetAndHideKeyboard), so a second tap cannot start an overlapping transition.
     */
    private boolean stepBusy = false;
    /**
     * True for the duration of the step 4 slide; preset amounts are ignored meanwhile.
     */
    private boolean animating;
    /**
     * Marks the next BetslipViewModel update as the result of accept, which closes the screen.
     */
    private boolean addingAll;
    /**
     * Once accept has been used, becomeHidden no longer logs level_end.
     */
    private boolean addedFromMentor = false;
    /**
     * Decided in onAcceptClicked; when false, 0 is reported instead of the stake.
     */
    private boolean useStake;

    public BetMentorFragment() {
        selectedRange = -1;
        // The operation exists before onCreateView so listeners can be attached to it there.
        operation = new BetMentorOperation();
    }

    public static BetMentorFragment newInstance() {
        return new BetMentorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new ViewFactory(inflater).createBetMentorView(container);
        view.addListener(this);
        operation.addListener(this);
        view.bindClickListeners();
        // Registered here and removed in onDestroyView, so betslip changes reach update only while
        // the view exists.
        BetslipManager2.getInstance().addObserver(this);
        view.setButtonVisible(MultibetState.getInstance().isMultibetPlacementEnabled());
        this.selectionAdapter = new MultibetAdapter();
        view.setBetsAdapter(new LinearLayoutManager(getContext()), this.selectionAdapter, new MultibetAdapter.MultibetListener() {
            @Override
            public void onSelectionToggled(String selection, boolean remove) {
                // remove is true when the row is being deselected, which takes the selection out
                // of the betslip instead of adding it.
                if (!remove) {
                    addSingleToCart(selection);
                } else {
                    removeFromCart(selection);
                }
            }

            @Override
            public void onChangeSelectionClicked(String selection, int index) {
                Bundle eventBundle = AppUtils.putString(new Bundle(), ITEM_CATEGORY_KEY, "refresh_single");
                AnalyticsLogger.logEvent(SOURCE_VALUE, eventBundle);
                // Blocks step buttons and accept until onReplaced or onReplaceFailed clears it.
                awaitingResponse = true;
                // Sends the encoded payload of the current prediction with the selection and its
                // row index; the row index is used 1-based in replaceSelection.
                operation.replaceMultibetSelection(multibet.getEncodedPayloadPrediction(), selection, index);
            }

            @Override
            public void onRefreshClicked() {
                Bundle eventBundle = AppUtils.putString(new Bundle(), ITEM_CATEGORY_KEY, "refresh_all");
                AnalyticsLogger.logEvent(SOURCE_VALUE, eventBundle);
                view.setLoading(true,true);
                // Requests a fresh prediction with the current stake and the last min and max
                // amounts.
                requestPrediction();
            }

            @Override
            public void showMessage(String error) {
                view.showError(error,getActivity());
            }
        });

        this.rangeAdapter = new MultibetRangeAdapter();
        view.setRangeAdapter(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false), this.rangeAdapter, index -> BetMentorFragment.this.onRangeSelected(index));
        // Ranges arrive asynchronously in onRangesLoaded; until then refreshRangeLabels returns
        // without drawing.
        operation.fetchMultibetRanges();
        // Stake mode 1 limits input to one decimal; any other mode uses the maximum stake decimals
        // from the betslip configuration.
        int maxDecimals = SiteConfigManager.getInstance().getServerConfig().getBetslipStakeMode() != 1
                ? SiteConfigManager.getInstance().getServerConfig().getBetslipConfiguration().getMaximumStakeDecimals()
                : 1;
        view.setInputListeners(
            new InputFilter[] {
                new DecimalInputFilter(10, maxDecimals)
            },
            (v, actionId, event) -> onAmountEditorAction(v, actionId, event),
            (v, hasFocus) -> onAmountFocusChanged(v, hasFocus)
        );
        applyAmountsConfig();
        // Stays disabled until refreshSelectionsView sees a prediction with selections.
        view.setButtonEnabled(false);
        return view.getRootView();
    }

    private void applyAmountsConfig() {
        // If any link of the configuration chain down to the amounts is null, the preset amount
        // row is hidden instead of filled.
        if (SiteConfigManager.getInstance().getServerConfig() == null
            || SiteConfigManager.getInstance().getServerConfig().getMultibetConfiguration() == null
            || SiteConfigManager.getInstance().getServerConfig().getMultibetConfiguration().getAmounts() == null) {

            view.setAmountHolderVisible(false);
            return;
        }

        AmountsDto amounts = SiteConfigManager.getInstance().getServerConfig().getMultibetConfiguration().getAmounts();
        view.setAmounts(amounts);
    }

    /**
     * Clears the multibet and tells the adapter that all its rows were removed before reporting,
     * so the list empties; for example with stake 5 and useStake false the callback gets 0.0.
     */
    private void closeWithResult() {
        if (callback != null) {
            if (multibet != null && selectionAdapter != null) {
                int removed = multibet.getNumberOfSelections();
                multibet = null;
                selectionAdapter.notifyItemRangeRemoved(0, removed);
            }
            callback.onStakeChosen(this.useStake ? stake : 0.0f);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BetslipManager2.getInstance().deleteObserver(this);
        // Turns off the live flag on the shared MultibetState when the view goes away, before the
        // callback learns of the close.
        MultibetState.getInstance().setLiveEnabled(false);
        if (callback != null) {
            callback.onClosed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached again on each start and detached on stop, so view and request
        // events arrive only while the fragment is started.
        view.addListener(this);
        operation.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        view.removeListener(this);
        operation.removeListener(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Non-null data counts only when it is a BetslipViewModel and the adapter is set; any
        // other non-null data is ignored.
        if (data != null && view.hasAdapter() && data instanceof BetslipViewModel) {
            if (!this.isAddingAll()) {
                selectionAdapter.updateSelectionStates(multibet);
            } else {
                // Only the change that add all made closes the screen; later changes (the stake it hands back) do not.
                addingAll = false;
                Bundle eventBundle = AppUtils.putString(AppUtils.putString(new Bundle(), SOURCE_KEY, SOURCE_VALUE),ITEM_CATEGORY_KEY, "add_all");
                AnalyticsLogger.logEvent("add_to_cart", eventBundle);
                closeWithResult();
            }
        }
        // A null notification also refreshes the row states from the current multibet.
        if (data == null && view.hasAdapter()) {
            selectionAdapter.updateSelectionStates(multibet);
        }
    }

    /**
     * Submits with isAddingAll false, so the resulting betslip update only refreshes row states
     * and does not close the screen.
     */
    private void addSingleToCart(String selection) {
        Bundle eventBundle = AppUtils.putString(AppUtils.putString(new Bundle(), SOURCE_KEY, SOURCE_VALUE),ITEM_CATEGORY_KEY, "add_single");
        AnalyticsLogger.logEvent("add_to_cart", eventBundle);
        ArrayList<String> singleSelectionString = new ArrayList<>();
        singleSelectionString.add(selection);
        submitSelections(singleSelectionString, false);
    }

    private void removeFromCart(String selection) {
        Bundle eventBundle = AppUtils.putString(AppUtils.putString(new Bundle(), SOURCE_KEY, SOURCE_VALUE),ITEM_CATEGORY_KEY, "remove_single");
        AnalyticsLogger.logEvent("remove_from_cart", eventBundle);
        // After the removal the runnable rebinds the whole multibet, so the row shows as
        // unselected.
        BetslipManager2.getInstance().removeSelection(selection, new Runnable() {
            @Override
            public void run() {
                selectionAdapter.setMultibetData(multibet);
            }
        });
    }

    public void submitSelections(ArrayList<String> selections, boolean isAddingAll) {
        // The flag is set before addSelections so the observer callback it causes already sees it.
        this.addingAll = isAddingAll;
        BetslipManager2.getInstance().addSelections(selections);
    }

    @Override
    public void onCloseClicked() {
        if (callback != null) {
            if (multibet != null && selectionAdapter != null) {
                int removed = multibet.getNumberOfSelections();
                multibet = null;
                selectionAdapter.notifyItemRangeRemoved(0, removed);
            }
            callback.onStakeChosen(this.useStake ? stake : 0.0f);
        }
    }

    public boolean isAddingAll() {
        return addingAll;
    }

    @Override
    public void onAmountSelected(float amount, TextView trigger) {
        // The amount is formatted with no decimals in the default locale, for example 20.0 becomes
        // "20", and then goes through the same path as typed input.
        applyPredefinedAmount(AppUtils.formatDecimal(amount, 0, 0, Locale.getDefault()));
    }

    @Override
    public void becomeHidden() {
        super.becomeHidden();
        // level_end is logged only if the user left without accepting.
        if (!addedFromMentor) {
            Bundle eventBundle = AppUtils.putString(new Bundle(), SOURCE_KEY, SOURCE_VALUE);
            AnalyticsLogger.logEvent("level_end", eventBundle);
        }
    }

    @Override
    public void onSecondButtonClicked() {
        // Step 3 reveals the range list; the tap is dropped while a request or another transition
        // is running.
        if (!awaitingResponse && !stepBusy) {
            stepBusy = true;
            transitionToStep(3);
        }
    }

    @Override
    public void onMultibetLoaded(MultibetDto multibetDto) {
        awaitingResponse = false;
        bindMultibet(multibetDto);
    }

    @Override
    public void onMultibetFailed() {
        awaitingResponse = false;
        bindMultibet(new MultibetDto());
    }

    public void setCallback(BetMentorListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReplaceFailed(VolleyError error, int index) {
        awaitingResponse = false;
        view.setButtonEnabled(true);
        // Only a 422 response with a body is parsed as a BaseResponse; every other failure rejects
        // the row with an empty message.
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 422) {
            // Decodes the body with the platform default charset.
            String responseString = new String(error.networkResponse.data);
            if (!responseString.equals("")) {
                Gson gson = new Gson();
                Type baseResponseType = new TypeToken<BaseResponse>() {}.getType();
                BaseResponse baseResponse = gson.fromJson(responseString, baseResponseType);
                if (baseResponse != null && baseResponse.getErrorsList() != null && !baseResponse.getErrorsList().isEmpty()) {
                    StringBuilder s = new StringBuilder();
                    // Messages are joined with no separator, so ["A", "B"] becomes "AB".
                    for (int i = 0; i < baseResponse.getErrorsList().size(); i++) {
                        try {
                            s.append(baseResponse.getErrorsList().get(i));
                        }
                        catch (Exception e) { }

                    }
                    selectionAdapter.rejectSelection(index, s.toString());
                    return;
                }
            }
        }
        selectionAdapter.rejectSelection(index, "");
    }

    private void showAmountPrompt() {
        // Runs as the start action of the step 2 reveal, setting up the amount input before it
        // fades in.
        view.setTitleResource(R.string.multibet___amount_prompt);
        view.setFooterVisibility(View.VISIBLE);
        view.setRowVisibility(View.VISIBLE);
        view.setRecyclerVisibility(View.GONE);
        if (multibet != null && AppUtils.isNonEmptyString(multibet.getCurrencySymbol())) {
            // The currency label is changed only when the prediction carries a symbol.
            view.setCurrency(multibet.getCurrencySymbol());
        }
    }

    private void onAmountPromptHidden() {
        // Runs when the amount input has finished appearing: it releases the step lock and focuses
        // the field with the keyboard.
        stepBusy = false;
        view.focusInput();
        if (getActivity() != null) {
            AppUtils.toggleKeyboard(getActivity());
        }
    }

    @Override
    public void onFirstButtonClicked() {
        // Step 2 shows the amount input; the same guards as the second button apply.
        if (!awaitingResponse && !stepBusy) {
            stepBusy = true;
            transitionToStep(2);
        }
    }

    @Override
    public void onRangesLoaded(MultibetRangesDto multibetRangesDto) {
        // Only stored here; labels are drawn on the next stake parse or prediction bind.
        this.ranges = multibetRangesDto;
    }

    @Override
    public void onReplaced(MultibetDto multibetDto, int index) {
        awaitingResponse = false;
        view.setButtonEnabled(true);
        replaceSelection(multibetDto, index);
    }

    /**
     * Index is 1-based against the selections list: index 2 replaces selections[1]. Only the first
     * selection of the response is used, and its totals and payload are copied into the current
     * multibet before the row is swapped.
     */
    private void replaceSelection(MultibetDto multibetDto, int index) {
        if (multibetDto == null || multibetDto.getSelections().isEmpty()) {
            // An empty or missing response hands the adapter a null state with the current
            // multibet's error.
            selectionAdapter.replaceSelection(null, multibet.getError(), index);
            return;
        }
        multibet.setEncodedPayloadPrediction(multibetDto.getEncodedPayloadPrediction());
        multibet.setTotalOdds(multibetDto.getTotalOdds());
        multibet.setTotalWinnings(multibetDto.getTotalWinnings());
        MultibetSelectionState selectionState = new MultibetSelectionState();
        // The new row is marked selected when the betslip already contains its selection id.
        selectionState.setSelected(BetslipManager2.getInstance().containsSelection(multibetDto.getSelections().get(0).getSelectionId()));
        selectionState.setSelection(multibetDto.getSelections().get(0));
        selectionState.getSelection().setSelected(BetslipManager2.getInstance().containsSelection(multibetDto.getSelections().get(0).getSelectionId()));
        // Falls back to an empty symbol when the response has none.
        String symbol = AppUtils.isNonEmptyString(multibetDto.getCurrencySymbol()) ? multibetDto.getCurrencySymbol() : "";
        updateTotals(symbol);
        multibet.getSelections().remove(index - 1);
        multibet.getSelections().add(index - 1, multibetDto.getSelections().get(0));
        selectionAdapter.replaceSelection(selectionState, multibet.getError(), index);
    }

    private void bindMultibet(MultibetDto multibetDto) {
        multibet = multibetDto;
        // Uses the prediction's symbol when present, otherwise the session's symbol.
        String symbol = (multibetDto != null && AppUtils.isNonEmptyString(multibet.getCurrencySymbol()))
            ? multibet.getCurrencySymbol()
            : SessionManager.getInstance().getCurrencySymbol();
        view.setLoading(false,true);
        // The list data is set and the accept button updated through a callback of the reveal
        // animation on the bets list.
        ViewAnimator.animateReveal(view.getRootView().findViewById(ViewIds.rvBets), true, () -> refreshSelectionsView(), null);
        updateTotalRangeLabel(symbol);
        refreshRangeLabels();
        updateTotals(symbol);
        view.setLoading(false,false);
    }

    private void parseStakeInput(Editable text) {
        try {
            // On success the range labels are redrawn with the new stake; on failure the stake
            // becomes 0 and the labels keep their old values.
            stake = Float.parseFloat(text.toString());
            refreshRangeLabels();
        } catch (Exception e) {
            AppUtils.logException(e);
            stake = 0.0f;
        }
    }

    private void onAmountFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus restores the summary to full opacity.
            view.setSummaryAlpha(1.0f);
        }
    }

    private boolean onAmountEditorAction(TextView v, int actionId, KeyEvent event) {
        Editable text = view.getInputText();
        // Returning true consumes the key when the field is empty or not numeric, so nothing is
        // applied.
        if (!AppUtils.isNonEmptyString(text.toString())) {
            return true;
        }
        // The IME_ACTION_DONE check comes first, so the event is not read for the done action.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (!AppUtils.isNumeric(text.toString())) {
                return true;
            }
            Bundle eventBundle = AppUtils.putDouble(AppUtils.putString(new Bundle(), ITEM_CATEGORY_KEY, "input_amount_manual"), VALUE_KEY, Float.parseFloat(text.toString()));
            // The logged currency is the fixed string USD, not the displayed symbol.
            eventBundle = AppUtils.putString(eventBundle, CURRENCY_KEY, "USD");
            AnalyticsLogger.logEvent(SOURCE_VALUE, eventBundle);
            applyAmountInput(text);
        }
        return false;
    }

    private void applyPredefinedAmount(String amountString) {
        // During the step 4 slide a preset amount is dropped entirely, and the input text is left
        // unchanged.
        if (animating) {
            return;
        }
        view.setInputText(amountString);

        Bundle eventBundle = AppUtils.putDouble(AppUtils.putString(new Bundle(), ITEM_CATEGORY_KEY, "input_amount_predefined"), VALUE_KEY, Float.parseFloat(amountString));
        eventBundle = AppUtils.putString(eventBundle, CURRENCY_KEY, "USD");
        AnalyticsLogger.logEvent(SOURCE_VALUE, eventBundle);

        applyAmountInput(view.getInputText());
    }

    /**
     * With a range already chosen, the bounds are recomputed from the new stake, the preview is
     * shown (step 0) and a new prediction is requested.
     */
    private void applyAmountInput(Editable text) {
        parseStakeInput(text);
        view.setButtonText(text.toString());
        // A later amount before a range is chosen only redraws the range labels (parseStakeInput),
        // because updateRangeSelection reads selectedRange.
        if (selectedRange != -1) {
            updateRangeSelection();
            transitionToStep(0);
            requestPrediction();
        } else if (!amountEntered) {
            // The first amount without a range slides to the range list once; later amounts before
            // a range is chosen only redraw the labels.
            transitionToStep(4);
            amountEntered = true;
        }
    }

    /**
     * Each label is bottom×stake to top×stake, both rounded by roundToStep: stake 5 with bounds 10
     * and 50 gives 50 and 250, rounded to 50 and 300, shown as "50 - 300" formatted with
     * Locale.US.
     */
    private void refreshRangeLabels() {
        if (ranges == null) {
            return;
        }

        String currency = (multibet != null && AppUtils.isNonEmptyString(multibet.getCurrencySymbol()))
            ? multibet.getCurrencySymbol()
            : SessionManager.getInstance().getCurrencySymbol();

        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < ranges.getRangesArray().size(); i++) {
            MultibetRangesDto.MutlibetRangeDto range = ranges.getRangesArray().get(i);

            String label = String.format("%s - %s",
                CurrencyFormatter.INSTANCE.formatCurrency(roundToStep(range.getBottomRange() * stake), AppUtils.isNonEmptyString(currency) ? currency : "", Locale.US),
                CurrencyFormatter.INSTANCE.formatCurrency(roundToStep(range.getTopRange() * stake), AppUtils.isNonEmptyString(currency) ? currency : "", Locale.US)
            );
            labels.add(label);
        }
        // selectedRange is passed so the adapter can mark the chosen range; -1 means none.
        rangeAdapter.setItems(labels, selectedRange);
    }

    // Rounds to a step that grows with the magnitude of the value
    private float roundToStep(float value) {
        // Values below 1 are returned unchanged; the others: 7.4 becomes 7, 46 becomes 50, 250
        // becomes 300, 1499 becomes 1000, 23456 becomes 20000.
        if (value < 1) {
            return value;
        } else if (value < 10) {
            return Math.round(value);
        } else if (value < 100) {
            // Math.round on a float returns an int, so the step multiple is an int converted back
            // to float.
            return Math.round(value / 10) * 10;
        } else if (value < 1000) {
            return Math.round(value / 100) * 100;
        } else if (value < 10000) {
            return Math.round(value / 1000) * 1000;
        }
        return Math.round(value / 10000) * 10000f;
    }

    private void requestPrediction() {
        // Cleared again by onMultibetLoaded or onMultibetFailed.
        awaitingResponse = true;
        operation.fetchMultibet(stake, minAmount, maxAmount);
    }

    private void onRangeSelected(int index) {
        transitionToStep(1);
        // selectedRange must be set before updateRangeSelection, which reads it.
        selectedRange = index;
        // The range is logged 1-based, so the first range is logged as 1.
        Bundle eventBundle = AppUtils.putDouble(AppUtils.putString(new Bundle(), ITEM_CATEGORY_KEY, "range_pick"), VALUE_KEY, (index + 1));
        eventBundle = AppUtils.putString(eventBundle, CURRENCY_KEY, "USD");
        AnalyticsLogger.logEvent(SOURCE_VALUE, eventBundle);
        updateRangeSelection();
    }

    // 0 and 1 show the preview, 2 the amount input, 3 the ranges, 4 slides from the amount input to the ranges
    private void transitionToStep(int step) {
        switch (step) {
            case 0:
                // For steps 0 to 3, animateTransition fades the origin out over 100 ms, then fades
                // the target in over 300 ms.
                animateTransition(
                    view.getRootView().findViewById(R.id.ll_preview_steps),
                    view.getRootView().findViewById(R.id.cl_preview),
                    () -> hideKeyboardBeforeAnimation(),
                    null,
                    () -> resetPreviewFrameStart(),
                    null
                );
                break;
            case 1:
                // Hides the secondary area before the preview appears for a newly picked range.
                view.setSecondaryVisibility(View.GONE);
                animateTransition(view.getRootView().findViewById(R.id.ll_preview_steps),
                    view.getRootView().findViewById(R.id.cl_preview),
                    () -> hideKeyboardAfterAnimation(),
                    null,
                    () -> resetPreviewFrame(),
                    null
                );
                break;
            case 2:
                animateTransition(view.getRootView().findViewById(R.id.cl_preview),
                    view.getRootView().findViewById(R.id.ll_bet_amount_holder),
                    null,
                    null,
                    () -> showAmountPrompt(),
                    () -> onAmountPromptHidden()
                );
                break;
            case 3:
                animateTransition(view.getRootView().findViewById(R.id.cl_preview),
                    view.getRootView().findViewById(R.id.rv_ranges),
                    null,
                    null,
                    () -> showRangePrompt(),
                    () -> resetAndHideKeyboard()
                );
                break;
            // The preview slides in from the screen width to 0 while the amount input slides from
            // 0 to minus the screen width, both over 500 ms.
            case 4:
                animating = true;
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator previewAnimator = ObjectAnimator.ofFloat(view.getRootView().findViewById(R.id.ll_preview_steps),
                    "translationX", new float[] { AppUtils.getDisplaySize().x, 0 });
                ObjectAnimator amountHolderAnimator = ObjectAnimator.ofFloat(view.getRootView().findViewById(R.id.ll_bet_amount_holder),
                    "translationX", new float[] { 0, -AppUtils.getDisplaySize().x }
                );
                set.playTogether(previewAnimator, amountHolderAnimator);
                set.setDuration(500L);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setFooterVisibility(View.VISIBLE);
                        view.setRecyclerVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTitleResource(R.string.multibet___range_prompt);
                        view.setRowVisibility(View.GONE);
                        // A zero-duration animator puts the amount input back at x 0 after the
                        // slide, so it is in place if it is shown again.
                        ObjectAnimator prepareAnimator = ObjectAnimator.ofFloat(view.getRootView().findViewById(R.id.ll_bet_amount_holder),
                            "translationX", new float[] { -AppUtils.getDisplaySize().x, 0 });
                        prepareAnimator.setDuration(0L).start();
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) { }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });
                set.start();
                break;
            default:
                // Any step number outside 0 to 4 only hides the keyboard.
                if (getActivity() != null) {
                    AppUtils.hideKeyboard(getActivity());
                    break;
                }
        }
    }

    private void refreshSelectionsView() {
        selectionAdapter.setMultibetData(multibet);
        // Accept is enabled only when the prediction has at least one selection.
        view.setButtonEnabled(multibet != null && multibet.getNumberOfSelections() != 0);
    }

    private void showRangePrompt() {
        view.setTitleResource(R.string.multibet___range_prompt);
        view.setFooterVisibility(View.VISIBLE);
        view.setRecyclerVisibility(View.VISIBLE);
        view.setRowVisibility(View.GONE);
    }

    private void updateTotalRangeLabel(String symbol) {
        // Shows the selected range's min and max amounts as "min - max" in the given symbol.
        this.view.setFakeWinningsText(String.format("%s - %s",
            CurrencyFormatter.INSTANCE.formatFloatCurrency(minAmount, symbol),
            CurrencyFormatter.INSTANCE.formatFloatCurrency(maxAmount, symbol))
        );
        // The button currency is set only when the view is not already showing this symbol.
        if (!view.isCurrencyShown(symbol)) {
            view.setButtonCurrency(symbol);
        }
    }

    private void updateTotals(String symbol) {
        // Odds are formatted with Locale.US; winnings use the symbol, or an empty string when none
        // is given.
        this.view.setTotals(
            String.format("%s", CurrencyFormatter.INSTANCE.formatDecimal(multibet.getTotalOdds(), 2, 2, Locale.US)),
            CurrencyFormatter.INSTANCE.formatFloatCurrency(multibet.getTotalWinnings(), !AppUtils.isNonEmptyString(symbol) ? "" : symbol)
        );
    }

    private void updateRangeSelection() {
        rangeAdapter.notifyItemChanged(selectedRange);
        // Needs ranges loaded by onRangesLoaded and a valid selectedRange. Stake 20 with bounds 2
        // and 5 gives 40 and 100, which roundToStep keeps as 40 and 100.
        MultibetRangesDto.MutlibetRangeDto range = ranges.getRangesArray().get(selectedRange);
        maxAmount = roundToStep(range.getTopRange() * stake);
        minAmount = roundToStep(range.getBottomRange() * stake);
        // Unlike bindMultibet, there is no session fallback here: a missing symbol leaves it
        // empty.
        String currencySymbol = (multibet != null && AppUtils.isNonEmptyString(multibet.getCurrencySymbol()))
            ? multibet.getCurrencySymbol()
            : "";
        updateTotalRangeLabel(currencySymbol);
        // The second argument is true only when the list already has rows.
        view.setLoading(true,selectionAdapter.getItemCount() != 0 ? true : false);
        requestPrediction();
    }

    /**
     * Start action of step 0, hiding the keyboard as the amount input fades out.
     */
    private void hideKeyboardBeforeAnimation() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Start action of step 1, run when the origin view begins to hide.
     */
    private void hideKeyboardAfterAnimation() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
    }

    private void resetPreviewFrameStart() {
        // Start action of the preview in steps 0 and 1: the container is made visible at zero
        // opacity before it fades in.
        view.setContainerAlphaAndVisibility(0.0f,View.VISIBLE);
    }

    private void resetPreviewFrame() {
        view.setContainerAlphaAndVisibility(0.0f,View.VISIBLE);
    }

    private void resetAndHideKeyboard() {
        // End action of the step 3 reveal, which releases the step lock taken in
        // onSecondButtonClicked.
        stepBusy = false;
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * The four runnables go in pairs to the origin's hide animator and the target's show animator;
     * playSequentially starts the target only after the origin has finished.
     */
    private void animateTransition(View originView, View targetView, Runnable onStartAction, Runnable onEndAction, Runnable onStartActionReverse, Runnable onEndActionReverse) {
        Animator animator1 = ViewAnimator.animateVisibility(originView, false, onStartAction, onEndAction);
        Animator animator2 = ViewAnimator.animateVisibility(targetView, true, onStartActionReverse, onEndActionReverse);
        animator1.setDuration(100L);
        animator2.setDuration(300L);
        AnimatorSet s = new AnimatorSet();
        s.playSequentially(animator1, animator2);
        s.start();
    }

    @Override
    public void onAcceptClicked() {
        if (multibet != null && !awaitingResponse) {
            // Collects the bet refs of rows not yet in the betslip, so selections already there
            // are not added twice.
            ArrayList<String> unselectedBetRefs = new ArrayList<>();
            for (MultibetSelectionDto selection : multibet.getSelections()) {
                if (!selection.isSelected()) {
                    unselectedBetRefs.add(selection.getBetRef());
                }
            }
            // The stake is handed back only when the betslip was empty before adding
            useStake = BetslipManager2.getInstance().countSingleSelections() == 0;
            addedFromMentor = true;
            // With addingAll true, the betslip update caused by this call logs add_all and closes
            // the screen through closeWithResult.
            submitSelections(unselectedBetRefs, true);
        }
    }

    /**
     * onStakeChosen gets the stake or 0 by useStake; onClosed is called from onDestroyView.
     */
    public interface BetMentorListener {
        void onStakeChosen(float f);
        void onClosed();
    }
}
