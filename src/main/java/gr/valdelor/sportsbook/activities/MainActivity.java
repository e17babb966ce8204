/*
 * Runs the sportsbook main screen: a navigation object holds one fragment stack per bottom tab,
 * and a bottom bar rebuilt by refreshBottomBar drives switching between them. The activity
 * observes the betslip managers, SessionManager, CashoutBetsManager and the session timer manager,
 * and routes their updates through update() into badges, dialogs and login-state changes. Work
 * that must wait for the bottom bar goes into pendingRunnables while the bar reports idle, and
 * drainRunnableQueue runs it when the bar's enter animation finishes. onCreate registers the
 * receivers, observers and listeners that onDestroy removes, and deep links, activity results and
 * offer actions all end in the same navigation calls.
 */
package gr.valdelor.sportsbook.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import casino.controllers.CasinoApiRequests;
import casino.interfaces.CasinoApiClient;
import casino.models.CasinoInBrowserDto;
import casino.viewModels.GameViewModel;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaltalin.navigation.StackHost;
import com.jaltalin.navigation.StackedFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.reflect.TypeToken;
import com.kaizengaming.betano.R;
import com.quantummetric.instrument.QuantumMetric;

import common.activities.MyAccountActivity;
import common.di.subcomponents.UiSubcomponent;
import common.fragments.BalanceFragment;
import common.fragments.CasinoGameFragment;
import common.fragments.SelfExclusionFragment;
import common.helpers.ActivityTracker;
import common.helpers.ApiConfig;
import common.helpers.AnalyticsLogger;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.ParamsCallback;
import common.helpers.CurrencyFormatter;
import common.constants.ApiUrls;
import common.helpers.DeepLinkStore;
import common.helpers.DeviceHelper;
import common.helpers.FeedbackHelper;
import common.helpers.FreeSpinsHelper;
import common.helpers.LeagueFavouritesController;
import common.helpers.PreferenceUtils;
import common.helpers.ReviewPrompter;
import common.helpers.SessionManager;
import common.helpers.SessionTimerManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.ThreatMetrixProfiler;
import common.helpers.bottomNavigation.BottomNavigationEvent;
import common.interfaces.BalanceSummary;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;
import common.models.CasinoLaunchParcel;
import common.models.CommonSbCasinoConfiguration;
import common.models.FreeSpinsReminderDto;
import common.models.GenericGameParcel;
import common.models.LoginRedirectionAction;
import common.models.LottoConfigurationDto;
import common.models.PopUpDto;
import common.models.ReminderLimitVerifiedDto;
import common.models.SessionTimerDto;
import common.models.WebViewDeepLinkActionDto;
import common.navigation.FragmentChangeListener;
import common.views.bottom_nav_bar.BottomNavBar;
import common.views.bottom_nav_bar.BottomNavBarControl;
import common.views.bottom_nav_bar.TabItem;
import common.views.chatoptions.interfaces.ChannelClickListener;
import common.views.limits.helpers.LimitsHelper;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.adapters.SelectionsTableAdapter;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.factories.MainTabsFactory;
import gr.valdelor.sportsbook.fragments.BetsFragment;
import gr.valdelor.sportsbook.fragments.BetslipFragment;
import gr.valdelor.sportsbook.fragments.EventPreviewFragment;
import gr.valdelor.sportsbook.fragments.LeagueFragment;
import gr.valdelor.sportsbook.fragments.LeaguePickerFragment;
import gr.valdelor.sportsbook.fragments.LiveOverviewFragment;
import gr.valdelor.sportsbook.fragments.BetMentorFragment;
import gr.valdelor.sportsbook.fragments.PreEventFragment;
import gr.valdelor.sportsbook.fragments.ReceiptFragment;
import gr.valdelor.sportsbook.fragments.SportCallerFragment;
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.BaseBetslipPlacer;
import gr.valdelor.sportsbook.helpers.BottomSheetStateCallback;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier;
import gr.valdelor.sportsbook.helpers.MissionManager;
import gr.valdelor.sportsbook.helpers.MultibetState;
import gr.valdelor.sportsbook.helpers.NotificationActionHandler;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.helpers.TutorialHelper;
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkHandler;
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptProvider;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.interfaces.DeeplinkProvider;
import gr.valdelor.sportsbook.interfaces.IndexedTextCallback;
import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.listeners.CornerSwipeListener;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.CashoutErrorDto;
import gr.valdelor.sportsbook.models.CashoutStatusDto;
import gr.valdelor.sportsbook.models.JackPotPopupDto;
import gr.valdelor.sportsbook.models.SportCallerGamesDto;
import gr.valdelor.sportsbook.models.TutorialModel;
import gr.valdelor.sportsbook.models.TutorialSequence;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;
import gr.valdelor.sportsbook.models.actions.PresentEventAction;
import gr.valdelor.sportsbook.models.actions.PresentLeagueAction;
import gr.valdelor.sportsbook.models.actions.PresentSportAction;
import gr.valdelor.sportsbook.models.actions.ProductNavigationAction;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.models.betslip.BetslipReceiptDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.instantgames.InstantGameContainerDto;
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigation;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.ui.BetslipBadge;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.MatchComboBetslipViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;
import gr.valdelor.sportsbook.viewModels.SpecialCompetitionState;
import gr.valdelor.sportsbook.viewModels.TitleMarketItem;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;

import microsoft.aspnet.signalr.client.ConnectionState;

public class MainActivity extends BaseActivity implements Observer, StackHost, ChannelClickListener, FragmentChangeListener, SubcomponentProvider, IndexedTextCallback, DeeplinkProvider {

    /**
     * Previous single-betslip model seen in update(). Its selection count is compared with the
     * next model's count to choose between refreshing the badge and opening the multibet holder.
     * It goes back to null when a placer reports null data, so the next model is treated as the
     * first one.
     */
    private BetslipViewModel lastBetslipViewModel;
    RelativeLayout topNotificationLayout;
    private RelativeLayout lowConnectivityLayout;
    private FrameLayout frameHolder;
    private AlertDialog cashoutDialog;
    private AppCompatButton loggingButton;
    private FloatingActionButton feedbackButton;
    View betslipButtonContainer;
    /**
     * Two-element {x, y} arrays for the four corner targets of the draggable betslip button.
     * readViewLocation fills them in place from the dummy corner views. The same array objects are
     * passed to CornerSwipeListener, so later fills reach it without another setPositions call.
     */
    private int[] bottomRightPosition;
    private int[] topLeftPosition;
    private int[] topRightPosition;
    private int[] bottomLeftPosition;
    private SpecialCompetitionState specialCompetitionState;
    SportsbookNavigation navigation;
    private MainTabsFactory tabsFactory;
    private ReviewPrompter reviewPrompter;
    CasinoApiClient casinoApiClient;
    ParamsCallback eventsPresenter;
    JackpotAvailabilityNotifier jackpotNotifier;
    SessionTimerManager sessionTimerManager;
    SiteConfigManager siteConfigManager;
    RemoteApi remoteApi;
    ScriptProvider scriptProvider;
    LeagueFavouritesController leagueFavouritesController;
    private LinearLayout bottomNavLayout;
    private ImageView chipView;
    private View chipShell;
    /**
     * Cached login state. onLoginStateChanged compares it with the incoming value to detect a real
     * change, and the betslip, cash-out, session-timer, redirection and deep-link paths read this
     * field instead of asking SessionManager.
     */
    boolean loggedIn;
    private BottomNavBarControl bottomNav;
    private View appBarLayout;
    private String selectedEventName;
    private RecyclerView selectionsRecycler;
    private BottomSheetStateCallback bottomSheetCallback;
    private View bottomSheet;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    protected UiSubcomponent subcomponent;
    /**
     * Cleared when the league picker opened by openBetslipFragment is closed or cancelled.
     */
    public boolean isFetching;
    /**
     * Time in milliseconds of the last accepted balance tap. openUserBalance drops taps that
     * arrive within 500 ms of it.
     */
    private long lastClickTime;
    View dummyTopLeft;
    View dummyTopRight;
    View dummyBottomRight;
    View dummyBottomLeft;
    CornerSwipeListener cornerSwipeListener;
    /**
     * Keeps the activity reachable inside anonymous classes, where this would refer to the inner
     * object.
     */
    private Context context = this;
    /**
     * Stored so onDestroy can remove the same listener instance that onCreate added to
     * SiteConfigManager.
     */
    private SiteConfigManager.ConfigReadyListener configReadyListener = null;
    /**
     * FIFO of work deferred until the bottom bar finishes its enter animation. It is a
     * synchronized list, and both the add and the drain loop also lock on it, so a drain cannot
     * interleave with a concurrent add.
     */
    private final List<Runnable> pendingRunnables = Collections.synchronizedList(new ArrayList<>());
    private TutorialHelper tutorialHelper = new TutorialHelper(this);
    /**
     * Local receiver registered in onCreate for "must-move-sb-chip" and unregistered in onDestroy.
     */
    private BroadcastReceiver chipMoveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getX() is left plus translationX, so this assignment adds the current left to the
            // translation. For example, with left 100 and translation 0, the translation becomes
            // 100 and the chip is drawn at x 200.
            chipView.setTranslationX(chipView.getX());
        }
    };

    /**
     * Click target for the register button shown while logged out; updateLoginButtons installs it.
     */
    private void onRegisterClick(View view) {
        checkRegistrationRedirect();
    }

    /**
     * Walks the attached fragments and calls loadTopBanners on the first LiveOverviewFragment
     * only. The loop breaks after the first call that succeeds. A fragment whose call throws is
     * logged, and the search goes on to the next one. The method is called after a login-state
     * update and after a config refresh.
     */
    private void notifyCasinoFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            try {
                if (!(fragment instanceof LiveOverviewFragment)) {
                    continue;
                }
                ((LiveOverviewFragment) fragment).loadTopBanners();
            } catch (Exception ex) {
                AppUtils.logException(ex);
                continue;
            }
            break;
        }
    }

    /**
     * Queued by refreshBottomBar to run after the bar's enter animation. It resyncs the stack and
     * the bar when the current index differs from the target tab, or when the current fragment is
     * not attached. It does nothing when both already agree.
     */
    private void ensureBottomTabSelected() {
        if (navigation.getCurrentIndex() != currentTabIndex() || !navigation.getCurrentFragment().isAdded()) {
            navigation.switchToStack(currentTabIndex());
            bottomNav.selectTab(currentTabIndex());
        }
    }

    /**
     * Redraws the open cash-out dialog from the bet stored in CashoutBetsManager.
     * showCashoutDialog calls it once after showing the dialog, and update() calls it again on
     * each non-status cash-out notification, so the amount follows live changes.
     */
    private void updateCashoutDialog() {
        if (cashoutDialog != null && cashoutDialog.isShowing()) {
            // No bet is stored once the dialog's cancel listener has cleared it, so there is
            // nothing to draw.
            final BetDto bet = CashoutBetsManager.getInstance().getCashoutBet();
            if (bet == null) {
                return;
            }
            final View headerView = cashoutDialog.findViewById(R.id.fl_modal_header);
            final TextView textView = (TextView) cashoutDialog.findViewById(R.id.tv_modal_text);
            final TextView infoTextView = (TextView) cashoutDialog.findViewById(R.id.tv_modal_extra_message);
            final TextView cashoutTextView = (TextView) cashoutDialog.findViewById(R.id.tv_cashout_text);
            final TextView amountTextView = (TextView) cashoutDialog.findViewById(R.id.tv_cashout_amount);
            final View disableView = cashoutDialog.findViewById(R.id.fl_disable);
            final View loadingView = cashoutDialog.findViewById(R.id.pb_cashout_loading);
            final View cancelButton = cashoutDialog.findViewById(R.id.cv_cancel_button);
            final View button = cashoutDialog.findViewById(R.id.cv_modal_button);
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
            // resetCashoutDialog hides the cancel button when a cash-out request starts. From then
            // on this check stops further refreshes, so live updates cannot overwrite the loading
            // state.
            if (cancelButton == null || cancelButton.getVisibility() != View.VISIBLE) {
                return;
            }
            final String amount = CurrencyFormatter.INSTANCE.formatAmount(bet.getCashoutAmount());
            if (textView != null) {
                textView.setText(String.format("%s %s", AppUtils.getString(R.string.cashout___dialog_message), amount));
            }
            if (infoTextView != null) {
                // Only the first offer is described, and self-settled bets get no notice. A
                // mission offer picks one of two strings by its offer format (1 or any other
                // value). Other offer types name the offer in the eligibility message.
                if (bet.getBetOffers() != null && !bet.getBetOffers().isEmpty() && !bet.isSelfSettlement()) {
                    final String message;
                    if (bet.getBetOffers().get(0).getOfferType() == BetDto.BetOffersDto.MISSION) {
                        infoTextView.setVisibility(View.VISIBLE);
                        message = AppUtils.getString(bet.getBetOffers().get(0).getOfferFormat() == 1 ? R.string.cashout___bet_participates_in_mission : R.string.cashout___bet_participates_in_mission_betstake);
                        infoTextView.setText(AppUtils.fromHtml(String.format("<b><font color='red'>%s</b><font> %s ", AppUtils.getString(R.string.generic___important_notice), message)));
                    } else {
                        infoTextView.setVisibility(View.VISIBLE);
                        message = AppUtils.getFormattedString(R.string.bet_indications___this_bet_is_eligible_for_offer_in_case_of_cashout, bet.getBetOffers().get(0).getName());
                        infoTextView.setText(AppUtils.fromHtml(String.format("<b><font color='red'>%s</b><font> %s ", AppUtils.getString(R.string.generic___important_notice), message)));
                    }
                } else {
                    infoTextView.setVisibility(View.GONE);
                }
            }
            if (amountTextView != null) {
                amountTextView.setVisibility(View.VISIBLE);
                amountTextView.setText(amount);
            }
            if (cashoutTextView != null) {
                cashoutTextView.setVisibility(View.VISIBLE);
            }
            if (disableView != null) {
                // The disable overlay covers the confirm button while the bet reports cash-out as
                // unavailable.
                disableView.setVisibility(bet.isCashoutAvailable() ? View.GONE : View.VISIBLE);
            }
            cancelButton.setVisibility(View.VISIBLE);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Listeners are rebound on each refresh, so the confirm button always captures the
            // latest bet and views.
            cancelButton.setOnClickListener(v -> onCashoutDialogCancel(v));
            if (button != null) {
                button.setOnClickListener(v -> resetCashoutDialog(disableView, loadingView, amountTextView, cashoutTextView, cancelButton, bet, v));
            }
        }
    }

    /**
     * Used as the bottom bar's visibility condition, so the casino switch shown with the bar
     * follows the server config.
     */
    private static Boolean isCasinoAvailable() {
        return SiteConfigManager.getInstance().getServerConfig().isCasinoAvailable();
    }

    /**
     * Passed to the bar as its exit-animation listener; when the reported state is off, the casino
     * lobby opens with no action.
     */
    private void onCasinoTabChanged(boolean isOn) {
        if (!isOn) {
            openCasinoLobby();
        }
    }

    /**
     * Replaces every stack root with tabs built for the current login state and
     * special-competition config, then selects defaultTabIndex.
     */
    private void updateNavigationTabs() {
        navigation.replaceRootFragments(tabsFactory.buildTabsWithSpecial(isLoggedIn(), specialCompetitionState.getSelectedConfig()), defaultTabIndex());
    }

    /**
     * Tapping a different tab switches to its stack; tapping the current tab again asks the stack
     * to pop to its root. The tap is tracked in both cases.
     */
    private void onBottomTabSelected(int index) {
        if (navigation == null) {
            return;
        }
        if (navigation.getCurrentIndex() != index) {
            navigation.switchToStack(index);
        } else {
            navigation.popToRoot(true);
        }
        trackBottomTab(index);
    }

    private void launchCasinoFromTab(CasinoLaunchParcel parcel) {
        launchCasino(parcel);
    }

    // Re-enables the splash launcher component if it has been disabled.
    private void enableSplashComponent() {
        PackageManager packageManager = context.getPackageManager();
        ComponentName splashComponent = new ComponentName(context.getPackageName(), context.getPackageName() + ".SplashEnabled");
        // Only an explicit DISABLED state is changed; a component left in its default state is not
        // touched.
        if (packageManager.getComponentEnabledSetting(splashComponent) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            // DONT_KILL_APP keeps the process alive while the component state changes.
            packageManager.setComponentEnabledSetting(splashComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Starts the casino with a scene transition that shares the chip view under
     * "chipSharedTransition". The bundle flags the start as coming from the sportsbook and carries
     * the launch parcel only when one was given.
     */
    private void openCasinoTransition(CasinoLaunchParcel parcel) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, chipView, "chipSharedTransition");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSb", true);
        if (parcel != null) {
            bundle.putParcelable("casino_launch_parcel", parcel);
        }
        navigation.openMainActivity(bundle, optionsCompat.toBundle());
    }

    /**
     * Called from onResume, from a login change, from a config change and at the end of the casino
     * return transition. Each call retries the stored deep link and the last notification action.
     */
    private void scheduleStartupDeepLink() {
        if (navigation != null) {
            // Skipped until navigation exists. The handling is posted 300 ms later on the main
            // looper; as a login redirection, it is queued while the bottom bar is idle.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (bottomNav != null && bottomNav.isIdle()) {
                    queueRunnable(() -> handleStartupDeepLink());
                } else {
                    handleStartupDeepLink();
                }
            }, 300L);
        }
    }

    /**
     * Success callback of fetchStringResponse; the response body is used directly as the casino
     * URL.
     */
    private Unit onCasinoUrlResolved(String url) {
        loadCasinoUrl(url);
        return null;
    }

    /**
     * Sent when the shared-element enter transition ends, that is, when the activity has come back
     * from the casino screen.
     */
    private void broadcastCasinoDestroy() {
        Intent intent = new Intent("must-destroy-casino");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A null DTO from the in-browser casino fetch is ignored.
     */
    private Unit onCasinoInBrowserLoaded(CasinoInBrowserDto casinoInBrowser) {
        if (casinoInBrowser != null) {
            loadCasinoUrl(casinoInBrowser.getUrl());
        }
        return null;
    }

    /**
     * Ignored until refreshBottomBar has created the bar.
     */
    private void updateBottomNavBadge(int index, int badgeCount) {
        if (bottomNav != null) {
            bottomNav.setBadgeCount(index, badgeCount);
        }
    }

    /**
     * Recording the answer means the next openCasinoInBrowser call skips the prompt. The recursive
     * call then takes the fetch branch.
     */
    private void onCasinoInBrowserAccepted(String url) {
        AppPrefs.putBoolean("ASKED_FOR_CASINO_IN_BROWSER", true);
        openCasinoInBrowser(url);
    }

    /**
     * Clears every stack before opening the sport. A failure result shows the message as a warning
     * and goes back.
     */
    private void openSportFromAction(PresentSportAction sportAction) {
        navigation.clearStacks();
        navigation.openSport(sportAction.getSid(), sportAction.getSportTitle(), new SportsbookBaseFragment.ResultCallback() {
            @Override
            public void onResult(String message, boolean success) {
                AppUtils.showWarningToast(message);
                onBackPressed();
            }
        });
    }

    private void addBottomSheetCallback() {
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * Opens the event with its own live flag. If the fragment reports the event unavailable, it
     * goes back once and reopens the event as live with no second unavailable-listener, so there
     * is at most one retry.
     */
    private void openEventFromIntent(String eventId, String sportId, boolean isLive) {
        navigation.openEventFragment(eventId, sportId, isLive, "", new SportsbookBaseFragment.ResultCallback() {
            @Override
            public void onResult(String message, boolean success) {
                AppUtils.showWarningToast(message);
                onBackPressed();
            }
        }, new PreEventFragment.EventUnavailableListener() {
            @Override
            public void onEventUnavailable() {
                navigation.navigateBack();
                navigation.openEventFragment(eventId, sportId, true, "", new SportsbookBaseFragment.ResultCallback() {
                    @Override
                    public void onResult(String message, boolean success) {
                        AppUtils.showWarningToast(message);
                        onBackPressed();
                    }
                }, null);
            }
        });
    }

    /**
     * View.post defers the read to a later main-thread turn, after the view has been laid out.
     * Reading during onCreate would give zero coordinates.
     */
    private void captureLocationWhenReady(View v, int[] outPosition) {
        v.post(() -> readViewLocation(outPosition, v));
    }

    /**
     * Hands a notification action string to NotificationActionHandler with 0 as the third
     * argument.
     */
    private void openDeepLink(String action) {
        NotificationActionHandler.handleAction(this, action, 0);
    }

    private void onLoginStateChanged(boolean isLoggedIn) {
        try {
            // Compares with the cached value before overwriting it, so only a true change rebuilds
            // the bottom bar and retries the deep link.
            boolean loginStateChanged = this.loggedIn != isLoggedIn;
            this.loggedIn = isLoggedIn;
            updateLoginButtons();
            if (!this.loggedIn) {
                // Logging out drops any pending post-login tab, so currentTabIndex falls back to
                // the default tab.
                sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;
            }
            if (loginStateChanged) {
                scheduleStartupDeepLink();
                refreshBottomBar(false);
                // With isKaizen set, a real change stops here, skipping the limits, timers, chat
                // and profiling steps below.
                if (AppPrefs.isKaizen()) {
                    return;
                }
            }
            if (!this.loggedIn) {
                // Logout path: limits are reset with customer id -1, view models cleared, the
                // limit timers paused, stopped and resumed, dialogs dismissed, session timers
                // stopped and hidden, and the chat client logged out.
                updateCustomerLimits(-1);
                clearViewModels();
                pauseLimitsTimers();
                stopLimitsTimers();
                resumeLimitsTimers();
                dismissDialogs(true, true);
                stopSessionTimers();
                hideSessionTimers();
                logoutChatIfNeeded(false);
            } else {
                // Login path: device profiling, per-customer limits, survey, panic button, KYC
                // reminder, session limits and presenter refresh. The whole method sits in a
                // try/catch, so an exception from any step is logged and the remaining steps are
                // skipped.
                ThreatMetrixProfiler.getInstance().setSessionListener(SessionManager.getInstance());
                ThreatMetrixProfiler.getInstance().profileIfDue(this);
                updateCustomerLimits(SessionManager.getInstance().getUser().getCustomerId());
                initResponsibleGamingLimits();
                showDelightedSurvey("sportsbook");
                checkPanicButton();
                showKycReminder();
                if (SessionManager.getInstance().getUser() != null) {
                    initSessionLimits(SessionManager.getInstance().getUser().getLoginLogoutSession(), SessionManager.getInstance().getUser().getLoginSession());
                }
                logoutChatIfNeeded(true);
                refreshMainPresenter();
            }
            // Runs for both logout and login, and also for repeated login notifications that did
            // not change the state.
            refreshBadges();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Tapping the chip shows the bar only when the bar is not idle.
     */
    private void onChipClicked(View view) {
        if (!bottomNav.isIdle()) {
            bottomNav.show();
        }
    }

    /**
     * The sheet starts hideable and hidden. showSelectionsSheet expands it, and the close arrow or
     * onIndexedText hides it again. The recycler lists vertically.
     */
    private void setupBottomSheet() {
        bottomSheet = findViewById(R.id.ll_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetCallback = new BottomSheetStateCallback(bottomSheetBehavior);
        selectionsRecycler = (RecyclerView) bottomSheet.findViewById(R.id.rv_selections);
        selectionsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        ImageView closeArrow = (ImageView) bottomSheet.findViewById(R.id.iv_close_arrow);
        closeArrow.setOnClickListener(v -> collapseBottomSheet(v));
    }

    /**
     * Drops the SignalR connection and asks for a connection check after 100 ms. The connection
     * callback set in onCreate then updates the low-connectivity banner.
     */
    private static void onRetryConnection(View v) {
        SignalRClient.getInstance().resetConnection();
        SignalRClient.getInstance().scheduleConnectionCheck(100L);
    }

    /**
     * Logs out of the chat SDK only when a chat API key is configured, the user is logged out and
     * the session is still marked ready. Marking it not ready first stops a second logout.
     */
    private void logoutChatIfNeeded(boolean isLoggedIn) {
        if (getSbCasinoConfig().getChatConfig() != null && AppUtils.isNonEmptyString(getSbCasinoConfig().getChatConfig().getApiKey()) && !isLoggedIn && SessionManager.getInstance().isReady()) {
            SessionManager.getInstance().setReady(false);
            AmityCoreClient.INSTANCE.logout().subscribe();
        }
    }

    /**
     * The betslip button's click goes to the same guarded path used when a first selection is
     * added.
     */
    private void onBetslipButtonClicked(View v) {
        showMultibetHolder();
    }

    /**
     * Runs each time SiteConfigManager reports a config refresh. It resets cached sports data,
     * re-reads the special-competition config, and rebuilds the bar only when that config changed,
     * because the tab list depends on it. It also reapplies the deposit toolbar and chat setup.
     */
    private void onConfigRefreshed() {
        if (navigation.getStacks().size() > 0) {
            notifyCasinoFragments();
        }
        SportsDataManager.getInstance().reset();
        specialCompetitionState.update(getSbCasinoConfig().getSpecialCompetitionConfig());
        if (specialCompetitionState.hasChanged()) {
            scheduleStartupDeepLink();
            refreshBottomBar(false);
        }
        getDependencyComponent().setIntent(null);
        initToolbarDeposit();
        setupChatSdk();
    }

    /**
     * No-op completion passed to getMissionDetails.
     */
    private static Unit onMissionDetailsLoaded() {
        return Unit.INSTANCE;
    }

    /**
     * Cancelling fires the listener set in showCashoutDialog, which clears the stored bet.
     */
    private void onCashoutDialogCancel(View v) {
        cashoutDialog.cancel();
    }

    /**
     * Null is ignored. Queued items run only when drainRunnableQueue is triggered by the bar's
     * enter animation.
     */
    private void queueRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (pendingRunnables) {
            pendingRunnables.add(runnable);
        }
    }

    /**
     * Switches the dialog into its loading state before asking CashoutBetsManager to cash out: the
     * overlay and spinner are shown, and the amount, label and cancel button are hidden. The
     * hidden cancel button also stops updateCashoutDialog from redrawing.
     */
    private static void resetCashoutDialog(View disableView, View loadingView, TextView amountTextView, TextView cashoutTextView, View cancelButton, BetDto bet, View v) {
        if (disableView != null) {
            disableView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (amountTextView != null) {
            amountTextView.setVisibility(View.GONE);
        }
        if (cashoutTextView != null) {
            cashoutTextView.setVisibility(View.GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        CashoutBetsManager.getInstance().cashOut(bet);
    }

    /**
     * Schedules four posted reads. The arrays hold the old values until each post runs.
     */
    private void captureDummyLocations() {
        captureLocationWhenReady(dummyTopLeft, topLeftPosition);
        captureLocationWhenReady(dummyTopRight, topRightPosition);
        captureLocationWhenReady(dummyBottomRight, bottomRightPosition);
        captureLocationWhenReady(dummyBottomLeft, bottomLeftPosition);
    }

    /**
     * getX and getY are relative to the parent and truncated. For example, 312.7 is stored as 312.
     */
    private static void readViewLocation(int[] outPosition, View v) {
        outPosition[0] = (int) v.getX();
        outPosition[1] = (int) v.getY();
    }

    /**
     * Shared failure handler for both in-browser casino requests; it only shows a generic alert.
     */
    private Unit onRequestFailed(VolleyError error) {
        AppUtils.showAlertDialog(this, "Fail", "Fail Request");
        return Unit.INSTANCE;
    }

    private void collapseBottomSheet(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Reads the button's screen position. An x of 0 is taken to mean no usable position, and the
     * captured bottom-right corner is used instead. The FAB's offset inside the container is
     * added, so the betslip opens from the FAB itself.
     */
    private void animateBetslipToBar() {
        int[] location = new int[2];
        betslipButtonContainer.getLocationOnScreen(location);
        if (location[0] == 0) {
            location = bottomRightPosition;
        }
        // Set before opening, so showMultibetHolder ignores further requests until the receipt
        // dismiss callback clears the flag.
        betslipAnimating = true;
        betslipButtonContainer.setVisibility(View.GONE);
        // Example: a container at screen (900, 1600) with the FAB at (24, 24) inside it gives an
        // origin of (924, 1624).
        navigation.openBetslip(location[0] + (int) betslipButtonContainer.findViewById(R.id.fab_betslip).getX(),
                location[1] + (int) betslipButtonContainer.findViewById(R.id.fab_betslip).getY(), new BetslipListener(this));
    }

    /**
     * The dialog's cancel listener; clearing the bet makes later updateCashoutDialog calls return
     * early.
     */
    private static void onCashoutDialogCancelled(DialogInterface dialog) {
        CashoutBetsManager.getInstance().setCashoutBet(null);
    }

    /**
     * Asks for the free-spins reminder only when the helper says a reminder is due, the current
     * product is not casino, and casino is available.
     */
    private void checkFreeSpinsReminder() {
        if (FreeSpinsHelper.getInstance().isReminderDue(this) && !AppUtils.getProductName().equals("casino") && SiteConfigManager.getInstance().getServerConfig().isCasinoAvailable()) {
            new CasinoApiRequests<FreeSpinsReminderDto>().getFreeSpinsReminder(new SuccessCallback<BaseResponse<FreeSpinsReminderDto>>() {
                @Override
                public void accept(BaseResponse<FreeSpinsReminderDto> value) {
                    FreeSpinsReminderDto freeSpinsReminder = value.getData();
                    if (freeSpinsReminder == null) {
                        return;
                    }
                    // Each reward type counts as unavailable if its block is missing or reports
                    // nothing available. Free spins also need hasCustomerFreeSpins.
                    boolean isFreeSpinsUnavailable = freeSpinsReminder.getCustomerFreeSpins() == null
                            || !freeSpinsReminder.getCustomerFreeSpins().hasAvailable()
                            || !freeSpinsReminder.getCustomerFreeSpins().hasCustomerFreeSpins();

                    boolean isFreeChipsUnavailable = freeSpinsReminder.getCustomerGoldenChips() == null
                            || !freeSpinsReminder.getCustomerGoldenChips().hasAvailable();

                    boolean isLuckyWheelUnavailable = freeSpinsReminder.getCustomerFreeGames() == null
                            || !freeSpinsReminder.getCustomerFreeGames().hasAvailable();

                    // No dialog when none of the three reward types has anything available.
                    if (isFreeSpinsUnavailable && isFreeChipsUnavailable && isLuckyWheelUnavailable) {
                        return;
                    }

                    // The label comes from the three availability flags. For example, free spins
                    // alone gives typeFromFlags(true, false, false). The reminder is stored before
                    // the prompt, and accepting it opens the casino.
                    String message = FreeSpinsHelper.getLabelForType(FreeSpinsHelper.typeFromFlags(!isFreeSpinsUnavailable, !isFreeChipsUnavailable, !isLuckyWheelUnavailable));
                    FreeSpinsHelper.getInstance().setReminder(freeSpinsReminder);
                    AppUtils.showConfirmDialog(
                            MainActivity.this, AppUtils.getString(R.string.casino___freespins_redirect_subtitle),
                            String.format(AppUtils.getString(R.string.casino___freespins_redirect_title), message),
                            AppUtils.getString(R.string.generic___yes), AppUtils.getString(R.string.generic___no),
                            new Runnable() {
                                @Override
                                public void run() {
                                    openCasino();
                                }
                            }, null, true);
                }
            }, null);
        }
    }

    private static void setVisibilityVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The anonymous Runnable is run at once on the calling thread, so this simply starts the
     * walkthrough request.
     */
    private void checkWalkthrough() {
        new Runnable() {
            @Override
            public void run() {
                fetchWalkthroughStatus(new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                        // Reads the data as a map and opens the walkthrough only when it has the
                        // key "ok" and SessionManager says the walkthrough has not been seen yet.
                        // The page opens 1000 ms later.
                        if (((AbstractMap) response.getData()).containsKey("ok") && !SessionManager.getInstance().hasSeenWalkthrough(MainActivity.this)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigation.openWalkThrough();
                                }
                            }, 1000L);
                        }
                    }
                });
            }
        }.run();
    }

    /**
     * Asks the server whether the walk-through is on; the answer is a plain map.
     */
    private void fetchWalkthroughStatus(SuccessCallback<BaseResponse<Object>> onSuccess) {
        new SportsbookApi<Object>().sendGet(String.format("%s%s", ApiUrls.getBaseUrl(), "api/walkthrough"), Request.Method.GET, null,
                Object.class, null, null, 0, onSuccess, null);
    }

    /**
     * Moves the button to the corner the swipe listener last recorded, using the positions most
     * recently captured.
     */
    private void positionBetslipButton() {
        cornerSwipeListener.animateToCorner(betslipButtonContainer, cornerSwipeListener.getCorner());
    }

    /**
     * Waits 200 ms when called from an activity result and 500 ms otherwise.
     */
    private void showHubTabTutorial(boolean immediate) {
        long delay = immediate ? 200L : 500L;
        Runnable tutorialRunnable = new Runnable() {
            private void selectHubTab() {
                navigation.switchToStack(getDependencyContainer().getSportsBookFlow().getSettingsIndex());
            }

            @Override
            public void run() {
                if (getDependencyContainer() != null && bottomNavLayout != null && bottomNav != null) {
                    // In the delayed case, the runnable re-posts itself every 100 ms while the bar
                    // reports idle, and shows the tutorial once it does not.
                    if (!immediate && bottomNav.isIdle()) {
                        new Handler().postDelayed(this, 100L);
                        return;
                    }
                    // The hub tab's view is the bar layout's child at the settings index; if no
                    // such child exists, nothing is shown.
                    View hubTab = bottomNavLayout.getChildAt(getDependencyContainer().getSportsBookFlow().getSettingsIndex());
                    if (hubTab == null) {
                        return;
                    }
                    // One-step sequence saved under "sportsbook_hub_tab_tutorial" (the key
                    // maybeShowHubTutorial checks). Its completion switches to the hub stack.
                    tutorialHelper.showTutorials(new TutorialSequence(Collections.singletonList(new TutorialModel(hubTab,
                            getString(R.string.sports_hub_tab_tutorial_title),
                            getString(R.string.sports_hub_tab_tutorial_description), null, true)),
                            "sportsbook_hub_tab_tutorial"), 44, () -> selectHubTab());
                }
            }
        };
        new Handler().postDelayed(tutorialRunnable, delay);
    }

    /**
     * Uses the container's deep-link handler when one exists, otherwise getDeeplinkHandler, and
     * only when deep-link data is pending.
     */
    private void handleStartupDeepLink() {
        if (getDependencyComponent().getDeeplinkData() != null && SiteConfigManager.getInstance() != null) {
            if (getDependencyContainer().getDeeplinkHandler() != null) {
                getDependencyContainer().getDeeplinkHandler().handle(null);
            } else {
                getDeeplinkHandler().handle(null);
            }
        }
        // Any last notification action is then replayed with 1100 as the third argument, where
        // other callers pass 0. An exception is logged at debug level.
        String pendingAction = NotificationActionHandler.getLastAction(this);
        if (AppUtils.isNonEmptyString(pendingAction)) {
            try {
                NotificationActionHandler.handleAction(this, pendingAction, 1100);
            } catch (Exception ex) {
                AppUtils.logDebug(ex.getMessage());
            }
        }
    }

    /**
     * Opening the lobby passes a parcel that carries no action.
     */
    public void openCasinoLobby() {
        launchCasino(CasinoLaunchParcel.Companion.getNoActionLaunchParcel());
    }

    /**
     * Forwards the stake chosen in the multibet view to BetslipManager2 as a single-bet stake.
     */
    private void setBetslipDragOffset(float offset) {
        BetslipManager2.getInstance().updateSingleStake(offset);
    }

    /**
     * Each queued runnable is removed first and then posted to the UI thread, so a runnable is
     * never run twice. The list stays locked until it is empty, so adds from other threads wait.
     */
    private void drainRunnableQueue() {
        if (pendingRunnables.isEmpty()) {
            return;
        }
        synchronized (pendingRunnables) {
            while (!pendingRunnables.isEmpty()) {
                runOnUiThread(pendingRunnables.remove(0));
            }
        }
    }

    /**
     * Server config picks browser or in-app launch. The browser path uses only the parcel's web
     * URL.
     */
    private void launchCasino(CasinoLaunchParcel parcel) {
        if (isCasinoInBrowserEnabled()) {
            openCasinoInBrowser(parcel.getWebUrl());
        } else {
            openCasinoInApp(parcel);
        }
    }

    /**
     * The corner positions are handed over at once, but they are refreshed only when the posted
     * reads run. The move uses a separate delay, such as 0 after a betslip change, 100 ms after a
     * rotation, or 0 when the chip visibility changes.
     */
    final void updateBetslipPositions(long delay) {
        captureDummyLocations();
        cornerSwipeListener.setPositions(topLeftPosition, topRightPosition, bottomRightPosition, bottomLeftPosition);
        new Handler().postDelayed(() -> positionBetslipButton(), delay);
    }

    /**
     * A null code is ignored. Success opens the game's URL in a game page titled with the game
     * name, and failure is only logged.
     */
    private void openInstantGame(String gameCode) {
        if (gameCode == null) {
            return;
        }
        remoteApi.fetchInstantGame(gameCode, value -> showWebFragmentFromGame(value), volleyError -> onVirtualGameError(volleyError));
    }

    /**
     * After a configuration change, waits the given delay so the dummy views have been relaid out,
     * then recaptures the corners and moves the button 100 ms later.
     */
    private void scheduleBetslipPositionUpdate(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBetslipPositions(100L);
            }
        }, delay);
    }

    /**
     * A pending post-login tab wins over the default, clamped to at least 0. Example: redirection
     * HUB with the settings index at -1 gives 0. NONE with special competition enabled gives 1.
     */
    private int currentTabIndex() {
        LoginRedirectionAction.SbRedirectionTab redirectionTab = sportsBookRedirectionTab;
        return redirectionTab != LoginRedirectionAction.SbRedirectionTab.NONE ? Math.max(0, tabIndexFor(redirectionTab)) : defaultTabIndex();
    }

    /**
     * With a special competition, index 1 is the default tab; otherwise index 0.
     */
    private int defaultTabIndex() {
        return specialCompetitionState.isEnabled() ? 1 : 0;
    }

    /**
     * Maps each redirection tab to an index getter on navigation, exactly as written below. Any
     * other value uses defaultTabIndex.
     */
    private int tabIndexFor(LoginRedirectionAction.SbRedirectionTab tab) {
        switch (tab) {
            case SPECIAL_COMPETITION:
                return navigation.getLiveIndex();
            case LIVE_OVERVIEW:
                return navigation.getSportsIndex();
            case SPORTS:
                return navigation.getCouponIndex();
            case COUPON:
                return navigation.getAccountIndex();
            case BETS:
                return navigation.getHomeIndex();
            case HUB:
                return navigation.getSettingsIndex();
            default:
                return defaultTabIndex();
        }
    }

    /**
     * Fades the toolbar out first and starts the shared-element transition only when the fade
     * completes.
     */
    private void openCasinoInApp(CasinoLaunchParcel parcel) {
        fadeView(toolbarView, false, null, () -> openCasinoTransition(parcel));
    }

    private CommonSbCasinoConfiguration getSbCasinoConfig() {
        return siteConfigManager.getServerConfig();
    }

    /**
     * The first call only asks for consent. After consent, a given URL is fetched and its body
     * opened. Without a URL, the in-browser casino DTO supplies one.
     */
    private void openCasinoInBrowser(String url) {
        if (AppPrefs.getBoolean("ASKED_FOR_CASINO_IN_BROWSER", false)) {
            if (AppUtils.isNonEmptyString(url)) {
                remoteApi.fetchStringResponse(url, resolvedUrl -> onCasinoUrlResolved(resolvedUrl), volleyError -> onRequestFailed(volleyError));
            } else {
                casinoApiClient.fetchInBrowser(casinoInBrowser -> onCasinoInBrowserLoaded(casinoInBrowser), volleyError -> onRequestFailed(volleyError));
            }
        } else {
            AppUtils.showConfirmDialog(this, null, getString(R.string.casino___casino_in_browser_message), AppUtils.getString(R.string.generic___ok_caps),
                    AppUtils.getString(R.string.generic___cancel_caps), () -> onCasinoInBrowserAccepted(url), null, true);
        }
    }

    /**
     * No-op when already on that stack. Otherwise the bar selection is updated before the stack
     * switches.
     */
    private void selectTab(int index) {
        if (navigation.getCurrentIndex() == index) {
            return;
        }
        if (bottomNav != null) {
            bottomNav.selectTab(index);
        }
        navigation.switchToStack(index);
    }

    /**
     * Stores the URL in DeepLinkStore, whose last hash matchesLastDeepLink compares against.
     */
    final void storeDeepLink(String deepLinkUrl) {
        DeepLinkStore.store(deepLinkUrl);
    }

    private boolean isCasinoInBrowserEnabled() {
        return SiteConfigManager.getInstance().getServerConfig().isCasinoInBrowser();
    }

    /**
     * The first-install flag defaults to true and is cleared right after the request starts,
     * whatever its outcome. Both callbacks do nothing, so the request runs once per install.
     */
    private void showFirstInstallTutorial() {
        if (PreferenceUtils.getBoolean("IS_FIRST_INSTALLATION", true)) {
            remoteApi.fetchWithFallback(() -> onFirstInstallAccepted(), () -> onFirstInstallDeclined());
            PreferenceUtils.putBoolean("IS_FIRST_INSTALLATION", Boolean.FALSE);
        }
    }

    /**
     * Only runs when the bar exists and is not idle. A fragment with transitions enabled hides the
     * app bar. Corners are recaptured because the layout height changes.
     */
    private void updateChipVisibility(boolean transitionEnabled) {
        if (bottomNav != null && !bottomNav.isIdle()) {
            if (transitionEnabled) {
                appBarLayout.setVisibility(View.GONE);
            } else {
                appBarLayout.setVisibility(View.VISIBLE);
            }
            updateBetslipPositions(0L);
        }
    }

    /**
     * Only for the saved territory BR with virtuals or instant games enabled, and only until the
     * hub tutorial is marked seen. A result from request 3 shows it at once; otherwise it waits
     * for the walkthrough to be seen.
     */
    private void maybeShowHubTutorial(boolean fromResult) {
        boolean virtualsEnabled = SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() || SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled();
        if (SiteConfigManager.getInstance().getSavedTerritory().getCountry().equalsIgnoreCase("BR") && virtualsEnabled) {
            if (TutorialHelper.TutorialPreferences.isTutorialSeen(this, "sportsbook_hub_tab_tutorial")) {
                return;
            }
            if (tutorialHelper == null) {
                tutorialHelper = new TutorialHelper(this);
            }
            if (fromResult) {
                showHubTabTutorial(true);
            } else if (SessionManager.getInstance().hasSeenWalkthrough(this)) {
                showHubTabTutorial(false);
            }
        }
    }

    /**
     * Logged in: the register and login buttons are hidden, the deposit area and balance are
     * shown, and the support button is hidden. Logged out: the reverse, with the balance view
     * hidden and the register listener restored.
     */
    private void updateLoginButtons() {
        if (loggedIn) {
            if (tertiaryToolbarButton != null) {
                tertiaryToolbarButton.setVisibility(View.GONE);
            }
            if (secondaryToolbarButton != null && depositContainer != null) {
                secondaryToolbarButton.setVisibility(View.GONE);
                depositContainer.setVisibility(View.VISIBLE);
            }
            if (tertiaryToolbarButton != null) {
                tertiaryToolbarButton.setOnClickListener(null);
            }
            toolbarImageButton.setVisibility(View.GONE);
            if (AppUtils.getProductName().equals("sportsbook")) {
                // The session flag is refreshed only while the product is sportsbook; the
                // free-spins check follows for every logged-in call.
                updateSessionFlag();
            }
            checkFreeSpinsReminder();
        } else {
            if (tertiaryToolbarButton != null) {
                tertiaryToolbarButton.setVisibility(View.VISIBLE);
            }
            if (toolbarView != null) {
                toolbarView.setVisibility(View.GONE);
            }
            if (secondaryToolbarButton != null && depositContainer != null) {
                secondaryToolbarButton.setVisibility(View.VISIBLE);
                depositContainer.setVisibility(View.GONE);
            }
            if (tertiaryToolbarButton != null) {
                tertiaryToolbarButton.setOnClickListener(v -> onRegisterClick(v));
            }
            toolbarImageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Action types: 1 launches a casino game, 2 handles an offer, 3 opens an event as
     * live-capable, 4 selects the live tab, 5 does nothing, and 6 reopens the webview picker.
     * Other values are logged.
     */
    private void handleWebViewDeepLink(WebViewDeepLinkActionDto deepLink) {
        if (deepLink == null) {
            return;
        }
        switch (deepLink.getActionType()) {
            case 1:
                if (deepLink.getCasinoGame() != null) {
                    GameViewModel model = new GameViewModel(deepLink.getCasinoGame());
                    launchCasinoParcel(CasinoLaunchParcel.Companion.getGameLaunchParcel(model, deepLink.getRedirectUrl()));
                }
                return;
            case 2:
                handleDeepLinkOffer(deepLink, navigation);
                return;
            case 3:
                if (deepLink.getSportsbookEvent() != null && AppUtils.isNonEmptyString(deepLink.getSportsbookEvent().getEventId())) {
                    openEventAction(new PresentEventAction(1, deepLink.getSportsbookEvent().getEventId()));
                }
                return;
            case 4: {
                // The stack switches only when needed, but the bar is always re-selected so its
                // highlight matches.
                int liveIndex = navigation.getLiveIndex();
                if (navigation.getCurrentIndex() != liveIndex) {
                    navigation.switchToStack(navigation.getLiveIndex());
                }
                if (bottomNav != null) {
                    bottomNav.selectTab(navigation.getLiveIndex());
                }
                return;
            }
            case 5:
                break;
            case 6:
                openWebViewDeepLink();
                break;
            default:
                AppUtils.logDebug("Unhandled WebView DeepLink Action");
                return;
        }
    }

    /**
     * -1 stands for no stored link. An action whose hashCode is -1 therefore never matches, and
     * different strings with equal hashes do.
     */
    final boolean matchesLastDeepLink(String action) {
        return DeepLinkStore.getLastHash() != -1 && DeepLinkStore.getLastHash() == action.hashCode();
    }

    /**
     * Sets up the chat SDK only when the config has a non-empty chat API key, passing the same
     * server value for both endpoints.
     */
    private void setupChatSdk() {
        if (getSbCasinoConfig().getChatConfig() != null && AppUtils.isNonEmptyString(getSbCasinoConfig().getChatConfig().getApiKey())) {
            AmityCoreClient.INSTANCE.setup(
                    getSbCasinoConfig().getChatConfig().getApiKey(),
                    ApiConfig.chatServer("https://api.eu.elvivik.co/"),
                    ApiConfig.chatServer("https://api.eu.elvivik.co/")
            );
        }
    }

    private Unit onFirstInstallDeclined() {
        return Unit.INSTANCE;
    }

    /**
     * On resume with an initialized bar, the bar is kept and false is returned so onResume
     * restores it. Any other call rebuilds the tab roots and a new bar, and returns true.
     */
    private boolean refreshBottomBar(boolean fromResume) {
        if (fromResume && bottomNav != null && bottomNav.isInitialized()) {
            return false;
        }
        updateNavigationTabs();
        AppUtils.logEvent("Debug", "Instantiating Sports book Bottom Bar");
        int initialSelectedIndex = currentTabIndex();
        List<TabItem> navItems = new ArrayList<>();
        for (int index = 0; index < navigation.getStacks().size(); index++) {
            // Each stack's root is cast to SportsbookBaseFragment, so every root must be of that
            // type. Its page name, icon and position become the tab item.
            SportsbookBaseFragment fragment = (SportsbookBaseFragment) ((List) navigation.getStacks().get(index)).get(0);
            navItems.add(new TabItem(fragment.getPageName(), fragment.getIcon(), fragment.getPosition()));
        }
        int[] screenSize = AppUtils.getScreenSize(this);
        // Only one ensureBottomTabSelected is queued at a time, so repeated rebuilds before the
        // animation ends do not stack copies.
        if (pendingRunnables.isEmpty()) {
            queueRunnable(() -> ensureBottomTabSelected());
        }
        // The bar sizes its delay from the screen size. Its views-initialized listener refreshes
        // badges, and its enter-animation listener drains the deferred queue.
        bottomNav = new BottomNavBar.Builder(LayoutInflater.from(this), bottomNavLayout, navItems)
                .withChip(AppUtils.getDrawable(R.drawable.casino_switch), chipView, chipShell)
                .withProduct("sportsbook")
                .withSelectedIndex(initialSelectedIndex)
                .withVisibilityCondition(() -> isCasinoAvailable())
                .withDelay(screenSize[0], screenSize[1])
                .withExitAnimationFinishedListener(isOn -> onCasinoTabChanged(isOn))
                .withViewsInitializedListener(this::updateSlipBadges)
                .withTabClickedListener(index -> onBottomTabSelected(index))
                .withEnterAnimationFinishedListener(() -> drainRunnableQueue())
                .build();
        return true;
    }

    private Unit onFirstInstallAccepted() {
        return Unit.INSTANCE;
    }

    /**
     * True only for a model with exactly one part, and that part is live.
     */
    private boolean hasSingleLiveBet(BetslipViewModel viewModel) {
        return viewModel.getModel() != null && viewModel.getModel().getParts() != null && viewModel.getModel().getParts().size() == 1
                && viewModel.getModel().getParts().get(0).isLive();
    }

    /**
     * Empty or null URLs are ignored; others open externally through the sportsbook flow.
     */
    private void loadCasinoUrl(String url) {
        if (!AppUtils.isNonEmptyString(url)) {
            return;
        }
        getDependencyContainer().getSportsBookFlow().openExternalUrl(context, url);
    }

    /**
     * Success callback of fetchInstantGame; the game's title labels the opened page.
     */
    private Unit showWebFragmentFromGame(InstantGameContainerDto value) {
        openInstantGameUrl(value.getGameUrl(), value.getGame().getTitle());
        return Unit.INSTANCE;
    }

    private static Unit onVirtualGameError(VolleyError error) {
        AppUtils.logEvent("Error", "Failed to get virtual game info with error " + error.getMessage());
        return Unit.INSTANCE;
    }

    /**
     * Only mission-details-with-opt-in redirections do anything; other types are ignored.
     */
    private void handleLoginRedirection(LoginRedirectionAction action) {
        switch (action.getPostLaunchNavigationType()) {
            case MISSION_DETAILS_WITH_OPT_IN:
                openMissionDetails(action);
                break;
            default:
                break;
        }
    }

    /**
     * The label comes from the first index getter that equals the tapped index, in the order
     * below. A negative index or no match gives "Unknown".
     */
    private void trackBottomTab(int index) {
        String label = "Unknown";
        if (index >= 0) {
            if (index == navigation.getLiveIndex()) {
                label = "euro";
            } else if (index == navigation.getSportsIndex()) {
                label = "live";
            } else if (index == navigation.getCouponIndex()) {
                label = "sports";
            } else if (index == navigation.getHomeIndex()) {
                label = "bets";
            } else if (index == navigation.getAccountIndex()) {
                label = "coupon";
            } else if (index == navigation.getSettingsIndex()) {
                label = "hub";
            }
        }
        eventsPresenter.accept(BottomNavigationEvent.factory.create("sportsbook", label));
    }

    private static Unit onMissionOpened() {
        return Unit.INSTANCE;
    }

    /**
     * Skipped when the redirection has no mission parcel. The first argument is whether the
     * current tab is not the sports index. Joining uses the same mission model.
     */
    private void openMissionDetails(LoginRedirectionAction action) {
        if (action.getMissionParcel() != null) {
            navigation.getMissionDetails(navigation.getCurrentIndex() != navigation.getSportsIndex(), action.getMissionParcel().getMissionModel().getId(), () -> onMissionDetailsLoaded())
                    .joinMission(action.getMissionParcel().getMissionModel());
        }
    }

    public void refreshCurrentFragment() {
        if (navigation.getSportsFragment() != null) {
            navigation.getSportsFragment().refresh();
        }
    }

    /**
     * Pops only when the current stack has more than one fragment, and returns false either way.
     */
    public boolean handleBackNavigation() {
        if (navigation.getCurrentStack().size() > 1) {
            navigation.navigateBack();
        }
        return false;
    }

    /**
     * Sets the open-bets count as the badge of each tab whose root is a BetsFragment. An exception
     * on one tab is logged and the loop continues.
     */
    public void updateSlipBadges() {
        for (int index = 0; index < navigation.getStacks().size(); index++) {
            try {
                if (((List) navigation.getStacks().get(index)).get(0) instanceof BetsFragment) {
                    updateBottomNavBadge(index, CashoutBetsManager.getInstance().getBetsCount());
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    /**
     * Ignored while a betslip animation is running. Posting to the container defers the opening
     * until after its pending layout.
     */
    public void showMultibetHolder() {
        if (betslipAnimating) {
            return;
        }
        betslipButtonContainer.post(() -> animateBetslipToBar());
    }

    public void setFrameVisibility(int visibility) {
        if (frameHolder != null) {
            frameHolder.setVisibility(visibility);
        }
    }

    /**
     * Opens only for a bet that allows cash-out and when no dialog is showing. A top overlay is
     * closed first. The bet is stored in CashoutBetsManager, where updateCashoutDialog reads it
     * back. The dialog cannot be dismissed by touch or back, and cancelling it clears the stored
     * bet.
     */
    public void showCashoutDialog(BetDto bet) {
        if (bet != null && bet.isCashoutAvailable()) {
            if (cashoutDialog == null || !cashoutDialog.isShowing()) {
                if (isOverlayShown()) {
                    navigation.navigateBack();
                }
                CashoutBetsManager.getInstance().setCashoutBet(bet);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(getLayoutInflater().inflate(R.layout.custom_dialog_with_color, null));
                cashoutDialog = builder.create();
                cashoutDialog.setCanceledOnTouchOutside(false);
                cashoutDialog.setCancelable(false);
                cashoutDialog.show();
                cashoutDialog.setOnCancelListener(dialog -> onCashoutDialogCancelled(dialog));
                updateCashoutDialog();
            }
        }
    }

    /**
     * Pushes the fragment onto navigation's current stack.
     */
    public void addOverlappingFragment(SportsbookBaseFragment fragment) {
        AppUtils.logEvent("Life", "Add Overlapping fragment");
        navigation.pushFragment(fragment);
    }

    /**
     * Requires login. Opens the league picker on the current favourite league IDs. Saving goes
     * back, stores the IDs and then refreshes the sports fragment; cancelling clears isFetching
     * and goes back.
     */
    public void openBetslipFragment() {
        if (!loggedIn) {
            openLoginScreen();
            return;
        }
        navigation.openLeaguePickerByIds(FavouritesManager.getInstance().getLeagueIds(), new LeaguePickerFragment.LeaguePickerListener() {
            private void onFavouritesSaved() {
                refreshCurrentFragment();
            }

            @Override
            public void onPickerClosed() {
                isFetching = false;
            }

            @Override
            public void onLeaguesSaved(List<String> ids) {
                navigation.navigateBack();
                leagueFavouritesController.saveFavouriteLeagues(ids, () -> onFavouritesSaved());
            }

            @Override
            public void onPickerCancelled() {
                onPickerClosed();
                navigation.navigateBack();
            }

            @Override
            public void onLeagueSelected(String leagueId, ArrayList<String> ids) {
            }
        });
    }

    /**
     * Opens instant games when either virtuals or instant games are enabled, otherwise shows a
     * not-available toast.
     */
    public void openVirtualsSection() {
        if (SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() || SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled()) {
            navigation.openInstantGames();
        } else {
            AppUtils.showToastForApp(AppUtils.getString(R.string.virtuals___not_available));
        }
    }

    /**
     * Does nothing when live is enabled in MultibetState. The holder appears 200 ms later and is
     * hidden on close or when a stake is chosen. Only a positive stake is forwarded.
     */
    public void showMultibetEvent() {
        if (MultibetState.getInstance().isLiveEnabled()) {
            return;
        }
        final View holderView = findViewById(R.id.fl_multibet_holder);
        holderView.postDelayed(() -> setVisibilityVisible(holderView), 200L);
        navigation.openMultibet(new BetMentorFragment.BetMentorListener() {
            @Override
            public void onClosed() {
                holderView.setVisibility(View.GONE);
            }

            @Override
            public void onStakeChosen(float offset) {
                AppUtils.hideKeyboard(MainActivity.this);
                navigation.navigateBack();
                holderView.setVisibility(View.GONE);
                if (offset > 0.0F) {
                    setBetslipDragOffset(offset);
                }
            }
        }, R.id.fl_multibet_holder);
    }

    /**
     * A null response is ignored. An open betslip overlay is closed first, and the response goes
     * to the receipt as JSON. Retry goes back, refreshes the slip and shows the button in mode 0.
     * Close goes back and may prompt for a review. Both run the jackpot or missions step.
     */
    public void handleBetslipReceipt(final BetslipPlaceResponseDto value) {
        if (value == null) {
            return;
        }
        closeBetslip();
        final String betslipString = GsonHelper.getInstance().toJson(value);
        navigation.openReceipt(betslipString, new ReceiptFragment.ReceiptListener() {
            @Override
            public void onReceiptDismissed() {
                betslipAnimating = false;
            }

            @Override
            public void onReceiptRetry() {
                onBackPressed();
                BetslipManager2.getInstance().refreshAfterPlacement(value);
                handleReceiptJackpotOrMissions(value);
                betslipButtonContainer.setVisibility(View.VISIBLE);
                BetslipBadge.updateBadge(betslipButtonContainer, 0);
            }

            @Override
            public void close() {
                onBackPressed();
                handleReceiptJackpotOrMissions(value);
                reviewPrompter.requestReview(MainActivity.this);
            }
        });
    }

    /**
     * Fetches the jackpot popup and opens JackpotPopupActivity only when the customer has not
     * already taken part. When missions are available, the receipt bet IDs go along as JSON under
     * "missionBetsToCheck". Request code 6 is handled in onActivityResult, where the IDs come back
     * for mission polling. Errors are ignored.
     */
    public void showJackpotPopup(final BetslipPlaceResponseDto betslipPlaceResponse) {
        new SportsbookApi<JackPotPopupDto>().getJackpotPopup(new SuccessCallback<BaseResponse<JackPotPopupDto>>() {
            @Override
            public void accept(BaseResponse<JackPotPopupDto> value) {
                JackPotPopupDto jackPotPopupDto = value.getData();
                if (jackPotPopupDto != null && !jackPotPopupDto.hasAlreadyParticipated()) {
                    String bettingJackpot = GsonHelper.getInstance().toJson(jackPotPopupDto.getBettingJackpot());
                    String missionBetIds = null;
                    if (betslipPlaceResponse.hasMissionsAvailable()) {
                        ArrayList<String> ids = new ArrayList<>();
                        for (BetslipReceiptDto betReceipt : betslipPlaceResponse.getReceipt()) {
                            ids.add(betReceipt.getBetId());
                        }
                        missionBetIds = GsonHelper.getInstance().toJson(ids);
                    }
                    Intent intent = new Intent(context, JackpotPopupActivity.class);
                    intent.putExtra("bettingJackpot", bettingJackpot);
                    intent.putExtra("missionBetsToCheck", missionBetIds);
                    startActivityForResult(intent, 6);
                }
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
            }
        });
    }

    /**
     * The holder is shown at once and hidden 300 ms after the preview view is destroyed. Asking
     * for details closes the preview, routes a pre-event action through NotificationActionHandler
     * and logs the event to analytics.
     */
    public void showEventPreview(EventDto eventDto) {
        final View holderView = findViewById(R.id.fl_multibet_holder);
        holderView.setVisibility(View.VISIBLE);
        navigation.openEventDetails(eventDto, new EventPreviewFragment.EventPreviewListener() {
            @Override
            public void onCloseRequested() {
                onBackPressed();
            }

            @Override
            public void onDetailsRequested(EventDto event) {
                onCloseRequested();
                PresentEventAction action = new PresentEventAction(1, event.getEventId(), false);
                String data = GsonHelper.getInstance().toJson(action);
                NotificationActionHandler.handleAction(MainActivity.this, data, 0);
                Bundle bundle = new Bundle();
                bundle.putString("event_id", event.getEventId());
                bundle.putString("event_name", event.getEventName());
                bundle.putString("sport_id", event.getSportId());
                AnalyticsLogger.logEvent("personalization_all_markets_selected", bundle);
            }

            @Override
            public void onViewDestroyed() {
                holderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holderView.setVisibility(View.GONE);
                    }
                }, 300L);
            }
        }, R.id.fl_multibet_holder);
    }

    /**
     * A jackpot flag takes precedence. In that case mission IDs travel through the jackpot popup
     * and are polled when it returns. Without a jackpot, polling for the receipt's bet IDs starts
     * here.
     */
    public void handleReceiptJackpotOrMissions(BetslipPlaceResponseDto betslipPlaceResponse) {
        if (betslipPlaceResponse.getJackpot() != null && betslipPlaceResponse.getJackpot()) {
            showJackpotPopup(betslipPlaceResponse);
        } else if (betslipPlaceResponse.hasMissionsAvailable()) {
            ArrayList<String> betIds = new ArrayList<>();
            for (BetslipReceiptDto betReceipt : betslipPlaceResponse.getReceipt()) {
                betIds.add(betReceipt.getBetId());
            }
            MissionManager.startPolling(this, betIds);
        }
    }

    public void openVirtualsHome() {
        openVirtualGame("");
    }

    /**
     * An empty code opens the games section's home.
     */
    public void openVirtualGame(String gameCode) {
        if (SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() || SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled()) {
            navigation.openGamesSection(gameCode);
        } else {
            AppUtils.showToastForApp(AppUtils.getString(R.string.virtuals___not_available));
        }
    }

    public void openCasino() {
        launchCasinoWhenReady(CasinoLaunchParcel.Companion.getNoActionLaunchParcel());
    }

    public void openCasinoWithAction(int action) {
        launchCasinoWhenReady(CasinoLaunchParcel.Companion.getNoActionLaunchParcel(action));
    }

    /**
     * The launch is chained to the bar's hide callback and is attempted only when the bar is not
     * idle.
     */
    public void launchCasinoWhenReady(CasinoLaunchParcel parcel) {
        if (!bottomNav.isIdle()) {
            bottomNav.hide(() -> launchCasinoFromTab(parcel));
        }
    }

    /**
     * Logs a search "open" event, then opens the banner with the tapped view.
     */
    public void gotoSearch(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "open");
        AnalyticsLogger.logEvent("search", bundle);
        navigation.openInfoBanner(view);
    }

    /**
     * Requires login. An empty code sends the config's default key as the first argument;
     * otherwise that argument is empty and the code goes second. A response without an iframe URL
     * leads to the login screen, and a request failure shows a connectivity toast.
     */
    public void openSportCaller(String gameCode) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            openLoginScreen();
            return;
        }
        new SportsbookApi<SportCallerGamesDto>().getSportCallerGames(gameCode.isEmpty() ? SiteConfigManager.getInstance().getServerConfig().getSportCallerDefault() : "", gameCode,
                new SuccessCallback<BaseResponse<SportCallerGamesDto>>() {
                    @Override
                    public void accept(BaseResponse<SportCallerGamesDto> value) {
                        if (value.getData().getIframeUrl() != null) {
                            getDependencyContainer().getSportsBookFlow().openWebPage(value.getData().getIframeUrl(), value.getData().getSendCookies());
                        } else {
                            openLoginScreen();
                        }
                    }
                }, new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError volleyError) {
                        AppUtils.logException(volleyError);
                        AppUtils.showToastForApp(AppUtils.getString(R.string.generic___error_connectivity));
                    }
                });
    }

    public void launchCasinoParcel(CasinoLaunchParcel casinoLaunchParcel) {
        launchCasino(casinoLaunchParcel);
    }

    @Override
    public void showWebFragment(String url) {
        navigation.openWebPage(url, true);
    }

    /**
     * Hides every default action-bar element. It wires the balance area, support, login and
     * register buttons, then the deposit part. onResume calls this again when the feedback
     * button's visibility changes.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        toolbarView = (ViewGroup) findViewById(R.id.incl_balance);
        toolbarImageButton = (ImageButton) findViewById(R.id.ib_support);
        toolbarImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support page is given the button's x position.
                openSupport((int) toolbarImageButton.getX());
            }
        });
        toolbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserBalance();
            }
        });
        secondaryToolbarButton = (AppCompatButton) findViewById(R.id.btn_toolbar_login);
        tertiaryToolbarButton = (AppCompatButton) findViewById(R.id.btn_toolbar_register);
        if (secondaryToolbarButton != null) {
            secondaryToolbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLoginScreen();
                }
            });
        }
        if (tertiaryToolbarButton != null) {
            tertiaryToolbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkRegistrationRedirect();
                }
            });
        }
        initToolbarDeposit();
    }

    /**
     * A top overlay is closed first. An empty receipt list stops the method. Receipt betslip type
     * 2 resets BetslipManager and sets the badge to mode 0 if BetslipManager2 still has
     * selections. Any other type sets mode 2 if BetslipManager has selections, then prepares and
     * resets BetslipManager2.
     */
    public void onBetslipPlaced(BetslipPlaceResponseDto betslipPlaceResponseDto) {
        if (isOverlayShown()) {
            onBackPressed();
        }
        if (AppUtils.isNotEmpty(betslipPlaceResponseDto.getReceipt())) {
            if (betslipPlaceResponseDto.getReceipt().get(0).getBetslipType() == 2) {
                BetslipManager.getInstance().reset();
                if (!BetslipManager2.getInstance().getSelections().isEmpty()) {
                    BetslipBadge.updateBadge(betslipButtonContainer, 0);
                }
            } else {
                if (!BetslipManager.getInstance().getSelections().isEmpty()) {
                    BetslipBadge.updateBadge(betslipButtonContainer, 2);
                }
                BetslipManager2.getInstance().preparePlaceOptions();
                BetslipManager2.getInstance().reset();
            }
            handleBetslipReceipt(betslipPlaceResponseDto);
        }
    }

    /**
     * Opens the event with the action's live flag and market sort. If it is unavailable, the app
     * goes back once and retries it as live with an empty sort.
     */
    public void openEventAction(final PresentEventAction action) {
        navigation.openEventFragment(action.getEventId(), action.getSportId(), action.isLive(), action.getMarketSort(),
                new SportsbookBaseFragment.ResultCallback() {
                    @Override
                    public void onResult(String message, boolean success) {
                        AppUtils.showWarningToast(message);
                        onBackPressed();
                    }
                }, new PreEventFragment.EventUnavailableListener() {
                    @Override
                    public void onEventUnavailable() {
                        navigation.navigateBack();
                        navigation.openEventFragment(action.getEventId(), action.getSportId(), true, "", new SportsbookBaseFragment.ResultCallback() {
                            @Override
                            public void onResult(String message, boolean success) {
                                AppUtils.showWarningToast(message);
                                onBackPressed();
                            }
                        }, null);
                    }
                });
    }

    /**
     * Null is ignored. Most cases select a tab before acting, so the content opens on that tab's
     * stack. Virtual and instant-game cases open a given game when data is present, otherwise the
     * section home. Unknown components are logged.
     */
    public void navigateToProduct(ProductNavigationAction productNavigationAction) {
        if (productNavigationAction == null) {
            return;
        }
        switch (productNavigationAction.getProductComponent()) {
            case FANTASY:
                openFantasy();
                break;
            case VIRTUALS_HOMEPAGE:
                selectTab(navigation.getSettingsIndex());
                openVirtualsHome();
                break;
            case LIVE_OVERVIEW:
                selectTab(navigation.getSportsIndex());
                break;
            case PREEVENT_OVERVIEW:
                selectTab(navigation.getCouponIndex());
                break;
            case SHOW_EVENT:
                NotificationActionHandler.handleAction(this, productNavigationAction.getData(), 0);
                break;
            case SPECIAL_COMPETITION:
                // A negative live index is clamped to 0, and the stack pops to its root.
                selectTab(Math.max(navigation.getLiveIndex(), 0));
                navigation.popToRoot(true);
                break;
            case SPORT_CALLER:
                selectTab(navigation.getSettingsIndex());
                openSportCaller(productNavigationAction.getData());
                break;
            case VIRTUAL_SPORTS:
                selectTab(navigation.getSettingsIndex());
                if (AppUtils.isNonEmptyString(productNavigationAction.getData())) {
                    openVirtualGame(productNavigationAction.getData());
                    break;
                }
                openVirtualsHome();
                break;
            case INSTANT_GAMES:
                selectTab(navigation.getSettingsIndex());
                if (AppUtils.isNonEmptyString(productNavigationAction.getData())) {
                    openInstantGame(productNavigationAction.getData());
                    break;
                }
                openVirtualsSection();
                break;
            default:
                AppUtils.logEvent("Error", "Unhandled product component. Cannot perform component navigation action");
                break;
        }
    }

    /**
     * Requires login. A deep-link action chosen on the page first goes back, then is handled by
     * handleWebViewDeepLink, whose type 6 leads back here.
     */
    public void openWebViewDeepLink() {
        if (!loggedIn) {
            openLoginScreen();
            return;
        }
        navigation.openSelection(new SelfExclusionFragment.DeepLinkListener() {
            @Override
            public void onDeepLinkAction(WebViewDeepLinkActionDto deeplinkAction) {
                navigation.navigateBack();
                handleWebViewDeepLink(deeplinkAction);
            }

            @Override
            public void close() {
                navigation.navigateBack();
            }
        });
    }

    /**
     * Closing goes back. A finished session refreshes balances, and in-game navigation goes
     * through onRedirect.
     */
    public void openInstantGameUrl(String url, String title) {
        navigation.openGame(url, title, new CasinoGameFragment.GameListener() {
            @Override
            public void onClose() {
                navigation.navigateBack();
            }

            @Override
            public void onSessionEnded(String sessionId, int customerId, long gameRound) {
                SessionManager.getInstance().refreshBalances();
            }

            @Override
            public void onPathNavigated(String path) {
                onRedirect(path, true);
            }
        });
    }

    @Override
    public UiSubcomponent getSubcomponent() {
        return subcomponent;
    }

    /**
     * Opens the league view at position 0. An empty league shows a toast, and a picked event uses
     * the same one-retry-as-live rule as openEventAction.
     */
    public void openLeagueAction(PresentLeagueAction action) {
        navigation.openLeagueView(action.getSid(), action.getSportTitle(), action.getLeagueIds(), 0, action.getRid(), new LeagueFragment.LeagueListener() {
            @Override
            public void onLeaguesEmpty() {
                AppUtils.showToastForApp(getString(R.string.league_picker___no_event));
            }

            @Override
            public void onLeagueSelected(final String eventId, final String sportId, boolean isLive) {
                navigation.openEventFragment(eventId, sportId, isLive, "", new SportsbookBaseFragment.ResultCallback() {
                    @Override
                    public void onResult(String message, boolean success) {
                        AppUtils.showWarningToast(message);
                        onBackPressed();
                    }
                }, new PreEventFragment.EventUnavailableListener() {
                    @Override
                    public void onEventUnavailable() {
                        navigation.navigateBack();
                        navigation.openEventFragment(eventId, sportId, true, "", new SportsbookBaseFragment.ResultCallback() {
                            @Override
                            public void onResult(String message, boolean success) {
                                AppUtils.showWarningToast(message);
                                onBackPressed();
                            }
                        }, null);
                    }
                });
            }
        });
    }

    /**
     * Null is ignored, and actions that require login send a logged-out user to login. Each
     * numbered type maps to one destination. Types without a case, and metadata checks that fail,
     * do nothing.
     */
    public void handleUnifiedOffer(UnifiedOfferActionDto offerAction, String offerId) {
        if (offerAction == null) {
            return;
        }
        if (offerAction.getRequiresLogin() && !loggedIn) {
            openLoginScreen();
            return;
        }
        switch (offerAction.getActionType()) {
            case 1:
                navigation.openLink(offerId);
                break;
            case 3:
                if (offerAction.getMetadata() != null && offerAction.getMetadata().getCasinoGame() != null) {
                    GameViewModel model = new GameViewModel(offerAction.getMetadata().getCasinoGame());
                    launchCasinoParcel(CasinoLaunchParcel.Companion.getGameLaunchParcel(model, offerAction.getUrl()));
                }
                break;
            case 5:
                // Type 5 passes the metadata's relative URL to onErrorMessage, or an empty string
                // without metadata.
                onErrorMessage(offerAction.getMetadata() != null ? offerAction.getMetadata().getRelativeUrl() : "");
                break;
            case 6:
                launchCasinoParcel(CasinoLaunchParcel.Companion.getNoActionLaunchParcel(offerAction.getUrl()));
                break;
            case 7:
                // -1 marks a missing league ID; only a real ID builds the event parcel.
                if (offerAction.getMetadata() != null && offerAction.getMetadata().getLeagueId() != -1) {
                    String leagueId = String.valueOf(offerAction.getMetadata().getLeagueId());
                    launchCasinoParcel(CasinoLaunchParcel.Companion.getUctEventLaunchParcel(leagueId, offerAction.getUrl()));
                }
                break;
            case 8:
                launchCasinoParcel(CasinoLaunchParcel.Companion.getUctTimelineLaunchParcel(offerAction.getUrl()));
                break;
            case 9:
                openWebViewDeepLink();
                break;
            case 10:
                openSportCaller(SportCallerFragment.Companion.getDailyKey());
                break;
            case 11:
                openSportCaller(SportCallerFragment.Companion.getWeeklyKey());
                break;
            case 13:
                if (offerAction.getMetadata() != null && AppUtils.isNonEmptyString(offerAction.getMetadata().getArticleId())) {
                    openWebView("", offerAction.getMetadata().getArticleId(), true);
                }
                break;
            case 14:
                navigation.dismiss();
                break;
            case 15:
                if (offerAction.getMetadata() != null && offerAction.getMetadata().getMissionId() != -1) {
                    navigation.goToMissionDetails(offerAction.getMetadata().getMissionId(), () -> onMissionOpened());
                }
                break;
            case 16:
                // Type 16 opens the subscription's games section, or the section home without
                // virtual metadata.
                if (offerAction.getMetadata() != null && offerAction.getMetadata().getVirtuals() != null) {
                    navigation.openGamesSection(offerAction.getMetadata().getVirtuals().getSubscriptionKey());
                    break;
                }
                navigation.openGamesSection("");
                break;
            case 17:
                if (offerAction.getMetadata() != null && offerAction.getMetadata().getVirtuals() != null) {
                    String gameCode = offerAction.getMetadata().getVirtuals().getGameCode();
                    if (AppUtils.isNonEmptyString(gameCode)) {
                        openInstantGame(gameCode);
                        break;
                    }
                    openVirtualsSection();
                }
                break;
            case 18:
                if (offerAction.getMetadata() != null && offerAction.getMetadata().getCasinoCategory() != null) {
                    launchCasinoParcel(CasinoLaunchParcel.Companion.getGameCategoryParcel(offerAction.getMetadata().getCasinoCategory(), offerAction.getUrl()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * "SettledBets" waits 1500 ms and, if still logged in, clears notification count "5" and shows
     * the home tab, logging any exception. "LiveCalendar" opens the live schedule screen.
     */
    public void onSpecialScreenRequested(String screenId) {
        switch (screenId) {
            case "SettledBets":
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loggedIn) {
                            try {
                                AppPrefs.clearNotificationCount("5");
                                navigation.showHomeTab();
                            } catch (Exception ex) {
                                AppUtils.logException(ex);
                            }
                        }
                    }
                }, 1500L);
                break;
            case "LiveCalendar":
                openActivitySlide(LiveScheduleActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Request codes: 0 login, 1 event picker, 3 hub tutorial, 6 jackpot popup, 8 tab rebuild, 12
     * casino deep link, 13 webview deep link (result 2), 14 unified offers. A result code of 1 is
     * treated as success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == 1) {
                    if (data != null && data.hasExtra("loginRedirectionAction")) {
                        onLoginRedirected(data.getParcelableExtra("loginRedirectionAction"));
                    } else {
                        // A successful login without a redirection drops the bar.
                        // refreshBottomBar(true) in onResume then finds it null and rebuilds it
                        // for the logged-in tabs.
                        bottomNav = null;
                    }
                } else {
                    sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;
                }
                break;
            case 1:
                if (resultCode == 1 && data.hasExtra("eventId")) {
                    String eventId = data.getStringExtra("eventId");
                    boolean isLive = data.getBooleanExtra("isLive", false);
                    String sportId = data.getStringExtra("sportId");
                    if (AppUtils.isNonEmptyString(eventId)) {
                        // The current tab goes back to its root first, and the event opens 200 ms
                        // later on the main looper, on top of it.
                        navigation.popToRootDefault();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> openEventFromIntent(eventId, sportId, isLive), 200L);
                    }
                }
                break;
            case 3:
                maybeShowHubTutorial(true);
                break;
            case 6:
                // After 1000 ms the popup's screen is left, and the mission bet IDs sent with the
                // jackpot request are parsed back from JSON and polled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                        if (resultCode == 1 && data != null && data.hasExtra("missionBetsToCheck")) {
                            String missionData = data.getStringExtra("missionBetsToCheck");
                            ArrayList<String> missionBetsToCheck = (ArrayList<String>) GsonHelper.getInstance().fromJson(missionData,
                                    new TypeToken<ArrayList<String>>() {}.getType());
                            MissionManager.startPolling(MainActivity.this, missionBetsToCheck);
                        }
                    }
                }, 1000L);
                break;
            case 8:
                if (resultCode == 1 && navigation != null) {
                    // Rebuilds the stacks with the plain tab set for the current login state and
                    // reselects the current tab.
                    navigation.replaceStack(tabsFactory.buildTabs(isLoggedIn()), currentTabIndex());
                }
                break;
            case 12:
                if (resultCode == 1 && data != null && data.hasExtra("casinoDeepLinkAction")) {
                    String notificationAction = data.getStringExtra("casinoDeepLinkAction");
                    Runnable runnable = () -> openDeepLink(notificationAction);
                    // An idle bar defers the casino deep link until the bar's enter animation;
                    // otherwise it runs now.
                    if (bottomNav.isIdle()) {
                        queueRunnable(runnable);
                    } else {
                        runnable.run();
                    }
                }
                break;
            case 13:
                if (resultCode == 2 && data != null && data.hasExtra("WebViewDeepLinkAction")) {
                    handleWebViewDeepLink(GsonHelper.getInstance().fromJson(data.getStringExtra("WebViewDeepLinkAction"), WebViewDeepLinkActionDto.class));
                }
                break;
            case 14:
                if (resultCode == 1 && data != null) {
                    if (data.hasExtra("unified_offers_deep_link_action")) {
                        // An offer action takes precedence; a casino game parcel is used only when
                        // no action extra is present.
                        handleUnifiedOffer(data.getParcelableExtra("unified_offers_deep_link_action"), "");
                        break;
                    }
                    if (data.hasExtra("unified_offers_deep_link_casino_game")) {
                        GenericGameParcel model = data.getParcelableExtra("unified_offers_deep_link_casino_game");
                        launchCasino(CasinoLaunchParcel.Companion.getGameLaunchParcel(model, model.getSubPath()));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While navigation is running or ActivityTracker is blocked, back exits the app.
        if (!navigating && !ActivityTracker.getInstance().isBlocked()) {
            if (isUpdateFragmentShown()) {
                // An update screen can be skipped while the config allows it. Each skip uses up
                // one, and the screen is popped with the inclusive flag 1. When no skips remain,
                // back exits.
                if (SiteConfigManager.getInstance().canContinue()) {
                    SiteConfigManager.getInstance().decrementSkips();
                    getSupportFragmentManager().popBackStackImmediate("UpdateFragment", 1);
                } else {
                    exitApp();
                }
                return;
            }
            // At the root of tab 0 with no overlays, back asks for confirmation first. Elsewhere
            // it navigates back directly.
            if (navigation.getOverlays().isEmpty() && navigation.getCurrentStack().size() == 1 && navigation.getCurrentIndex() == 0) {
                AppUtils.showConfirmDialog(
                        this,
                        getString(R.string.main___dialog_exit_app_title),
                        getString(R.string.main___dialog_exit_app_message),
                        getString(R.string.generic___yes_caps),
                        getString(R.string.generic___no_caps),
                        new Runnable() {
                            @Override
                            public void run() {
                                navigation.navigateBack();
                            }
                        },
                        null,
                        true);
            } else {
                navigation.navigateBack();
            }
            // After going back, the bar highlight and chip visibility are resynced to the new
            // current fragment.
            if (bottomNav != null) {
                bottomNav.selectTab(navigation.getCurrentIndex());
            }
            if (!navigation.isStacksEmpty()) {
                updateChipVisibility(navigation.getCurrentFragment().getTransitionEnabled());
            }
            return;
        }
        exitApp();
    }

    /**
     * Waits 1000 ms for the new layout before re-measuring the betslip corners.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scheduleBetslipPositionUpdate(1000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The UI subcomponent is built and injects this activity before super.onCreate runs.
        subcomponent = ((BetApplication) getApplication()).getAppComponent().createUiSubcomponent().create(this);
        subcomponent.inject(this);
        super.onCreate(savedInstanceState);
        AppUtils.setProductName("sportsbook");
        navigation = getDependencyContainer().getSportsBookFlow();
        navigation.addListener(this);
        tabsFactory = new MainTabsFactory(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(chipMoveReceiver, new IntentFilter("must-move-sb-chip"));
        // The enter and return fade leave the system bars, app bar, bottom bar container and black
        // background out of the fade. The decor background is set to 0, which is transparent.
        Fade fade = new Fade();
        fade.setInterpolator(new AccelerateInterpolator());
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        fade.excludeTarget(R.id.app_bar_layout, true);
        fade.excludeTarget(R.id.bottom_navigation_bar_container, true);
        fade.excludeTarget(R.id.background_black, true);
        getWindow().setEnterTransition(fade);
        getWindow().setReturnTransition(fade);
        getWindow().getDecorView().setBackgroundColor(0);
        // Only the end of the shared-element enter transition matters. It ends the casino screen,
        // retries deep links and rebuilds the bar.
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                broadcastCasinoDestroy();
                scheduleStartupDeepLink();
                refreshBottomBar(false);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }

            @Override
            public void onTransitionStart(Transition transition) {
            }
        });
        setContentView(R.layout.activity_main);
        setLimitsContainer(findViewById(R.id.incl_limits));
        initResponsibleGaming();
        frameHolder = (FrameLayout) findViewById(R.id.fl_holder);
        setFrameVisibility(View.GONE);
        appBarLayout = findViewById(R.id.app_bar_layout);
        initToolbar();
        CommonSbCasinoConfiguration configuration = SiteConfigManager.getInstance().getServerConfig();
        if (configuration.getSdk() != null && configuration.getSdk().getQuantumMetricSdkDto().isEnabled()) {
            QuantumMetric.initialize(configuration.getSdk().getQuantumMetricSdkDto().getSubscriptionName(),
                    configuration.getSdk().getQuantumMetricSdkDto().getKey(), this).start();
        }
        // Each observer added here is removed in onDestroy; update() tells them apart by the
        // observable's type.
        BetslipManager2.getInstance().addObserver(this);
        BetslipManager.getInstance().addObserver(this);
        sessionTimerManager.addObserver(this);
        // The hub's jackpot tile and the user panel read the site's jackpot availability (nothing fetched it).
        jackpotNotifier.fetchJackpotAvailability();
        // The callbacks BetslipManager uses for a match-combo conflict, the selection limit and
        // loading state.
        BetslipManager.getInstance().setView(new BetslipManager.SlipView() {
            @Override
            public void addSelection(final SelectionViewModel selection) {
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
                dialog.setTitle(AppUtils.getString(R.string.betslip___error_title));
                dialog.setMessage(AppUtils.getString(R.string.betslip___open_mc_betslip_msg));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString(R.string.betslip___clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        BetslipManager.getInstance().reset();
                        // Clear resets the slip and then re-adds the selection through one of two
                        // add methods, chosen by whether it carries a match-combo selection.
                        if (selection.getMatchComboSelection() != null) {
                            BetslipManager.getInstance().addMatchSelection(selection);
                        } else {
                            BetslipManager.getInstance().addMatchComboSelection(selection);
                        }
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, AppUtils.getString(R.string.betslip___open_mc_betslip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Opening the existing combo betslip pauses the manager and shows the
                        // multibet holder.
                        BetslipManager.getInstance().setPaused(true);
                        showMultibetHolder();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString(R.string.generic___cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void showLimitReached() {
                AppUtils.showOkCancelDialog(
                        MainActivity.this,
                        AppUtils.getString(R.string.betslip___error_title),
                        String.format(AppUtils.getString(R.string.match_combo___max_selections), SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration().getMatchComboMaxSelections()),
                        false
                );
            }

            @Override
            public void setLoading(boolean loading) {
                BetslipBadge.setBetslipLoading(betslipButtonContainer, loading);
            }
        });
        SessionManager.getInstance().addObserver(this);
        CashoutBetsManager.getInstance().addObserver(this);
        MissionManager.getInstance();
        SportsDataManager.getInstance().ensureSportsTree();
        topNotificationLayout = (RelativeLayout) findViewById(R.id.top_notification);
        getWindow().getDecorView();
        // The user counts as logged in when the session is active, or when a login is persisted
        // and keep-logged-in is set.
        loggedIn = SessionManager.getInstance().isLoggedIn() || (SessionManager.getInstance().isLoginPersisted() && AppPrefs.isKeepLoggedIn());
        updateLoginButtons();
        bottomNavLayout = (LinearLayout) findViewById(R.id.bottom_navigation_bar_layout);
        chipView = (ImageView) findViewById(R.id.chip_layout);
        chipShell = findViewById(R.id.chip_layout_shell);
        reviewPrompter = new ReviewPrompter(ReviewManagerFactory.create(this), getInstallerPackage());
        chipView.setOnClickListener(v -> onChipClicked(v));
        findViewById(R.id.bottom_navigation_bar_container);
        // The special-competition state must be filled before updateNavigationTabs, which reads
        // its selected config and defaultTabIndex.
        specialCompetitionState = new SpecialCompetitionState();
        specialCompetitionState.update(getSbCasinoConfig().getSpecialCompetitionConfig());
        updateNavigationTabs();
        lowConnectivityLayout = (RelativeLayout) findViewById(R.id.rl_low_connectivity);
        ((ImageButton) findViewById(R.id.btn_low_connectivity_refresh)).setOnClickListener(v -> onRetryConnection(v));
        betslipButtonContainer = findViewById(R.id.fl_betslip_button_container);
        betslipButtonContainer.setOnClickListener(v -> onBetslipButtonClicked(v));
        dummyTopLeft = findViewById(R.id.v_dummy_upleft);
        dummyTopRight = findViewById(R.id.v_dummy_upright);
        dummyBottomRight = findViewById(R.id.v_dummy_bottomright);
        dummyBottomLeft = findViewById(R.id.v_dummy_bottomleft);
        // The arrays are created before the first capture and before CornerSwipeListener receives
        // them, because both keep these same objects.
        topLeftPosition = new int[2];
        topRightPosition = new int[2];
        bottomRightPosition = new int[2];
        bottomLeftPosition = new int[2];
        captureDummyLocations();
        setupBottomSheet();
        addBottomSheetCallback();
        cornerSwipeListener = new CornerSwipeListener(this, topLeftPosition, topRightPosition, bottomRightPosition, bottomLeftPosition, appBarLayout);
        cornerSwipeListener.setCallback(new CornerSwipeListener.SwipeCallback() {
            @Override
            public void onSwipe(CornerSwipeListener.Corner corner) {
                cornerSwipeListener.animateToCorner(betslipButtonContainer, corner);
            }

            @Override
            public void onTap() {
            }
        });
        // The swipe listener handles touches: a swipe animates the button to a corner, and a tap
        // does nothing here.
        betslipButtonContainer.setOnTouchListener(cornerSwipeListener);
        loggingButton = (AppCompatButton) findViewById(R.id.fab_logging);
        feedbackButton = (FloatingActionButton) findViewById(R.id.fab_kaizen_feedback);
        configReadyListener = () -> onConfigRefreshed();
        SiteConfigManager.getInstance().addListener(configReadyListener);
        // Reacts only while the product is sportsbook and a hub connection exists. A connected
        // state hides the banner on the UI thread. Any other state is re-checked after 2000 ms,
        // and only then is the banner shown, so shorter drops never show it.
        SignalRClient.getInstance().setConnectionCallback(new SignalRClient.ConnectionCallback() {
            @Override
            public void onStateChanged() {
                if (AppUtils.getProductName().equals("sportsbook") && SignalRClient.getInstance().getHubConnection() != null) {
                    if (SignalRClient.getInstance().getHubConnection().getState() == ConnectionState.Connected) {
                        if (lowConnectivityLayout.getVisibility() == View.VISIBLE) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lowConnectivityLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else if (lowConnectivityLayout.getVisibility() != View.VISIBLE) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The check counts only while the device is online and this
                                // activity is the tracked current one.
                                if (DeviceHelper.getInstance().isConnected() && ActivityTracker.getInstance().getCurrentActivity() != null
                                        && ActivityTracker.getInstance().getCurrentActivity().equals(MainActivity.this)) {
                                    boolean connected = SignalRClient.getInstance().getHubConnection() != null
                                            && (SignalRClient.getInstance().getHubConnection() == null || SignalRClient.getInstance().getHubConnection().getState() == ConnectionState.Connected);
                                    if (connected) {
                                        lowConnectivityLayout.setVisibility(View.GONE);
                                    } else {
                                        lowConnectivityLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }, 2000L);
                    }
                }
            }
        });
        DeviceHelper.getInstance().setListener(new DeviceHelper.ConnectionListener() {
            @Override
            public void onConnected() {
                // A returning network resets SignalR. Losing it while logged in stops cash-out
                // polling and pauses the session.
                SignalRClient.getInstance().resetConnection();
            }

            @Override
            public void onDisconnected() {
                if (SessionManager.getInstance().isLoggedIn()) {
                    CashoutBetsManager.getInstance().stopPolling();
                    SessionManager.getInstance().pauseSession();
                }
            }
        });
        SiteConfigManager.getInstance().fetchTerritories();
        checkWalkthrough();
        setupChatSdk();
        maybeShowHubTutorial(false);
        showFirstInstallTutorial();
        // A start flagged CASINO_IN_BROWSER opens the given URL externally; onNewIntent does the
        // same for later intents.
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("CASINO_IN_BROWSER", false)) {
            loadCasinoUrl(getIntent().getStringExtra("CASINO_URL"));
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration from onCreate, including the bottom-sheet callback and the chip
        // receiver, before the base class is destroyed.
        if (configReadyListener != null) {
            SiteConfigManager.getInstance().removeListener(configReadyListener);
        }
        if (sessionTimerManager != null) {
            sessionTimerManager.deleteObserver(this);
        }
        if (navigation != null) {
            navigation.removeListener(this);
        }
        BetslipManager2.getInstance().deleteObserver(this);
        BetslipManager.getInstance().deleteObserver(this);
        SessionManager.getInstance().deleteObserver(this);
        CashoutBetsManager.getInstance().deleteObserver(this);
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chipMoveReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null && intent.getBooleanExtra("CASINO_IN_BROWSER", false)) {
            loadCasinoUrl(intent.getStringExtra("CASINO_URL"));
        }
    }

    @Override
    protected void onPause() {
        // The bar's animation is reset so it can replay on resume.
        if (bottomNav != null) {
            bottomNav.resetAnimation();
        }
        // SignalR is asked to release with 3 and true only when streams are enabled, and always
        // with 4 and true.
        if (!SiteConfigManager.getInstance().getServerConfig().isStreamsDisabled()) {
            SignalRClient.getInstance().releaseLater(3, true);
        }
        SignalRClient.getInstance().releaseLater(4, true);
        super.onPause();
        // After the base pause, KYC notifications are cleared, limits reset, session timers
        // stopped, and the deposits timer stopped when responsible gaming is configured.
        kycViewModel.clearNotifications();
        resetCzechLimits();
        stopSessionTimers();
        if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() != null) {
            LimitsHelper.Companion.getInstance().getLimitsPollingHelper().stopDepositsTimer();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppUtils.logDebug("On resume post create");
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onResume() {
        AppUtils.setProductName("sportsbook");
        try {
            // Any exception while setting the gradient background is swallowed.
            findViewById(android.R.id.content).getRootView().setBackgroundResource(R.drawable.bg_header_gradient);
        } catch (Exception ex) {
        }
        // screenName is set before super.onResume runs.
        screenName = "Main";
        super.onResume();
        if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() != null) {
            LimitsHelper.Companion.getInstance().getLimitsPollingHelper().startDepositsTimer();
        }
        scheduleStartupDeepLink();
        // A false return means the existing bar was kept, and then the bar is restored.
        if (!refreshBottomBar(true) && bottomNav.isInitialized()) {
            bottomNav.restore();
        }
        // A toolbar still faded from a casino launch is faded back in for a logged-in user. An
        // empty balance text resets the progress bar; otherwise the balance is redrawn.
        if (toolbarView.getAlpha() < 1.0F && loggedIn) {
            animateViewAlpha(toolbarView, 50, true, new Runnable() {
                @Override
                public void run() {
                    TextView balanceTextView = (TextView) toolbarView.findViewById(R.id.btn_toolbar_balance);
                    ProgressBar progressBar = (ProgressBar) toolbarView.findViewById(R.id.pb_user);
                    if (!AppUtils.isNonEmptyString(balanceTextView.getText().toString())) {
                        progressBar.setProgress(0);
                        return;
                    }
                    updateToolbarBalance(AppPrefs.isIncognito() || SessionManager.getInstance().getCurrentBalance() == null);
                }
            }, null);
        }
        AppUtils.logDebug("On Resume called ");
        // A pending log ID is submitted. Success starts logging and shows a button that offers to
        // send or discard the logs. A failure shows an invalid-PIN toast and clears the pending
        // ID.
        if (AppUtils.isNonEmptyString(ActivityTracker.getInstance().getPendingLogId())) {
            FeedbackHelper.getInstance().submitFeedback(ActivityTracker.getInstance().getPendingLogId(), new SuccessCallback<BaseResponse<Object>>() {
                @Override
                public void accept(BaseResponse<Object> response) {
                    FeedbackHelper.getInstance().startLogging();
                    loggingButton.setVisibility(View.VISIBLE);
                    loggingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showConfirmDialogWithCancel(MainActivity.this, null, AppUtils.getString(R.string.logging___dialog_message),
                                    AppUtils.getString(R.string.logging___dialog_send_button), AppUtils.getString(R.string.generic___cancel), true,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The ID is read before clearPending, because the
                                            // upload needs it. The upload runs on the AsyncTask
                                            // executor, and both results hop back to the UI thread
                                            // to close the progress dialog.
                                            final String pendingId = ActivityTracker.getInstance().getPendingLogId();
                                            ActivityTracker.getInstance().clearPending(MainActivity.this, null);
                                            final ProgressDialog progress = new ProgressDialog(MainActivity.this,
                                                    com.weldevex.dyapi.R.style.AppTheme);
                                            progress.setIndeterminate(true);
                                            progress.setTitle(R.string.logging___loading_title);
                                            progress.setMessage(AppUtils.getString(R.string.logging___loading_message));
                                            progress.setCanceledOnTouchOutside(false);
                                            progress.setCancelable(false);
                                            progress.show();
                                            AsyncTask.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    FeedbackHelper.getInstance().uploadLogs(pendingId, new SuccessCallback<String>() {
                                                        @Override
                                                        public void accept(String result) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progress.dismiss();
                                                                    FeedbackHelper.getInstance().stopLogging();
                                                                    AppUtils.showToastForApp(AppUtils.getString(R.string.logging___sent_succesfully));
                                                                }
                                                            });
                                                            AppUtils.logDebug(result);
                                                        }
                                                    }, new SuccessCallback<String>() {
                                                        @Override
                                                        public void accept(final String errorMessage) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progress.dismiss();
                                                                    FeedbackHelper.getInstance().stopLogging();
                                                                    AppUtils.showConfirmDialogWithCancel(MainActivity.this, null, errorMessage,
                                                                            AppUtils.getString(android.R.string.ok),
                                                                            AppUtils.getString(R.string.generic___cancel), false, null, null,
                                                                            false);
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                            loggingButton.setVisibility(View.GONE);
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityTracker.getInstance().clearPending(MainActivity.this, null);
                                            FeedbackHelper.getInstance().stopLogging();
                                            loggingButton.setVisibility(View.GONE);
                                        }
                                    }, true);
                        }
                    });
                }
            }, new SuccessCallback<VolleyError>() {
                @Override
                public void accept(VolleyError volleyError) {
                    AppUtils.showToastForApp(AppUtils.getString(R.string.logging___pin_invalid));
                    ActivityTracker.getInstance().clearPending(MainActivity.this, null);
                }
            });
        }
        // The feedback button's visibility follows isKaizen. The listener is attached only once,
        // and initToolbar reruns whenever the visibility changes.
        if (AppPrefs.isKaizen()) {
            if (feedbackButton.getVisibility() != View.VISIBLE) {
                feedbackButton.setVisibility(View.VISIBLE);
                if (!feedbackButton.hasOnClickListeners()) {
                    feedbackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedbackHelper.getInstance().captureFeedback(MainActivity.this);
                            // From Android M onward, storage permission is requested with code 9
                            // when missing; otherwise the feedback email is sent at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this,
                                    "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 9);
                            } else {
                                FeedbackHelper.getInstance().sendFeedbackEmail(MainActivity.this);
                            }
                        }
                    });
                }
                initToolbar();
            }
        } else if (feedbackButton.getVisibility() != View.GONE) {
            feedbackButton.setVisibility(View.GONE);
            feedbackButton.setOnClickListener(null);
            initToolbar();
        }
        // Subscribes the mobile streams, overview and lite events, then makes sure the connection
        // is up.
        SignalRClient.getInstance().addMobileStreams().addOverview().addEventsLite().ensureConnected();
        updateSlipBadges();
        showKycReminder();
        initCzechLimits();
        updateSessionTimers();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The banner is visible only when the top notifications return data; the response is then
        // handed to TopNotificationCallback.
        new SportsbookApi<>().getTopNotifications(new SuccessCallback<BaseResponse<Object>>() {
            @Override
            public void accept(BaseResponse<Object> response) {
                topNotificationLayout.setVisibility(response.getData() != null ? View.VISIBLE : View.GONE);
                new TopNotificationCallback(MainActivity.this).accept((BaseResponse) response);
            }
        }, null);
        // A logged-in user with no user object triggers an auto-login that recreates the activity
        // on success. Otherwise balances are refreshed.
        if (loggedIn) {
            if (SessionManager.getInstance().getUser() == null) {
                SessionManager.getInstance().autoLogin(this, false, null, new Runnable() {
                    @Override
                    public void run() {
                        recreate();
                    }
                }, createDefaultLogoutListener());
            } else {
                SessionManager.getInstance().refreshBalances();
            }
        }
        SportsDataManager.getInstance().refreshSportsTree();
        updateBetslipButton(false, BetslipManager2.getInstance().countSingleSelections());
        refreshBalanceSection();
    }

    /**
     * Redraws the toolbar balance for a logged-in user; incognito or a missing balance shows the
     * plain title.
     */
    private void refreshBalanceSection() {
        if (loggedIn) {
            updateToolbarBalance(AppPrefs.isIncognito() || SessionManager.getInstance().getCurrentBalance() == null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.trackScreenView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        enableSplashComponent();
    }

    /**
     * Works only after showSelectionsSheet has stored an event name. It hides the sheet and opens
     * the team page with the row index.
     */
    @Override
    public void onIndexedText(int index, String teamId) {
        if (AppUtils.isNonEmptyString(selectedEventName) && getDependencyContainer() != null && getDependencyContainer().getSportsBookFlow() != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            getDependencyContainer().getSportsBookFlow().openTeamPage(teamId, selectedEventName, index);
        }
    }

    /**
     * Only an enabled lotto config with a non-empty URL launches, through the same bar-hide path
     * as the casino.
     */
    public void openLottoGame() {
        LottoConfigurationDto lottoConfiguration = SiteConfigManager.getInstance().getServerConfig().getLottoConfiguration();
        if (lottoConfiguration != null && lottoConfiguration.isEnabled() && AppUtils.isNonEmptyString(lottoConfiguration.getUrl())) {
            launchCasinoWhenReady(CasinoLaunchParcel.Companion.getLottoLaunchParcel(lottoConfiguration.getUrl()));
        }
    }

    public void openSection() {
        navigation.showVirtualTab();
    }

    /**
     * Posts the sport opening on the main looper after the given delay in milliseconds.
     */
    public void openSportDelayed(PresentSportAction sportAction, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> openSportFromAction(sportAction), delay);
    }

    /**
     * Reuses or creates the container's handler with the current bar, casino client and script
     * provider.
     */
    @Override
    public DeepLinkHandler getDeeplinkHandler() {
        return getDependencyContainer().getOrCreateDeeplinkHandler(bottomNav, casinoApiClient, scriptProvider);
    }

    /**
     * Needs navigation, an action, a logged-in user and a bar. It is deferred while the bar is
     * idle, like the other post-launch actions.
     */
    @Override
    protected void onLoginRedirected(LoginRedirectionAction action) {
        if (navigation != null && action != null && loggedIn && bottomNav != null) {
            Runnable runnable = () -> handleLoginRedirection(action);
            if (bottomNav.isIdle()) {
                queueRunnable(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Titles the sheet with the market name, expands it and keeps the event name for
     * onIndexedText. A fresh adapter is attached each time.
     */
    public void showSelectionsSheet(MarketViewModel model, String eventName) {
        ((TextView) bottomSheet.findViewById(R.id.tv_market_name)).setText(model.getMarketModel().getName());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        selectedEventName = eventName;
        SelectionsTableAdapter adapter = new SelectionsTableAdapter(this, this, eventsPresenter);
        List items = new ArrayList<>(model.getRowModels());
        // More than two column titles add a title row at position 0. For example, three columns
        // give a header followed by the rows.
        if (model.getMarketModel().getColumnTitles().size() > 2) {
            items.add(0, new TitleMarketItem(model));
        }
        adapter.setListItems(items);
        selectionsRecycler.setAdapter(adapter);
    }

    /**
     * Dispatches by observable type. One notification can reach more than one branch when an
     * observable matches more than one type check.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof BaseBetslipPlacer) {
            // Any betslip change re-measures the corners and moves the button.
            updateBetslipPositions(0L);
            if (data instanceof BetslipViewModel) {
                BetslipViewModel viewModel = (BetslipViewModel) data;
                try {
                    BetslipBadge.updateBetslipContent(betslipButtonContainer, 0);
                    // Mixed && and || group as ((previous exists && count grew) || no previous).
                    // Example: previous 2 selections, now 3, not a single live bet: the badge
                    // refreshes at the size-change check and again below. A first model that is a
                    // single live bet opens the multibet holder.
                    if (lastBetslipViewModel != null && lastBetslipViewModel.getSelections() != null
                            && viewModel.getSelections().size() != lastBetslipViewModel.getSelections().size() && !hasSingleLiveBet(viewModel)) {
                        updateBetslipBadge(BetslipManager2.getInstance().countSingleSelections());
                    }
                    if (lastBetslipViewModel != null && viewModel.getSelections().size() > lastBetslipViewModel.getSelections().size() || lastBetslipViewModel == null) {
                        if (hasSingleLiveBet(viewModel)) {
                            showMultibetHolder();
                        } else {
                            updateBetslipBadge(BetslipManager2.getInstance().countSingleSelections());
                        }
                    } else {
                        updateBetslipBadge(BetslipManager2.getInstance().countSingleSelections());
                    }
                    lastBetslipViewModel = viewModel;
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
                return;
            }
            // A match-combo model switches the badge to mode 2 and counts BetslipManager's
            // selections.
            if (data instanceof MatchComboBetslipViewModel) {
                try {
                    BetslipBadge.updateBetslipContent(betslipButtonContainer, 2);
                    updateBetslipBadge(BetslipManager.getInstance().countSingleSelections());
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
                return;
            }
            // Null data means the slip emptied, so the stored model is dropped and the button is
            // drawn with 0 selections.
            if (data == null) {
                lastBetslipViewModel = null;
                updateBetslipButton(false, 0);
            }
        }
        if (observable instanceof SessionManager) {
            // A Boolean notification is used only as a signal; the state itself is read from
            // SessionManager.
            if (data instanceof Boolean) {
                onLoginStateChanged(SessionManager.getInstance().isLoggedIn());
                notifyCasinoFragments();
            }
            if (data instanceof BalanceSummary) {
                updateSessionFlag();
                updateToolbarBalance(AppPrefs.isIncognito() || SessionManager.getInstance().getCurrentBalance() == null);
            }
            if (data instanceof PopUpDto) {
                final PopUpDto popUpDto = (PopUpDto) data;
                // Popups other than personal messages open MyAccountActivity on the UI thread. The
                // URL is the my-account base joined with the popup's path.
                if (popUpDto.getMessageType() != null && popUpDto.getMessageType().equals("PERSONAL_MESSAGES")) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, MyAccountActivity.class);
                        intent.putExtra("url", String.format("%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), popUpDto.getUrl()));
                        intent.putExtra("canClose", popUpDto.isCanClose());
                        context.startActivity(intent);
                    }
                });
            }
            if (data instanceof ReminderLimitVerifiedDto) {
                showReminderLimit((ReminderLimitVerifiedDto) data);
            }
            // Null session data hides the balance toolbar.
            if (data == null && toolbarView != null) {
                toolbarView.setVisibility(View.GONE);
            }
        }
        if (observable instanceof CashoutBetsManager) {
            // Cash-out notifications are ignored while logged out.
            if (!loggedIn) {
                return;
            }
            if (data instanceof CashoutStatusDto) {
                if (cashoutDialog != null && cashoutDialog.isShowing()) {
                    cashoutDialog.cancel();
                }
                CashoutStatusDto statusDto = (CashoutStatusDto) data;
                // A status without a value is shown as a connectivity failure, and the stored
                // cash-out params stay.
                if (statusDto.getCashoutStatus() == null) {
                    AppUtils.showAlertDialog(this, AppUtils.getString(R.string.cashout___unsuccesful_title), AppUtils.getString(R.string.generic___error_connectivity));
                    return;
                }
                switch (statusDto.getCashoutStatus()) {
                    // Both buttons of the success dialog refresh balances. The stored status
                    // params are removed for Accepted and Cancelled only.
                    case "Accepted":
                        AppUtils.showConfirmDialog(this, getString(R.string.cashout___succesful_title),
                                String.format("%s <b>%s</b>", AppUtils.getString(R.string.cashout___successful_message),
                                        CurrencyFormatter.INSTANCE.formatAmount(statusDto.getCashoutAmount())), "OK", null, new Runnable() {
                                            @Override
                                            public void run() {
                                                SessionManager.getInstance().refreshBalances();
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                SessionManager.getInstance().refreshBalances();
                                            }
                                        }, Boolean.FALSE);
                        AppPrefs.removePref("CASHOUT_STATUS_PARAMS");
                        break;
                    case "Cancelled":
                        AppUtils.logDebug("Cashout error status size:" + (statusDto.getErrors() == null ? "null" : statusDto.getErrors().size()));
                        if (statusDto.getErrors() != null && !statusDto.getErrors().isEmpty()) {
                            String errorsText = "";
                            for (CashoutErrorDto errorDto : statusDto.getErrors()) {
                                AppUtils.logDebug("Cashout error:" + errorDto.getErrorDescription());
                                // Error descriptions are joined with no separator. For example,
                                // "A" and "B" give "AB".
                                errorsText = errorsText.concat(errorDto.getErrorDescription());
                            }
                            Runnable clearErrorsRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    CashoutBetsManager.getInstance().clearErrors();
                                }
                            };
                            AppUtils.showConfirmDialog(this, AppUtils.getString(R.string.cashout___unsuccesful_title), errorsText,
                                    AppUtils.getString(android.R.string.ok), "", clearErrorsRunnable, clearErrorsRunnable, false);
                        } else {
                            AppUtils.logDebug("No Cashout error");
                            AppUtils.showAlertDialog(this, AppUtils.getString(R.string.cashout___unsuccesful_title),
                                    AppUtils.getString(R.string.generic___error_connectivity));
                        }
                        AppPrefs.removePref("CASHOUT_STATUS_PARAMS");
                        break;
                    default:
                        break;
                }
            } else {
                // Any other cash-out data refreshes an open dialog and the bets badges.
                if (cashoutDialog != null && cashoutDialog.isShowing()) {
                    updateCashoutDialog();
                }
                updateSlipBadges();
            }
        }
        // Only when the config's time-limits flag is off. A reality-check timer checks the
        // timeout; any other timer checks expiry.
        if (observable instanceof SessionTimerManager && data instanceof SessionTimerDto
                && !SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration().getTimeLimits()) {
            if (!loggedIn) {
                return;
            }
            if (((SessionTimerDto) data).isRealityCheck()) {
                checkSessionTimeout();
            } else {
                checkSessionExpiry();
            }
        }
    }

    /**
     * Each fragment change re-applies the chip and app-bar visibility for that fragment.
     */
    @Override
    public void onFragmentChanged(StackedFragment fragment) {
        updateChipVisibility(fragment.getTransitionEnabled());
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * True while a full-screen fragment (betslip, receipt, balance, ...) lies over the tabs.
     */
    private boolean isOverlayShown() {
        return !navigation.getOverlays().isEmpty();
    }

    /**
     * The betslip is a full-screen overlay; when it is the top one it is popped.
     */
    void closeBetslip() {
        if (isOverlayShown() && navigation.getOverlays().get(navigation.getOverlays().size() - 1) instanceof BetslipFragment) {
            navigation.navigateBack();
        }
    }

    /**
     * Example: taps at 1000 ms and 1300 ms open the page once; a tap at 1600 ms is accepted, since
     * 600 ms have passed.
     */
    protected void openUserBalance() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500L) {
            return;
        }
        lastClickTime = currentTimeMillis;
        navigation.openPage(new BalanceFragment.BalanceFragmentListener() {
            @Override
            public void navigate(String path) {
                onRedirect(path, true);
            }

            @Override
            public void close() {
                ((ImageView) toolbarView.findViewById(R.id.iv_user))
                        .setImageResource(AppPrefs.isIncognito() ? R.drawable.ic_incongnito : R.drawable.ic_user_balance);
                onBackPressed();
            }

            @Override
            public void openSettings() {
                navigation.openSettings();
            }

            @Override
            public void onIncognitoToggled() {
                refreshSessionState();
            }

            @Override
            public void openUrl(String url) {
                openWebView(url, null, true);
            }

            @Override
            public void resetSession() {
                resetDepositPresenter();
            }

            @Override
            public void logout() {
                // Logout closes the page first, then ends the session, whose notification reaches
                // update().
                close();
                SessionManager.getInstance().logout();
            }
        }, hasSessionLimits, mainPresenter.isShown());
    }

    /**
     * Opens the support page at the tapped x with its own listener, where incognito toggling and
     * logout do nothing.
     */
    protected void openSupport(int x) {
        navigation.showFragment(x, new BalanceFragment.BalanceFragmentListener() {
            @Override
            public void navigate(String path) {
                onRedirect(path, true);
            }

            @Override
            public void close() {
                onBackPressed();
            }

            @Override
            public void openSettings() {
                navigation.openSettings();
            }

            @Override
            public void onIncognitoToggled() {
            }

            @Override
            public void openUrl(String url) {
                openWebView(url, null, true);
            }

            @Override
            public void resetSession() {
                resetDepositPresenter();
            }

            @Override
            public void logout() {
            }
        }, mainPresenter.isShown());
    }

    /**
     * Channel clicks are accepted and ignored.
     */
    @Override
    public void onChannelClick(int index) {
    }

    /**
     * Container IDs that the navigation host uses for stacked and regular fragments.
     */
    @Override
    public int getSharedContainerId() {
        return R.id.fl_stacked_fragment_container;
    }

    @Override
    public int getContainerId() {
        return R.id.fl_fragment_holder;
    }
}
