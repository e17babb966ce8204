/*
 * An odds-selection button that mirrors whether its selection is in a betslip and, on long click,
 * opens a quick-bet popup built from a SpeedbetView. setSelectionViewModel binds a model and
 * installs the long-click handler. showBetslipPopup opens the popup, fills its amounts and fetches
 * a part note. The SpeedbetView listener callbacks then add stake, place a single bet, open
 * settings or close. Every dismissal ends in resetAfterDismiss, which clears the shared stake,
 * return, selection id and view. While attached to a window, the button observes two betslip
 * managers to keep its selected state current.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.kaizengaming.betano.R;

import common.activities.MyAccountActivity;
import common.helpers.ActivityTracker;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.views.limits.helpers.LimitsHelper;
import common.views.speedbet.SpeedbetView;
import common.widgets.SelectableFrameLayout;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.models.betslip.BetslipErrorsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class SelectionButton extends SelectableFrameLayout implements Observer, SpeedbetView.Listener {

    /**
     * Set by setSelectionViewModel; the popup and observer paths read it.
     */
    @Nullable SelectionViewModel selectionViewModel;
    /**
     * Package-visible so PartNoteCallback can dismiss it; it is not cleared on dismissal.
     */
    PopupWindow popupWindow;
    private MainActivity activity;
    /**
     * Sum of quick-stake taps; zeroed by resetAfterDismiss and again when a bet response arrives.
     */
    float stakeAmount = 0.0f;
    float potentialReturn;
    private SpeedbetView betslipView;
    /**
     * Id of the selection the open popup belongs to, null while no popup is open; updateAmounts
     * compares against it.
     */
    private String selectionId;
    /**
     * Blocks a second bet placement until the current request's callback has run.
     */
    private boolean requestInFlight;
    /**
     * Fee as a fraction of the potential return (for example 0.05 for 5%), refreshed by each
     * updateAmounts call.
     */
    private float feeRate;

    public SelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void dismissPopup() {
        popupWindow.dismiss();
        // Used when a bet is attempted while logged out: the popup closes and the activity
        // continues its login redirect.
        activity.resumeLoginRedirect();
    }

    /**
     * Runs as the popup's dismiss listener, so closing, bet completion, a selection mismatch and
     * the part-note callback all end here. It restores the selected state from the model and
     * detaches this listener from the view.
     */
    private void resetAfterDismiss() {
        stakeAmount = 0.0f;
        potentialReturn = 0.0f;
        activity.setFrameVisibility(View.GONE);
        selectionViewModel.onStateChanged(false);
        setSelected(selectionViewModel.isSelected());
        betslipView.removeListener(this);
        betslipView = null;
        selectionId = null;
    }

    /**
     * Long-click handler. It returns false, leaving the click unconsumed, when the current
     * activity is not MainActivity, the selection is missing or it is a match combo; otherwise it
     * returns true.
     */
    private boolean showBetslipPopup(View v) {

        if (!(ActivityTracker.getInstance().getCurrentActivity() instanceof MainActivity)) {
            return false;
        }

        if (selectionViewModel.getSelection() == null || selectionViewModel.isMatchCombo()) {
            return false;
        }

        activity = (MainActivity) ActivityTracker.getInstance().getCurrentActivity();
        activity.setFrameVisibility(View.VISIBLE);
        setSelected(true);
        selectionViewModel.onStateChanged(true);

        Point point = AppUtils.getDisplaySize();

        betslipView = activity.getDependencyContainer().getViewFactory().createSpeedBetView(null);
        // Width is 300dp capped at the display width, height is 220dp; the last argument makes the
        // popup focusable.
        popupWindow = new PopupWindow(betslipView.getRootView(), AppUtils.toPx(300) <= point.x ? AppUtils.toPx(300) : point.x, AppUtils.toPx(220), true);
        popupWindow.setClippingEnabled(true);
        popupWindow.showAsDropDown(this, 0, 0);
        SelectionButton self = this;
        popupWindow.setOnDismissListener(self::resetAfterDismiss);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // Must follow showAsDropDown, because updateAmounts returns early unless the popup is
        // showing. selectionId is null here, so this call records the id.
        updateAmounts(selectionViewModel);
        BetslipManager2.getInstance().fetchPartCondition(selectionViewModel.getSelection().getBetRef(), new PartNoteCallback(this));
        if (betslipView != null) {
            betslipView.addListener(this);
            betslipView.bindActions();
        }
        return true;
    }

    @Override
    public void onClose() {
        popupWindow.dismiss();
    }

    @Override
    public void onQuickStake(float amountInCurrency) {
        // Each tap adds to the running stake. For example, taps of 5 and 10 give 15; at price 2.0
        // the return is 30, and with feeRate 0.1 the view shows winnings 27 and fee 3. This path
        // multiplies floats directly and skips the rounding option used in updateAmounts.
        stakeAmount += amountInCurrency;
        potentialReturn = stakeAmount * selectionViewModel.getSelection().getPrice();
        betslipView.showAmount(CurrencyFormatter.INSTANCE.formatFloatAmount(stakeAmount));
        betslipView.setBetVisible(false);
        betslipView.showWinnings(CurrencyFormatter.INSTANCE.formatFloatAmount(potentialReturn * (1 - feeRate)));
        if (feeRate > 0) {
            betslipView.showFees("", CurrencyFormatter.INSTANCE.formatFloatAmount(potentialReturn * feeRate));
        } else {
            betslipView.hideFees();
        }
    }

    @Override
    public void onInfo() {
        // Dismissing first triggers resetAfterDismiss before navigation. Logged-in users are sent
        // to the account page's quick-stake options, built from the account base URL.
        popupWindow.dismiss();
        if (SessionManager.getInstance().isLoggedIn()) {
            Intent i = new Intent(activity, MyAccountActivity.class);
            i.putExtra("url", String.format("%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), "profile/options?quickstakes=1"));
            activity.startActivity(i);
        } else {
            if (activity == null) {
                return;
            }
            activity.resumeLoginRedirect();
        }
    }

    @Override
    public void onBet() {

        if (requestInFlight) {
            return;
        }
        requestInFlight = true;

        // The popup stops taking focus while the request runs; focus is restored just before
        // dismissal below.
        popupWindow.setFocusable(false);
        popupWindow.update();
        if (SessionManager.getInstance().isLoggedIn()) {
            betslipView.showLoading();

            BetslipManager2.getInstance().placeSingleBet(selectionViewModel.getSelection().getBetRef(), selectionViewModel.getSelection().getPrice(), stakeAmount, new SuccessCallback<Object>() {
                @Override
                public void accept(Object response) {
                    stakeAmount = 0.0f;

                    if (response instanceof BetslipPlaceResponseDto) {
                        final BetslipPlaceResponseDto betslipPlaceResponseDto = (BetslipPlaceResponseDto) response;
                        // When errors are present and the first one is a customer-limit error, a
                        // deposit warning is shown instead of the error text.
                        if (betslipPlaceResponseDto.getErrors() != null && !betslipPlaceResponseDto.getErrors().isEmpty()) {
                            if (betslipPlaceResponseDto.getErrors().get(0).getCustomerLimitError()) {
                                LimitsHelper.Companion.getInstance().getLimitsViewModel().showDepositWarning(betslipPlaceResponseDto.getErrors().get(0).getMessageInfo());
                            } else {
                                String errorMessage = "";
                                // Descriptions already contained in the message are skipped: "A",
                                // "A", "B" yields "AB".
                                for (BetslipErrorsDto betslipErrorDto : betslipPlaceResponseDto.getErrors()) {
                                    if (!errorMessage.contains(betslipErrorDto.getDescription())) {
                                        errorMessage += betslipErrorDto.getDescription();
                                    }
                                }
                                AppUtils.showAlertDialog(activity, null, errorMessage);
                            }
                        } else {
                            // With no errors the receipt goes to the activity; a failure there is
                            // logged, and the popup is still dismissed below.
                            if (activity != null && !activity.isFinishing()) {
                                try {
                                    activity.handleBetslipReceipt(betslipPlaceResponseDto);
                                } catch (Exception e) {
                                    AppUtils.logException(e);
                                }
                            }
                        }
                    }

                    if (popupWindow != null && activity != null && !activity.isFinishing()) {

                        // Posted to the UI thread so the popup work runs there whichever thread
                        // delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                popupWindow.setFocusable(true);
                                popupWindow.update();
                                popupWindow.dismiss();
                            }
                        });
                    }
                    // Cleared whether or not the popup was dismissed, allowing the next bet.
                    requestInFlight = false;
                }
            });
        } else {
            requestInFlight = false;
            if (popupWindow != null && activity != null && !activity.isFinishing()) {
                SelectionButton self = this;
                activity.runOnUiThread(self::dismissPopup);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observation lasts only while attached, so detached buttons get no updates. Singles are
        // tracked through BetslipManager2 and match combos through BetslipManager.
        BetslipManager2.getInstance().addObserver(this);
        BetslipManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BetslipManager2.getInstance().deleteObserver(this);
        BetslipManager.getInstance().deleteObserver(this);
    }

    /**
     * Called on popup open and on every rebind. It does nothing unless the popup is showing with a
     * content view and the model has a selection.
     */
    public void updateAmounts(SelectionViewModel selectionViewModel) {
        if (popupWindow == null || !popupWindow.isShowing() || popupWindow.getContentView() == null || selectionViewModel.getSelection() == null) {
            return;
        }

		// Dismiss popup if a different selection for the same odds widget is clicked.
		if (selectionId != null && !selectionViewModel.getSelection().getSelectionId().equals(selectionId)) {
			// The view was rebound to a different selection while its popup was open, so the popup
			// closes and the user is told the bet is unavailable.
			popupWindow.dismiss();
			AppUtils.showToastForApp(AppUtils.getString(R.string.speedbet___error_not_available));
			return;
		}
		selectionId = selectionViewModel.getSelection().getSelectionId();
        betslipView.showSelection(selectionViewModel);

        // The fee is 0 when the server config has no betslip configuration, which also hides the
        // fee line.
        float fees = SiteConfigManager.getInstance().getServerConfig().getBetslipConfiguration() != null ?
                SiteConfigManager.getInstance().getServerConfig().getBetslipConfiguration().getFees() : 0.0f;

        feeRate = fees;

        if (SiteConfigManager.getInstance().getServerConfig().getBetslipConfiguration() != null && SiteConfigManager.getInstance().getServerConfig().getBetslipConfiguration().getM2dRounding()) {
            // String.valueOf keeps the decimal form of each float. 10 × 1.85 becomes exactly 18.5
            // before roundAmount, avoiding the long binary expansion of new BigDecimal(float).
            String stake = new BigDecimal(String.valueOf(stakeAmount)).multiply(new BigDecimal(String.valueOf(selectionViewModel.getSelection().getPrice()))).toPlainString();
            potentialReturn = (float) BetslipManager2.getInstance().roundAmount(stake);
        } else {
            potentialReturn = stakeAmount * selectionViewModel.getSelection()
                    .getPrice();
        }
        if (feeRate > 0) {
            // The label reads as the fees string followed by the percentage, for example feeRate
            // 0.05 shown as 5 in parentheses.
            betslipView.showFees(String.format(Locale.getDefault(), "%s (%s%%)", AppUtils.getString(R.string.bets___fees),
                    CurrencyFormatter.INSTANCE.formatAmount(feeRate * 100)), CurrencyFormatter.INSTANCE.formatFloatAmount(potentialReturn * feeRate));
        } else {
            betslipView.hideFees();
        }
        // Winnings are the return after fees: a return of 18.5 with feeRate 0.1 shows 16.65.
        betslipView.showWinnings(CurrencyFormatter.INSTANCE.formatFloatAmount(potentialReturn * (1 - feeRate)));
        // The three predefined amounts are passed both as formatted text and as raw values for the
        // quick-stake buttons.
        betslipView.setQuickStakes(
                CurrencyFormatter.INSTANCE.formatFloatAmount(SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount1()),
                CurrencyFormatter.INSTANCE.formatFloatAmount(SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount2()),
                CurrencyFormatter.INSTANCE.formatFloatAmount(SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount3()),
                SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount1(),
                SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount2(),
                SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount3());
    }

    @Override
    public void setSelected(boolean isSelected) {

        super.setSelected(isSelected);
    }

    /**
     * Set selectionViewModel, set selected state if so and listen for longclick
     */
    public void setSelectionViewModel(@Nullable SelectionViewModel selectionViewModel) {

        // A null model hides the button and returns without binding or installing the long-click
        // handler.
        if (selectionViewModel == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        this.selectionViewModel = selectionViewModel;
        updateAmounts(selectionViewModel);
        setSelected(selectionViewModel.isSelected());

        SelectionButton self = this;
        setOnLongClickListener(self::showBetslipPopup);
    }

    @Override
    public void update(Observable o, Object arg) {

        // Acts only when the model has a non-empty selection id or match-combo id; otherwise the
        // selected state is left as is.
        if (selectionViewModel != null && (selectionViewModel.getSelection() != null && AppUtils.isNonEmptyString(selectionViewModel.getSelection().getSelectionId()) || selectionViewModel.getMatchComboSelection() != null && AppUtils.isNonEmptyString(selectionViewModel.getMatchComboSelection().getId()))) {

            if (o instanceof BetslipManager2 && !selectionViewModel.isMatchCombo()) {
                try {
                    setSelected(BetslipManager2.getInstance().isSelectionInSlip(selectionViewModel.getSelection().getSelectionId()));
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }

            // For match combos the combo id is used when present, falling back to the plain
            // selection id.
            if (o instanceof BetslipManager && selectionViewModel.isMatchCombo()) {
                try {
                    if (selectionViewModel.getMatchComboSelection() != null) {
                        setSelected(BetslipManager.getInstance().containsSelection(selectionViewModel.getMatchComboSelection().getId()));
                    } else {
                        setSelected(BetslipManager.getInstance().containsSelection(selectionViewModel.getSelection().getSelectionId()));
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }

            // A null observable clears the selected state.
            if (o == null) {
                setSelected(false);
            }
        }
    }
}
