/*
 * Binds one product's balance panel inside a parent view: it finds the widgets, sets up the
 * deposit and refresh controls, and fills them from the session's stored balance. setupBalanceRow
 * is the entry point and must run first, since it looks up every view the other methods touch,
 * then calls setupDepositButton and refreshRowUI. refreshRowUI reads the balance for the row's
 * product from SessionManager, plus the Road to Glory state. It is run again after a manual
 * refresh fetch and when Road to Glory finishes loading. Deposit taps go to the optional fragment
 * listener and to a tracking event.
 */
package common.models;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.fragments.BalanceFragment;
import common.helpers.ActivityTracker;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.ViewAnimator;
import gr.valdelor.sportsbook.helpers.RoadToGloryManager;
import kotlin.Unit;

import java.util.Locale;

public class BalanceRowView {
    private Activity activity;
    /**
     * Product key for this row. It selects the stored balance, is compared with
     * AppUtils.getProductName() to decide whether deposit controls appear, and is compared with
     * "sportsbook" and "casino" for the icon and open bets row.
     */
    private String product;
    protected View depositContainer;
    protected TextView depositText;
    protected LinearLayout depositVariationsLinearLayout;
    protected ImageView depositIcon;
    Button depositButton;
    View availableBettingRow;
    TextView availableForBet;
    TextView availableForWithdrawal;
    View availableWithdrawalRow;
    TextView bonusBalance;
    View bonusHeader;
    View bonusHolder;
    TextView bonusType;
    View bonus_layout;
    TextView drawerOpenBets;
    TextView drawerOpenBetsTitle;
    TextView extraWagering;
    TextView mainBalance;
    View openBetsRow;
    ProgressBar progressBarBonus;
    ImageView progressBarLock;
    ImageButton refresh;
    View rtgContainer;
    TextView rtgPoints;
    View unlockBonusHolder;
    ImageView unlockBonusIcon;
    TextView unlockBonusLimit;
    TextView wagered;
    View withdrawalBonusHolder;
    TextView withdrawalBonusLimit;
    /**
     * Root view that every widget is looked up in. The view fields stay null until setupBalanceRow
     * assigns them.
     */
    private View parent;
    /**
     * Set only by the four-argument constructor. While it is null, depositClicked skips navigation
     * but still sends tracking.
     */
    private BalanceFragment.BalanceFragmentListener mBalanceFragmentListener;
    ImageView productIcon;

    public BalanceRowView(Activity inActivity, String inProduct, View parent) {
        this.activity = inActivity;
        this.product = inProduct;
        this.parent = parent;

    }

    public BalanceRowView(Activity inActivity, String inProduct, View parent, BalanceFragment.BalanceFragmentListener balanceFragmentListener) {
        this.activity = inActivity;
        this.product = inProduct;
        this.parent = parent;
        this.mBalanceFragmentListener = balanceFragmentListener;

    }

    /**
     * Two independent effects: it asks the listener, when present, to navigate to "deposit", and
     * it sends the "deposit_button_pressed_balance" event only when the activity is a
     * BaseBettingActivity whose dependency component and WeldeVex are both non-null. Either effect
     * can happen without the other.
     */
    private void depositClicked() {

        if (mBalanceFragmentListener != null) {
            mBalanceFragmentListener.navigate("deposit");
        }
        if (activity instanceof BaseBettingActivity) {
            if (((BaseBettingActivity) activity).getDependencyComponent() != null) {
                if (((BaseBettingActivity) activity).getDependencyComponent().getWeldeVex() != null) {
                    ((BaseBettingActivity) activity).getDependencyComponent().getWeldeVex().sendTrackingEvent("deposit_button_pressed_balance", null);
                }
            }
        }
    }

    /**
     * Maps the balance's bonus type to a label: "sportsbook" gives the sportsbook string and
     * "casino" gives the casino string. A null balance or any other value, such as "mixed", falls
     * back to the seamless label.
     */
    private String getBonusTypeDescription(BalanceSeamlesBonusDto balance) {

        if (balance == null) {
            return AppUtils.getString(R.string.balance___bonus_type_seamless);
        }
        String bonusType = balance.getBonusType();
        switch (bonusType) {
            case "sportsbook":
                bonusType = AppUtils.getString(R.string.balance___bonus_type_sportsbook);
                break;
            case "casino":
                bonusType = AppUtils.getString(R.string.balance___bonus_type_casino);
                break;
            default:
                bonusType = AppUtils.getString(R.string.balance___bonus_type_seamless);
                break;
        }

        return bonusType;
    }

    /**
     * Redraws the Road to Glory block every time. It redraws the balance block only when the
     * server config enables seamless bonus balance; otherwise the balance views keep whatever text
     * they already had. Click listeners are set again on each call, so they always refer to the
     * balance read in the latest refresh.
     */
    private void refreshRowUI() {

        //Set up the RTG part
        if (RoadToGloryManager.getInstance().isAvailable() && RoadToGloryManager.getInstance().isOptedIn()) {
            // Shown only when Road to Glory is both available and opted into; the text is the
            // points followed by the localized points label.
            rtgContainer.setVisibility(View.VISIBLE);
            rtgPoints.setVisibility(View.VISIBLE);
            rtgPoints.setText(String.format("%s %s ", RoadToGloryManager.getInstance().getPoints(), AppUtils.getString(R.string.rtg___balance_section_points)));
            rtgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens nothing when the info URL is empty. The current activity from
                    // ActivityTracker is cast to BaseBettingActivity to open the web view.
                    if (AppUtils.isNonEmptyString(RoadToGloryManager.getInstance().getInfoUrl())) {
                        ((common.activities.BaseBettingActivity) ActivityTracker.getInstance().getCurrentActivity()).openWebView(RoadToGloryManager.getInstance().getInfoUrl(), "", true);
                    }
                }
            });
        } else {
            rtgContainer.setVisibility(View.GONE);
            rtgPoints.setVisibility(View.GONE);
            // Clearing the listener stops a hidden container from reacting to a stale handler.
            rtgContainer.setOnClickListener(null);
        }
        if (SiteConfigManager.getInstance().getServerConfig().getSeamlessBonusBalance()) {
            // The stored balance for this product must be a BalanceSeamlesBonusDto; any other
            // non-null type makes this cast throw ClassCastException.
            BalanceSeamlesBonusDto balance = (BalanceSeamlesBonusDto) SessionManager.getInstance().getBalance(product);
            // With no balance yet, the row shows its titles with "-" placeholders, and the bonus
            // section is hidden.
            if (balance == null) {
                mainBalance.setText(AppUtils.getString(R.string.main___balance_title));
                drawerOpenBetsTitle.setText(AppUtils.getString(R.string.drawer___open_bets));
                drawerOpenBets.setText("-");
                availableForBet.setText("-");
                availableForWithdrawal.setText("-");
                bonusBalance.setText("-");
                bonusHolder.setVisibility(View.GONE);
            } else {
                bonusHolder.setVisibility(balance.displayWagering() ? View.VISIBLE : View.GONE);
                // Appends the count only when it is positive: with 3 open bets the title becomes
                // the label plus " (3) ", and with 0 it is the label alone.
                drawerOpenBetsTitle.setText(String.format(Locale.getDefault(), "%s%s", AppUtils.getString(R.string.drawer___open_bets), balance.getOpenBetsCount() > 0 ? String.format(" (%s) ", balance.getOpenBetsCount()) : ""));
                this.drawerOpenBets.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getOpenBetsBalance()));
                mainBalance.setText(CurrencyFormatter.INSTANCE.formatFloatAmount((balance.getTotalDisplayBalance())));
                availableForBet.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getBettingBalance()));
                availableForWithdrawal.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getWithdrawBalance()));
                extraWagering.setVisibility(balance.shouldDisplayExtraWagering() ? View.VISIBLE : View.GONE);
                // The localized format string receives the total required for withdrawal and then
                // the session currency symbol, in that order.
                extraWagering.setText(String.format(Locale.getDefault(), AppUtils.getString(R.string.balance___extra_wagering), balance.getTotalRequiredForWithdrawal(), SessionManager.getInstance().getCurrencySymbol()));
                // The bonus header is hidden only when the bonus balance is exactly 0 and wagering
                // is not displayed; if either condition fails, the header and its amount are
                // shown.
                if (balance.getTotalDisplayBonusBalance() == 0 && !balance.displayWagering()) {
                    bonusHeader.setVisibility(View.GONE);
                } else {
                    bonusHeader.setVisibility(View.VISIBLE);
                    bonusBalance.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getTotalDisplayBonusBalance()));
                }
                withdrawalBonusHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.showAlertDialog(activity, null, String.format("%s %s", AppUtils.getString(R.string.balance___withdrawal_remaining_info), CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getTotalRequiredForWithdrawal())));
                    }
                });
                // Progress is wagered / required-for-withdrawal as a percentage. For example, 30
                // wagered of 120 gives 0.25 × 100 = 25. If the required amount is 0, the float
                // division yields NaN or infinity, and the int cast turns these into 0 or
                // Integer.MAX_VALUE.
                int progress;
                if (balance.bonusSupportsLock()) {
                    progressBarLock.setVisibility(View.VISIBLE);
                    progress = (int) (balance.getAmountWagered() / balance.getTotalRequiredForWithdrawal() * 100.0F);
                    progressBarBonus.setProgress(progress);
                    // Without an activity, the screen width cannot be measured, so the lock marker
                    // is hidden instead of positioned.
                    if (activity != null) {
                        // Places the lock marker at the unlock share of the bar. For example, 60
                        // to unlock of 120 gives 0.5, so on a 1080 px wide screen the left margin
                        // is 540 px minus twice generic_padding_large minus generic_margin.
                        float progrefrewss = balance.getTotalRequiredForUnlock() / balance.getTotalRequiredForWithdrawal();
                        ViewGroup.MarginLayoutParams Params = new ViewGroup.MarginLayoutParams(progressBarLock.getLayoutParams());
                        Params.setMargins((int) (progrefrewss * AppUtils.getScreenSize(activity)[0]) - activity.getResources().getDimensionPixelSize(R.dimen.generic_padding_large) * 2 - activity.getResources().getDimensionPixelSize(R.dimen.generic_margin), 0, 0, 0);
                        RelativeLayout.LayoutParams Params2 = new RelativeLayout.LayoutParams(Params);
                        progressBarLock.setLayoutParams(Params2);
                    } else {
                        progressBarLock.setVisibility(View.GONE);
                    }
                    // The unlock holder is shown only while the bonus is locked. Both lock icons
                    // are white when locked and green when unlocked.
                    unlockBonusHolder.setVisibility(balance.isBonusLocked() ? View.VISIBLE : View.GONE);
                    progressBarLock.setImageResource(balance.isBonusLocked() ? R.drawable.locker_white : R.drawable.locker_green);
                    unlockBonusIcon.setImageResource(!balance.isBonusLocked() ? R.drawable.locker_green : R.drawable.locker_white);
                    unlockBonusHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked at tap time, so a tap on an unlocked bonus shows no dialog.
                            if (balance.isBonusLocked()) {
                                AppUtils.showAlertDialog(activity, null, String.format("%s %s", AppUtils.getString(R.string.balance___bonus_remaining_info), CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getRemainingForUnlock())));
                            }
                        }
                    });
                } else {
                    // Bonuses without a lock use the same percentage but never show the lock
                    // marker.
                    progress = (int) (balance.getAmountWagered() / balance.getTotalRequiredForWithdrawal() * 100.0F);
                    progressBarBonus.setProgress(progress);
                    progressBarLock.setVisibility(View.GONE);
                }
                wagered.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getAmountWagered()));
                unlockBonusLimit.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getRemainingForUnlock()));
                withdrawalBonusLimit.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balance.getRemainingForWithdrawal()));
                CommonSbCasinoConfiguration serverConfig = SiteConfigManager.getInstance().getServerConfig();
                // The bonus type label appears only for a single shared balance (not double
                // balance) when casino is available.
                if (!serverConfig.isDoubleBalanceCasinoSportsbook() && serverConfig.isCasinoAvailable()) {
                    bonusType.setVisibility(View.VISIBLE);
                    bonusType.setText(getBonusTypeDescription(balance));
                } else {
                    bonusType.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Deposit controls exist only on the row whose product matches AppUtils.getProductName(). That
     * row gets click handlers on both the button and the icon and then picks an appearance. Every
     * other row hides the deposit controls and the withdrawal, open bets, betting and bonus rows,
     * leaving just the main balance. This needs the row views already found by setupBalanceRow.
     */
    private void setupDepositButton() {
        this.depositContainer = parent.findViewById(R.id.deposit_container);
        this.depositText = parent.findViewById(R.id.toolbar_deposit_text);
        this.depositVariationsLinearLayout = parent.findViewById(R.id.toolbar_deposit_variations_ll);
        this.depositIcon = parent.findViewById(R.id.icon_toolbar_deposit);
        depositButton = parent.findViewById(R.id.btn_deposit);

        if (AppUtils.getProductName().equals(product)) {
            depositButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    depositClicked();
                }
            });
            this.depositIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    depositClicked();
                }
            });

            // The default appearance wins outright: the plain button is shown and the variant
            // lookup is skipped.
            if(AppUtils.usesDefaultDepositButton()) {
                depositButton.setVisibility(View.VISIBLE);
                depositVariationsLinearLayout.setVisibility(View.GONE);
                return;
            }
            if (((BaseBettingActivity) activity).getDependencyComponent().getWeldeVex() != null) {
                if (((BaseBettingActivity) activity).getDependencyComponent().getWeldeVex() != null) {
                    // The variant arrives asynchronously, so the views are updated on the UI thread
                    ((BaseBettingActivity) activity).getDependencyComponent().getWeldeVex().fetchDepositButtonAppearance(s -> {
                        depositButton.post(() -> {
                            // Three variant names switch to the icon layout. The first uses the
                            // plain deposit icon with text, the second the plus icon with text,
                            // and the third the plus icon without text. Any other value, including
                            // an unknown one, falls back to the plain button.
                            switch (s) {
                                case "text_and_image_without_plus_icon":
                                    depositButton.setVisibility(View.GONE);
                                    depositVariationsLinearLayout.setVisibility(View.VISIBLE);
                                    depositIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.deposit_icon));
                                    depositText.setVisibility(View.VISIBLE);
                                    break;
                                case "text_and_image_with_plus_icon":
                                    depositButton.setVisibility(View.GONE);
                                    depositVariationsLinearLayout.setVisibility(View.VISIBLE);
                                    depositIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.deposit_plus));
                                    depositText.setVisibility(View.VISIBLE);
                                    break;
                                case "image_with_plus_ico":
                                    depositButton.setVisibility(View.GONE);
                                    depositVariationsLinearLayout.setVisibility(View.VISIBLE);
                                    depositIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.deposit_plus));
                                    depositText.setVisibility(View.GONE);
                                    break;
                                default:
                                    depositButton.setVisibility(View.VISIBLE);
                                    depositVariationsLinearLayout.setVisibility(View.GONE);
                                    break;
                            }
                        });

                        // The callback is a Kotlin function type returning Unit, so the Java
                        // lambda must return Unit.INSTANCE.
                        return Unit.INSTANCE;
                    });
                }


            } else {
                depositButton.setVisibility(View.VISIBLE);
                depositVariationsLinearLayout.setVisibility(View.GONE);
            }
        } else {
            depositButton.setVisibility(View.GONE);
            depositVariationsLinearLayout.setVisibility(View.GONE);
            availableWithdrawalRow.setVisibility(View.GONE);
            openBetsRow.setVisibility(View.GONE);
            availableBettingRow.setVisibility(View.GONE);
            bonus_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the refresh button, looks up all row views, sets the product icon, and then sets up
     * deposit controls and draws the row. It must be called before any other method here uses the
     * view fields. It also registers refreshRowUI with Road to Glory loading, so the row is drawn
     * again once that data arrives.
     */
    public void setupBalanceRow() {
        refresh = parent.findViewById(R.id.ib_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The rotation's end runnable highlights the main balance for 750 ms once the spin
                // finishes.
                final ObjectAnimator oaRotation = ViewAnimator.rotateView(refresh, true, 1, 10, 400, null, new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimator.highlightView(mainBalance, 750);
                    }
                });

                // Re-enabled only when the fetch completes or fails below, so taps can't start
                // overlapping fetches.
                refresh.setEnabled(false);

                // On success the button is re-enabled and the row redrawn from the new balance. On
                // failure it is only re-enabled, so the previous figures stay on screen.
                SessionManager.getInstance().fetchBalances(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the repeat count to 1 bounds the running spin now that the fetch
                        // has ended.
                        oaRotation.setRepeatCount(1);
                        refresh.setEnabled(true);
                        refreshRowUI();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        oaRotation.setRepeatCount(1);
                        refresh.setEnabled(true);
                    }
                });
            }
        });
        // These lookups must finish before setupDepositButton and refreshRowUI run, since both
        // write to these fields; the refresh handler above reads mainBalance only when tapped, by
        // which time it is set.
        mainBalance = parent.findViewById(R.id.tv_balance);
        drawerOpenBetsTitle = parent.findViewById(R.id.tv_open_bets_count);
        drawerOpenBets = parent.findViewById(R.id.tv_open_bets_value);
        openBetsRow = parent.findViewById(R.id.ll_open_bets_row);
        availableWithdrawalRow = parent.findViewById(R.id.ll_available_withdrawal_row);
        availableBettingRow = parent.findViewById(R.id.ll_available_betting_row);
        bonus_layout = parent.findViewById(R.id.ll_bonus_layout);

        availableForBet = parent.findViewById(R.id.tv_available_for_betting);
        availableForWithdrawal = parent.findViewById(R.id.tv_available_for_withdrawal);
        bonusBalance = parent.findViewById(R.id.tv_bonus);
        wagered = parent.findViewById(R.id.tv_wager);
        extraWagering = parent.findViewById(R.id.tv_extra_wagering);
        progressBarBonus = parent.findViewById(R.id.pb_bonus);
        progressBarLock = parent.findViewById(R.id.iv_pb_lock);
        unlockBonusIcon = parent.findViewById(R.id.iv_unlock_bonus_limit);
        unlockBonusLimit = parent.findViewById(R.id.tv_unlock_bonus_limit);
        withdrawalBonusLimit = parent.findViewById(R.id.tv_withdrawal_bonus_limit);
        bonusHeader = parent.findViewById(R.id.cl_bonus_header);
        bonusHolder = parent.findViewById(R.id.ll_bonus_holder);
        bonusType = parent.findViewById(R.id.tv_bonus_type);
        withdrawalBonusHolder = parent.findViewById(R.id.ll_bonus_withdrawal_holder);
        unlockBonusHolder = parent.findViewById(R.id.ll_bonus_unlock_holder);
        rtgContainer = parent.findViewById(R.id.ll_rtg_holder);
        rtgPoints = parent.findViewById(R.id.tv_rtg_value);
        productIcon = parent.findViewById(R.id.iv_product_icon);

        // With separate casino and sportsbook balances, each row shows its product icon:
        // "sportsbook" gets the football icon and any other product the casino chip. The casino
        // row also hides open bets. With a single balance, the icon is hidden.
        if(SiteConfigManager.getInstance().getServerConfig().isDoubleBalanceCasinoSportsbook()) {
            if(product.equals("casino")) {
                this.openBetsRow.setVisibility(View.GONE);
            }

            this.productIcon.setVisibility(View.VISIBLE);
            if(product.equals("sportsbook")) {
                this.productIcon.setImageResource(R.drawable.sportsbook_football);
            } else {
                this.productIcon.setImageResource(R.drawable.casino_chip);
            }
        } else {
            this.productIcon.setVisibility(View.GONE);
        }


        // Deposit setup runs before the first draw so that rows for other products have their
        // detail rows hidden before any balance text is filled in.
        setupDepositButton();
        refreshRowUI();
        // The Road to Glory part shows the customer's state once it has loaded.
        RoadToGloryManager.getInstance().load(this::refreshRowUI);
    }
}
