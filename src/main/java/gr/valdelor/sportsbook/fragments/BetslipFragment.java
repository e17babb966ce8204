/*
 * Shows a betslip in one of two modes and keeps it in step with the slip managers. Simple mode
 * reads BetslipManager2 (single selections, system bets and bonus tokens). Match-combo mode reads
 * BetslipManager (one combined bet over several legs). The fragment registers as an Observer on
 * the manager of the current mode, and each update rebuilds or rebinds the rows. Stakes typed on
 * the keypad, speed buttons or max button go into a per-bet BetPartState, are shown at once, and
 * are sent to the manager after a Timer delay. Freebet and bonus-token selection locks or zeroes
 * part amounts and runs chained view animations. Placing a bet first re-sends any stake that
 * differs from the server copy. Nearly every method branches on isSimpleMode to pick the manager
 * and the part state to work on.
 */
package gr.valdelor.sportsbook.fragments;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kaizengaming.betano.R;

import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.ViewAnimator;
import common.helpers.betslip.BetslipEvent;
import common.interfaces.SubcomponentProvider;
import common.views.limits.helpers.LimitsHelper;
import common.widgets.ClickableFrameLayout;

import gr.valdelor.sportsbook.adapters.FreeFullBetAdapter;
import gr.valdelor.sportsbook.helpers.BaseBetslipPlacer;
import gr.valdelor.sportsbook.helpers.BetSlipRuleValidator;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.models.BetslipLoggedInDataDto;
import gr.valdelor.sportsbook.models.FullbetDto;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.TaxationDto;
import gr.valdelor.sportsbook.models.betslip.BetSlipLiveDataDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBonusTokenDto;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipErrorsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipLimitsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.models.betslip.FullbetValidationResult;
import gr.valdelor.sportsbook.models.options.BetUpdateOptions;
import gr.valdelor.sportsbook.ui.BetslipBadge;
import gr.valdelor.sportsbook.viewModels.BaseBetViewModel;
import gr.valdelor.sportsbook.viewModels.BetSelectionViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipBetViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipPartViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;
import gr.valdelor.sportsbook.viewModels.FullbetValidator;
import gr.valdelor.sportsbook.viewModels.MatchComboBetslipViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Builds rows by index: the n-th part or bet view model is bound to the n-th child of its
 * container, so the refresh methods first make the child count match the model list. Part states
 * outlive the views they point to, and their view references are replaced on every refresh.
 */
public class BetslipFragment extends SportsbookBaseFragment implements Observer {

	/**
	 * Pivot for the open and close scale animations, in absolute pixels of the betslip holder.
	 * These fields are static, so a value set by createWithPositions applies to every instance
	 * created afterwards until it is set again.
	 */
	private static int pivotX;
	private static int pivotY;
	/**
	 * Container for the return, tax and fee block. Its children are looked up by id whenever the
	 * totals are redrawn.
	 */
	View noTaxesHolder;
	/**
	 * Points at the bet-count label inside noTaxesHolder once a refresh has found it. updateTotals
	 * writes to it only when it is non-null.
	 */
	private TextView returnBetsCountView;
	TextView returnValueView;
	private View simpleBetslipTab;
	View eventNameHolder;
	private View matchComboTab;
	/**
	 * Mirrors the loading flag that either manager reports through its listener.
	 */
	private boolean isLoading;
	private View simpleIndicator;
	private View matchComboIndicator;
	/**
	 * Set when the place-bet button is pressed and cleared when placement ends or returns early.
	 * While it is set, further presses and keypad input are ignored.
	 */
	private boolean isPlacingBet;
	/**
	 * True from the start of a freebet open or close animation until its final step. While it is
	 * set, the mode-switch methods return at once, so the animated views are not torn down in
	 * mid-run.
	 */
	private boolean isAnimating;
	private RecyclerView freebetsRecycler;
	private View selectedFreebetHolder;
	private View freebetsParent;
	/**
	 * Every freebet and bonus token shown in the list, keyed by getCount, which holds the token or
	 * fullbet id. The adapter reports a click by that id, and onFreebetSelected looks it up here.
	 * The map is rebuilt by each refreshBetslipRows call.
	 */
	private HashMap<Integer, BaseBetViewModel> freebetsById;
	/**
	 * Horizontal position of the tapped freebet item, kept separately per mode. The close
	 * animation shrinks the selected holder back to the offset of the current mode.
	 */
	private int simpleBetslipOffset;
	private int matchComboBetslipOffset;
	/**
	 * Size of the tapped list item. It is the start size of the open animation and the end size of
	 * the close animation.
	 */
	private int freebetWidth;
	private int freebetHeight;
	/**
	 * Last measured heights of the freebet list and of the selected-freebet holder. freebetsParent
	 * animates between these two values.
	 */
	private int freebetsListHeight;
	private int freebetHolderHeight;
	/**
	 * Taken from BetslipManager2 in onCreate. When client validation is on, it turns a bonus
	 * token's rules into the bet ids that the token may be used on.
	 */
	private BetSlipRuleValidator betTagMapper;
	/**
	 * Receives betslip analytics events from the amount and speed-button clicks. Injected in
	 * onAttach when the activity provides a subcomponent.
	 */
	ParamsCallback analyticsTracker;
	/**
	 * The last tax breakdown dialog opened. bindTaxBreakdown rebinds it while it is showing, so
	 * its figures follow stake changes.
	 */
	AlertDialog taxDialog;
	TextView eventNameView;
	TextView liveScoreView;
	TextView liveTimeView;
	ImageView sportIconView;
	AppCompatButton placeBetButton;
	ImageView systemsArrowView;
	View matchComboHolder;
	TextView titleView;
	ScrollView scrollView;
	LinearLayout checkboxLineContainer;
	View loaderView;
	TextView warningView;
	TextView dangerView;
	AppCompatCheckBox acceptHigherOddsBox;
	AppCompatCheckBox acceptAllOddsBox;
	LayoutInflater layoutInflater;
	ViewGroup errorsHolder;
	LinearLayout betsHolder;
	/**
	 * Part (leg) view models of the current slip, in the order of their rows. Reassigned by both
	 * refresh methods from the active manager.
	 */
	private ArrayList<BetslipPartViewModel> betslipParts;
	View betslipContainer;
	/**
	 * Bet view models (singles, multiples, systems) of the current slip. In match-combo mode this
	 * holds the combined bet(s), all bound to matchComboState.
	 */
	private ArrayList<BetslipBetViewModel> betslipBets;
	ViewGroup headerHolder;
	/**
	 * Latest simple-mode slip model. It is set in onCreateView and replaced on each
	 * BetslipViewModel update, and it is the source for validation, bet lookup and the totals of
	 * simple mode.
	 */
	private BetslipViewModel betslipSnapshot;
	ViewGroup systemsHolder;
	BetslipManager2 betslipManager;
	ClickableFrameLayout systemsHeader;
	/**
	 * Single debounce timer for stake updates. Each schedule call cancels it and creates a new
	 * one, because a cancelled java.util.Timer cannot accept new tasks. Only the last edit within
	 * the delay reaches the manager.
	 */
	private Timer timer;
	LinearLayout simpleBetParts;
	/**
	 * Stake state per bet key in simple mode. Entries are created on first sight of a bet, so a
	 * typed amount survives rebuilds, and pruneRemovedParts drops keys that are no longer on the
	 * slip.
	 */
	private HashMap<String, BetPartState> partStates;
	LinearLayout matchComboParts;
	/**
	 * The one stake state of match-combo mode, shared by every leg and bet of the combo.
	 */
	private BetPartState matchComboState;
	LinearLayout systemBetsHolder;
	private BetslipCallback callback;
	LinearLayout systemsList;
	/**
	 * Last odds shown per selection id in simple mode. Comparing with it decides whether an up or
	 * down arrow is drawn; it is created lazily by the refresh methods.
	 */
	private HashMap<String, Float> oddsHistory;
	/**
	 * Tag of the row whose custom keypad is open, or null when none is. Row tags are part tags or
	 * selection keys, and a rebuild uses this tag to reopen the same keypad.
	 */
	Object openKeyboardTag = null;
	/**
	 * Odds and leg count from the previous match-combo refresh; -1 means no earlier value. The
	 * odds arrow is only drawn when the leg count has not changed, so adding or removing a leg
	 * does not show a change.
	 */
	private float lastOdds = -1.0F;
	private int lastPartsCount = -1;
	/**
	 * Read once when the fragment is constructed, so a new fragment opens in the mode last stored
	 * in BetslipManager.
	 */
	private boolean isSimpleMode = !BetslipManager.getInstance().isMatchComboMode();

	/**
	 * Puts a part back to a blank, editable stake: amount and last amount become zero, text and
	 * columns are redrawn, and the banker, amount box and speed buttons are re-enabled. A null
	 * state is ignored, because partStates may not yet hold the key.
	 */
	private void resetPartState(BetPartState partState) {
		if (partState == null) {
			return;
		}
		partState.setAmount(0.0);
		partState.setLastAmount(0.0);
		CurrencyFormatter formatter = CurrencyFormatter.INSTANCE;
		// getFormattedAmount relies on the amount just set, so it must run after setAmount.
		partState.amountView.setText(formatter.formatBalance(partState.getFormattedAmount()));
		updateColumnsLabel(partState.columnsView, 0.0);
		if (partState.bankerView != null) {
			partState.bankerView.setEnabled(true);
		}
		styleAmountText(partState.amountView, AppUtils.getColor(R.color.primary_color_states), 0.54F, true);
		partState.amountHolder.setBackground(AppUtils.getDrawable(R.drawable.betslip_textbox_border_fullbet));
		partState.amountHolder.setEnabled(true);
		setSpeedButtonsEnabled(partState, true);
		if (partState.winningsView != null) {
			// The profit text is reparsed as a float only because CurrencyFormatter.formatAmount
			// takes a float.
			partState.winningsView.setText(formatter.formatAmount(Float.parseFloat(partState.getProfitText())));
		}
	}

	/**
	 * Final step of closing a selected freebet: fades the list back in, clears the selection on
	 * the manager of the current mode, redraws the parts, and resends the stakes.
	 */
	private void restoreFreebetList() {
		Animator animator = ViewAnimator.animateVisibility(freebetsRecycler, true, () -> showFreebetsList(), null);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(250L);
		animator.start();
		selectedFreebetHolder.setVisibility(View.GONE);
		// The bets are read before the view model is cleared, so the resend below covers the same
		// selections the freebet was applied to.
		ArrayList<BetslipBetViewModel> bets = isSimpleMode ? betslipManager.getSlipModel().getSelections() : BetslipManager.getInstance().getSlip().getSelections();
		// Checked before setBetslipViewModel(null) below, because after that call the manager no
		// longer holds the bonus token.
		boolean hasBonusToken = betslipManager.getBetslipViewModel() instanceof BetSelectionViewModel;
		if (isSimpleMode) {
			betslipManager.setBetslipViewModel(null);
			// A bonus token can touch every part, so all parts are reset. A fullbet affects only
			// its validated part, and selectFreebet(null) resets each state.
			if (hasBonusToken) {
				updateBonusTokenParts(null);
			} else {
				selectFreebet(null);
			}
		} else {
			BetslipManager.getInstance().setBetslipViewModel(null);
			selectFreebet(null);
		}
		// Pushes the now-cleared amounts to the server so the remote slip no longer carries the
		// freebet stake.
		setBetsOnServerUpdate(bets, null);
		// The 400 ms delay lets the 250 ms fade finish before the systems section is shown again
		// and isAnimating is cleared.
		scrollView.postDelayed(() -> onFreebetListRestored(), 400L);
	}

	/**
	 * Moves from match-combo to simple mode. Extra header rows are removed, the stored mode is
	 * changed, and the observers are swapped so only BetslipManager2 calls update.
	 */
	private void switchToSimpleBetslip() {
		if (isAnimating) {
			return;
		}
		removeExtraViews();
		BetslipManager.getInstance().setMatchComboMode(false);
		isSimpleMode = true;
		// Adding this observer before removing the other one leaves no moment with no manager
		// listening.
		BetslipManager2.getInstance().addObserver(this);
		BetslipManager.getInstance().deleteObserver(this);
		updateModeTabs();
		// Every row container is emptied, so the refresh rebuilds all rows from scratch for the
		// new mode.
		clearBetslipViews();
		refreshSimpleBetslip();
		placeBetButton.setEnabled(canPlaceSimpleBet());
	}

	/**
	 * Runs after the info panel has slid away. It clears the condition rows, restores the default
	 * button color, and shrinks the amount block back to the list item it came from.
	 */
	private void collapseSelectedFreebet(View restHolder, View amountHolder) {
		errorsHolder.removeAllViews();
		placeBetButton.setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor));
		restHolder.setVisibility(View.GONE);
		// The offset is chosen per mode because the tapped item may lie at a different list
		// position in each mode.
		int offset = isSimpleMode ? simpleBetslipOffset : matchComboBetslipOffset;
		animateFreebetTransition(false, amountHolder, restHolder, offset, freebetWidth, freebetHeight, () -> shrinkFreebetHeight(), () -> restoreFreebetList());
	}

	/**
	 * Animates freebetsParent's height from its current measured height to the selected-holder
	 * height (in) or the list height (out). With a duration of 0 the height is set at once.
	 */
	private void animateFreebetHeight(boolean in, int animationDuration) {
		// The cached heights are refreshed from the live measurements, so a list or holder that
		// changed size since the last run is tracked.
		if (freebetsRecycler.getMeasuredHeight() != freebetsListHeight) {
			freebetsListHeight = freebetsRecycler.getMeasuredHeight();
		}
		if (selectedFreebetHolder.getMeasuredHeight() != freebetHolderHeight) {
			freebetHolderHeight = selectedFreebetHolder.getMeasuredHeight();
		}
		ValueAnimator anim = ValueAnimator.ofInt(freebetsParent.getMeasuredHeight(), in ? freebetHolderHeight : freebetsListHeight);
		anim.addUpdateListener(animation -> applyFreebetHeightAnimation(animation));
		anim.setDuration(animationDuration);
		anim.start();
	}

	/**
	 * First step of closing: the info panel slides left by twice the amount block's width in 150
	 * ms. At the start the button color begins fading back, and at the end collapseSelectedFreebet
	 * shrinks the block.
	 */
	private void closeSelectedFreebet(View restHolder, View amountHolder, BaseBetViewModel freebet, View clickedView) {
		isAnimating = true;
		restHolder.animate().x(-amountHolder.getMeasuredWidth() - amountHolder.getMeasuredWidth()).setDuration(150L)
				.withStartAction(() -> onFreebetClosing(freebet)).withEndAction(() -> collapseSelectedFreebet(restHolder, amountHolder)).start();
	}

	/**
	 * Moves from simple to match-combo mode, in the same order as switchToSimpleBetslip but with
	 * the observers the other way round. The place button is enabled only if the combo can be
	 * placed.
	 */
	private void switchToMatchCombo() {
		if (isAnimating) {
			return;
		}
		removeExtraViews();
		BetslipManager.getInstance().setMatchComboMode(true);
		isSimpleMode = false;
		BetslipManager.getInstance().addObserver(this);
		BetslipManager2.getInstance().deleteObserver(this);
		updateModeTabs();
		clearBetslipViews();
		refreshMatchComboBetslip();
		placeBetButton.setEnabled(canPlaceMatchCombo());
	}

	/**
	 * Keeps only the partStates entries whose bet key is still among the snapshot selections. The
	 * map is used only as a set of keys, so its values stay null.
	 */
	private void pruneRemovedParts() {
		HashMap<String, Object> currentKeys = new HashMap<>();
		for (int i = 0; i < betslipSnapshot.getSelections().size(); i++) {
			currentKeys.put(betslipSnapshot.getSelections().get(i).getBetKey(), null);
		}
		partStates.keySet().retainAll(currentKeys.keySet());
	}

	/**
	 * Shared driver for the open and close animations of the selected freebet. The actual
	 * animation is posted so it runs after layout, once the amount block has measured sizes to
	 * scale from.
	 */
	private void animateFreebetTransition(boolean in, View amountHolder, View restHolder, int offset, int itemWidth, int itemHeight, Runnable onAnimationStart, Runnable onAnimationEnd) {
		// On open the views are hidden first, so they do not flash at full size before the scaled
		// start frame is applied.
		if (in) {
			amountHolder.setVisibility(View.INVISIBLE);
			restHolder.setVisibility(View.INVISIBLE);
			selectedFreebetHolder.setVisibility(View.INVISIBLE);
		}
		amountHolder.post(() -> animateFreebetInStatic(itemWidth, amountHolder, itemHeight, in, offset, onAnimationStart, onAnimationEnd));
	}

	public static BetslipFragment newInstance() {
		return new BetslipFragment();
	}

	private String formatAmount(double d) {
		return formatAmountWithDecimals(d, 0);
	}

	/**
	 * Stores the screen point the betslip should grow from and shrink to. It must be called before
	 * the view is created, because scaleAnimate reads the static fields.
	 */
	public static BetslipFragment createWithPositions(int x, int y) {
		pivotX = x;
		pivotY = y;
		return new BetslipFragment();
	}

	/**
	 * Formats a stake using the number of decimals the user has typed. Zero is formatted with a
	 * fixed digit count: the typed count if it is above zero, otherwise 2. Other values go through
	 * AppUtils.formatDecimal with `decimals` and 2 as its digit arguments.
	 */
	private String formatAmountWithDecimals(double d, int decimals) {
		if (d == 0.0) {
			if (decimals > 0) {
				return AppUtils.formatDecimalWithDigits(0.0, decimals, Locale.getDefault());
			}
			return AppUtils.formatDecimalWithDigits(0.0, 2, Locale.getDefault());
		}
		return AppUtils.formatDecimal(d, decimals, 2, Locale.getDefault());
	}

	/**
	 * Places the simple-mode slip. The local stakes are compared with the amounts the server
	 * holds, any mismatch is resent first, and placement only starts once they agree. The
	 * odds-change option is taken from the two checkboxes.
	 */
	private void placeSimpleBet() {
		if (betslipManager == null || betslipManager.getSlipModel() == null) {
			isPlacingBet = false;
			return;
		}

		// When logged out with a callback set, the host is told to handle login and placement
		// stops.
		if (!SessionManager.getInstance().isLoggedIn() && callback != null) {
			callback.onPlaceBetLoggedOut();
			isPlacingBet = false;
			return;
		}

		BetslipViewModel betslipViewModel = betslipManager.getSlipModel();
		ArrayList<BetslipBetViewModel> partsToUpdate = new ArrayList<>();
		for (BetslipBetViewModel bbvm : betslipViewModel.getSelections()) {
			BetPartState state = partStates.get(bbvm.getBetKey());

			// Both sides are rounded to 2 decimals HALF_EVEN before comparing, so float noise does
			// not force a resend. For example, a local 5.001 and a server 5.0 both become 5.00 and
			// count as equal.
			if (state != null && new BigDecimal(state.getAmount()).setScale(2, RoundingMode.HALF_EVEN).compareTo(new BigDecimal(bbvm.getBet().getBetAmount()).setScale(2, RoundingMode.HALF_EVEN)) != 0) {
				partsToUpdate.add(bbvm);
			}
		}

		if (!partsToUpdate.isEmpty()) {
			AppUtils.logEvent("Outgoing", "Wrong Amounts");
			// After a successful resend the method calls itself, so placement runs again against
			// the updated server amounts. If the update fails, nothing is placed.
			setBetsOnServerUpdate(partsToUpdate, new SuccessCallback<Boolean>() {
				@Override
				public void accept(Boolean result) {
					if (result != null && result) {
						placeSimpleBet();
					}
				}
			});
			// Cleared at once so the flag does not stay set if the update callback never returns
			// true.
			isPlacingBet = false;
			return;
		}

		// 0: no odds changes, 1: higher odds, 2: all odds changes
		int oddsOption = 0;
		// All-odds takes priority, since checking it also checks higher-odds (see
		// setupAcceptAllOdds).
		if (acceptAllOddsBox.isChecked()) {
			oddsOption = 2;
		} else if (acceptHigherOddsBox.isChecked()) {
			oddsOption = 1;
		}

		betslipManager.startPlacingBet(oddsOption, new SuccessCallback<Object>() {
			@Override
			public void accept(Object result) {
				if (result != null) {
					if (result instanceof BetslipPlaceResponseDto) {
						// If a freebet is still selected on the match-combo manager, isSimpleMode
						// is set to false for a moment so that selectFreebet,
						// updateBonusTokenParts and setBetsOnServerUpdate clear the match-combo
						// state. The flag is restored before the response is handled.
						if (BetslipManager.getInstance().getBetslipViewModel() != null) {
							boolean wasSimpleMode = isSimpleMode;
							isSimpleMode = false;
							BetslipManager.getInstance().setBetslipViewModel(null);
							selectFreebet(null);
							updateBonusTokenParts(null);
							setBetsOnServerUpdate(BetslipManager.getInstance().getSlip().getSelections(), null);
							isSimpleMode = wasSimpleMode;
						}
						handlePlaceResponse((BetslipPlaceResponseDto) result);
					} else if (result instanceof BetslipErrorsDto) {
						ArrayList<BetslipErrorsDto> errors = new ArrayList<>();
						errors.add((BetslipErrorsDto) result);
						showErrors(errors, true);
					} else if (result instanceof BetslipDto) {
						BetslipDto betslipDto = (BetslipDto) result;
						// Errors take priority over extra errors; only one of the two lists is
						// shown.
						if (betslipDto.getErrors() != null && !betslipDto.getErrors().isEmpty()) {
							ArrayList<BetslipErrorsDto> errors = new ArrayList<>();
							errors.addAll(betslipDto.getErrors());
							showErrors(errors, true);
						} else if (betslipDto.getExtraErrors() != null && !betslipDto.getExtraErrors().isEmpty()) {
							ArrayList<BetslipErrorsDto> errors = new ArrayList<>();
							errors.addAll(betslipDto.getExtraErrors());
							showErrors(errors, true);
						}
					}
				}

				// Reached for every result, including null, so the button becomes usable again.
				isPlacingBet = false;
			}
		});
	}

	private String formatAmountCurrency(float f) {
		return CurrencyFormatter.INSTANCE.formatBalance(formatAmount(f));
	}

	/**
	 * Places the match-combo slip. It follows the same resend-then-place pattern as
	 * placeSimpleBet, but every bet is compared against the single matchComboState, and the odds
	 * option passed is 0.
	 */
	private void placeMatchComboBet() {
		if (BetslipManager.getInstance() == null || BetslipManager.getInstance().getSlip() == null) {
			isPlacingBet = false;
			return;
		}

		if (!SessionManager.getInstance().isLoggedIn() && callback != null) {
			callback.onPlaceBetLoggedOut();
			isPlacingBet = false;
			return;
		}

		FullbetValidator fullbetViewModel = BetslipManager.getInstance().getSlip();
		ArrayList<BetslipBetViewModel> partsToUpdate = new ArrayList<>();
		for (BetslipBetViewModel bbvm : fullbetViewModel.getSelections()) {
			// This is an exact double comparison against the state amount rounded by getAmount,
			// with no scaling to 2 decimals as in simple mode.
			if (matchComboState.getAmount() != (bbvm.getBet().getBetAmount())) {
				partsToUpdate.add(bbvm);
			}
		}
		if (!partsToUpdate.isEmpty()) {
			AppUtils.logEvent("Outgoing", "Wrong Amounts");
			setBetsOnServerUpdate(partsToUpdate, new SuccessCallback<Boolean>() {
				@Override
				public void accept(Boolean result) {
					if (result != null && result) {
						placeMatchComboBet();
					}
				}
			});
			isPlacingBet = false;
			return;
		}

		BetslipManager.getInstance().startPlacingBet(0, new common.helpers.SuccessCallback<Object>() {
			@Override
			public void accept(Object result) {

				if (result != null) {
					// handleBetResult clears any simple-mode freebet when the result is not an
					// accepted placement; only then is the result shown.
					handleBetResult(result);
					if (result instanceof BetslipPlaceResponseDto) {
						handlePlaceResponse((BetslipPlaceResponseDto) result);
					} else if (result instanceof BetslipErrorsDto) {
						ArrayList<BetslipErrorsDto> errors = new ArrayList<>();
						errors.add((BetslipErrorsDto) result);
						showErrors(errors, true);
					} else if (result instanceof BetslipDto) {
						BetslipDto betslipDto = (BetslipDto) result;
						if (betslipDto.getErrors() != null && !betslipDto.getErrors().isEmpty()) {
							ArrayList<BetslipErrorsDto> errors = new ArrayList<>();
							errors.addAll(betslipDto.getErrors());
							showErrors(errors, true);
						} else if (betslipDto.getExtraErrors() != null && !betslipDto.getExtraErrors().isEmpty()) {
							ArrayList<BetslipErrorsDto> errors = new ArrayList<>();
							errors.addAll(betslipDto.getExtraErrors());
							showErrors(errors, true);
						}
					}
				}

				isPlacingBet = false;
			}
		});

	}

	/**
	 * Turns "Home - Away" into two lines. Only the first two segments are kept: "A - B - C"
	 * becomes "A\nB".
	 */
	private String splitEventName(String s) {
		if (!s.contains(" - ")) {
			return s;
		}
		String name = s.split(" - ")[0];
		name += "\n" + s.split(" - ")[1];
		return name;
	}

	/**
	 * Chooses which tax figures to show for a total return. Configured fees with no server tax
	 * data are computed locally; server tax data is used as it is; if neither is present the gross
	 * return is shown with no breakdown.
	 */
	private void updateTaxAndFees(double amount) {
		float fees;
		if (SiteConfigManager.getInstance().getConfig().getBetslipConfiguration() != null) {
			fees = SiteConfigManager.getInstance().getConfig().getBetslipConfiguration().getFees();
		} else {
			fees = 0.0F;
		}
		// The model is cast to BetslipDto, whose tax data the server fills in for the slip of the
		// current mode.
		TaxationDto taxationDto = ((BetslipDto) (isSimpleMode ? betslipSnapshot : BetslipManager.getInstance().getSlip()).getModel()).getTaxData();

		if (fees > 0.0F && taxationDto == null) {
			// With a bonus token selected in the current mode, no fee is taken.
			boolean bonusTokenSelected = isSimpleMode && BetslipManager2.getInstance().getBetslipViewModel() instanceof BetSelectionViewModel
					|| !isSimpleMode && BetslipManager.getInstance().getBetslipViewModel() instanceof BetSelectionViewModel;

			// For example, with fees 0.1 and amount 50: taxes = 5 and net = 45. With a bonus token
			// selected, taxes = 0 and net = 50.
			float taxes = bonusTokenSelected ? 0.0F : (float) (fees * amount);
			float netWinnings = (float) ((1.0F - (bonusTokenSelected ? 0.0F : fees)) * amount);

			TaxationDto calculatedDto = new TaxationDto((float) amount, netWinnings, 0.0F, taxes, taxes);

			((ViewGroup) noTaxesHolder.findViewById(R.id.cl_tax_container)).setVisibility(View.VISIBLE);
			// Returns early, so the gross-return text below is only written when there are neither
			// fees nor server tax data.
			bindTaxBreakdown(calculatedDto, fees);
			return;
		}
		if (taxationDto != null) {
			bindTaxBreakdown(taxationDto, fees);
			return;
		}
		// With a null dto, bindTaxBreakdown sets the return text to zero; the next two lines then
		// replace it with the gross amount.
		bindTaxBreakdown(null, fees);

		String returnAmountText = formatAmount(amount);
		returnValueView.setText(CurrencyFormatter.INSTANCE.formatBalance(returnAmountText));
	}

	/**
	 * Puts the stake back to the last amount the server confirmed, used when an edit is abandoned.
	 * The columns and amount text are redrawn, but nothing is sent to the server.
	 */
	void restorePartAmount(BetPartState partState) {
		if (partState == null) {
			return;
		}
		partState.setAmount(partState.lastAmount);
		updateColumnsLabel(partState.columnsView, partState.getAmount());
		partState.amountView.setText(CurrencyFormatter.INSTANCE.formatBalance(partState.getFormattedAmount()));
	}

	/**
	 * Wraps each playable bet type of a fullbet in an ItemCallback, handing it the type's name and
	 * then its type code, in the list order.
	 */
	private ArrayList<BaseBetViewModel.ItemCallback> buildFreebetTypes(ArrayList<FullbetDto.PlayableBetType> betTypes) {
		ArrayList<BaseBetViewModel.ItemCallback> freebetTypes = new ArrayList<>();

		for (FullbetDto.PlayableBetType type : betTypes) {
			BaseBetViewModel.ItemCallback temp = new BaseBetViewModel.ItemCallback();
			temp.onItemSelected(type.getName());
			temp.onItemRemoved(type.getType());

			freebetTypes.add(temp);
		}

		return freebetTypes;
	}

	/**
	 * Binds match-combo mode: the event header from the first leg, one row per leg, the single
	 * combo stake row, then totals, taxes and the freebet section. It expects
	 * refreshMatchComboBetslip to have made the child counts of matchComboParts and systemsHolder
	 * match.
	 */
	private void refreshBetslipUi() {
		if (betslipParts == null || betslipParts.size() == 0) {
			return;
		}
		if (betslipParts.get(0).getPart() != null && BetslipManager.getInstance().getSlip() != null) {

			// Live events show the name on two lines next to the current score and clock.
			if (BetslipManager.getInstance().isLive()) {
				eventNameView.setText(splitEventName(betslipParts.get(0).getPart().getEventName()));
				liveScoreView.setText(BetslipManager.getInstance().getSlip().getScoreText());
				liveTimeView.setText(BetslipManager.getInstance().getSlip().getClockTime());
			} else {
				eventNameView.setText(betslipParts.get(0).getPart().getEventName());
			}

			sportIconView.setImageResource(SportIcons.getInstance().getSportIcon(betslipParts.get(0).getPart().getSportId()));
		}

		for (int i = 0; i < betslipParts.size(); i++) {
			final BetslipPartViewModel pvm = betslipParts.get(i);
			final BetslipPartDto dto = pvm.getPart();

			// The row is taken by index, so the leg at position i must match the i-th inflated
			// child.
			View betslipView = matchComboParts.getChildAt(i);
			TextView selectionNameView = (TextView) betslipView.findViewById(R.id.tv_selection_name);
			TextView marketNameView = (TextView) betslipView.findViewById(R.id.tv_market_name);
			ImageButton deleteIcon = (ImageButton) betslipView.findViewById(R.id.ib_delete_part);

			selectionNameView.setAlpha(betslipParts.get(i).isUnavailable() ? 0.54F : 1.0F);
			marketNameView.setAlpha(betslipParts.get(i).isUnavailable() ? 0.54F : 1.0F);

			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing the last leg is not allowed; that case resets the slip through
					// toggleBetslipMode.
					if (BetslipManager.getInstance().getSlip() != null && BetslipManager.getInstance().getSlip().getSelections() != null
							&& BetslipManager.getInstance().getSlip().getSelections().size() != 1) {
						BetslipManager.getInstance().removeSelectionById(pvm.getPart().getSelectionId(), dto.getEventId(), new Runnable() {
							@Override
							public void run() {
								BetslipBadge.updateBadge(matchComboTab, 2);
							}
						});
						return;
					}
					toggleBetslipMode();
				}
			});

			selectionNameView.setText(dto.getSelectionName());
			marketNameView.setText(dto.getMarketName());
		}

		// Totals of the combo: stake = amount × lines and return = amount × odds rounded to 2
		// decimals. For example, a stake of 5 at odds 3.2 returns 16.0. A zero stake leaves all
		// totals at zero.
		double totalStake = 0.0;
		double totalReturn = 0.0;
		int numOfBets = 0;
		for (int i = 0; i < betslipBets.size(); i++) {
			final BetslipBetViewModel bbvm = betslipBets.get(i);
			final BetslipBetDto dto = bbvm.getBet();
			if (matchComboState.getAmount() > 0.0) {
				totalStake += matchComboState.getAmount() * dto.getNumOfLines();
				numOfBets += dto.getNumOfLines();
				totalReturn += matchComboState.roundAmount(matchComboState.getAmount() * matchComboState.getOdds(), 2);
			}

			// Each combo bet is bound to child 0, so a later bet in the list rebinds the same row.
			View betslipView = systemsHolder.getChildAt(0);
			betslipView.setTag(bbvm.getSelectionKey());
			TextView systemName = (TextView) betslipView.findViewById(R.id.tv_system_name);
			TextView systemOdds = (TextView) betslipView.findViewById(R.id.tv_system_odds);
			ImageView systemOddsArrow = (ImageView) betslipView.findViewById(R.id.iv_system_odds_arrow);

			TextView partAmount = (TextView) betslipView.findViewById(R.id.tv_part_amount);
			RelativeLayout partAmountHolder = (RelativeLayout) betslipView.findViewById(R.id.rl_part_amount_holder);
			partAmount.setText(CurrencyFormatter.INSTANCE.formatBalance(matchComboState.getFormattedAmount()));
			((ClickableFrameLayout) betslipView.findViewById(R.id.btn_betslip_max)).setVisibility(View.GONE);

			systemName.setText(R.string.match_combo___title);
			systemName.setTypeface(Typeface.DEFAULT_BOLD);
			systemName.setAlpha(1.0F);

			systemOdds.setTypeface(Typeface.DEFAULT_BOLD);
			systemOdds.setAlpha(1.0F);
			systemOdds.setTextColor(AppUtils.getColor(R.color.g900));
			systemOddsArrow.setVisibility(View.GONE);

			// An up or down arrow is shown only when there are earlier odds and the leg count has
			// not changed. For example, going from 3.20 to 2.95 shows a red down arrow.
			if (lastOdds != -1.0F && lastPartsCount == betslipParts.size()) {
				if (lastOdds > dto.getBetOdds()) {
					// Odds downgraded
					systemOddsArrow.setVisibility(View.VISIBLE);
					systemOddsArrow.setImageResource(R.drawable.ic_arrow_downward_white_18dp);
					ImageViewCompat.setImageTintList(systemOddsArrow, ColorStateList.valueOf(AppUtils.getColor(R.color.torchRed)));
					systemOdds.setTextColor(AppUtils.getColor(R.color.torchRed));
				} else if (lastOdds < dto.getBetOdds()) {
					// Odds upgraded
					systemOddsArrow.setVisibility(View.VISIBLE);
					systemOddsArrow.setImageResource(R.drawable.ic_arrow_upward_white_18dp);
					ImageViewCompat.setImageTintList(systemOddsArrow, ColorStateList.valueOf(AppUtils.getColor(R.color.jungleGreen)));
					systemOdds.setTextColor(AppUtils.getColor(R.color.jungleGreen));
				}
			}

			lastOdds = dto.getBetOdds();
			lastPartsCount = betslipParts.size();
			systemOdds.setText(AppUtils.formatDecimal(dto.getBetOdds(), 2, 2, Locale.US));

			// The match-combo keypad is opened with a scroll callback, so the keypad is scrolled
			// into view.
			setupPartAmountClick(betslipView, partAmountHolder, null, bbvm, true);

			matchComboState.amountView = partAmount;
			matchComboState.amountHolder = partAmountHolder;
			styleAmountText(matchComboState.amountView, AppUtils.getColor(R.color.primary_color_states), 0.54F, true);
			matchComboState.amountHolder.setBackground(AppUtils.getDrawable(R.drawable.betslip_textbox_border));
		}

		TextView countView = (TextView) noTaxesHolder.findViewById(R.id.tv_return_number_of_bets);
		returnBetsCountView = countView;
		if (betslipBets != null) {
			if (countView != null) {
				countView.setText(Integer.toString(numOfBets));
			}
			// Uses the stake formatted with 2 decimals; updatePlaceBetLabel adds any freebet
			// suffix.
			updatePlaceBetLabel(CurrencyFormatter.INSTANCE.formatDecimal(totalStake, 2, 2, Locale.getDefault()));
		}

		updateTaxAndFees(totalReturn);

		// If a freebet is selected it is validated and applied again. Otherwise the list is shown
		// only when there are freebets, and the panel height snaps to the list height.
		BaseBetViewModel freebet = BetslipManager.getInstance().getBetslipViewModel();
		if (freebet != null) {
			freebetsParent.setVisibility(View.VISIBLE);
			selectFreebet(freebet);
		} else {
			selectedFreebetHolder.setVisibility(View.GONE);
			freebetsRecycler.setVisibility((freebetsById != null && !freebetsById.isEmpty()) ? View.VISIBLE : View.GONE);

			placeBetButton.setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor));

			freebetsParent.setVisibility(freebetsRecycler.getVisibility());

			if (freebetsRecycler.getMeasuredHeight() > 0 && (freebetsRecycler.getMeasuredHeight() != freebetsParent.getMeasuredHeight())) {
				animateFreebetHeight(false, 0);
			}
		}
	}

	/**
	 * Simple mode can be placed when no update is running, no request is pending, the snapshot has
	 * a positive total stake, and, with a bonus token selected, the total stake does not exceed
	 * the token's amount. For example, a token of 10 with a stake of 12 returns false.
	 */
	private boolean canPlaceSimpleBet() {
		boolean hasBonusToken = betslipManager.getBetslipViewModel() instanceof BetSelectionViewModel;
		boolean withinTokenAmount = !hasBonusToken || betslipSnapshot.getTotalStake() <= betslipManager.getBetslipViewModel().getAmount();

		boolean canPlace = false;
		if (!BetslipManager2.getInstance().isUpdating()) {
			if (betslipSnapshot != null && betslipSnapshot.getTotalStake() > 0.0F
					&& BetslipManager2.getInstance().getPendingRequests() == 0 && withinTokenAmount) {
				canPlace = true;
			}
		}

		return canPlace;
	}

	/**
	 * Separator character of the device locale. Keypad input and stake parsing compare against it,
	 * so "," and "." are both handled.
	 */
	private String decimalSeparator() {
		return String.valueOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());
	}

	/**
	 * Fills the tax and return area from a tax dto (or null) and the configured fee rate. When the
	 * slip cannot be placed, the values are drawn at 0.2 alpha.
	 */
	private void bindTaxBreakdown(final TaxationDto dto, float fees) {
		boolean isEnabled = (isSimpleMode && canPlaceSimpleBet() ||
				!isSimpleMode && canPlaceMatchCombo());

		float returnValueAlpha = isEnabled ? 1.0F : 0.2F;

		ViewGroup taxContainer = (ViewGroup) noTaxesHolder.findViewById(R.id.cl_tax_container);
		View backContainer = noTaxesHolder.findViewById(R.id.cl_tax_back_container);

		// With fees present the title shows the rate as a percentage: for example, fees 0.12 gives
		// the fees label followed by "12%".
		if (fees > 0.0F) {
			((TextView) noTaxesHolder.findViewById(R.id.tv_tax_title)).setText(String.format(Locale.getDefault(),
					"%s %s%%",
					AppUtils.getString(R.string.bets___fees),
					AppUtils.formatDecimal(100.0F * fees, 0, 2, Locale.getDefault())));
		}

		if (taxDialog != null && taxDialog.isShowing() && isEnabled) {
			bindTaxDialog(taxDialog, dto);
		}

		TextView taxTotal = (TextView) taxContainer.findViewById(R.id.tv_tax_to_pay_value);
		TextView taxTotalDeleted = (TextView) taxContainer.findViewById(R.id.tv_tax_deleted_value);
		((ImageButton) noTaxesHolder.findViewById(R.id.btn_tax_breakdown)).setOnClickListener(v -> openTaxBreakdown(dto, v));

		String netWinnings;
		if (dto != null) {
			// The tax rows are shown when there is any total tax or tax to pay. The tax-back note
			// appears only when part of the tax is returned, in its full or partial wording
			// depending on whether any tax is left to pay.
			if (dto.getTotalTax() > 0.0F || dto.getTaxToPay() > 0.0F) {
				taxContainer.setVisibility(View.VISIBLE);
				taxTotal.setAlpha(returnValueAlpha);
				taxTotalDeleted.setAlpha(returnValueAlpha);

				if (dto.getTaxToPay() > 0.0F) {
					taxTotal.setVisibility(View.VISIBLE);
				} else {
					taxTotal.setVisibility(View.GONE);
				}

				if (dto.getTaxBack() > 0.0F) {
					taxTotalDeleted.setVisibility(View.VISIBLE);
					taxTotalDeleted.setText(CurrencyFormatter.INSTANCE.formatBalance(formatAmount(dto.getTotalTax())));
					backContainer.setVisibility(View.VISIBLE);

					String text = dto.getTaxToPay() == 0.0F ? String.format(getString(R.string.betslip___taxback_full),
							AppUtils.getString(net.ossrs.yasea.R.string.app_name),
							formatAmountCurrency(dto.getTaxBack())) : String.format(getString(R.string.betslip___taxback_partial),
							AppUtils.getString(net.ossrs.yasea.R.string.app_name),
							formatAmountCurrency(dto.getTaxBack()),
							formatAmountCurrency(dto.getTotalTax())
					);

					((TextView) backContainer.findViewById(R.id.tv_tax_back_text)).setText(Html.fromHtml(text));
				} else {
					backContainer.setVisibility(View.GONE);
					taxTotalDeleted.setVisibility(View.GONE);
				}

			} else {
				// With no tax in the dto, the container is hidden only when no fee is configured;
				// with a fee, the tax-to-pay row stays visible at zero.
				if (fees <= 0.0F) {
					taxContainer.setVisibility(View.GONE);
					taxTotal.setVisibility(View.GONE);
				} else {
					taxTotal.setVisibility(View.VISIBLE);
				}

				backContainer.setVisibility(View.GONE);
			}

			taxTotal.setText(CurrencyFormatter.INSTANCE.formatBalance(formatAmount(dto.getTaxToPay())));
			netWinnings = formatAmount(dto.getPotentialNetWinnings());
		} else {
			if (fees <= 0.0F) {
				taxContainer.setVisibility(View.GONE);
				taxTotal.setVisibility(View.GONE);
			} else {
				taxTotal.setVisibility(View.VISIBLE);
			}

			backContainer.setVisibility(View.GONE);
			taxTotal.setText(CurrencyFormatter.INSTANCE.formatBalance(formatAmount(0.0)));
			netWinnings = formatAmount(0.0);
		}

		// The net winnings are drawn last, so this text replaces any return text set before the
		// call.
		returnValueView.setAlpha(returnValueAlpha);
		returnValueView.setText(CurrencyFormatter.INSTANCE.formatBalance(netWinnings));
	}

	/**
	 * Wraps each event a fullbet can be used on in a BetItem, with the event name as title and the
	 * event id as subtitle.
	 */
	private ArrayList<BaseBetViewModel.BetItem> buildFreebetEvents(ArrayList<FullbetDto.FullBetEvent> events) {
		ArrayList<BaseBetViewModel.BetItem> freebetEvents = new ArrayList<>();

		for (FullbetDto.FullBetEvent event : events) {
			BaseBetViewModel.BetItem temp = new BaseBetViewModel.BetItem();
			temp.setTitle(event.getEventName());
			temp.setSubtitle(event.getEventId());

			freebetEvents.add(temp);
		}

		return freebetEvents;
	}

	/**
	 * Writes the gross, tax, tax-back and net figures into the breakdown dialog. A null dto is
	 * treated as all zeros, and each view is null-checked because the layout may not contain every
	 * row.
	 */
	private void bindTaxDialog(AlertDialog dialog, TaxationDto dto) {
		if (dto == null) {
			dto = new TaxationDto(0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
		}

		TextView potentialGrossValue = (AppCompatTextView) dialog.findViewById(R.id.tv_potential_gross_value);
		TextView taxValue = (AppCompatTextView) dialog.findViewById(R.id.tv_tax_value);
		TextView taxBackValue = (AppCompatTextView) dialog.findViewById(R.id.tv_taxback_value);
		TextView taxBackTitle = (AppCompatTextView) dialog.findViewById(R.id.tv_taxback_title);
		View taxBackHolder = dialog.findViewById(R.id.fl_taxback_holder);
		TextView potentialNetValue = (AppCompatTextView) dialog.findViewById(R.id.tv_potential_net_value);

		if (taxBackTitle != null) {
			taxBackTitle.setText(String.format(getString(R.string.betslip___taxback_tax_back, getString(net.ossrs.yasea.R.string.app_name))));
		}

		if (potentialGrossValue != null) {
			potentialGrossValue.setText(formatAmountCurrency(dto.getPotentialGrossWinnings()));
		}

		if (taxValue != null) {
			taxValue.setText(formatAmountCurrency(dto.getTotalTax()));
		}

		if (taxBackHolder != null && taxBackValue != null) {
			if (dto.getTaxBack() > 0.0F) {
				taxBackHolder.setVisibility(View.VISIBLE);
				taxBackValue.setText(formatAmountCurrency(dto.getTaxBack()));
			} else {
				taxBackHolder.setVisibility(View.GONE);
			}
		}

		if (potentialNetValue != null) {
			potentialNetValue.setText(formatAmountCurrency(dto.getPotentialNetWinnings()));
		}
	}

	/**
	 * Turns a fullbet validation error code into the text shown in the dialog. Code 1 adds the
	 * playable-from time, code 4 adds the minimum odds (3 decimals when below 1.01, for example
	 * 1.005), code 8 lists the events, and any other code gives the generic invalid message.
	 */
	private String buildFreebetError(int errorType, FullbetDto dto) {
		switch (errorType) {
			case 1:
				return String.format("%s %s %s", AppUtils.getString(R.string.freebet___error_date_before),
						AppUtils.formatTimestamp(dto.getPlaybleDatefrom().longValue(), "HH:mm dd/MM/yyyy "),
						AppUtils.getString(R.string.freebet___error_date_invalid));
			case 2:
				return AppUtils.getString(R.string.freebet___error_kyc);
			case 3:
				return AppUtils.getString(R.string.freebet___error_one_line);
			case 4:
				return String.format("%s %s", AppUtils.getString(R.string.freebet___error_minimum_odds),
						AppUtils.formatDecimal(dto.getMinOdds(), 2, dto.getMinOdds() < 1.01 ? 3 : 2, Locale.US));
			case 5:
				return AppUtils.getString(R.string.freebet___error_live);
			case 6:
				return AppUtils.getString(R.string.freebet___error_preevent);
			case 7:
				return AppUtils.getString(R.string.freebet___error_market_type);
			case 8:
				return buildEventsError(dto);
			default:
				return AppUtils.getString(R.string.freebet___error_invalid);
		}
	}

	/**
	 * Opens the selected-freebet panel: details are bound, the amount block grows from the tapped
	 * item's place and size, and then the info panel slides in.
	 */
	private void showFreebetSelected(BaseBetViewModel freebet) {
		isAnimating = true;
		final View amountHolder = selectedFreebetHolder.findViewById(R.id.ll_amount_holder);
		final View restHolder = selectedFreebetHolder.findViewById(R.id.ll_rest_holder);
		showFreebetDetails(freebet);
		int offset = (isSimpleMode ? simpleBetslipOffset : matchComboBetslipOffset);
		animateFreebetTransition(true, amountHolder, restHolder, offset, freebetWidth, freebetHeight, () -> showFreebetPanel(), () -> animateFreebetOut(restHolder, amountHolder));
	}

	/**
	 * Maps a server bonus token to a list model. The count holds the numeric token id, which is
	 * the key in freebetsById and the value selectBonusIfMatches compares; a non-numeric id throws
	 * NumberFormatException. Tab index 2 marks a bonus token, which decides colors and branches
	 * elsewhere.
	 */
	private BetSelectionViewModel toBonusTokenModel(BetslipBonusTokenDto dto) {
		BetSelectionViewModel freebetVm = new BetSelectionViewModel();

		freebetVm.setDto(dto);
		freebetVm.setCount(Integer.valueOf(dto.getBonusTokenId()));
		freebetVm.setAmount(dto.getRemainingAmount());
		freebetVm.setTimestamp(dto.getExpiresUtcTicks());
		freebetVm.setTabIndex(2);
		freebetVm.setRules(dto.getConditions());

		// Bet tags are copied only when present, so a token without them keeps the model's own
		// default.
		if (AppUtils.isNotEmpty(dto.getBetTags())) {
			freebetVm.setBetIds2(dto.getBetTags());
		}

		return freebetVm;
	}

	/**
	 * Sends the local stakes of the given bets to the active manager. Simple mode cancels pending
	 * requests and sends one option per bet. Match-combo mode ignores the list and schedules an
	 * immediate update of the combo stake.
	 */
	private void setBetsOnServerUpdate(ArrayList<BetslipBetViewModel> parts, SuccessCallback<Boolean> onComplete) {
		ArrayList<BetUpdateOptions> betsOptions = new ArrayList<>();
		for (BetslipBetViewModel bvm : parts) {
			// In simple mode every listed bet needs a partStates entry; refreshSimpleBetslip
			// creates them.
			BetPartState state = isSimpleMode ? partStates.get(bvm.getBetKey()) : matchComboState;
			BetslipBetDto betDto = bvm.getBet();
			betsOptions.add(new BetUpdateOptions(betDto.getBetPartsTag(), betDto.getBetType(), state.getFormattedAmount(), betDto.getLegSort()));
		}

		if (isSimpleMode) {
			BetslipManager2.getInstance().cancelPending();
			betslipManager.updateBetsAsync(betsOptions, onComplete);
		} else {
			scheduleMatchComboUpdate(matchComboState, matchComboState.getFormattedAmount(), 0);
		}
	}

	/**
	 * Maps a fullbet from the login data to a list model with tab index 1. The id, amount, bet
	 * types, events, minimum odds and expiry come across, so validation and the error texts can
	 * use them later.
	 */
	private BaseBetViewModel toFullbetModel(FullbetDto fullbetDto) {
		BaseBetViewModel freebetVm = new BaseBetViewModel();

		freebetVm.setDto(fullbetDto);
		freebetVm.setCount(fullbetDto.getFullBetId());
		freebetVm.setAmount(fullbetDto.getAmount());
		freebetVm.setBetNames(buildFreebetTypes(fullbetDto.getBetTypes()));
		freebetVm.setItems(buildFreebetEvents(fullbetDto.getEvents()));
		freebetVm.setDescription(fullbetDto.getEventStatus());
		freebetVm.setEnabled(fullbetDto.isKycBlocked());
		freebetVm.setBetIds(fullbetDto.getMarketTypes());
		freebetVm.setMaxStake(fullbetDto.getPlaybleDatefrom());
		freebetVm.setOdds(fullbetDto.getMinOdds());
		freebetVm.setLabel(fullbetDto.getDisplayName());
		freebetVm.setTabIndex(1);
		freebetVm.setTimestamp(fullbetDto.getExpiration());
		freebetVm.setRules(fullbetDto.getConditions());

		return freebetVm;
	}

	/**
	 * Keypad changes wait 300 ms before being sent, so fast typing sends one update instead of one
	 * per digit.
	 */
	private void applyAmountChange(BetslipBetViewModel viewModel, String oldAmount, String newAmount) {
		applyPartAmount(viewModel, oldAmount, newAmount, 300);
	}

	/**
	 * Match-combo mode can be placed when no update or request is pending and the slip has a
	 * positive total and more than one leg.
	 */
	private boolean canPlaceMatchCombo() {
		return !BetslipManager.getInstance().isUpdating() && BetslipManager.getInstance().getSlip() != null
				&& BetslipManager.getInstance().getSlip().getTotalAmount() > 0.0F
				&& BetslipManager.getInstance().getSlip().getPartModels().size() > 1
				&& BetslipManager.getInstance().getPendingRequests() == 0;
	}

	/**
	 * Applies a new stake string to a part. The parsed amount is stored, together with whether the
	 * text ends in a separator and how many decimals were typed, so "5," or "5,0" are shown as
	 * typed. The text, columns and profit are redrawn, and an update is scheduled after
	 * placementDelay ms.
	 */
	private void applyPartAmount(BetslipBetViewModel viewModel, String oldAmount, String newAmount, int placementDelay) {
		BetPartState betPartState;
		if (isSimpleMode) {
			betPartState = partStates.get(viewModel.getBetKey());
		} else {
			betPartState = matchComboState;
		}
		betPartState.setAmount(AppUtils.parseDoubleSafe(newAmount));
		betPartState.setHasTrailingSeparator(newAmount.endsWith(decimalSeparator()));
		betPartState.updateDecimalDigits(newAmount);

		CurrencyFormatter formatter = CurrencyFormatter.INSTANCE;
		betPartState.amountView.setText(formatter.formatBalance(betPartState.getFormattedAmount()));

		updateColumnsLabel(betPartState.columnsView, betPartState.getAmount());

		if (betPartState.winningsView != null) {
			betPartState.winningsView.setText(formatter.formatAmount(Float.parseFloat(betPartState.getProfitText())));
		}

		if (isSimpleMode) {
			scheduleBetUpdate(viewModel, betPartState, newAmount, placementDelay);
		} else {
			scheduleMatchComboUpdate(betPartState, newAmount, placementDelay);
		}

		// With a bonus token selected, the edited bet is tagged with the token id, and every part
		// is restyled so only the tagged bet stays editable.
		if (betslipManager.getBetslipViewModel() instanceof BetSelectionViewModel && isSimpleMode) {
			viewModel.getBet().setBonusTokenId(String.valueOf(betslipManager.getBetslipViewModel().getCount()));
			refreshBonusTokenStates();
		}
	}

	/**
	 * Stake mode 1 limits input to one decimal; other modes use the configured maximum.
	 */
	private int maxStakeDecimals() {
		return SiteConfigManager.getInstance().getConfig().getBetslipStakeMode() == 1 ? 1 : SiteConfigManager.getInstance().getConfig().getBetslipConfiguration().getMaximumStakeDecimals();
	}

	/**
	 * Keypad entry point: the currency symbol is removed from the shown amount, the key is applied
	 * with appendKeypadDigit, and the result goes through the debounced path. Input is ignored
	 * while a placement is running.
	 */
	private void onKeypadDigit(TextView amountView, TextView profitView, BetslipBetViewModel viewModel, String digit) {
		if (isPlacingBet) {
			return;
		}
		String oldAmount = amountView.getText().toString().replace(SessionManager.getInstance().getCurrencySymbol(), "").trim();
		applyAmountChange(viewModel, oldAmount, appendKeypadDigit(oldAmount, digit));
	}

	/**
	 * Builds "<label>: A,B" from the fullbet's events, with the plural label when there is more
	 * than one event.
	 */
	private String buildEventsError(FullbetDto dto) {
		ArrayList<String> eventNames = new ArrayList<>();
		for (FullbetDto.FullBetEvent event : dto.getEvents()) {
			eventNames.add(event.getEventName());
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < eventNames.size(); i++) {
			builder.append(eventNames.get(i));
			if (i < eventNames.size() - 1) {
				builder.append(",");
			}
		}
		return String.format("%s: %s",
				AppUtils.getString(eventNames.size() > 1 ? R.string.freebet___error_events : R.string.freebet___error_event),
				builder.toString());
	}

	/**
	 * Writes the place-bet label from a 2-decimal stake string. The comma is turned into a dot
	 * only to test whether the stake is above zero. For example, "12,50" gives 12.5, so the
	 * formatted amount is added after the verb. A selected freebet of the current mode adds a
	 * fullbet or freebet suffix according to its tab index.
	 */
	private void updatePlaceBetLabel(String s) {
		double amount = Double.parseDouble(s.replace(",", "."));
		String totalAmount = AppUtils.getString(R.string.betslip___place_bet_caps_verb);

		if (amount > 0.0) {
			placeBetButton.setText(String.format("%s %s", totalAmount, CurrencyFormatter.INSTANCE.formatBalance(s)));
		} else {
			placeBetButton.setText(String.format("%s", totalAmount));
		}

		boolean simpleWithFreebet = isSimpleMode && BetslipManager2.getInstance().getBetslipViewModel() != null;

		if (simpleWithFreebet || !isSimpleMode && BetslipManager.getInstance().getBetslipViewModel() != null) {
			BaseBetViewModel bbvm = (simpleWithFreebet ? BetslipManager2.getInstance() : BetslipManager.getInstance()).getBetslipViewModel();
			String text = placeBetButton.getText().toString().concat(" " + AppUtils.getString(bbvm.getTabIndex() == 1 ? R.string.betslip___fullbet : R.string.betslip___freebet));
			placeBetButton.setText(text);
		}
	}

	/**
	 * Returns the stake text after one keypad key. A zero amount is replaced by "" (or "0" for the
	 * separator), so typing starts fresh. "B" deletes the last character, and the result falls
	 * back to "0.00" (Locale.US) when it would be empty. Input stops at 10 integer digits or at
	 * the maximum number of decimals.
	 */
	private String appendKeypadDigit(String currentAmount, String digit) {
		// For example, with "." as separator and 2 decimals: "0.00" plus "5" gives "5", and "0.00"
		// plus "." gives "0.".
		if (currentAmount == null || currentAmount.startsWith(AppUtils.formatDecimalWithDigits(0.0, maxStakeDecimals(), Locale.getDefault()))) {
			if (digit.equals(decimalSeparator())) {
				currentAmount = "0";
			} else {
				currentAmount = "";
			}
		}

		if (digit.equals("B")) {
			if (currentAmount.length() <= 1) {
				return String.format(Locale.US, "%.2f", Float.valueOf(0.0F));
			}
			return String.format("%s", currentAmount.substring(0, currentAmount.length() - 1));
		}

		// Integer part is limited to 10 digits
		if (currentAmount.contains(decimalSeparator()) ? currentAmount.split(Pattern.quote(decimalSeparator()))[0].length() >= 10 : currentAmount.length() >= 10) {
			return currentAmount;
		}

		// The substring runs from the separator to the second-to-last character, so its length
		// equals the number of decimals. With a maximum of 2, "5.1" gives "." (length 1), so
		// "5.12" is allowed; "5.12" gives ".1" (length 2), so a third decimal is refused.
		if (currentAmount.contains(decimalSeparator())
				&& currentAmount.substring(currentAmount.indexOf(decimalSeparator()), currentAmount.length() - 1).length() == maxStakeDecimals()) {
			return currentAmount;
		}

		String newAmount = currentAmount.concat(digit);
		return newAmount.equals("") ? String.format(Locale.US, "%.2f", Float.valueOf(0.0F)) : newAmount;
	}

	/**
	 * Styles one part while a bonus token is selected. Parts the token does not cover are greyed
	 * and locked. Covered parts get the token color and are editable only if the bet already
	 * carries this token's id, or if ignoreConditions is set.
	 */
	private void bindBonusTokenPart(BetSelectionViewModel parentContainer, BetPartState partState, BetslipBetViewModel viewModel, boolean ignoreConditions) {
		if (partState.bankerView != null) {
			partState.bankerView.setEnabled(true);
		}

		if (!parentContainer.containsBet(viewModel.getSelectionKey())) {
			styleAmountText(partState.amountView, AppUtils.getColor(R.color.primary_color_states), 0.54F, false);
			partState.amountHolder.setBackground(AppUtils.getDrawable(R.drawable.betslip_textbox_border));
			partState.amountHolder.setEnabled(false);
			setSpeedButtonsEnabled(partState, false);
		} else {
			boolean isTokenPart = viewModel.getBet().getBonusTokenId().equals(String.valueOf(parentContainer.getCount())) || ignoreConditions;
			styleAmountText(partState.amountView, AppUtils.getColor(R.color.hermes), isTokenPart ? 1.0F : 0.54F, isTokenPart);
			partState.amountHolder.setBackground(AppUtils.getDrawable(R.drawable.betslip_textbox_border_freebet));
			partState.amountHolder.setEnabled(isTokenPart);
			setSpeedButtonsEnabled(partState, isTokenPart);
		}

		if (partState.winningsView != null) {
			partState.winningsView.setText(CurrencyFormatter.INSTANCE.formatAmount(Float.parseFloat(partState.getProfitText())));
		}
	}

	/**
	 * Handles the placement response. An accepted response goes to the host callback. A response
	 * with errors first restores any pending match-combo state, taking the odds from its "Odds"
	 * JSON field, and then shows the errors as a placement failure.
	 */
	public void handlePlaceResponse(BetslipPlaceResponseDto betslipPlaceResponseDto) {
		if (betslipPlaceResponseDto.isAccepted() && callback != null) {
			callback.onBetPlaced(betslipPlaceResponseDto);
			return;
		}

		if ((betslipPlaceResponseDto.getErrors() != null) && (!betslipPlaceResponseDto.getErrors().isEmpty())) {
			if (BetslipManager.getInstance().hasPendingState()) {
				// The stored state string is parsed as JSON; its "Odds" value, if present,
				// replaces the odds of the first combo bet before the combo is redrawn.
				BetslipManager.getInstance().getSlip().getModel().setState();
				JsonObject stateObject = new JsonParser().parse(BetslipManager.getInstance().getSlip().getModel().getState()).getAsJsonObject();
				if (stateObject.has("Odds")) {
					BetslipManager.getInstance().getSlip().getModel().getBets().get(0).setBetOdds(stateObject.get("Odds").getAsFloat());
				}
				refreshMatchComboBetslip();
				BetslipManager.getInstance().onBetFinished(true);
			}
			showErrors(betslipPlaceResponseDto.getErrors(), true);
		}
	}

	/**
	 * In stake mode 1 the columns label shows ceil(amount × 10). For example, 1.25 gives 12.5 and
	 * then 13 columns. The amount goes through Double.toString first, so 0.3 gives exactly 3 and
	 * not 3 plus binary noise.
	 */
	private void updateColumnsLabel(TextView columnsView, double amount) {
		if (columnsView == null) {
			return;
		}

		if (SiteConfigManager.getInstance().getConfig().getBetslipStakeMode() == 1) {
			columnsView.setVisibility(View.VISIBLE);
			columnsView.setText(AppUtils.getQuantityString(R.plurals.betslip___columns, new BigDecimal(Double.toString(amount)).multiply(BigDecimal.TEN).setScale(0, RoundingMode.CEILING).intValue()));
		} else {
			columnsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears (null) or reapplies a bonus token to every part, keeping the token's per-bet rules
	 * (ignoreConditions is false).
	 */
	private void updateBonusTokenParts(BetSelectionViewModel parentContainer) {
		refreshAllParts(parentContainer, false);
	}

	/**
	 * Sets the freebet area to match the selection of the current mode at once, without the open
	 * animation. With a selection, the systems section is hidden, the holders are placed at their
	 * final positions, and the height grows shortly after.
	 */
	private void refreshFreebetPanel() {
		BaseBetViewModel freebet = (isSimpleMode ? BetslipManager2.getInstance() : BetslipManager.getInstance()).getBetslipViewModel();

		if (freebet != null) {
			if (systemsHeader.getVisibility() == View.VISIBLE) {
				systemsHeader.setVisibility(View.GONE);
			}

			if (systemsList.getVisibility() == View.VISIBLE) {
				systemsList.setVisibility(View.GONE);
			}

			placeBetButton.setBackgroundColor(AppUtils.getColor(freebet.getTabIndex() == 1 ? R.color.jupiter : R.color.hermes));

			freebetsRecycler.setVisibility(View.INVISIBLE);
			selectedFreebetHolder.setVisibility(View.VISIBLE);

			showFreebetDetails(freebet);

			View amountHolder = selectedFreebetHolder.findViewById(R.id.ll_amount_holder);
			View restHolder = selectedFreebetHolder.findViewById(R.id.ll_rest_holder);
			// These positions are the end values of the open animations, so an area rebuilt while
			// a freebet is selected looks the same as one that was animated in.
			amountHolder.setScaleX(1.0F);
			amountHolder.setScaleY(1.0F);
			amountHolder.setX(0.0F);
			restHolder.setX(amountHolder.getMeasuredWidth());

			freebetsParent.postDelayed(() -> expandFreebetHolderIfNeeded(), 200L);
		} else {
			freebetsRecycler.setVisibility(View.VISIBLE);
			selectedFreebetHolder.setVisibility(View.INVISIBLE);
			placeBetButton.setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor));
		}
	}

	/**
	 * Resets every part (null token) or styles it for the given bonus token, then redraws the
	 * freebet area and the totals. Every snapshot selection must have a partStates entry.
	 */
	private void refreshAllParts(BetSelectionViewModel parentContainer, boolean ignoreConditions) {
		for (int i = 0; i < betslipSnapshot.getSelections().size(); i++) {
			BetslipBetViewModel bbvm = betslipSnapshot.getSelections().get(i);
			BetPartState partState = partStates.get(bbvm.getBetKey());

			if (parentContainer == null) {
				resetPartState(partState);
			} else {
				bindBonusTokenPart(parentContainer, partState, bbvm, ignoreConditions);
			}
		}

		refreshFreebetPanel();
		updateTotals();
	}

	/**
	 * Shows the errors and then, for the combo row, enforces the minimum of two legs: with fewer,
	 * a warning is shown and the row is covered by its disable overlay.
	 */
	protected void showErrorsForMinimum(ArrayList<BetslipErrorsDto> errors, int betPartsCount, boolean isPlacement) {
		showErrors(errors, isPlacement);
		// Returns early when the combo row has not been inflated.
		if (systemsHolder.getChildAt(0) == null) {
			return;
		}
		View disableView = systemsHolder.getChildAt(0).findViewById(R.id.fl_system_disable);
		if (betPartsCount < 2) {
			warningView.setVisibility(View.VISIBLE);
			disableView.setVisibility(View.VISIBLE);
			warningView.setText(AppUtils.getString(R.string.match_combo___min_selections));
		} else {
			disableView.setVisibility(View.GONE);
			warningView.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies a fullbet to the slip of the current mode and returns whether it matched a bet. The
	 * matching part takes the fullbet amount and is locked; every other part is zeroed and locked.
	 * A failed validation shows its error and clears the selection. A null freebet resets every
	 * part.
	 */
	protected boolean selectFreebet(BaseBetViewModel freebet) {
		FullbetValidationResult result = (isSimpleMode ? betslipSnapshot : BetslipManager.getInstance().getSlip()).validate(freebet);
		BetPartState selectedState = null;
		BetslipBetViewModel bbvm;

		if (result != null) {
			if (result.getBet() != null) {
				bbvm = result.getBet();
			} else {
				// The dto is read as a FullbetDto, since only fullbets reach this validation path.
				String errorText = buildFreebetError(result.getErrorType(), (FullbetDto) freebet.getDto());
				// The dialog is shown only while the fragment is attached to an activity.
				if (AppUtils.isNonEmptyString(errorText) && getActivity() != null && isAdded()) {
					AppUtils.showConfirmDialogWithCancel(getContext(), null, errorText, AppUtils.getString(android.R.string.ok), "", false, null, null, false);
				}
				bbvm = null;
			}
		} else {
			bbvm = null;
		}

		if (bbvm != null) {
			if (isSimpleMode) {
				selectedState = partStates.get(bbvm.getBetKey());
			} else {
				// In match-combo mode every selection shares matchComboState, so a match locks the
				// combo stake at the fullbet amount.
				selectedState = matchComboState;
			}
		} else if (isSimpleMode) {
			betslipManager.setBetslipViewModel(null);
		} else {
			BetslipManager.getInstance().setBetslipViewModel(null);
		}

		FullbetValidator bvm;
		if (isSimpleMode) {
			bvm = betslipSnapshot;
		} else {
			bvm = BetslipManager.getInstance().getSlip();
		}

		for (int i = 0; i < bvm.getSelections().size(); i++) {
			BetslipBetViewModel item = bvm.getSelections().get(i);
			BetPartState localPartState;
			if (isSimpleMode) {
				localPartState = partStates.get(item.getBetKey());
			} else {
				localPartState = matchComboState;
			}

			// Skips bets whose state has not been created yet.
			if (localPartState == null) {
				continue;
			}

			if (freebet != null && selectedState != null) {
				if (!selectedState.equals(localPartState)) {
					if (localPartState.bankerView != null) {
						localPartState.bankerView.setEnabled(false);
					}

					localPartState.setAmount(0.0);
					styleAmountText(localPartState.amountView, AppUtils.getColor(R.color.primary_color_states), 0.54F, false);
					localPartState.amountHolder.setBackground(AppUtils.getDrawable(R.drawable.betslip_textbox_border));
					localPartState.amountHolder.setEnabled(false);

					setSpeedButtonsEnabled(localPartState, false);
				} else {
					if (localPartState.bankerView != null) {
						localPartState.bankerView.setEnabled(true);
					}

					localPartState.setAmount(freebet.getAmount());
					styleAmountText(localPartState.amountView, AppUtils.getColor(R.color.jupiter), 1.0F, false);
					localPartState.amountHolder.setBackground(AppUtils.getDrawable(R.drawable.betslip_textbox_border_fullbet));
					localPartState.amountHolder.setEnabled(false);

					setSpeedButtonsEnabled(localPartState, false);
				}

				CurrencyFormatter formatter = CurrencyFormatter.INSTANCE;
				localPartState.amountView.setText(formatter.formatBalance(localPartState.getFormattedAmount()));

				updateColumnsLabel(localPartState.columnsView, localPartState.getAmount());

				if (localPartState.winningsView != null) {
					localPartState.winningsView.setText(formatter.formatAmount(Float.parseFloat(localPartState.getProfitText())));
				}

			} else {
				resetPartState(localPartState);
			}
		}
		refreshFreebetPanel();
		updateTotals();

		// The return value lets onFreebetSelected run the open animation only for a valid fullbet.
		return bbvm != null;
	}

	/**
	 * Fills in the largest allowed stake. Logged in, the limits are fetched and the stake is set
	 * to the limit; with a bonus token selected in simple mode, the stake is the smaller of the
	 * token amount and the limit. Logged out, the host is told.
	 */
	private void onMaxButtonClick(BetslipBetViewModel betslipBetViewModel, TextView partAmount) {
		if (SessionManager.getInstance().isLoggedIn()) {
			BetslipManager2.getInstance().fetchBetslipLimits(betslipBetViewModel.getBet().getBetType(), betslipBetViewModel.getBet().getBetPartsTag(), new SuccessCallback<BetslipLimitsDto>() {
				@Override
				public void accept(BetslipLimitsDto limits) {
					String currentAmount = partAmount.getText().toString();
					if (AppUtils.isNonEmptyString(currentAmount) && limits != null) {
						// Starting at limit + 1 makes the comparison below pick the limit when
						// there is no token. For example, limit 100 gives 100, token 20 gives 20,
						// and token 150 gives 100.
						float maxAmount = limits.getMaxAmount() + 1.0F;
						if (isSimpleMode && betslipManager.getBetslipViewModel() instanceof BetSelectionViewModel) {
							maxAmount = betslipManager.getBetslipViewModel().getAmount();
						}
						applyAmountChange(betslipBetViewModel, currentAmount, formatAmount(maxAmount > limits.getMaxAmount() ? (double) limits.getMaxAmount() : maxAmount));
					}
				}
			});
		} else if (callback != null) {
			callback.onMaxStakeLoggedOut();
		}
	}

	/**
	 * Binds the selected-freebet panel: colors and indicator by tab index, amount, expiry date,
	 * one row per condition, and the close button. errorsHolder is pointed at this panel's
	 * condition list, so later clears empty that list.
	 */
	private void showFreebetDetails(BaseBetViewModel freebet) {
		View amountHolder = selectedFreebetHolder.findViewById(R.id.ll_amount_holder);
		View restHolder = selectedFreebetHolder.findViewById(R.id.ll_rest_holder);
		errorsHolder = (ViewGroup) selectedFreebetHolder.findViewById(R.id.ll_errors_holder);
		((ImageView) selectedFreebetHolder.findViewById(R.id.iv_indicator))
				.setImageResource(freebet.getTabIndex() == 1 ? R.drawable.ic_flb_triangle : R.drawable.ic_frb_triangle);
		amountHolder.setBackgroundColor(AppUtils.getColor(freebet.getTabIndex() == 1 ? R.color.jupiter : R.color.hermes));
		restHolder.setVisibility(View.VISIBLE);
		restHolder.setBackground(AppUtils.getDrawable(freebet.getTabIndex() == 1 ? R.drawable.bg_flb_info_holder : R.drawable.bg_frb_info_holder));
		TextView amountView = (TextView) selectedFreebetHolder.findViewById(R.id.tv_freebet_amount);
		TextView expirationView = (TextView) selectedFreebetHolder.findViewById(R.id.tv_freebet_exp_date);
		ImageView closeButton = (ImageView) selectedFreebetHolder.findViewById(R.id.ib_freebet_close);
		amountView.setText(CurrencyFormatter.INSTANCE.formatAmount(freebet.getAmount()));
		expirationView.setText(AppUtils.formatTimestamp(freebet.getTimestamp(), "dd/MM/yyyy"));
		// Condition rows are added only when the list is empty, so repeated binds do not duplicate
		// them. A bullet is shown only when there is more than one condition.
		if (freebet.getRules() != null && !freebet.getRules().isEmpty() && errorsHolder.getChildCount() == 0) {
			for (String condition : freebet.getRules()) {
				LinearLayout conditionRow = (LinearLayout) layoutInflater.inflate(R.layout.row_fullbet_condition, errorsHolder, false);
				TextView conditionView = (TextView) conditionRow.findViewById(R.id.tv_condition);
				ImageView bulletView = (ImageView) conditionRow.findViewById(R.id.iv_bullet);
				conditionView.setText(condition);
				bulletView.setVisibility(freebet.getRules().size() > 1 ? View.VISIBLE : View.GONE);
				bulletView.setImageDrawable(AppUtils.getDrawable(freebet.getTabIndex() == 2 ? R.drawable.bg_condition_freebet
						: R.drawable.bg_condition_fullbet));
				errorsHolder.addView(conditionRow);
			}
		}
		closeButton.setOnClickListener(v -> closeSelectedFreebet(restHolder, amountHolder, freebet, v));
	}

	/**
	 * Shows or hides a max button from the betslip configuration; with no configuration the button
	 * is left as it is.
	 */
	private void hideMaxIfConfigured(View maxButton) {
		if (SiteConfigManager.getInstance().getConfig().getBetslipConfiguration() != null) {
			maxButton.setVisibility(SiteConfigManager.getInstance().getConfig().getBetslipConfiguration().getHideMaxButton() ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Switches the tab indicator, title and combo holder to the current mode.
	 */
	private void updateModeTabs() {
		simpleIndicator.setVisibility(isSimpleMode ? View.VISIBLE : View.GONE);
		matchComboIndicator.setVisibility(isSimpleMode ? View.GONE : View.VISIBLE);
		titleView.setText(isSimpleMode ? R.string.betslip___title : R.string.match_combo___title);
		matchComboHolder.setVisibility(isSimpleMode ? View.GONE : View.VISIBLE);
	}

	/**
	 * Used when match combo is disabled in the site configuration: simple mode is fixed and the
	 * combo tab hidden.
	 */
	private void forceSimpleMode() {
		isSimpleMode = true;
		updateModeTabs();
		matchComboTab.setVisibility(View.GONE);
	}

	/**
	 * Recomputes the bet count, total stake and total return from the part states and redraws the
	 * totals, taxes and place-bet label. Parts with a zero stake are skipped.
	 */
	private void updateTotals() {
		int numOfBets = 0;
		double totalReturn = 0.0;
		double totalStake = 0.0;

		if (isSimpleMode) {
			// This loops over partStates and not over the snapshot, so pruneRemovedParts must have
			// removed stale keys or their stakes are still counted.
			for (Map.Entry<String, BetPartState> entry : partStates.entrySet()) {
				int numOfLines = entry.getValue().getBet().getBet().getNumOfLines();
				if (entry.getValue().getAmount() > 0.0) {
					numOfBets += numOfLines;
					totalReturn += entry.getValue().getReturn();
					totalStake += numOfLines * entry.getValue().getAmount();
				}
			}
		} else if (matchComboState.getAmount() > 0.0) {
			numOfBets = 1;
			totalReturn = matchComboState.getReturn();
			totalStake = matchComboState.getAmount();
		}
		// With a bonus token the stake is taken off the shown return, because the token pays the
		// stake. For example, stake 10 at odds 2.5 returns 25, shown as 15.
		updateTaxAndFees(totalReturn - (isSimpleMode && betslipManager.getBetslipViewModel() instanceof BetSelectionViewModel ? totalStake : 0.0));

		if (returnBetsCountView != null) {
			returnBetsCountView.setText(Integer.toString(numOfBets));
		}

		updatePlaceBetLabel(CurrencyFormatter.INSTANCE.formatDecimal(totalStake, 2, 2, Locale.getDefault()));
	}

	/**
	 * Keeps the two odds checkboxes consistent and stores the choice: all-odds checked stores 2,
	 * unchecked stores 0. Checking all-odds also checks higher-odds, and unchecking it unchecks
	 * higher-odds.
	 */
	private void setupAcceptAllOdds() {
		acceptAllOddsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!acceptHigherOddsBox.isChecked()) {
						// The other box's listener is removed while it is set in code, so its own
						// handler does not run and store a conflicting value; bindAcceptHigherOdds
						// attaches it again afterwards.
						acceptHigherOddsBox.setOnCheckedChangeListener(null);
						acceptHigherOddsBox.setChecked(true);
						bindAcceptHigherOdds();
					}
				} else if (acceptHigherOddsBox.isChecked()) {
					acceptHigherOddsBox.setOnCheckedChangeListener(null);
					acceptHigherOddsBox.setChecked(false);
					bindAcceptHigherOdds();
				}
				if (isChecked) {
					SessionManager.getInstance().getBetSlipData().setAcceptOddsChanges(2);
					AppUtils.initAnalyticsTracker("Betslip", "acceptAllOdds");
				} else {
					SessionManager.getInstance().getBetSlipData().setAcceptOddsChanges(0);
				}
			}
		});
	}

	/**
	 * Enables or disables the max and speed buttons of a part; buttons the row does not have are
	 * skipped.
	 */
	private void setSpeedButtonsEnabled(BetPartState betPartState, boolean enabled) {
		if (betPartState.maxButton != null) {
			betPartState.maxButton.setEnabled(enabled);
		}
		if (betPartState.speedButton1 != null) {
			betPartState.speedButton1.setEnabled(enabled);
		}
		if (betPartState.speedButton2 != null) {
			betPartState.speedButton2.setEnabled(enabled);
		}
		if (betPartState.speedButton3 != null) {
			betPartState.speedButton3.setEnabled(enabled);
		}
	}

	/**
	 * Wires the custom keypad of one row to the given amount view and bet. Digits and "B" (delete)
	 * go through onKeypadDigit, the separator has its own rule, and the last button collapses the
	 * keypad.
	 */
	private void setupKeyboard(TextView amountView, TextView profitView, BetslipBetViewModel viewModel, View keypadLayout) {
		View keyboard1 = keypadLayout.findViewById(R.id.btn_custom_keyboard_1);
		View keyboard2 = keypadLayout.findViewById(R.id.btn_custom_keyboard_2);
		View keyboard3 = keypadLayout.findViewById(R.id.btn_custom_keyboard_3);

		View keyboard4 = keypadLayout.findViewById(R.id.btn_custom_keyboard_4);
		View keyboard5 = keypadLayout.findViewById(R.id.btn_custom_keyboard_5);
		View keyboard6 = keypadLayout.findViewById(R.id.btn_custom_keyboard_6);

		View keyboard7 = keypadLayout.findViewById(R.id.btn_custom_keyboard_7);
		View keyboard8 = keypadLayout.findViewById(R.id.btn_custom_keyboard_8);
		View keyboard9 = keypadLayout.findViewById(R.id.btn_custom_keyboard_9);
		View keyboard0 = keypadLayout.findViewById(R.id.btn_custom_keyboard_0);

		View keyboardDecimal = keypadLayout.findViewById(R.id.btn_custom_keyboard_decimal);
		View keyboardDelete = keypadLayout.findViewById(R.id.btn_custom_keyboard_delete);

		View hideKeyboard = keypadLayout.findViewById(R.id.btn_cashout);

		keyboard1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "1");
			}
		});

		keyboard2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "2");
			}
		});

		keyboard3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "3");
			}
		});

		keyboard4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "4");
			}
		});

		keyboard5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "5");
			}
		});

		keyboard6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "6");
			}
		});

		keyboard7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "7");
			}
		});

		keyboard8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "8");
			}
		});

		keyboard9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "9");
			}
		});

		keyboard0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "0");
			}
		});

		keyboardDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeypadDigit(amountView, profitView, viewModel, "B");
			}
		});

		keyboardDecimal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String oldAmount = amountView.getText().toString().replace(SessionManager.getInstance().getCurrencySymbol(), "").trim();
				// A second separator is refused unless the amount is still zero, in which case
				// appendKeypadDigit restarts it as "0" plus the separator.
				if (!oldAmount.contains(decimalSeparator()) || oldAmount.startsWith(AppUtils.formatDecimalWithDigits(0.0, 1, Locale.getDefault()))) {
					onKeypadDigit(amountView, profitView, viewModel, decimalSeparator());
				}
			}
		});

		hideKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (keypadLayout.getVisibility() == View.VISIBLE) {
					ViewAnimator.collapse(keypadLayout);
					openKeyboardTag = null;
				}
			}
		});
	}

	/**
	 * Applies color, alpha and enabled state to an amount text together; the styling code in this
	 * class passes all three.
	 */
	private void styleAmountText(TextView view, int color, float alpha, boolean enabled) {
		view.setTextColor(color);
		view.setAlpha(alpha);
		view.setEnabled(enabled);
	}

	/**
	 * Makes a row's amount box toggle its keypad and binds the keypad keys. After a rebuild the
	 * keypad is reopened if this row's tag matches openKeyboardTag.
	 */
	private void setupPartAmountClick(final View betslipView, final RelativeLayout partAmountView, final TextView winningsView, final BetslipBetViewModel viewModel, final boolean isMatchCombo) {
		final View keypadLayout = betslipView.findViewById(R.id.fl_keyboard_holder);

		if (betslipView.getTag() != null) {
			keypadLayout.setVisibility(betslipView.getTag().equals(openKeyboardTag) ? View.VISIBLE : View.GONE);
		}
		// Scrolls by the keypad height after it opens; only combo and system rows pass it
		// (isMatchCombo).
		Runnable onShowKeyboard = () -> scrollToView(keypadLayout);

		setupKeyboard((TextView) partAmountView.findViewById(R.id.tv_part_amount), winningsView, viewModel, keypadLayout);

		partAmountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only single (SGL) bets send the amount-clicked analytics event.
				if (viewModel.getBet().getBetType() != null && viewModel.getBet().getBetType().equals("SGL")) {
					analyticsTracker.accept(BetslipEvent.factory.amountClicked());
				}

				// Simple mode closes any other open keypad first, so at most one keypad is open.
				if (isSimpleMode) {
					toggleKeyboardExclusive(keypadLayout, betslipView.getTag(), isMatchCombo ? onShowKeyboard : null);
				} else {
					toggleKeyboard(keypadLayout, betslipView.getTag(), isMatchCombo ? onShowKeyboard : null);
				}
			}
		});
	}

	/**
	 * Writes "<period> <clock>" for a live part, leaving out a missing half. With no live data the
	 * text is cleared.
	 */
	private void updateLiveTime(View liveHolder, BetslipPartDto dto) {
		TextView timeView = (TextView) liveHolder.findViewById(R.id.tv_time);
		if (timeView == null) {
			return;
		}
		BetSlipLiveDataDto liveData = dto.getLiveData();
		if (liveData == null) {
			timeView.setText("");
			return;
		}
		timeView.setText(String.format("%s%s",
				dto.getLiveData().getPeriodName() != null ? dto.getLiveData().getPeriodName() + " " : "",
				dto.getLiveData().getClockTime() != null ? dto.getLiveData().getClockTime() : ""));
	}

	/**
	 * Opens the tax breakdown dialog near the tapped button and fills it. The dialog is stored in
	 * taxDialog, so later stake changes refresh it while it is showing.
	 */
	private void showTaxBreakdown(View anchorView, TaxationDto dto) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(R.layout.tax_breakdown);
		AlertDialog dialog = builder.create();
		taxDialog = dialog;

		try {
			// requestWindowFeature is called before show, as the window API requires.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];

			params.gravity = Gravity.START | Gravity.TOP;
			// The dialog is placed at half the anchor's x and three quarters of its y, measured
			// from the top-left corner.
			params.x = x / 2;
			params.y = y * 3 / 4;
		} catch (Exception e) {
			// Positioning the dialog near the anchor is best effort
		}

		dialog.show();
		bindTaxDialog(dialog, dto);
	}

	private void applyButtonColorAnimation(ValueAnimator anim) {
		placeBetButton.setBackgroundColor((Integer) anim.getAnimatedValue());
	}

	/**
	 * Restyles every part for the selected bonus token. The caller must have checked that the
	 * simple manager's selection is a BetSelectionViewModel, since it is cast without a check.
	 */
	private void refreshBonusTokenStates() {
		BetSelectionViewModel parentContainer = (BetSelectionViewModel) betslipManager.getBetslipViewModel();
		for (BetslipBetViewModel bvm : betslipSnapshot.getSelections()) {
			bindBonusTokenPart(parentContainer, partStates.get(bvm.getBetKey()), bvm, false);
		}
	}

	/**
	 * Closes the selected freebet by clicking its close button, so the normal close animation
	 * runs, then clears the selection and the button color.
	 */
	private void clearFreebetSelection() {
		selectedFreebetHolder.findViewById(R.id.ib_freebet_close).performClick();
		placeBetButton.setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor));
		betslipManager.setBetslipViewModel(null);
	}

	/**
	 * Turns clicks on a row's max button, amount box and speed buttons on or off. The row stays
	 * enabled; only clickable and focusable change. A null row is ignored.
	 */
	private void setPartControlsEnabled(View betslipView, boolean enabled) {
		if (betslipView == null) {
			return;
		}

		View maxButton = betslipView.findViewById(R.id.btn_betslip_max);

		if (maxButton != null) {
			maxButton.setClickable(enabled);
			maxButton.setFocusable(enabled);
		}

		View partAmount = betslipView.findViewById(R.id.rl_part_amount_holder);

		if (partAmount != null) {
			partAmount.setClickable(enabled);
			partAmount.setFocusable(enabled);
		}

		View speedButton1 = betslipView.findViewById(R.id.btn_speed_bet_1);
		View speedButton2 = betslipView.findViewById(R.id.btn_speed_bet_2);
		View speedButton3 = betslipView.findViewById(R.id.btn_speed_bet_3);

		// The three speed buttons exist together in a row, so only the first is null-checked.
		if (speedButton1 != null) {
			speedButton1.setClickable(enabled);
			speedButton1.setFocusable(enabled);
			speedButton2.setClickable(enabled);
			speedButton2.setFocusable(enabled);
			speedButton3.setClickable(enabled);
			speedButton3.setFocusable(enabled);
		}
	}

	/**
	 * Adds a speed-bet value to the shown stake and applies it at once (0 ms delay). For example,
	 * 5 plus 10 becomes "15.00", formatted with Locale.US. An empty amount text is ignored.
	 */
	private void addSpeedAmount(TextView amountView, TextView winningsView, BetslipBetViewModel viewModel, float addition) {
		String oldAmount = amountView.getText().toString().replace(SessionManager.getInstance().getCurrencySymbol(), "").trim();

		if (!AppUtils.isNonEmptyString(oldAmount)) {
			return;
		}

		double newValue = AppUtils.parseDoubleSafe(oldAmount) + addition;
		applyPartAmount(viewModel, oldAmount, String.format(Locale.US, "%.2f", Double.valueOf(newValue)), 0);
	}

	/**
	 * Handles a tap on a freebet list item: the tapped position and size are stored, the freebet
	 * is selected on the manager of the current mode, and the open animation runs. A bonus token
	 * (tab index other than 1) clears every stake and lets the token's covered bets take new ones.
	 * A fullbet runs only if selectFreebet accepts it.
	 */
	private void onFreebetSelected(int freebetId, int offset, int width, int height) {
		ArrayList<BetslipBetViewModel> currentBets;
		if (isSimpleMode) {
			currentBets = betslipManager.getSlipModel().getSelections();
		} else {
			currentBets = BetslipManager.getInstance().getSlip().getSelections();
		}
		BaseBetViewModel freebet = freebetsById.get(freebetId);

		if (isSimpleMode) {
			simpleBetslipOffset = offset;
			betslipManager.setBetslipViewModel(freebet);
		} else {
			matchComboBetslipOffset = offset;
			BetslipManager.getInstance().setBetslipViewModel(freebet);
		}

		freebetWidth = width;
		freebetHeight = height;

		if (freebet.getTabIndex() != 1) {
			// Any non-fullbet item is a bonus token model, since toBonusTokenModel is the only
			// other source and sets tab index 2.
			BetSelectionViewModel model = (BetSelectionViewModel) freebet;
			boolean found = false;

			for (String tag : model.getBetIds2()) {
				if (betslipSnapshot.getBetByBetKey(tag) != null) {
					found = true;
					break;
				}
			}

			// If none of the token's bet tags is on the slip, every row control is disabled, since
			// no part can use the token.
			if (!found) {
				setChildrenEnabledList(betslipParts, simpleBetParts, false);
				setChildrenEnabledList(betslipBets, systemBetsHolder, false);
			}

			closeOpenKeyboard(betslipParts, simpleBetParts, false);

			// Stakes are zeroed locally and then sent, so the server slip starts from zero before
			// the token is applied.
			for (BetslipBetViewModel bbvm : betslipSnapshot.getSelections()) {
				bbvm.getBet().setBetAmount(0.0);
				resetPartState(partStates.get(bbvm.getBetKey()));
			}

			setBetsOnServerUpdate(currentBets, null);

			// ignoreConditions is true, so covered parts are editable before any bet carries the
			// token id.
			refreshAllParts(model, true);
			showFreebetSelected(freebet);

			animateActionButtonColor(true, 2);
		} else if (selectFreebet(freebet)) {
			showFreebetSelected(freebet);
			setBetsOnServerUpdate(currentBets, null);

			animateActionButtonColor(true, 1);

			// With no keypad open, rows are enabled only when nothing ended up selected.
			if (openKeyboardTag == null) {
				if (betslipManager.getBetslipViewModel() == null && isSimpleMode || BetslipManager.getInstance().getBetslipViewModel() == null && !isSimpleMode) {
					setChildrenEnabledList(betslipParts, simpleBetParts, true);
					setChildrenEnabledList(betslipBets, systemBetsHolder, true);
				} else {
					setChildrenEnabledList(betslipParts, simpleBetParts, false);
					setChildrenEnabledList(betslipBets, systemBetsHolder, false);
				}
				return;
			}

			setChildrenEnabledList(betslipParts, simpleBetParts, true);
			setChildrenEnabledList(betslipBets, systemBetsHolder, true);

			if (isSimpleMode && betslipManager.getBetslipViewModel() != null) {
				closeOpenKeyboard(betslipParts, simpleBetParts, true);
			}
		}

		// Closes the system-row keypad if it was the open one.
		closeSystemKeyboardIfNeeded();
	}

	/**
	 * Applies setPartControlsEnabled to the first list.size() children of the container; the list
	 * is used for its length only. An empty list or container does nothing.
	 */
	private void setChildrenEnabledList(ArrayList<?> list, LinearLayout container, boolean enabled) {
		if (list != null && !list.isEmpty() && container != null && container.getChildCount() != 0) {
			for (int i = 0; i < list.size(); i++) {
				setPartControlsEnabled(container.getChildAt(i), enabled);
			}
		}
	}

	/**
	 * Scales the view down and then runs the callback; used before closing or resetting the
	 * betslip.
	 */
	private void animateHideThen(View view, final Runnable onHidden) {
		scaleAnimate(view, false, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (onHidden != null) {
					onHidden.run();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Writes each animated height into freebetsParent's layout params, which is what resizes it.
	 */
	private void applyFreebetHeightAnimation(ValueAnimator valueAnimator) {
		int val = (Integer) valueAnimator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = freebetsParent.getLayoutParams();
		layoutParams.height = val;
		freebetsParent.setLayoutParams(layoutParams);
	}

	/**
	 * Opens or closes a keypad and records which row it belongs to in openKeyboardTag.
	 */
	private void toggleKeyboard(View keypadLayout, Object tag, Runnable onShow) {
		if (keypadLayout.getVisibility() == View.VISIBLE) {
			ViewAnimator.collapse(keypadLayout);
			openKeyboardTag = null;
		} else {
			ViewAnimator.expand(keypadLayout, onShow);
			openKeyboardTag = tag;
		}
	}

	/**
	 * Scales from or to zero about the static pivot: opening takes 100 ms and closing 150 ms.
	 * fillAfter keeps the end scale, so a closed view stays at zero until it is removed.
	 */
	private void scaleAnimate(View view, boolean show, Animation.AnimationListener listener) {
		ScaleAnimation animation = new ScaleAnimation(show ? 0.0F : 1.0F, show ? 1.0F : 0.0F, show ? 0.0F : 1.0F, show ? 1.0F : 0.0F,
				Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
		animation.setDuration(show ? 100L : 150L);
		animation.setAnimationListener(listener);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * Makes the view visible before running the start callback, so the scaled block appears when
	 * its animation begins.
	 */
	private static void showThen(View view, Runnable runnable) {
		view.setVisibility(View.VISIBLE);
		if (runnable != null) {
			runnable.run();
		}
	}

	/**
	 * Closes every open keypad in the three row containers except the one with this tag, then
	 * toggles this one. The tag must not be null.
	 */
	private void toggleKeyboardExclusive(View keypadLayout, Object tag, Runnable onShow) {
		for (int i = 0; i < simpleBetParts.getChildCount(); i++) {
			if (!tag.equals(simpleBetParts.getChildAt(i).getTag())) {
				View keypad = simpleBetParts.getChildAt(i).findViewById(R.id.fl_keyboard_holder);
				if (keypad.getVisibility() == View.VISIBLE) {
					ViewAnimator.collapse(keypad);
				}
			}
		}

		for (int i = 0; i < systemBetsHolder.getChildCount(); i++) {
			if (!tag.equals(systemBetsHolder.getChildAt(i).getTag())) {
				View keypad = systemBetsHolder.getChildAt(i).findViewById(R.id.fl_keyboard_holder);
				if (keypad.getVisibility() == View.VISIBLE) {
					ViewAnimator.collapse(keypad);
				}
			}
		}

		for (int i = 0; i < systemsHolder.getChildCount(); i++) {
			if (!tag.equals(systemsHolder.getChildAt(i).getTag())) {
				View keypad = systemsHolder.getChildAt(i).findViewById(R.id.fl_keyboard_holder);
				if (keypad.getVisibility() == View.VISIBLE) {
					ViewAnimator.collapse(keypad);
				}
			}
		}

		toggleKeyboard(keypadLayout, tag, onShow);
	}

	/**
	 * Fades the place-bet button between the default color and the freebet color over 500 ms. Type
	 * 1 (fullbet) uses jupiter and type 2 (bonus token) uses hermes; toFreebet picks the
	 * direction.
	 */
	private void animateActionButtonColor(boolean toFreebet, int freebetType) {
		int defaultColor = R.color.actionButtonColor;
		int freebetColor;
		if (freebetType == 1) {
			freebetColor = R.color.jupiter;
		} else if (freebetType == 2) {
			freebetColor = R.color.hermes;
		} else {
			freebetColor = R.color.actionButtonColor;
		}
		int fromColor = getResources().getColor(toFreebet ? defaultColor : freebetColor);
		int toColor = getResources().getColor(toFreebet ? freebetColor : defaultColor);

		ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
		anim.setDuration(500L);
		anim.addUpdateListener(animation -> applyButtonColorAnimation(animation));
		anim.start();
	}

	private static void runIfNotNull(Runnable runnable) {
		if (runnable != null) {
			runnable.run();
		}
	}

	/**
	 * Selects the token on BetslipManager2 when its id equals the previously selected freebet's
	 * id, keeping a selection made before the list was rebuilt.
	 */
	private boolean selectBonusIfMatches(BetSelectionViewModel token, BaseBetViewModel selectedFreebet) {
		if (token.getCount() == selectedFreebet.getCount()) {
			BetslipManager2.getInstance().setBetslipViewModel(token);
			return true;
		}
		return false;
	}

	/**
	 * Shows the invalid-freebet dialog only when asked; confirming it clears the selection.
	 */
	private void showInvalidFreebetDialog(boolean whenInvalid) {
		if (whenInvalid) {
			AppUtils.showConfirmDialogWithCancel(getContext(), null, AppUtils.getString(R.string.freebet___error_invalid), AppUtils.getString(android.R.string.ok), "", false,
					() -> clearFreebetSelection(), null, false);
		}
	}

	/**
	 * Scales and moves the amount block between the tapped list item and full size. The scale is
	 * item size / view size: for example, an item 100 px wide over a 400 px block gives 0.25. A
	 * zero-size block gives Infinity or NaN, which is replaced by 0. Opening starts at offset
	 * minus AppUtils.toPx(12) and ends at x 0; closing goes the other way.
	 */
	private static void animateFreebetInStatic(int itemWidth, View view, int itemHeight, boolean in, int offset, Runnable onAnimationStart, Runnable onAnimationEnd) {
		float scaleX = (float) itemWidth / view.getMeasuredWidth();
		float scaleY = (float) itemHeight / view.getMeasuredHeight();

		if (Float.isInfinite(scaleX) || Float.isNaN(scaleX)) {
			scaleX = 0.0F;
		}

		if (Float.isInfinite(scaleY) || Float.isNaN(scaleY)) {
			scaleY = 0.0F;
		}

		view.setX(in ? offset - AppUtils.toPx(12) : 0.0F);
		view.setScaleX(in ? scaleX : 1.0F);
		view.setScaleY(in ? scaleY : 1.0F);

		view.animate().x(!in ? offset - AppUtils.toPx(12) : 0.0F).scaleX(in ? 1.0F : scaleX).scaleY(in ? 1.0F : scaleY).setDuration(150L)
				.withStartAction(() -> showThen(view, onAnimationStart)).withEndAction(() -> runIfNotNull(onAnimationEnd)).start();
	}

	/**
	 * Debounced send of a simple-mode stake. The manager is marked as updating and the button
	 * disabled until the update finishes. The old timer is cancelled, dropping any queued update,
	 * and the totals are redrawn at once from the local state.
	 */
	private void scheduleBetUpdate(BetslipBetViewModel viewModel, BetPartState state, String lastAmount, int placementDelay) {
		betslipManager.setUpdating(true);
		placeBetButton.setEnabled(false);
		timer.cancel();
		timer = new Timer();
		timer.schedule(new BetUpdateTask(this, viewModel, lastAmount, state), placementDelay);
		updateTotals();
	}

	/**
	 * Empties every row container and the freebet area, so the next refresh inflates all rows
	 * fresh.
	 */
	private void clearBetslipViews() {
		systemsHolder.removeAllViews();
		simpleBetParts.removeAllViews();
		matchComboParts.removeAllViews();
		systemBetsHolder.removeAllViews();
		freebetsParent.setVisibility(View.GONE);

		if (errorsHolder != null) {
			errorsHolder.removeAllViews();
		}
	}

	/**
	 * Grows the holder only if it is not already at the selected-holder height.
	 */
	private void expandFreebetHolderIfNeeded() {
		if (freebetsParent.getMeasuredHeight() != freebetHolderHeight) {
			animateFreebetHeight(true, 50);
		}
	}

	/**
	 * Called when the simple slip becomes empty: if the combo slip has selections, the fragment
	 * switches to it and returns true.
	 */
	private boolean handleSimpleBackNavigation() {
		BetslipBadge.updateBadge(simpleBetslipTab, 0);

		if (!BetslipManager.getInstance().getSelections().isEmpty()) {
			switchToMatchCombo();
			return true;
		}

		return false;
	}

	/**
	 * Resets the slip of the current mode and moves polling to the other manager. Used when the
	 * last selection is removed or the clear button is pressed.
	 */
	private void toggleBetslipMode() {
		if (isSimpleMode) {
			BetslipManager.getInstance().setPolling(true);
			BetslipManager2.getInstance().setPollingEnabled(false);
			BetslipManager2.getInstance().reset();
		} else {
			BetslipManager.getInstance().setPolling(false);
			BetslipManager2.getInstance().setPollingEnabled(true);
			BetslipManager.getInstance().reset();
		}
	}

	/**
	 * Scrolls down by the view's height, so a keypad opened at the bottom comes into view.
	 */
	private void scrollToView(View view) {
		scrollView.smoothScrollBy(0, view.getMeasuredHeight());
	}

	/**
	 * Debounced send of the combo stake, in the same way as scheduleBetUpdate but on
	 * BetslipManager with an OddsUpdateTask.
	 */
	private void scheduleMatchComboUpdate(BetPartState state, String amount, int placementDelay) {
		BetslipManager.getInstance().setUpdating(true);
		placeBetButton.setEnabled(false);
		timer.cancel();
		timer = new Timer();
		timer.schedule(new OddsUpdateTask(this, amount, state), placementDelay);
		updateTotals();
	}

	/**
	 * Removes the error rows that showErrors appended to the header, before a rebuild adds new
	 * ones.
	 */
	private void removeExtraViews() {
		if (headerHolder == null) {
			return;
		}

		// The first four children of the header are fixed; the rest are error rows
		headerHolder.removeViews(4, headerHolder.getChildCount() - 4);
	}

	/**
	 * Opens the breakdown only while the fragment is attached.
	 */
	private void openTaxBreakdown(TaxationDto dto, View anchorView) {
		if (getActivity() != null && isAdded()) {
			showTaxBreakdown(anchorView, dto);
		}
	}

	/**
	 * Called when the combo slip becomes empty: if the simple slip has selections, the fragment
	 * switches to it and returns true.
	 */
	private boolean handleMatchComboBack() {
		BetslipBadge.updateBadge(matchComboTab, 2);

		if (!BetslipManager2.getInstance().getSelections().isEmpty()) {
			switchToSimpleBetslip();
			return true;
		}

		return false;
	}

	/**
	 * Start step of the open animation: the list fades out in 50 ms while the holder is shown and
	 * the panel grows to the holder height.
	 */
	private void showFreebetPanel() {
		Animator animator = ViewAnimator.animateVisibility(freebetsRecycler, false, null, null);
		animator.setDuration(50L);
		animator.start();
		selectedFreebetHolder.setVisibility(View.VISIBLE);
		animateFreebetHeight(true, 50);
	}

	/**
	 * Puts every simple-mode part back to its last confirmed amount.
	 */
	final void restoreAllPartAmounts() {
		for (BetslipBetViewModel bvm : betslipSnapshot.getSelections()) {
			restorePartAmount(partStates.get(bvm.getBetKey()));
		}
	}

	private void notifyBetslipClosed() {
		if (callback != null) {
			callback.onDismiss(isSimpleMode);
		}
	}

	private void scrollToBottom() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}

	/**
	 * Visits the first list.size() rows, optionally disabling each one, and collapses the open
	 * keypad if it is in this container. It stops at that row, so rows after it are not disabled.
	 */
	private void closeOpenKeyboard(ArrayList<?> list, ViewGroup container, boolean disableControls) {
		if (AppUtils.isNotEmpty(list) && container != null && container.getChildCount() != 0) {
			for (int i = 0; i < list.size(); i++) {
				View child = container.getChildAt(i);
				if (child != null) {
					View keypad = child.findViewById(R.id.fl_keyboard_holder);
					if (disableControls) {
						setPartControlsEnabled(child, false);
					}
					if (child.getTag().equals(openKeyboardTag)) {
						ViewAnimator.collapse(keypad);
						openKeyboardTag = null;
						return;
					}
				}
			}
		}
	}

	/**
	 * Last step of the open sequence: the info panel is visible, isAnimating is cleared, and the
	 * view scrolls to the bottom after layout.
	 */
	private void showFreebetAnimated(View holder) {
		holder.setVisibility(View.VISIBLE);
		isAnimating = false;
		scrollView.post(() -> scrollToBottom());
	}

	/**
	 * Collapses the first system row's keypad when it is the open one.
	 */
	private void closeSystemKeyboardIfNeeded() {
		View keypad = systemsHolder.findViewById(R.id.fl_keyboard_holder);
		if (systemsHolder.getChildCount() != 0 && systemsHolder.getChildAt(0).getTag().equals(openKeyboardTag)) {
			ViewAnimator.collapse(keypad);
			openKeyboardTag = null;
		}
	}

	/**
	 * The info panel starts its own width to the left and slides in to sit right of the amount
	 * block over 300 ms.
	 */
	private void animateFreebetOut(final View restHolder, final View amountHolder) {
		restHolder.setX(-restHolder.getMeasuredWidth());
		restHolder.animate()
				.x(amountHolder.getMeasuredWidth())
				.setDuration(300L)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.withStartAction(() -> showFreebetAnimated(restHolder))
				.start();
	}

	/**
	 * Rebuilds simple mode from BetslipManager2: the part rows are matched to the parts, part
	 * states are created or updated, the single-line and system rows are inflated, all rows are
	 * bound, and errors are shown. An empty model tells the host the slip is empty; a model with
	 * no parts closes and resets.
	 */
	private void refreshSimpleBetslip() {
		if (BetslipManager2.getInstance().getSlipModel() != null && BetslipManager2.getInstance().getSlipModel().hasContent()) {
			if (oddsHistory == null) {
				oddsHistory = new HashMap<>();
			}

			betslipParts = BetslipManager2.getInstance().getSlipModel().getPartModels();
			betslipBets = BetslipManager2.getInstance().getSlipModel().getSelections();

			if (betslipParts.size() == 0 && callback != null && getView() != null) {
				animateHideThen(getView().findViewById(R.id.rl_betslip_holder), () -> toggleBetslipMode());
				return;
			}

			// A single part and several parts use separate passes: growing from one part to more
			// drops the existing row and inflates new ones, and shrinking to one part rebuilds
			// from scratch. Otherwise extra rows are trimmed from the end.
			if (simpleBetParts.getChildCount() < betslipParts.size()) {
				if (betslipParts.size() == 1) {
					layoutInflater.inflate(R.layout.betslip_row_bet_part, simpleBetParts, true);
				} else {
					if (simpleBetParts.getChildCount() == 1) {
						simpleBetParts.removeViewAt(0);
					}

					if (betslipParts.size() > simpleBetParts.getChildCount()) {
						for (int i = simpleBetParts.getChildCount(); i < betslipParts.size(); i++) {
							layoutInflater.inflate(R.layout.betslip_row_bet_part, simpleBetParts, true);
						}
					}
				}
			} else if (simpleBetParts.getChildCount() > 1 && betslipParts.size() == 1) {
				simpleBetParts.removeAllViews();
				layoutInflater.inflate(R.layout.betslip_row_bet_part, simpleBetParts, true);
			} else {
				while (simpleBetParts.getChildCount() > betslipParts.size()) {
					simpleBetParts.removeViewAt(betslipParts.size());
				}
			}

			systemsHolder.removeAllViews();

			int numOfSystems = 0;

			for (BetslipBetViewModel bbvm : betslipBets) {
				// New bets start at the server amount. For existing bets only the last amount and
				// the odds are refreshed here, so a stake being typed is kept.
				BetPartState newState = partStates.get(bbvm.getBetKey());
				if (newState == null) {
					newState = new BetPartState();
					newState.setLastAmount(bbvm.getBet().getBetAmount());
					newState.setAmount(bbvm.getBet().getBetAmount());
					partStates.put(bbvm.getBetKey(), newState);
				}
				newState.setLastAmount(bbvm.getBet().getBetAmount());
				newState.setOdds(bbvm.getBet().getBetOdds());
				newState.setBet(bbvm);

				// Singles are shown in the part rows, so they get no row here. Single-line
				// multiples get a row in systemsHolder, and bets with several lines count as
				// systems.
				if (bbvm.getBet() != null && bbvm.getBet().getBetType().equals("SGL")) {
					continue;
				}

				if (bbvm.getBet() != null && bbvm.getBet().getNumOfLines() == 1) {
					layoutInflater.inflate(R.layout.row_betslip_system, systemsHolder, true);
					continue;
				}

				numOfSystems++;
			}

			TextView systemsText = (TextView) systemsHeader.findViewById(R.id.tv_systems);

			if (numOfSystems > 0) {
				systemsHeader.setVisibility(View.VISIBLE);
				systemsText.setText(AppUtils.getQuantityString(R.plurals.betslip___choices, numOfSystems));
			} else {
				systemsHeader.setVisibility(View.GONE);
			}

			// The systems list stays open or closed as the header's selected state says.
			systemsList.setVisibility(systemsHeader.isSelected() ? View.VISIBLE : View.GONE);

			if (numOfSystems > systemBetsHolder.getChildCount()) {
				for (int i = systemBetsHolder.getChildCount(); i < numOfSystems; i++) {
					layoutInflater.inflate(R.layout.row_betslip_system, systemBetsHolder, true);
				}
			} else {
				for (int i = systemBetsHolder.getChildCount() - 1; i >= numOfSystems; i--) {
					systemBetsHolder.removeViewAt(i);
				}
			}

			// With one part there is nothing to combine, so the single-line rows are removed.
			if (betslipParts.size() == 1 && systemsHolder.getChildCount() > 0) {
				systemsHolder.removeAllViews();
			}

			// The freebet list must be built before the rows are bound, because binding reads
			// freebetsById and the selection.
			refreshBetslipRows(true);
			refreshBetslipViews();
			if (betslipSnapshot != null) {
				showErrors(betslipSnapshot.getModel().getErrors(), false);
			}

			eventNameHolder.setVisibility(View.GONE);
			return;
		}

		if (callback != null) {
			callback.onBetslipEmpty();
		}
	}

	/**
	 * Start of the close animation: clears the client validation flag when a bonus token is being
	 * closed, and starts fading the button color back.
	 */
	private void onFreebetClosing(BaseBetViewModel freebet) {
		if (betslipManager.getBetslipViewModel() != null && betslipManager.getBetslipViewModel().getTabIndex() == 2) {
			betslipManager.setClientValidationFlag(false);
		}
		animateActionButtonColor(false, freebet.getTabIndex());
	}

	/**
	 * Title of an event on a part row. A live part with both team names gives two lines, a live
	 * part with no name gives "- \n -", and a live name has " - " turned into a line break. Events
	 * that are not live keep their name.
	 */
	private String eventTitle(BetslipPartDto partDto) {
		boolean isLive = partDto.isLive();
		String eventName = partDto.getEventName();

		if (!isLive) {
			return eventName;
		}

		if (partDto.getLiveData() != null && partDto.getLiveData().getHomeTeamName() != null && partDto.getLiveData().getAwayTeamName() != null) {
			return String.format("%s\n%s", partDto.getLiveData().getHomeTeamName(), (partDto.getLiveData().getAwayTeamName()).trim());
		}

		if (!AppUtils.isNonEmptyString(eventName)) {
			return "- \n -";
		}

		eventName = eventName.replace(" - ", "\n");

		return eventName;
	}

	private void shrinkFreebetHeight() {
		animateFreebetHeight(false, 50);
	}

	/**
	 * Rebuilds the freebet list: bonus tokens from the simple snapshot (simple mode only), then
	 * fullbets from the login data, each group sorted by expiry. freebetsById is refilled, and the
	 * adapter is created once and updated later.
	 */
	private void refreshBetslipRows(boolean isSimpleBetslip) {
		BetslipLoggedInDataDto loginDataDto = SessionManager.getInstance().getBetSlipData();

		ArrayList<BaseBetViewModel> freebetsList = new ArrayList<>();
		ArrayList<BaseBetViewModel> bonusTokens = new ArrayList<>();
		ArrayList<BaseBetViewModel> fullBets = new ArrayList<>();

		freebetsById = new HashMap<>();

		if (isSimpleBetslip) {
			BaseBetViewModel selectedFreebet = BetslipManager2.getInstance().getBetslipViewModel();
			boolean hasInitializedToken = false;

			if (betslipSnapshot != null && betslipSnapshot.getModel() != null && AppUtils.isNotEmpty(betslipSnapshot.getModel().getBonusTokens())) {
				for (int i = 0; i < betslipSnapshot.getModel().getBonusTokens().size(); i++) {
					BetslipBonusTokenDto dto = betslipSnapshot.getModel().getBonusTokens().get(i);

					// With client validation on, the token's bet tags are worked out locally from
					// its rules before the model is built.
					if (BetslipManager2.getInstance().getClientValidationFlag() && dto.getRules() != null && !dto.getRules().isEmpty()) {
						dto.setBetTags(betTagMapper.getValidBetIds(dto.getRules()));
					}

					BetSelectionViewModel bvm = toBonusTokenModel(dto);

					// Only the first token whose id matches the earlier selection is selected
					// again.
					if (!hasInitializedToken && selectedFreebet instanceof BetSelectionViewModel) {
						hasInitializedToken = selectBonusIfMatches(bvm, selectedFreebet);
					}

					bonusTokens.add(bvm);
					freebetsById.put(bvm.getCount(), bvm);
				}
			}

			Collections.sort(bonusTokens, new FreebetDateComparator());

			// A selected token that was not found again, or no tokens at all, makes the
			// invalid-freebet dialog appear.
			if (betslipManager.getBetslipViewModel() instanceof BetSelectionViewModel) {
				showInvalidFreebetDialog(!hasInitializedToken || !AppUtils.isNotEmpty(betslipSnapshot.getModel().getBonusTokens()));
			}
		}

		if (loginDataDto != null && AppUtils.isNotEmpty(loginDataDto.getFullBets())) {
			for (int i = 0; i < loginDataDto.getFullBets().size(); i++) {
				BaseBetViewModel bvm = toFullbetModel(loginDataDto.getFullBets().get(i));
				fullBets.add(bvm);
				freebetsById.put(bvm.getCount(), bvm);
			}

			Collections.sort(fullBets, new FreebetDateComparator());
		}

		freebetsList.addAll(bonusTokens);
		freebetsList.addAll(fullBets);

		if (AppUtils.isNotEmpty(freebetsList)) {
			if (freebetsRecycler.getAdapter() == null) {
				FreeFullBetAdapter adapter = new FreeFullBetAdapter(freebetsList);
				// Taps are reported with the item's id, x offset and size, which drive the open
				// animation.
				adapter.setAmountClickListener((freebetId, offset, width, height) -> onFreebetSelected(freebetId, offset, width, height));

				freebetsRecycler.setAdapter(adapter);
			} else {
				((FreeFullBetAdapter) freebetsRecycler.getAdapter()).setItems(freebetsList);
			}

			freebetsRecycler.setVisibility(View.VISIBLE);
		} else {
			freebetsRecycler.setVisibility(View.GONE);
		}
	}

	private void showFreebetsList() {
		freebetsRecycler.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds match-combo mode from BetslipManager: the leg rows are matched to the legs,
	 * matchComboState is loaded from the bets, and one combo row is inflated. A missing slip tells
	 * the host it is empty; zero legs close and reset.
	 */
	private void refreshMatchComboBetslip() {
		if (BetslipManager.getInstance().getSlip() == null) {
			if (callback != null) {
				callback.onBetslipEmpty();
			}
			return;
		}

		if (oddsHistory == null) {
			oddsHistory = new HashMap<>();
		}

		betslipParts = BetslipManager.getInstance().getSlip().getPartModels();

		if (betslipParts.size() == 0 && callback != null) {
			if (getView() != null) {
				animateHideThen(getView().findViewById(R.id.rl_betslip_holder), () -> toggleBetslipMode());
			}
			return;
		}

		// Uses the same row-count rules as refreshSimpleBetslip, applied to matchComboParts.
		if (matchComboParts.getChildCount() < betslipParts.size()) {
			if (betslipParts.size() == 1) {
				layoutInflater.inflate(R.layout.betslip_matchcombo_part, matchComboParts, true);
			} else {
				if (matchComboParts.getChildCount() == 1) {
					matchComboParts.removeViewAt(0);
				}

				if (betslipParts.size() > matchComboParts.getChildCount()) {
					for (int i = matchComboParts.getChildCount(); i < betslipParts.size(); i++) {
						layoutInflater.inflate(R.layout.betslip_matchcombo_part, matchComboParts, true);
					}
				}
			}
		} else if (matchComboParts.getChildCount() > 1 && betslipParts.size() == 1) {
			matchComboParts.removeAllViews();
			layoutInflater.inflate(R.layout.betslip_matchcombo_part, matchComboParts, true);
		} else {
			while (matchComboParts.getChildCount() > betslipParts.size()) {
				matchComboParts.removeViewAt(betslipParts.size());
			}
		}

		betslipBets = BetslipManager.getInstance().getSlip().getSelections();

		for (BetslipBetViewModel bbvm : betslipBets) {
			// Each bet overwrites the shared state, so after the loop it holds the last bet's
			// amount and odds.
			if (matchComboState == null) {
				matchComboState = new BetPartState();
			}
			matchComboState.setLastAmount(bbvm.getBet().getBetAmount());
			matchComboState.setAmount(bbvm.getBet().getBetAmount());
			matchComboState.setOdds(bbvm.getBet().getBetOdds());
			matchComboState.setBet(bbvm);

			// Only one combo row is inflated, and only for a single-line bet.
			if (bbvm.getBet() != null && bbvm.getBet().getNumOfLines() == 1 && systemsHolder.getChildCount() == 0) {
				layoutInflater.inflate(R.layout.row_betslip_system, systemsHolder, true);
			}
		}

		systemsHeader.setVisibility(View.GONE);
		systemsList.setVisibility(View.GONE);
		refreshBetslipRows(false);
		eventNameHolder.setVisibility(View.VISIBLE);
		refreshBetslipUi();
		if (BetslipManager.getInstance().getSlip() != null) {
			// Applies the two-leg minimum after the errors are shown.
			showErrorsForMinimum(BetslipManager.getInstance().getSlip().getModel().getErrors(), betslipParts.size(), false);
		}
	}

	private void scrollToBottomOnce() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}

	/**
	 * Score text, home over away, with each set score followed by the current score. For example,
	 * sets 6-4 and 3-6 with current 2-1 give "6 3 2\n4 6 1". Returns null when there is no live
	 * data or no score at all.
	 */
	private String buildScoreText(BetslipPartDto partDto) {
		if (partDto == null || partDto.getLiveData() == null) {
			return null;
		}

		HomeAwayDto currentScore = partDto.getLiveData().getCurrentScore();
		ArrayList<HomeAwayDto> setsScores = partDto.getLiveData().getSetsScore();

		String scoreTextHome = "";
		String scoreTextAway = "";

		if (setsScores != null && !setsScores.isEmpty()) {
			for (HomeAwayDto c : setsScores) {
				scoreTextHome += c.getHome() + " ";
				scoreTextAway += c.getAway() + " ";
			}
		}

		if (currentScore != null) {
			scoreTextHome += currentScore.getHome();
			scoreTextAway += currentScore.getAway();
		}

		if (scoreTextHome.equals("") && scoreTextAway.equals("")) {
			return null;
		}

		return String.format("%s\n%s", scoreTextHome, scoreTextAway);
	}

	/**
	 * Last step of closing: the systems section comes back if it has rows, the list reopens if it
	 * was expanded, and isAnimating is cleared.
	 */
	private void onFreebetListRestored() {
		if (systemBetsHolder != null && systemBetsHolder.getChildCount() > 0) {
			systemsHeader.setVisibility(View.VISIBLE);
		}
		if (systemsHeader.isSelected()) {
			systemsList.setVisibility(View.VISIBLE);
		}
		isAnimating = false;
		scrollView.post(() -> scrollToBottomOnce());
	}

	/**
	 * Binds every simple-mode row. Part rows get names, live data, odds arrows, stake and
	 * controls. The bet rows get system names, odds and stakes. Then the totals, taxes and freebet
	 * area are redrawn. The row counts must already match the model lists.
	 */
	public void refreshBetslipViews() {
		int dangerCount = 0;
		int warningCount = 0;
		for (int i = 0; i < betslipParts.size(); i++) {
			final BetslipPartViewModel part = betslipParts.get(i);
			final BetslipPartDto dto = part.getPart();

			View betslipView = simpleBetParts.getChildAt(i);
			betslipView.setTag(dto.getPartTag());
			ImageView partSportIcon = (ImageView) betslipView.findViewById(R.id.iv_sport);
			TextView selectionNameView = (TextView) betslipView.findViewById(R.id.bet_selection_name);
			TextView marketNameView = (TextView) betslipView.findViewById(R.id.bet_market_name);
			TextView partEventNameView = (TextView) betslipView.findViewById(R.id.tv_event_name);
			ViewAnimator.animateLayoutChanges((ViewGroup) partEventNameView.getParent(), 150);
			TextView scoresView = (TextView) betslipView.findViewById(R.id.tv_scores);
			ImageView iconVirtual = (ImageView) betslipView.findViewById(R.id.iv_virtuals_indicator);
			View partWarningView = betslipView.findViewById(R.id.v_warning);
			TextView oddsView = (TextView) betslipView.findViewById(R.id.tv_bet_odds);
			ImageView oddsArrowView = (ImageView) betslipView.findViewById(R.id.iv_bet_odds_change);
			TextView amountView = (TextView) betslipView.findViewById(R.id.tv_part_amount);
			RelativeLayout amountHolder = (RelativeLayout) betslipView.findViewById(R.id.rl_part_amount_holder);
			TextView winningsView = (TextView) betslipView.findViewById(R.id.tv_profit);
			TextView profitPrefix = (TextView) betslipView.findViewById(R.id.tv_profit_prefix);
			TextView columnsView = (TextView) betslipView.findViewById(R.id.tv_columns);
			TextView bonusView = (TextView) betslipView.findViewById(R.id.tv_bonus);
			View liveHolder = betslipView.findViewById(R.id.ll_live_time_holder);
			View deleteHolder = betslipView.findViewById(R.id.cfl_delete_icon);
			View fakeDeleteHolder = betslipView.findViewById(R.id.fl_betslip_disable);
			View fakeDeleteViews = fakeDeleteHolder.findViewById(R.id.cfl_delete_icon_fake);

			iconVirtual.setVisibility(dto.isVirtual() ? View.VISIBLE : View.GONE);
			iconVirtual.setImageResource(dto.isInPlay() ? R.drawable.ic_virtuals_part_in_play : R.drawable.ic_virtuals_indicator);
			scoresView.setVisibility(dto.isVirtual() ? View.GONE : View.VISIBLE);

			selectionNameView.setText(dto.getSelectionNumber() == 0 ? dto.getSelectionName() : String.format("%s. %s", Integer.valueOf(dto.getSelectionNumber()), dto.getSelectionName()));

			if (AppUtils.isNonEmptyString(dto.getSportId())) {
				partSportIcon.setImageResource(SportIcons.getInstance().getSportIcon(dto.getSportId()));
			}

			marketNameView.setText(dto.getMarketName());
			partEventNameView.setText(eventTitle(dto));

			String scoreString = buildScoreText(dto);

			if (scoreString != null) {
				scoresView.setVisibility(View.VISIBLE);
				scoresView.setText(scoreString);
			} else {
				scoresView.setVisibility(View.GONE);
			}

			if (liveHolder != null) {
				liveHolder.setVisibility(dto.isLive() ? View.VISIBLE : View.GONE);
				updateLiveTime(liveHolder, dto);
			}

			if (part.isUnavailable()) {
				fakeDeleteHolder.setVisibility(View.VISIBLE);
			} else {
				fakeDeleteHolder.setVisibility(View.GONE);
			}

			ClickableFrameLayout bankerHolder = (ClickableFrameLayout) betslipView.findViewById(R.id.cfl_banker_icon);

			// The bet behind a part is found by its default part key, or else by its default
			// selection key.
			BetslipBetViewModel foundBet = betslipSnapshot.getBetByBetKey(part.getDefaultPartKey());
			if (foundBet == null) {
				foundBet = betslipSnapshot.getBetBySelectionKey(part.getDefaultSelectionKey());
			}
			final BetslipBetViewModel betslipBetViewModel = foundBet;

			boolean allowPartSelection = true;

			// Part condition 1 means the part does not count towards the stake
			if (dto.getPartCondition() != null && dto.getPartCondition().intValue() == 1) {
				allowPartSelection = false;
			}

			if (!allowPartSelection) {
				amountHolder.setEnabled(false);
				amountView.setAlpha(0.18F);
			} else {
				amountHolder.setEnabled(true);
				amountView.setAlpha(0.54F);
				setupPartAmountClick(betslipView, amountHolder, winningsView, betslipBetViewModel, false);
			}

			// Banker toggles and per-part profit only make sense with several parts, so they are
			// hidden for one.
			if (betslipParts.size() > 1) {
				bankerHolder.setVisibility(SiteConfigManager.getInstance().getConfig().getBetslipConfiguration().getBetslipBankerEnabled() ? View.VISIBLE : View.GONE);
				winningsView.setVisibility(View.VISIBLE);
				profitPrefix.setVisibility(View.VISIBLE);
			} else {
				bankerHolder.setVisibility(View.GONE);
				winningsView.setVisibility(View.GONE);
				profitPrefix.setVisibility(View.GONE);
			}

			final BetPartState partState = partStates.get(betslipBetViewModel.getBetKey());

			partState.amountView = amountView;
			partState.disableView = fakeDeleteHolder;
			partState.bankerView = bankerHolder;
			partState.amountHolder = amountHolder;
			partState.amountHolder.setBackground(AppUtils.getDrawable(R.drawable.betslip_textbox_border));
			partState.winningsView = winningsView;
			partState.bonusView = bonusView;
			partState.columnsView = columnsView;

			if (betslipSnapshot != null) {
				// While an update is running the local typed amount is kept instead of the server
				// value.
				if (!BetslipManager2.getInstance().isUpdating()) {
					partState.setAmount(betslipBetViewModel.getBet().getBetAmount());
				}
				amountView.setText(CurrencyFormatter.INSTANCE.formatBalance(partState.getFormattedAmount()));
				updateColumnsLabel(columnsView, partState.getAmount());
			} else {
				amountView.setText(CurrencyFormatter.INSTANCE.formatAmount(0.0F));
				updateColumnsLabel(columnsView, 0.0);
			}

			if (winningsView != null) {
				winningsView.setText(CurrencyFormatter.INSTANCE.formatAmount(Float.parseFloat(partState.getProfitText())));
			}

			styleAmountText(partState.amountView, AppUtils.getColor(R.color.primary_color_states), 0.54F, true);

			setupSpeedButtons(betslipView, amountView, winningsView, betslipBetViewModel, allowPartSelection, partState);

			final BetslipPartViewModel partRef = part;
			deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BetslipManager2.getInstance().getSlipModel() != null && BetslipManager2.getInstance().getSlipModel().getSelections() != null
							&& BetslipManager2.getInstance().getSlipModel().getSelections().size() != 1) {
						BetslipManager2.getInstance().removeSelection(partRef.getPart().getSelectionId(), new Runnable() {
							@Override
							public void run() {
								partStates.remove(betslipBetViewModel.getBetKey());
								BetslipBadge.updateBadge(simpleBetslipTab, 0);
							}
						});
						return;
					}
					toggleBetslipMode();
				}
			});

			fakeDeleteViews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BetslipManager2.getInstance().getSlipModel() != null && BetslipManager2.getInstance().getSlipModel().getSelections() != null
							&& BetslipManager2.getInstance().getSlipModel().getSelections().size() != 1) {
						BetslipManager2.getInstance().removeSelection(partRef.getPart().getSelectionId(), new Runnable() {
							@Override
							public void run() {
								partStates.remove(betslipBetViewModel.getBetKey());
								BetslipBadge.updateBadge(simpleBetslipTab, 0);
							}
						});
						return;
					}
					toggleBetslipMode();
				}
			});
			if (bankerHolder != null) {
				bankerHolder.setSelected(partRef.getPart().isBanker());
				bankerHolder.setOnClickListener(new LegToggleClickListener(this, partRef, bankerHolder, partState));
			}

			if (partWarningView != null) {
				// The warning and danger texts are shared header views, so with several parts the
				// last one to set them wins.
				if (partRef.isNonCombinable()) {
					partWarningView.setVisibility(View.VISIBLE);
					StringBuilder sb = new StringBuilder();
					if (partRef.isNonCombinable()) {
						sb.append(AppUtils.getString(R.string.betslip___label_not_combined));
					}
					warningView.setText(sb.toString());
					warningCount = 1;
				} else {
					partWarningView.setVisibility(View.GONE);
				}
			}

			if (partRef.getPart().getPartCondition() != null || partRef.isLowOdds()) {
				StringBuilder sb = new StringBuilder();
				if (partRef.isLowOdds()) {
					sb.append(AppUtils.isNonEmptyString(sb.toString()) ? String.format(". %s", AppUtils.getString(R.string.betslip___minimum_odds)) : AppUtils.getString(R.string.betslip___minimum_odds));
				}

				if (partRef.getPart().getPartCondition() != null) {
					String partConditionString = Integer.toString(partRef.getPart().getPartCondition().intValue());
					// The condition note comes from the configured betslip part notes, looked up
					// by the condition number as a string.
					sb.append(SiteConfigManager.getInstance().getConfig().getBetslipPartNote().get(partConditionString));
				}

				dangerView.setText(sb.toString());
				dangerCount = 1;
			}

			float previousOdds;
			if (oddsHistory.containsKey(dto.getSelectionId())) {
				previousOdds = oddsHistory.get(dto.getSelectionId()).floatValue();
			} else {
				previousOdds = -1.0F;
			}

			float updatedOdds = betslipBetViewModel.getBet().getBetOdds();

			oddsView.setText(AppUtils.formatDecimalWithDigits(updatedOdds, 2, Locale.US));

			if (previousOdds != -1.0F) {
				if (previousOdds > updatedOdds) {
					// Odds downgraded
					oddsArrowView.setVisibility(View.VISIBLE);
					oddsArrowView.setImageResource(R.drawable.ic_arrow_downward_white_18dp);
					ImageViewCompat.setImageTintList(oddsArrowView, ColorStateList.valueOf(AppUtils.getColor(R.color.torchRed)));
					oddsView.setTextColor(AppUtils.getColor(R.color.torchRed));
				} else if (previousOdds < updatedOdds) {
					// Odds upgraded
					oddsArrowView.setVisibility(View.VISIBLE);
					oddsArrowView.setImageResource(R.drawable.ic_arrow_upward_white_18dp);
					ImageViewCompat.setImageTintList(oddsArrowView, ColorStateList.valueOf(AppUtils.getColor(R.color.jungleGreen)));
					oddsView.setTextColor(AppUtils.getColor(R.color.jungleGreen));
				}
			}

			oddsHistory.put(dto.getSelectionId(), updatedOdds);
		}

		dangerView.setVisibility(dangerCount != 0 ? View.VISIBLE : View.GONE);
		warningView.setVisibility(warningCount != 0 ? View.VISIBLE : View.GONE);

		double totalReturn = 0.0;
		double totalStake = 0.0;
		int numOfBets = 0;
		int systemCount = 0;
		int singleLineCount = 0;
		// The return of each bet is rounded by stake size (under 10 to 2 decimals, under 100 to 1,
		// otherwise 0) when rounding is configured. For example, 150 × 1.85 = 277.5 becomes 278.
		for (int i = 0; i < betslipBets.size(); i++) {
			final BetslipBetViewModel betslipBetViewModel = betslipBets.get(i);
			BetslipBetDto dto = betslipBetViewModel.getBet();
			BetPartState betState = partStates.get(betslipBetViewModel.getBetKey());

			if (betState.getAmount() > 0.0) {
				totalStake += betState.getAmount() * dto.getNumOfLines();
				numOfBets += dto.getNumOfLines();
				int decimalPoints = betState.getAmount() < 10.0 ? 2 : betState.getAmount() < 100.0 ? 1 : 0;
				totalReturn += betState.roundAmount(betState.getAmount() * betState.getOdds(), decimalPoints);
			}

			// Non-single bets fill the single-line rows and the system rows in order, so their
			// order must match the inflation in refreshSimpleBetslip.
			if (dto.getBetType() == null || !dto.getBetType().equals("SGL")) {
				View betslipView;
				if (dto.getNumOfLines() == 1) {
					betslipView = systemsHolder.getChildAt(singleLineCount);
					singleLineCount++;
				} else {
					betslipView = systemBetsHolder.getChildAt(systemCount);
					systemCount++;
				}

				betslipView.setTag(betslipBetViewModel.getSelectionKey());

				TextView systemName = (TextView) betslipView.findViewById(R.id.tv_system_name);
				TextView systemOdds = (TextView) betslipView.findViewById(R.id.tv_system_odds);
				final TextView partAmount = (TextView) betslipView.findViewById(R.id.tv_part_amount);
				RelativeLayout partAmountHolder = (RelativeLayout) betslipView.findViewById(R.id.rl_part_amount_holder);
				TextView partColumns = (TextView) betslipView.findViewById(R.id.tv_columns);
				TextView partBonus = (TextView) betslipView.findViewById(R.id.tv_bonus);
				FrameLayout maxButton = (ClickableFrameLayout) betslipView.findViewById(R.id.btn_betslip_max);

				hideMaxIfConfigured(maxButton);
				maxButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onMaxButtonClick(betslipBetViewModel, partAmount);
					}
				});
				betState.maxButton = maxButton;

				systemName.setText(String.format("%s%s", dto.getBetTypeName(), (dto.getNumOfLines() > 0) ? " = " + dto.getNumOfLines() : ""));

				systemName.setTypeface(dto.getNumOfLines() == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				systemName.setAlpha(dto.getNumOfLines() == 1 ? 1.0F : 0.54F);

				systemOdds.setText(AppUtils.formatDecimal(dto.getBetOdds(), 2, 2, Locale.US));
				systemOdds.setTypeface(dto.getNumOfLines() == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				systemOdds.setAlpha(dto.getNumOfLines() == 1 ? 1.0F : 0.54F);

				setupPartAmountClick(betslipView, partAmountHolder, null, betslipBetViewModel, true);

				partAmount.setText(CurrencyFormatter.INSTANCE.formatBalance(betState.getFormattedAmount()));
				betState.amountView = partAmount;
				betState.columnsView = partColumns;
				betState.bonusView = partBonus;
				betState.amountHolder = partAmountHolder;

				styleAmountText(betState.amountView, AppUtils.getColor(R.color.primary_color_states), 0.54F, true);
			}
		}

		TextView countView = (TextView) noTaxesHolder.findViewById(R.id.tv_return_number_of_bets);
		returnBetsCountView = countView;
		if (betslipBets != null) {
			if (countView != null) {
				countView.setText(Integer.toString(numOfBets));
			}

			updatePlaceBetLabel(CurrencyFormatter.INSTANCE.formatDecimal(totalStake, 2, 2, Locale.getDefault()));
		}

		// With a bonus token, the stake is taken off the return, as in updateTotals.
		updateTaxAndFees(totalReturn - ((betslipManager.getBetslipViewModel() instanceof BetSelectionViewModel) ? totalStake : 0.0));

		final BaseBetViewModel bbvm = BetslipManager2.getInstance().getBetslipViewModel();

		if (bbvm != null) {
			freebetsParent.setVisibility(View.VISIBLE);
			if (bbvm.getTabIndex() == 1) {
				selectFreebet(bbvm);
			} else {
				// A zero total stake lets covered parts accept a stake before any bet carries the
				// token.
				refreshAllParts((BetSelectionViewModel) bbvm, totalStake == 0.0);
			}
		} else {
			selectedFreebetHolder.setVisibility(View.GONE);
			freebetsRecycler.setVisibility((freebetsById != null && !freebetsById.isEmpty()) ? View.VISIBLE : View.GONE);

			placeBetButton.setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor));

			freebetsParent.setVisibility(freebetsRecycler.getVisibility());

			if (freebetsRecycler.getMeasuredHeight() > 0 && (freebetsRecycler.getMeasuredHeight() != freebetsParent.getMeasuredHeight())) {
				animateFreebetHeight(false, 0);
			}
		}
	}

	/**
	 * Drops an unsent edit and redraws the totals from the restored amount.
	 */
	public void collapseBetslipCell(final BetPartState betPartState) {
		restorePartAmount(betPartState);
		updateTotals();
	}

	/**
	 * Shows slip errors. A customer-limit error at the head of the list shows a deposit warning
	 * instead. Repeated descriptions are merged into one "."-separated message. Placement errors
	 * open a dialog; a placement error with no text offers to clear the slip. Other errors go into
	 * a row added to the header.
	 */
	public void showErrors(ArrayList<BetslipErrorsDto> errors, boolean isPlacement) {
		if (errors == null || errors.isEmpty() || layoutInflater == null) {
			return;
		}

		if (errors.get(0).getCustomerLimitError()) {
			LimitsHelper.Companion.getInstance().getLimitsViewModel().showDepositWarning(errors.get(0).getMessageInfo());
			return;
		}

		TextView errorView = (TextView) layoutInflater.inflate(R.layout.textview_danger, headerHolder, true).findViewById(R.id.tv_error);
		errorView.setTextColor(AppUtils.getColor(R.color.danger));
		String message = "";
		for (BetslipErrorsDto error : errors) {
			// Descriptions already contained in the message are skipped.
			if (AppUtils.isNonEmptyString(error.getDescription()) && !message.contains(error.getDescription())) {
				message = message.concat(error.getDescription()).concat(".");
			}
		}

		if (isPlacement) {
			errorView.setVisibility(View.GONE);
			try {
				if (AppUtils.isNonEmptyString(message)) {
					AppUtils.showAlertDialog(getActivity(), null, message);
				} else {
					Runnable clearAction = new Runnable() {
						@Override
						public void run() {
							if (isSimpleMode) {
								BetslipManager2.getInstance().reset();
							} else {
								BetslipManager.getInstance().reset();
							}
						}
					};
					// Both answers clear the slip of the current mode.
					AppUtils.showConfirmDialogWithCancel(getActivity(), null, AppUtils.getString(R.string.betslip___generic_error),
							AppUtils.getString(R.string.betslip___clear), AppUtils.getString(R.string.generic___no), false, clearAction, clearAction, false);
				}
			} catch (Exception e) {
				AppUtils.logDebug(e.getMessage());
			}
		} else {
			errorView.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				errorView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
			} else {
				errorView.setText(Html.fromHtml(message));
			}
		}
	}

	public void setCallback(BetslipCallback callback) {
		this.callback = callback;
	}

	/**
	 * Binds the higher-odds checkbox: unchecking it also unchecks all-odds, and the choice is
	 * stored as 1 or 0.
	 */
	public void bindAcceptHigherOdds() {
		acceptHigherOddsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked && acceptAllOddsBox.isChecked()) {
					acceptAllOddsBox.setOnCheckedChangeListener(null);
					acceptAllOddsBox.setChecked(false);
					setupAcceptAllOdds();
				}

				if (isChecked) {
					SessionManager.getInstance().getBetSlipData().setAcceptOddsChanges(1);
					AppUtils.initAnalyticsTracker("Betslip", "acceptHigherOdds");
				} else {
					SessionManager.getInstance().getBetSlipData().setAcceptOddsChanges(0);
				}
			}
		});
	}

	/**
	 * Labels a row's three speed buttons with their preset amounts and binds them and the max
	 * button to this bet and amount view. The buttons are stored on the part state, so freebet
	 * selection can lock them later. A disabled part gets disabled buttons with no listeners.
	 */
	public void setupSpeedButtons(View betslipView, TextView amount, TextView winningsView, BetslipBetViewModel bet, boolean enabled, BetPartState state) {
		FrameLayout speedBet1 = (ClickableFrameLayout) betslipView.findViewById(R.id.btn_speed_bet_1);
		FrameLayout speedBet2 = (ClickableFrameLayout) betslipView.findViewById(R.id.btn_speed_bet_2);
		FrameLayout speedBet3 = (ClickableFrameLayout) betslipView.findViewById(R.id.btn_speed_bet_3);
		FrameLayout max = (ClickableFrameLayout) betslipView.findViewById(R.id.btn_betslip_max);

		state.speedButton1 = speedBet1;
		state.speedButton2 = speedBet2;
		state.speedButton3 = speedBet3;
		state.maxButton = max;

		final TextView speedText1 = (TextView) speedBet1.findViewById(R.id.tv_speed_bet_1);
		speedText1.setText(String.format(Locale.US, "+%s", formatAmount(SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount1())));

		final TextView speedText2 = (TextView) speedBet2.findViewById(R.id.tv_speed_bet_2);
		speedText2.setText(String.format(Locale.US, "+%s", formatAmount(SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount2())));

		final TextView speedText3 = (TextView) speedBet3.findViewById(R.id.tv_speed_bet_3);
		speedText3.setText(String.format(Locale.US, "+%s", formatAmount(SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount3())));

		hideMaxIfConfigured(max);

		if (enabled) {
			speedBet1.setEnabled(true);
			speedBet2.setEnabled(true);
			speedBet3.setEnabled(true);
			max.setEnabled(true);

			speedBet1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					analyticsTracker.accept(BetslipEvent.factory.speedBetClicked(speedText1.getText().toString()));
					addSpeedAmount(amount, winningsView, bet, SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount1());
				}
			});

			speedBet2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					analyticsTracker.accept(BetslipEvent.factory.speedBetClicked(speedText2.getText().toString()));
					addSpeedAmount(amount, winningsView, bet, SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount2());
				}
			});

			speedBet3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					analyticsTracker.accept(BetslipEvent.factory.speedBetClicked(speedText3.getText().toString()));
					addSpeedAmount(amount, winningsView, bet, SessionManager.getInstance().getBetSlipData().getPredefinedAmount().getAmount3());
				}
			});

			max.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMaxButtonClick(bet, amount);
				}
			});
		} else {
			speedBet1.setEnabled(false);
			speedBet2.setEnabled(false);
			speedBet3.setEnabled(false);
			max.setEnabled(false);
		}
	}

	/**
	 * Injects dependencies such as analyticsTracker when the activity provides a subcomponent.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getActivity() instanceof SubcomponentProvider) {
			((SubcomponentProvider) getActivity()).getSubcomponent().inject(this);
		}
	}

	/**
	 * The timer, part states and combo state are created here, before onCreateView, whose refresh
	 * methods use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
		betslipManager = BetslipManager2.getInstance();
		timer = new Timer();
		partStates = new HashMap<>();
		matchComboState = new BetPartState();

		if (BetslipManager2.getInstance() != null) {
			betTagMapper = BetslipManager2.getInstance().getBetslipState();
		}
	}

	/**
	 * Builds the view, binds its controls, and draws the mode the fragment was created in.
	 * Observers and placement listeners are registered on both managers here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getActivity() != null) {
			AppUtils.hideKeyboard(getActivity());
		}
		layoutInflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_betslip, container, false);
		View clearBetslipButton = rootView.findViewById(R.id.btn_clear);
		View settingsButton = rootView.findViewById(R.id.btn_betslip_settings);
		// Live events use a separate header layout with score and clock views.
		if (BetslipManager.getInstance().isLive()) {
			eventNameHolder = rootView.findViewById(R.id.ll_event_name_holder_live);
			eventNameView = (TextView) eventNameHolder.findViewById(R.id.tv_event_name_live);
			sportIconView = (ImageView) eventNameHolder.findViewById(R.id.iv_sport_live);
		} else {
			if (!isSimpleMode) {
				settingsButton.setVisibility(View.GONE);
				rootView.findViewById(R.id.v_seperator_settings).setVisibility(View.GONE);
			}
			eventNameHolder = rootView.findViewById(R.id.ll_event_name_holder);
			eventNameView = (TextView) eventNameHolder.findViewById(R.id.tv_event_name);
			sportIconView = (ImageView) eventNameHolder.findViewById(R.id.iv_sport);
		}
		liveScoreView = (TextView) rootView.findViewById(R.id.tv_event_score_live);
		liveTimeView = (TextView) rootView.findViewById(R.id.tv_event_time_live);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewAnimator.toggle(checkboxLineContainer);
			}
		});
		clearBetslipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleBetslipMode();
			}
		});

		betsHolder = (LinearLayout) rootView.findViewById(R.id.ll_bets_holder);
		headerHolder = (ViewGroup) rootView.findViewById(R.id.betslip_header);

		View balanceHolder = headerHolder.findViewById(R.id.ll_balance_holder);
		TextView balanceView = (TextView) headerHolder.findViewById(R.id.tv_balance);
		// The balance is shown only when logged in with a sportsbook balance, hidden as a label in
		// incognito.
		if (SessionManager.getInstance().isLoggedIn() && SessionManager.getInstance().getBalance("sportsbook") != null) {
			balanceView.setText(AppPrefs.isIncognito() ? AppUtils.getString(R.string.generic___incognito) : CurrencyFormatter.INSTANCE.formatAmount(SessionManager.getInstance().getBalance("sportsbook").getTotalBettingBalance()));
		} else {
			balanceHolder.setVisibility(View.GONE);
		}

		warningView = (TextView) headerHolder.findViewById(R.id.tv_warning);
		dangerView = (TextView) headerHolder.findViewById(R.id.tv_danger);

		checkboxLineContainer = (LinearLayout) rootView.findViewById(R.id.ll_checkbox_line_container);
		betslipContainer = rootView.findViewById(R.id.fl_betslip_container);
		// A tap on the container around the betslip closes it with the shrink animation.
		betslipContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				animateHideThen(rootView.findViewById(R.id.rl_betslip_holder), new Runnable() {
					@Override
					public void run() {
						notifyBetslipClosed();
					}
				});
			}
		});

		systemsHeader = (ClickableFrameLayout) rootView.findViewById(R.id.cfl_systems_header);
		systemsArrowView = (ImageView) systemsHeader.findViewById(R.id.iv_systems_state);
		systemsList = (LinearLayout) rootView.findViewById(R.id.ll_bet_system_holder);
		systemsHeader.setSelected(false);

		systemsHeader.setOnClickListener(new View.OnClickListener() {
			private void scrollToSystems() {
				scrollView.smoothScrollBy(0, systemsList.getMeasuredHeight());
			}

			@Override
			public void onClick(View view) {
				systemsHeader.setSelected(!systemsHeader.isSelected());
				systemsArrowView.setSelected(systemsHeader.isSelected());
				ViewAnimator.toggleThen(systemsList, () -> scrollToSystems());
			}
		});

		acceptHigherOddsBox = (AppCompatCheckBox) rootView.findViewById(R.id.cb_accept_higher_odds);
		acceptAllOddsBox = (AppCompatCheckBox) rootView.findViewById(R.id.cb_accept_all_odds);

		// The stored option sets the checkboxes: 1 checks higher-odds, and 2 checks both.
		acceptHigherOddsBox.setChecked(SessionManager.getInstance().getBetSlipData().getAcceptOddsChanges() == 1 ||
				SessionManager.getInstance().getBetSlipData().getAcceptOddsChanges() == 2);
		acceptAllOddsBox.setChecked(SessionManager.getInstance().getBetSlipData().getAcceptOddsChanges() == 2);

		bindAcceptHigherOdds();

		setupAcceptAllOdds();

		ImageButton acceptAll = (ImageButton) rootView.findViewById(R.id.iv_all_odds);
		ImageButton acceptHigher = (ImageButton) rootView.findViewById(R.id.iv_higher_odds);

		acceptAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() != null && isAdded()) {
					AppUtils.showAlertDialog(getContext(), AppUtils.getString(R.string.betslip___accept_all_odds), AppUtils.getString(R.string.betslip___accept_all_info));
				}
			}
		});

		acceptHigher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() != null && isAdded()) {
					AppUtils.showAlertDialog(getContext(), AppUtils.getString(R.string.betslip___accept_higher_odds), AppUtils.getString(R.string.betslip___accept_higher_info));
				}
			}
		});

		placeBetButton = (AppCompatButton) rootView.findViewById(R.id.btn_place_bet);
		freebetsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_frbfb);
		selectedFreebetHolder = rootView.findViewById(R.id.ll_selected_freebet);
		freebetsParent = rootView.findViewById(R.id.fl_freebets_parent);

		// The isPlacingBet guard means a second press while placement runs does nothing.
		placeBetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPlacingBet) {
					return;
				}
				isPlacingBet = true;

				if (isSimpleMode) {
					placeSimpleBet();
				} else {
					placeMatchComboBet();
				}
			}
		});

		freebetsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

		simpleBetParts = (LinearLayout) betsHolder.findViewById(R.id.ll_bet_parts);

		matchComboHolder = betsHolder.findViewById(R.id.cv_mc_holder);
		matchComboParts = (LinearLayout) matchComboHolder.findViewById(R.id.ll_mc_parts);

		systemBetsHolder = (LinearLayout) betsHolder.findViewById(R.id.ll_bet_systems);
		scrollView = (ScrollView) rootView.findViewById(R.id.sv_bets_holder);
		systemsHolder = (ViewGroup) betsHolder.findViewById(R.id.fl_sl_multiple_holder);

		SiteConfigManager.getInstance().getConfig();

		noTaxesHolder = rootView.findViewById(R.id.ll_no_taxes_holder);
		returnValueView = (TextView) noTaxesHolder.findViewById(R.id.tv_return_value);
		noTaxesHolder.setVisibility(View.VISIBLE);

		loaderView = rootView.findViewById(R.id.loader);
		// The snapshot must be set before the refresh below, which binds from it.
		betslipSnapshot = BetslipManager2.getInstance().getSlipModel();

		titleView = (TextView) rootView.findViewById(R.id.tv_betslip_title);

		// Only the manager of the current mode is observed; the mode-switch methods swap the
		// observers later.
		if (isSimpleMode) {
			betslipManager.addObserver(this);
			placeBetButton.setEnabled(canPlaceSimpleBet());
			refreshSimpleBetslip();
		} else {
			BetslipManager.getInstance().addObserver(this);
			placeBetButton.setEnabled(canPlaceMatchCombo());
			refreshMatchComboBetslip();
		}

		// Both managers report placement, errors and loading through the same handling; error
		// dialogs are shown on the UI thread only while attached.
		BetslipManager2.getInstance().setListener(new BaseBetslipPlacer.BetslipCallback() {
			@Override
			public void onPlaced(BetslipPlaceResponseDto betslipPlaceResponseDto) {
				handlePlaceResponse(betslipPlaceResponseDto);
			}

			@Override
			public void onError(String title, String message) {
				if (getActivity() != null && isAdded()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppUtils.showAlertDialog(getActivity(), title, message);
						}
					});
				}
			}

			@Override
			public void onLoading(boolean loading) {
				loaderView.setVisibility(loading ? View.VISIBLE : View.GONE);
				isLoading = loading;
			}
		});
		BetslipManager.getInstance().setListener(new BaseBetslipPlacer.BetslipCallback() {
			@Override
			public void onPlaced(BetslipPlaceResponseDto betslipPlaceResponseDto) {
				handlePlaceResponse(betslipPlaceResponseDto);
			}

			@Override
			public void onError(String title, String message) {
				if (getActivity() != null && isAdded()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppUtils.showAlertDialog(getActivity(), title, message);
						}
					});
				}
			}

			@Override
			public void onLoading(boolean loading) {
				loaderView.setVisibility(loading ? View.VISIBLE : View.GONE);
				isLoading = loading;
			}
		});

		simpleBetslipTab = rootView.findViewById(R.id.simple_betslip);
		matchComboTab = rootView.findViewById(R.id.mc_betslip);
		simpleIndicator = rootView.findViewById(R.id.v_simple_indicator);
		matchComboIndicator = rootView.findViewById(R.id.v_mc_indicator);

		updateModeTabs();

		BetslipBadge.updateBadge(simpleBetslipTab, 0);
		BetslipBadge.updateBadge(matchComboTab, 2);

		// Tapping the active tab closes the betslip; tapping the other tab switches mode and moves
		// polling.
		simpleBetslipTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSimpleMode) {
					BetslipManager.getInstance().setPolling(false);
					BetslipManager2.getInstance().setPollingEnabled(false);

					animateHideThen(rootView.findViewById(R.id.rl_betslip_holder), new Runnable() {
						@Override
						public void run() {
							notifyBetslipClosed();
						}
					});
				} else {
					BetslipManager.getInstance().setPolling(false);
					BetslipManager2.getInstance().setPollingEnabled(true);
					switchToSimpleBetslip();
				}
			}
		});

		matchComboTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isSimpleMode) {
					BetslipManager.getInstance().setPolling(false);
					BetslipManager2.getInstance().setPollingEnabled(false);
					animateHideThen(rootView.findViewById(R.id.rl_betslip_holder), new Runnable() {
						@Override
						public void run() {
							notifyBetslipClosed();
						}
					});
				} else {
					BetslipManager.getInstance().setPolling(true);
					BetslipManager2.getInstance().setPollingEnabled(false);
					switchToMatchCombo();
				}
			}
		});

		// With match combo disabled or not configured, simple mode is fixed.
		if (SiteConfigManager.getInstance().getConfig().getMatchComboConfiguration() == null
				|| !SiteConfigManager.getInstance().getConfig().getMatchComboConfiguration().isMatchComboEnabled()) {
			forceSimpleMode();
		}

		scaleAnimate(rootView.findViewById(R.id.rl_betslip_holder), true, null);
		return rootView;
	}

	/**
	 * Removes this fragment as the observer of the mode it ends in and tells the host.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isSimpleMode) {
			BetslipManager2.getInstance().deleteObserver(this);
		} else {
			BetslipManager.getInstance().deleteObserver(this);
		}
		if (callback != null) {
			callback.onDestroyed();
		}
	}

	/**
	 * Polling of the active manager is paused while the fragment is not visible and restarted on
	 * resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isSimpleMode) {
			BetslipManager2.getInstance().setPollingEnabled(false);
		} else {
			BetslipManager.getInstance().setPolling(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSimpleMode) {
			BetslipManager2.getInstance().setPollingEnabled(true);
		} else {
			BetslipManager.getInstance().setPolling(true);
		}
	}

	/**
	 * After a placement that was not accepted, any freebet selected in simple mode is cleared.
	 * isSimpleMode is set to true for a moment so the stakes are resent to BetslipManager2.
	 */
	public void handleBetResult(final Object result) {
		if (result instanceof BetslipPlaceResponseDto && ((BetslipPlaceResponseDto) result).isAccepted()) {
			return;
		}

		if (BetslipManager2.getInstance().getBetslipViewModel() != null) {
			BetslipManager2.getInstance().setBetslipViewModel(null);
			selectFreebet(null);
			updateBonusTokenParts(null);
			boolean wasSimpleMode = isSimpleMode;
			isSimpleMode = true;
			setBetsOnServerUpdate(BetslipManager2.getInstance().getSlipModel().getSelections(), null);
			isSimpleMode = wasSimpleMode;
		}
	}

	/**
	 * Observer entry. A non-null argument with views in place rebuilds the mode whose model type
	 * it is. A null argument means the slip emptied: the fragment switches to the other mode if it
	 * has selections, otherwise it closes and tells the host.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg != null && simpleBetParts != null && systemBetsHolder != null) {
			removeExtraViews();

			if (arg instanceof BetslipViewModel) {
				betslipSnapshot = (BetslipViewModel) arg;
				// Stale states are pruned before the refresh, so the totals do not count removed
				// bets.
				pruneRemovedParts();
				refreshSimpleBetslip();
				placeBetButton.setEnabled(canPlaceSimpleBet());
			}

			if (arg instanceof MatchComboBetslipViewModel) {
				refreshMatchComboBetslip();
				BetslipBadge.updateBadge(matchComboTab, 2);
				placeBetButton.setEnabled(canPlaceMatchCombo());
			}
			return;
		}

		if (isSimpleMode ? handleSimpleBackNavigation() : handleMatchComboBack()) {
			return;
		}

		if (getView() != null) {
			animateHideThen(getView().findViewById(R.id.rl_betslip_holder), new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onBetslipEmpty();
					}
				}
			});
		}
	}

	/**
	 * Host callbacks for closing, emptying, logged-out actions and successful placement.
	 */
	public interface BetslipCallback {
		void onDestroyed();

		void onPlaceBetLoggedOut();

		void onBetslipEmpty();

		void onMaxStakeLoggedOut();

		void onDismiss(boolean isSimpleMode);

		void onBetPlaced(BetslipPlaceResponseDto response);
	}

	/**
	 * Stake state of one bet row: the amount typed, the last amount confirmed, the odds, and how
	 * the typed text looks. It also holds the row's views so other methods can restyle them. The
	 * view references are replaced each time the row is bound.
	 */
	class BetPartState {
		private double odds;
		private double amount;
		private double lastAmount;
		private boolean hasTrailingSeparator;
		private TextView amountView;
		private TextView winningsView;
		private View bankerView;
		private TextView columnsView;
		private TextView bonusView;
		private BetslipBetViewModel bet;
		private View disableView;
		private RelativeLayout amountHolder;
		private View speedButton1;
		private View speedButton2;
		private View speedButton3;
		private View maxButton;
		private int decimalDigits = 0;

		private BetPartState() {
		}

		/**
		 * When M2D rounding is configured, the value is first rounded to scale+1 decimals
		 * HALF_EVEN (for example 1.2349 becomes 1.235 at scale 2), then passed through a float and
		 * rounded to scale. Without that setting the value is returned unchanged.
		 */
		private double roundAmount(double amountToRound, int scale) {
			if (SiteConfigManager.getInstance().getConfig().getBetslipConfiguration() != null
					&& SiteConfigManager.getInstance().getConfig().getBetslipConfiguration().getM2dRounding()) {
				BigDecimal decimal = new BigDecimal(Double.toString(amountToRound)).setScale(scale + 1, BigDecimal.ROUND_HALF_EVEN);
				amountToRound = new BigDecimal(decimal.floatValue()).setScale(scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
			}
			return amountToRound;
		}

		public double getAmount() {
			return roundAmount(amount, 2);
		}

		/**
		 * Profit is the rounded return minus the stake; for Portugal the stake is not taken off.
		 */
		public double getProfit() {
			return roundAmount(getAmount() * getOdds(), 2) - (SiteConfigManager.getInstance().getConfig().isPortugal() ? 0.0 : getAmount());
		}

		public double getReturn() {
			return roundAmount(getAmount() * getOdds(), 2);
		}

		public void setBet(BetslipBetViewModel bet) {
			this.bet = bet;
		}

		public void setHasTrailingSeparator(boolean hasTrailingSeparator) {
			this.hasTrailingSeparator = hasTrailingSeparator;
		}

		/**
		 * Counts the typed decimals, capped at maxStakeDecimals. For example, with a maximum of 2,
		 * "5.1" gives 1, "5." gives 0, and text without a separator gives 0.
		 */
		public void updateDecimalDigits(String formattedAmount) {
			decimalDigits = 0;
			if (formattedAmount != null && formattedAmount.contains(decimalSeparator())) {
				int max = maxStakeDecimals();
				int index = formattedAmount.indexOf(decimalSeparator()) + 1;
				int end = max + index;
				try {
					decimalDigits = formattedAmount.substring(index, Math.min(end, formattedAmount.length())).length();
				} catch (Exception e) {
					decimalDigits = 0;
				}
			}
		}

		public void setOdds(float betOdds) {
			this.odds = betOdds;
		}

		public void setLastAmount(double lastAmount) {
			this.lastAmount = lastAmount;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

		/**
		 * The stake as the user typed it: the typed decimal count, plus a trailing separator when
		 * one was typed. For example, 5 with a trailing "." shows "5."; zero with a trailing
		 * separator shows "0" followed by the separator.
		 */
		public String getFormattedAmount() {
			String formattedAmount = formatAmountWithDecimals(getAmount(), decimalDigits);
			if (hasTrailingSeparator) {
				if (formattedAmount.startsWith(AppUtils.formatDecimalWithDigits(0.0, 1, Locale.getDefault()))) {
					formattedAmount = String.format("0%s", decimalSeparator());
				} else {
					formattedAmount = formattedAmount.concat(decimalSeparator());
				}
			}
			return formattedAmount;
		}

		public BetslipBetViewModel getBet() {
			return bet;
		}

		public double getOdds() {
			return roundAmount(odds, 2);
		}

		/**
		 * Returned as a string because callers pass it to Float.parseFloat for the formatter.
		 */
		public String getProfitText() {
			return String.valueOf(roundAmount(getProfit(), 2));
		}
	}

	/**
	 * Sorts freebets by timestamp ascending, which puts the earliest expiry first.
	 */
	protected class FreebetDateComparator implements Comparator<BaseBetViewModel> {
		@Override
		public int compare(BaseBetViewModel freebet, BaseBetViewModel freebet2) {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTimeInMillis(freebet.getTimestamp());
			c2.setTimeInMillis(freebet2.getTimestamp());
			return c1.compareTo(c2);
		}
	}
}
