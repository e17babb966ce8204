/*
 * Hosts the casino product screen. It builds tab fragments from the site configuration and hands
 * them to a CasinoNavigation flow that owns the fragment stacks. It also builds a bottom nav bar
 * whose tab clicks switch those stacks. Session, balance and timer changes arrive through the
 * Observer update method and reshape the toolbar, tabs and reality-check views. A launch parcel,
 * and login redirections made while the bar is idle, wait in pendingActions until the bar's enter
 * animation finishes. Leaving for another product fades the toolbar out, sets a result carrying a
 * serialized action, and finishes.
 */
package casino.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import casino.controllers.CasinoApiRequests;
import casino.fragments.AllCasinoGamesFragment;
import casino.fragments.CasinoGamesFragment;
import casino.fragments.CasinoHubFragment;
import casino.fragments.CasinoSearchFragment;
import casino.fragments.ChipConversionFragment;
import casino.fragments.FiltersFragment;
import casino.fragments.LottoGameFragment;
import casino.fragments.UctHomepageFragment;
import casino.helpers.CasinoTabs;
import casino.helpers.RealityCheckManager;
import casino.models.CategoryDto;
import casino.models.GameDto;
import casino.models.GameSession;
import casino.models.RealityCheckPopupContentDto;
import casino.navigation.CasinoNavigation;
import casino.viewModels.BannersViewModel;
import casino.viewModels.CasinoCategoryFilters;
import casino.viewModels.GameViewModel;
import casino.widgets.FreeSpinsReminderView;

import com.android.volley.VolleyError;
import com.jaltalin.navigation.StackedFragment;
import com.jaltalin.navigation.StackHost;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaizengaming.betano.R;

import common.activities.MyAccountActivity;
import common.adapters.BannerAdapter;
import common.di.subcomponents.UiSubcomponent;
import common.fragments.BalanceFragment;
import common.fragments.GamesContainerFragment;
import common.fragments.SelfExclusionFragment;
import common.helpers.ActivityTracker;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.ExternalLinkHelper;
import common.helpers.FreeSpinsHelper;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SessionTimerManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.ThreatMetrixProfiler;
import common.helpers.TopNotificationStore;
import common.helpers.ViewAnimator;
import common.helpers.casinoSlots.CasinoSlotsEvent;
import common.helpers.serializers.GsonSerializer;
import common.interfaces.BalanceSummary;
import common.interfaces.SubcomponentProvider;
import common.image_processing.ImageLoader;
import common.models.BaseResponse;
import common.models.CasinoLaunchParcel;
import common.models.CommonSbCasinoConfiguration;
import common.models.FreeSpinsReminderDto;
import common.models.TopNotificationDto;
import common.models.GenericGameCategoryParcel;
import common.models.GenericGameParcel;
import common.models.LoginRedirectionAction;
import common.models.PopUpDto;
import common.models.ReminderLimitVerifiedDto;
import common.models.SessionTimerDto;
import common.models.WebViewDeepLinkActionDto;
import common.models.casino.CasinoTabDto;
import common.navigation.FragmentChangeListener;
import common.views.bottom_nav_bar.BottomNavBar;
import common.views.bottom_nav_bar.BottomNavBarControl;
import common.views.bottom_nav_bar.TabItem;
import common.views.realitycheck.RealityCheckView;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.fragments.SportCallerFragment;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;
import gr.valdelor.sportsbook.models.actions.PresentEventAction;
import gr.valdelor.sportsbook.models.actions.ProductNavigationAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

public class MainActivity extends CasinoBaseActivity
        implements Observer, BannerAdapter.BannerActionListener, StackHost, SubcomponentProvider, FragmentChangeListener {
    /**
     * Per-activity DI subcomponent, created in onCreate before injection and returned from
     * getSubcomponent for SubcomponentProvider.
     */
    private UiSubcomponent diComponent;

    @Inject
    @SuppressWarnings("WeakerAccess")
    ImageLoader imageProcessor;
    @Inject
    SessionTimerManager sessionTimer;
    @Inject
    ParamsCallback casinoAnalytics;

    private CasinoNavigation casinoNavigator;
    /**
     * Replaced each time showCasinoBottomBar builds a bar and null before the first build, so
     * callers check it before use.
     */
    private BottomNavBarControl bottomNavBar;
    private LinearLayout bottomNavBarLayout;
    private ImageView chipLayout;

    //holds the free spins reminder overlay
    private FrameLayout blockingHolder;

    //top notification
    RelativeLayout topNotificationLayout;
    /**
     * Built by buildCasinoTabs; getCurrentTabId and indexOfTabId treat its positions as the
     * navigator's stack indexes and the bar's item indexes.
     */
    private ArrayList<CasinoTabDto> casinoTabs;
    private BannersViewModel casinoViewModel;

    /**
     * Cached login flag, set in onCreate and onLoginStateChanged. Most game-launch paths read it
     * to choose between launching and building a login redirection.
     */
    private boolean loggedIn;
    /**
     * Tab id from the launch parcel, where Integer.MIN_VALUE means none. It takes priority in
     * getSelectedTabIndex and is reset once a bottom bar is built.
     */
    private int launchTabId = Integer.MIN_VALUE;
    /**
     * Guards sendMustMoveChipBroadcast so the chip-move broadcast is sent at most once per
     * activity instance.
     */
    private boolean chipMoveSent = false;
    /**
     * Kept so that onDestroy can unregister the same listener instance from SiteConfigManager.
     */
    private SiteConfigManager.ConfigReadyListener balanceListener = null;
    /**
     * Actions waiting for the bottom bar's enter animation; runPendingActions drains the
     * synchronized list in insertion order.
     */
    private final List<Runnable> pendingActions = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set when the activity is recreated from saved state, or paused before any bar was built.
     * onResume then builds the bar at once instead of after a one-second delay.
     */
    private boolean restoredFromState = false;

    /**
     * Created in onCreate from the view factory and added to coolDownLayout; the reality-check
     * manager drives it through the callbacks set in initRealityCheck.
     */
    @Nullable
    private RealityCheckView realityCheckView;
    FrameLayout coolDownLayout;
    private RealityCheckManager realityCheckManager;
    private View chipLayoutShell;
    /**
     * The sportsbook sends "must-destroy-casino" once its shared element transition back has
     * ended; the casino is then no longer needed and finishes.
     */
    private final BroadcastReceiver destroyCasinoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private View appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The product name is set before any other setup, and again in onResume.
        AppUtils.setProductName("casino");

        // The subcomponent is built and injected before super.onCreate, so the injected fields are
        // filled before anything else in this method runs.
        diComponent = ((BetApplication) getApplication()).getAppComponent().createUiSubcomponent().create(this);
        diComponent.injectCasinoMainActivity(this);
        chipMoveSent = false;

        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the receiver only finishes the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(destroyCasinoReceiver, new IntentFilter("must-destroy-casino"));

        initNavigation();
        if (savedInstanceState != null) {
            restoredFromState = true;
        }
        // A launch parcel both fixes the initial tab and queues its navigation. That navigation
        // waits for runPendingActions, which fires after the bar's enter animation.
        if (getIntent().getExtras() != null) {
            CasinoLaunchParcel launchParcel = getIntent().getExtras().getParcelable("casino_launch_parcel");
            if (launchParcel != null) {
                launchTabId = launchParcel.getTabId();
                queuePendingAction(() -> onLaunchParcel(launchParcel));
            }
        }

        // Window transitions are configured here, before setContentView inflates the layout.
        setupTransitions();

        setContentView(R.layout.activity_main_casino);

        setLimitsContainer(findViewById(R.id.incl_limits));
        initResponsibleGaming();
        initToolbar();
        findViews();

        // The banner adapter is attached before updateSystemBars, which reads it to set the column
        // width.
        casinoViewModel = new ViewModelProvider(this).get(BannersViewModel.class);
        casinoViewModel.setAdapter(new BannerAdapter(imageProcessor, this));

        updateSystemBars();

        // Both observers are removed in onDestroy; update tells them apart by the Observable that
        // fired.
        SessionManager.getInstance().addObserver(this);
        sessionTimer.addObserver(this);

        // A persisted login with keep-logged-in also counts, even without a live session;
        // onResumeFragments then shows the login dialog if no user is loaded.
        loggedIn = SessionManager.getInstance().isLoggedIn()
                || SessionManager.getInstance().isLoginPersisted() && AppPrefs.isKeepLoggedIn();

        // Tapping the chip disables the toolbar view and the support button. Unless the bar is
        // idle, it then hides the bar and asks the navigator to go back once hiding ends.
        chipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarView.setEnabled(false);
                toolbarImageButton.setEnabled(false);
                if (!bottomNavBar.isIdle()) {
                    bottomNavBar.hide(() -> casinoNavigator.goBack());
                }
            }
        });
        refreshToolbarButtons();
        SiteConfigManager.getInstance().loadConfiguration();
        // Needs casinoNavigator from initNavigation and the configuration loaded just above, since
        // buildCasinoTabs reads the casino tabs from it.
        populateCasinoTabs();

        balanceListener = () -> onBalanceUpdated();
        SiteConfigManager.getInstance().addConfigReadyListener(balanceListener);

        // Posted to the main looper, so account loading starts only after onCreate has returned.
        new Handler().post(this::loadInitialData);

        // coolDownLayout must already be found by findViews, and the view must exist before
        // initRealityCheck wires callbacks that use it.
        realityCheckView = getDependencyContainer().getViewFactory().createRealityCheckView(coolDownLayout);
        coolDownLayout.addView(realityCheckView.getRootView());
        initRealityCheck();
    }

    /**
     * Starts loading account data with a success callback that ignores the response.
     */
    private void loadInitialData() {
        new Runnable() {
            @Override
            public void run() {
                loadAccountData(new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                    }
                });
            }
        }.run();
    }

    /**
     * Uses one accelerating fade for exit, enter and return. The status and navigation bar
     * backgrounds, the app bar, the bottom bar container and the black background are excluded, so
     * those views do not fade.
     */
    private void setupTransitions() {
        Fade transition = new Fade();
        transition.setInterpolator(new AccelerateInterpolator());
        transition.excludeTarget(android.R.id.statusBarBackground, true);
        transition.excludeTarget(android.R.id.navigationBarBackground, true);
        transition.excludeTarget(R.id.app_bar_layout, true);
        transition.excludeTarget(R.id.bottom_navigation_bar_container, true);
        transition.excludeTarget(R.id.background_black, true);

        getWindow().setExitTransition(transition);
        getWindow().setEnterTransition(transition);
        getWindow().setReturnTransition(transition);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // When the shared element arrives, the chip-move broadcast goes out at most once and an
        // animated bar build is requested. That request returns early if a bar is already
        // initialized.
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                sendMustMoveChipBroadcast();
                showCasinoBottomBar(true);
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
        });
    }

    /**
     * Every resume refetches the top notification. With a cached login it shows the login dialog
     * when no user object is loaded, and otherwise refreshes balances.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        new CasinoApiRequests<TopNotificationDto>().getTopNotifications(new TopNotificationCallback(this), null);
        if (loggedIn) {
            if (SessionManager.getInstance().getUser() == null) {
                SessionManager.getInstance().showLoginDialog(this, false, null, createDefaultLogoutListener());
            } else {
                SessionManager.getInstance().refreshBalances();
            }
        }

        cancelLimitsRefresh();
    }

    /**
     * Because the fragments key is dropped after the base class saves it, a recreated activity
     * does not restore its old fragments and relies on populateCasinoTabs to rebuild the stacks.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops the saved fragment state
        outState.remove("android:support:fragments");
    }

    /**
     * Status polling is paused on start; the onSettingsLoaded callback in initRealityCheck starts
     * it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppUtils.setInitialized();
        realityCheckManager.pauseStatusPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While a reality-check popup is shown the manager is left running across onStop;
        // otherwise it is fully stopped.
        if (!realityCheckManager.isPopupShown()) {
            realityCheckManager.stopAll();
        }
    }

    /**
     * Undoes the config listener, both observers, the destroy receiver and the navigator listener
     * before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (balanceListener != null) {
            SiteConfigManager.getInstance().removeConfigReadyListener(balanceListener);
        }
        SessionManager.getInstance().deleteObserver(this);
        sessionTimer.deleteObserver(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(destroyCasinoReceiver);
        if (casinoNavigator != null) {
            casinoNavigator.removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * Binds the shared reality-check manager to this screen. Popups go through the casino flow
     * after other popups are dismissed, timer and cooldown text go to realityCheckView, and loaded
     * settings start status polling.
     */
    private void initRealityCheck() {
        realityCheckManager = getDependencyContainer().getRealityCheckHelper();

        realityCheckManager.setView(new RealityCheckManager.RealityCheckView() {
            @Override
            public void showPopup(@NotNull RealityCheckPopupContentDto content) {
                casinoNavigator.dismissPopups();
                // The action picked in the popup goes back to the manager; Unit.INSTANCE satisfies
                // the Kotlin function type.
                getDependencyContainer().getCasinoFlow().showRealityCheck(content, action -> {
                    realityCheckManager.onAction(action);
                    return Unit.INSTANCE;
                });
            }

            @Override
            public void showTime(@NotNull String displayValue) {
                realityCheckView.setTimerText(displayValue);
            }

            @Override
            public void showCooldownText(@Nullable String display) {
                realityCheckView.showCooldownText(display);
            }

            @Override
            public void hideCooldown() {
                realityCheckView.hide();
            }

            @Override
            public void resetPopup() {
                casinoNavigator.navigateBack();
            }

            @Override
            public void onSettingsLoaded() {
                realityCheckManager.startStatusPolling();
            }
        });

        // Settings are fetched only for a live session here; onLoginStateChanged fetches them when
        // a login happens later.
        if (SessionManager.getInstance().isLoggedIn()) {
            realityCheckManager.fetchSettings();
        }
    }

    /**
     * Passes the URL as openWebView's second argument with an empty first one, while type 3 passes
     * its URL first.
     */
    @Override
    public void onBannerActionType2(String url) {
        openWebView(this, "", url, true);
    }

    /**
     * A fragment reporting hidesAppBar() true passes true to setTopBarVisible, which hides the app
     * bar.
     */
    @Override
    public void onFragmentChanged(@NonNull StackedFragment fragment) {
        setTopBarVisible(fragment.hidesAppBar());
    }

    /**
     * If no bar was ever initialized, the flag makes the next onResume build the bar immediately
     * rather than after the delay.
     */
    @Override
    protected void onPause() {
        if (bottomNavBar != null && bottomNavBar.isInitialized()) {
            bottomNavBar.resetAnimation();
        } else {
            restoredFromState = true;
        }
        super.onPause();
        kycViewModel.clearNotifications();
        resetCzechLimits();
        stopSessionTimers();
    }

    @Override
    protected void onResume() {
        AppUtils.setProductName("casino");
        invalidateOptionsMenu();
        setScreenName("Casino Main");
        super.onResume();

        // Fresh starts on API 21 and above build the bar after 1000 ms. Otherwise the bar is built
        // now; if it already existed, showCasinoBottomBar returns false and the existing bar is
        // restored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && !restoredFromState) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCasinoBottomBar(true);
                }
            }, 1000);
        } else if (!showCasinoBottomBar(true) && bottomNavBar.isInitialized()) {
            bottomNavBar.restore();
        }

        // A toolbar faded out earlier is faded back in. Afterwards the progress bar is zeroed when
        // no balance text is shown; otherwise the balance is redrawn with a flag that is true in
        // incognito or when no current balance is known.
        if (toolbarView.getAlpha() < 1f) {
            fadeView(toolbarView, true, new Runnable() {
                @Override
                public void run() {
                    TextView tvToolbarBalance = (TextView) toolbarView.findViewById(R.id.btn_toolbar_balance);
                    ProgressBar progressBar = (ProgressBar) toolbarView.findViewById(R.id.pb_user);

                    if (!AppUtils.isNonEmptyString(tvToolbarBalance.getText().toString())) {
                        progressBar.setProgress(0);
                    } else {
                        updateToolbarBalance(AppPrefs.isIncognito() || SessionManager.getInstance().getCurrentBalance() == null);
                    }
                }
            }, null);
        }

        refreshFreeSpinsReminder();

        refreshSessionState();
        initSessionTimers();

        // updateSessionTimers runs only while no session timers view exists yet.
        if (sessionTimersView == null) {
            updateSessionTimers();
        }
        initCzechLimits();
    }


    /**
     * Decides whether the blocking overlay shows a free-spins reminder. The overlay is hidden when
     * logged out or when no reminder is due. When one is due, the reminder cached in
     * FreeSpinsHelper is used, or one is fetched and cached first. A response without data leaves
     * the overlay as it was, and a failed request is only logged.
     */
    private void refreshFreeSpinsReminder() {
        if (!loggedIn) {
            blockingHolder.setVisibility(View.GONE);
        } else if (FreeSpinsHelper.getInstance().isReminderDue(this)) {
            if (FreeSpinsHelper.getInstance().getReminder() == null) {
                new CasinoApiRequests<FreeSpinsReminderDto>().getFreeSpinsReminder(new SuccessCallback<BaseResponse<FreeSpinsReminderDto>>() {
                    @Override
                    public void accept(BaseResponse<FreeSpinsReminderDto> response) {
                        FreeSpinsReminderDto freeSpinsReminderDto = response.getData();
                        if (freeSpinsReminderDto == null) {
                            return;
                        }
                        FreeSpinsHelper.getInstance().setReminder(freeSpinsReminderDto);
                        showFreeSpinsReminder();
                    }
                }, new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError error) {
                        AppUtils.logEvent("Debug", "Failed to get free spins reminder");
                    }
                });
            } else {
                showFreeSpinsReminder();
            }
        } else {
            blockingHolder.setVisibility(View.GONE);
        }
    }


    private void findViews() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        topNotificationLayout = (RelativeLayout) findViewById(R.id.top_notification);
        blockingHolder = (FrameLayout) findViewById(R.id.fl_blocking_holder);
        bottomNavBarLayout = (LinearLayout) findViewById(R.id.bottom_navigation_bar_layout);
        findViewById(R.id.bottom_navigation_bar_container);
        chipLayoutShell = findViewById(R.id.chip_layout_shell);
        chipLayout = (ImageView) findViewById(R.id.chip_layout);
        coolDownLayout = findViewById(R.id.coolDown_layout);
    }

    /**
     * Maps the navigator's current stack index to a tab id, or Integer.MIN_VALUE when tabs are
     * missing or the index is out of range. For tabs with ids [5, 7, -1, 102] and index 1, it
     * returns 7. The value is put into login redirections.
     */
    private int getCurrentTabId() {
        int fragmentToShowId = casinoNavigator.getCurrentIndex();
        if (casinoTabs == null || casinoTabs.isEmpty() || fragmentToShowId < 0 || fragmentToShowId >= casinoTabs.size()) {
            return Integer.MIN_VALUE;
        }
        try {
            return casinoTabs.get(fragmentToShowId).getTabId();
        } catch (Exception ignored) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Method-reference target for Kotlin callbacks that expect a Unit result.
     */
    private static Unit returnUnit() {
        return Unit.INSTANCE;
    }

    /**
     * Creates one root fragment per tab. Id -1 becomes the chip-conversion tab and id 102 the hub;
     * otherwise type 1 becomes a games tab and type 2 a web tab, and any other tab adds no
     * fragment. The navigator then replaces its root stacks and selects the index given by
     * getSelectedTabIndex.
     */
    private void populateCasinoTabs() {
        casinoTabs = buildCasinoTabs();
        ArrayList<StackedFragment> tabs = new ArrayList<>();
        for (CasinoTabDto tab : casinoTabs) {
            if (tab.getTabId() == -1) {
                tabs.add(createConvertTab(tab));
            } else if (tab.getTabId() == 102) {
                tabs.add(createExploreTab(tab));
            } else if (tab.getType() == 1) {
                tabs.add(createGamesTab(tab));
            } else if (tab.getType() == 2) {
                tabs.add(createWebTab(tab));
            }
        }
        casinoNavigator.replaceRootFragments(tabs, getSelectedTabIndex());
    }

    /**
     * Priority order: launchTabId, then pendingTabId, then 0. A pendingTabId of
     * Integer.MIN_VALUE or -1 selects index 0.
     */
    @SuppressWarnings("WeakerAccess")
    private int getSelectedTabIndex() {
        // Example: with tab ids [5, 7, -1, 102], a launchTabId of 7 gives index 1, while an id not
        // in the list falls back to 0 in indexOfTabId.
        if (launchTabId != Integer.MIN_VALUE) {
            return indexOfTabId(launchTabId);
        }
        int tabId = pendingTabId;
        if (tabId == Integer.MIN_VALUE || tabId == -1) {
            return 0;
        }
        return indexOfTabId(tabId);
    }

    /**
     * Linear search by tab id. A null or empty tab list, Integer.MIN_VALUE, or no match all give
     * 0, so the first tab is the fallback.
     */
    private int indexOfTabId(int tabId) {
        if (casinoTabs == null || casinoTabs.isEmpty()) {
            return 0;
        }
        if (tabId == Integer.MIN_VALUE) {
            return 0;
        }
        int height = casinoTabs.size();
        for (int i = 0; i < height; i++) {
            if (casinoTabs.get(i).getTabId() == tabId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Runs through balanceListener whenever SiteConfigManager reports its configuration ready.
     */
    private void onBalanceUpdated() {
        refreshSessionState();
        updateSessionFlag();
    }

    /**
     * Copies the configured tabs in order, appends a convert entry unless the wallet is seamless,
     * and always appends the explore entry. So two configured tabs give four entries without a
     * seamless wallet and three with one.
     */
    private ArrayList<CasinoTabDto> buildCasinoTabs() {
        ArrayList<CasinoTabDto> tabs = new ArrayList<>();

        CommonSbCasinoConfiguration casinoConfig = SiteConfigManager.getInstance().getCasinoConfiguration();
        for (CasinoTabDto tab : casinoConfig.getTabs()) {
            tabs.add(tab);
        }

        if (!casinoConfig.isSeamlessWallet()) {
            CasinoTabDto convertTab = new CasinoTabDto();
            convertTab.setTableId(-1);
            convertTab.setTabName(AppUtils.getString(R.string.casino___tab_convert));
            tabs.add(convertTab);
        }

        // Explore tab (always last)
        CasinoTabDto exploreTab = new CasinoTabDto();
        exploreTab.setTableId(102);
        exploreTab.setTabName(AppUtils.getString(R.string.bottom_bar___explore));
        tabs.add(exploreTab);

        return tabs;
    }

    /**
     * Takes the casino flow from the dependency container, listens for its fragment changes and
     * registers onNavigationSettled as its pending callback; onDestroy removes only the listener.
     */
    private void initNavigation() {
        casinoNavigator = getDependencyContainer().getCasinoFlow();
        casinoNavigator.addListener(this);
        casinoNavigator.setPendingCallback(this::onNavigationSettled);
    }

    /**
     * Syncs the app bar with the current fragment, and does nothing while the navigator's stacks
     * are empty.
     */
    private void onNavigationSettled() {
        if (!casinoNavigator.isStacksEmpty()) {
            setTopBarVisible(casinoNavigator.getCurrentFragment().hidesAppBar());
        }
    }

    /**
     * Returns false only when an animated show is requested and a bar is already initialized.
     * Otherwise it returns true, even when there are no tabs and no bar is built. A new bar lists
     * casinoTabs in order with the chip views and starts at getSelectedTabIndex. Its
     * enter-animation end runs the pending actions, its exit-animation end goes to
     * onBottomBarToggled, and tab clicks go to onTabSelected.
     */
    private boolean showCasinoBottomBar(boolean withAnimation) {
        if (withAnimation && bottomNavBar != null && bottomNavBar.isInitialized()) {
            return false;
        }

        AppUtils.logEvent("GML", "Instantiating Casino Bottom Bar");

        if (casinoTabs != null && !casinoTabs.isEmpty()) {
            int tabIndex = getSelectedTabIndex();

            List<TabItem> tabItems = new ArrayList<>();

            for (CasinoTabDto tab : casinoTabs) {
                tabItems.add(new TabItem(tab.getTabName(), CasinoTabs.getCategoryIcon(tab.getTabId()), CasinoTabs.getTabId(tab.getTabId())));
            }

            // The screen width and height feed the bar's animation delay.
            int[] screenSize = AppUtils.getScreenSize(this);

            bottomNavBar = new BottomNavBar.Builder(LayoutInflater.from(this), this.bottomNavBarLayout, tabItems)
                    .withProduct("casino")
                    .withChip(AppUtils.getDrawable(R.drawable.sb_switch), this.chipLayout, this.chipLayoutShell)
                    .withSelectedIndex(tabIndex)
                    .reverse()
                    .withDelay(screenSize[0], screenSize[1])
                    .withEnterAnimationFinishedListener(this::runPendingActions)
                    .withExitAnimationFinishedListener(this::onBottomBarToggled)
                    .withTabClickedListener(this::onTabSelected)
                    .build();

            // Both tab hints are consumed by this build, so later rebuilds, such as on a login
            // change, start at index 0 unless the hints are set again.
            launchTabId = Integer.MIN_VALUE;
            pendingTabId = Integer.MIN_VALUE;
            return true;
        } else {
            AppUtils.logEvent("Error", "Tried to instantiate Casino Bottom Bar with no tabs");
            return true;
        }
    }

    /**
     * Only an exit that is not collapsing leaves the casino for the default product.
     */
    private void onBottomBarToggled(boolean isCollapsing) {
        if (!isCollapsing) {
            openDefaultProduct();
        }
    }

    public void openDefaultProduct() {
        navigateToProduct(null);
    }

    /**
     * Tapping another tab switches stacks and syncs the app bar; tapping the current tab pops its
     * stack back to the root.
     */
    private void onTabSelected(int tabIndex) {
        if (casinoNavigator == null) {
            return;
        }
        if (casinoNavigator.getCurrentIndex() != tabIndex) {
            casinoNavigator.switchToStack(tabIndex);
            setTopBarVisible(casinoNavigator.getCurrentFragment().hidesAppBar());
        } else {
            casinoNavigator.popToRoot(true);
        }
    }

    /**
     * Hands the base login flow its pendingBundle and a simple-tab redirection that carries the
     * current tab id.
     */
    public void openSimpleTab() {
        super.handleLoginRedirection(pendingBundle, LoginRedirectionAction.Companion.getSimpleTabRedirection(getCurrentTabId()));
    }

    /**
     * Fades the toolbar out, with finishWithProductAction passed as fadeView's last argument; a
     * null action means the default product.
     */
    public void navigateToProduct(@Nullable ProductNavigationAction action) {
        fadeView(toolbarView, false, null, () -> finishWithProductAction(action));
    }

    /**
     * Acts only while a bar exists and is not idle. A true argument hides the app bar and false
     * shows it, matching callers that pass hidesAppBar(). Visibility is set only when it would
     * change.
     */
    public void setTopBarVisible(boolean visible) {
        if (bottomNavBar != null && !bottomNavBar.isIdle()) {
            if (visible && appBarLayout.getVisibility() != View.GONE) {
                appBarLayout.setVisibility(View.GONE);
            } else if (!visible && appBarLayout.getVisibility() != View.VISIBLE) {
                appBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches an offer action by its numeric type. When login is required and the user is
     * logged out, it becomes a login redirection carrying the action, title and current tab id.
     * Types with no case do nothing.
     */
    public void handleUnifiedOfferAction(@Nullable UnifiedOfferActionDto action, String title) {
        if (action == null) {
            return;
        }

        if (action.getRequiresLogin() && !loggedIn) {
            redirectToLogin(LoginRedirectionAction.Companion.getUnifiedOffersRedirectionAction(action, title, getCurrentTabId()));
            return;
        }

        switch (action.getActionType()) {
            case 1:
                casinoNavigator.openLink(title);
                break;
            case 3: {
                if (action.getMetadata() != null && action.getMetadata().getCasinoGame() != null) {
                    launchCasinoGame(new GameViewModel(action.getMetadata().getCasinoGame()));
                }
                break;
            }
            case 5:
                onErrorMessage(action.getMetadata() != null ? action.getMetadata().getRelativeUrl() : "");
                break;
            case 6:
                // Moves both the stack and the bar selection to index 0, so they stay in step.
                casinoNavigator.switchToStack(0);
                bottomNavBar.selectTab(0);
                break;
            case 7:
                // A league id of -1 means no league, so no tournament is opened.
                if (action.getMetadata() != null && action.getMetadata().getLeagueId() != -1) {
                    openTournament(String.valueOf(action.getMetadata().getLeagueId()));
                }
                break;
            case 8:
                openUctTimeline();
                break;
            case 9:
                openWebViewFlow();
                break;
            case 10:
                navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.SPORT_CALLER,
                        SportCallerFragment.Companion.getDailyKey()));
                break;
            case 11:
                navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.SPORT_CALLER,
                        SportCallerFragment.Companion.getWeeklyKey()));
                break;
            case 13:
                if (action.getMetadata() != null && AppUtils.isNonEmptyString(action.getMetadata().getArticleId())) {
                    openWebView("", action.getMetadata().getArticleId(), true);
                }
                break;
            case 14: {
                casinoNavigator.dismiss();
                break;
            }
            case 15: {
                // A mission id of -1 means no mission, and nothing is opened.
                if (action.getMetadata() != null && action.getMetadata().getMissionId() != -1) {
                    casinoNavigator.goToMissionDetails(action.getMetadata().getMissionId(), MainActivity::returnUnit);

                }
                break;
            }
            case 16: {
                // Without virtuals metadata the product is still opened, with an empty
                // subscription key; case 17 does the same with an empty game code.
                if (action.getMetadata() != null && action.getMetadata().getVirtuals() != null) {
                    navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.VIRTUAL_SPORTS, action.getMetadata().getVirtuals().getSubscriptionKey()));
                } else {
                    navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.VIRTUAL_SPORTS, ""));
                }
                break;
            }
            case 17: {
                if (action.getMetadata() != null && action.getMetadata().getVirtuals() != null) {
                    navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.INSTANT_GAMES, action.getMetadata().getVirtuals().getGameCode()));
                } else {
                    navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.INSTANT_GAMES, ""));
                }
                break;
            }
            case 18: {
                // The stack is switched only when a bar exists and the category's tab is found and
                // is not current. The category page then opens on whichever stack is current.
                // Example: category tab id 7 at index 1, while on index 0, switches to stack 1
                // first.
                if (action.getMetadata() != null && action.getMetadata().getCasinoCategory() != null) {
                    CategoryDto casinoCategory = action.getMetadata().getCasinoCategory();
                    int tabIndex = casinoNavigator.findTabIndex(casinoCategory.getTabId());
                    if (bottomNavBar != null) {
                        if (tabIndex >= 0 && tabIndex != casinoNavigator.getCurrentIndex()) {
                            casinoNavigator.switchToStack(tabIndex);
                            bottomNavBar.selectTab(tabIndex);
                        }
                    }
                    openCategoryPage(casinoCategory.getTabId(), casinoCategory.getTitle(), casinoCategory.getSlug());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBannerActionType1(String url) {
        ExternalLinkHelper.open(this, url);
    }

    @Override
    public void onBannerActionType3(String rawUrl) {
        openWebView(this, rawUrl, "", true);
    }

    @Override
    public void onBannerActionType4(String externalUrl) {
        ExternalLinkHelper.open(this, externalUrl);
    }

    /**
     * Only links containing /unifiedOffers do anything, and they open the sports page with an
     * empty argument. Exceptions, such as a null link failing on contains, are logged.
     */
    @Override
    public void onBannerActionType5(String unifiedOffersDeepLink) {
        try {
            if (unifiedOffersDeepLink.contains("/unifiedOffers")) {
                getDependencyContainer().getCasinoFlow().openSportsPage("");
            }
        } catch (Exception ex) {
            AppUtils.logDebug(ex.getMessage());
        }
    }

    @Override
    public void onBannerActionType6(String relativePath) {
        onErrorMessage(relativePath);
    }

    //region main logic

    void launchCasinoGame(GameViewModel game) {
        // Null games are ignored; otherwise the view model is wrapped in a GenericGameParcel for
        // openGame.
        if (game == null) {
            return;
        }
        openGame(new GenericGameParcel(game));
    }

    /**
     * Opens game detail with a listener that routes the container's requests. Back navigates back,
     * and an opened session shows its summary. The selector opens a related-games list. Closing
     * with a tournament opens TournamentActivity, with the session when one is given.
     */
    @SuppressWarnings("WeakerAccess")
    void openGame(GenericGameParcel parcel) {
        if (parcel == null) {
            return;
        }
        casinoNavigator.openGameDetail(parcel, new GamesContainerFragment.Listener() {
            @Override
            public void onBackRequested() {
                casinoNavigator.navigateBack();
            }

            @Override
            public void onSessionOpened(GameSession session) {
                showSessionSummary(session);
            }

            @Override
            public void openGameSelector(GamesContainerFragment.GameSelectionListener listener, ArrayList<GenericGameParcel> relatedGames) {
                casinoNavigator.openGameList(true, new CasinoSearchFragment.OnGameSelectedListener() {
                    @Override
                    public void onGameSelected(GameViewModel game) {
                        // The list is popped first, so it is gone before the container receives
                        // the chosen game.
                        casinoNavigator.navigateBack();
                        listener.onGameSelected(game);
                    }
                }, relatedGames, null);
            }

            @Override
            public void onDestroyWithSelection(String tournamentId, GameSession session) {
                if (session != null) {
                    openTournamentWithSession(tournamentId, session);
                } else {
                    openTournament(tournamentId);
                }
            }
        });
    }

    /**
     * The reminder time is saved first, even when the check below finds nothing to show.
     */
    private void showFreeSpinsReminder() {
        FreeSpinsHelper.getInstance().saveReminderTime();

        // Non-null here, because refreshFreeSpinsReminder either finds a cached reminder or sets
        // one before calling this.
        FreeSpinsReminderDto reminder = FreeSpinsHelper.getInstance().getReminder();

        boolean hasSpins = reminder.getCustomerFreeSpins() != null && reminder.getCustomerFreeSpins().hasAvailable() && reminder.getCustomerFreeSpins().hasCustomerFreeSpins();
        boolean hasGoldenChips = reminder.getCustomerGoldenChips() != null && reminder.getCustomerGoldenChips().hasAvailable();
        boolean hasFreeGames = reminder.getCustomerFreeGames() != null && reminder.getCustomerFreeGames().hasAvailable();

        // The overlay shows only when at least one of free spins, golden chips or free games is
        // available.
        if (!hasSpins && !hasGoldenChips && !hasFreeGames) {
            blockingHolder.setVisibility(View.GONE);
            return;
        }
        blockingHolder.setVisibility(View.VISIBLE);
        FreeSpinsReminderView reminderView = new FreeSpinsReminderView(this, reminder);
        reminderView.setOnFreeSpinReminderAction(new FreeSpinsReminderView.FreeSpinsReminderListener() {
            @Override
            public void onFreeSpinSelected(GameViewModel game) {
                // Picking a game animates the overlay away. Only after that animation are the
                // reminder views removed and the game launched.
                ViewAnimator.animateVisibility(blockingHolder, false, null, new Runnable() {
                    @Override
                    public void run() {
                        blockingHolder.removeAllViews();
                        launchCasinoGame(game);
                    }
                });
            }

            @Override
            public void onListClose() {
                blockingHolder.setVisibility(View.GONE);
                blockingHolder.removeAllViews();
            }

            @Override
            public void onClose() {
                blockingHolder.setVisibility(View.GONE);
                blockingHolder.removeAllViews();
            }
        });
        blockingHolder.addView(reminderView);
    }

    /**
     * Web tabs load the tab's URL in a LottoGameFragment tagged with the tab id.
     */
    private LottoGameFragment createWebTab(CasinoTabDto c) {
        LottoGameFragment lottoGameFragment = LottoGameFragment.FACTORY.newInstance(c.getUrl());
        lottoGameFragment.setListener(new LottoGameFragment.LoginListener() {
            @Override
            public void onLoginRequested() {
                // Do here exactly what happens when clicking the login button in LoginRedirectionAction
                openSimpleTab();
            }
        });
        lottoGameFragment.setTabId(c.getTabId());
        return lottoGameFragment;
    }

    /**
     * Picked games launch when logged in, or otherwise become a game-launch redirection with the
     * current tab. Close requests open the UCT timeline or redirect to login in the same way.
     * Retry reopens game selection without a parent view.
     */
    private CasinoGamesFragment createGamesTab(CasinoTabDto c) {
        CasinoGamesFragment casinoGamesFragment = CasinoGamesFragment.newInstance(c.getTabName(), c.getTabId());
        casinoGamesFragment.setListener(new CasinoGamesFragment.CasinoGamesListener() {
            @Override
            public void onOfferAction(@org.jetbrains.annotations.Nullable UnifiedOfferActionDto actionDto, String title) {
                handleUnifiedOfferAction(actionDto, title);
            }

            @Override
            public void onGameSelected(GameViewModel game) {
                AppUtils.hideKeyboard(MainActivity.this);
                if (loggedIn) {
                    launchCasinoGame(game);
                } else {
                    redirectToLogin(LoginRedirectionAction.Companion.getGameLaunchRedirection(game, getCurrentTabId()));
                }
            }

            @Override
            public void onDataRefreshed() {
                openLoginScreen();
            }

            @Override
            public void onRetry() {
                showGameSelection(null);
            }

            @Override
            public void onCloseRequested() {
                if (loggedIn) {
                    openUctTimeline();
                } else {
                    redirectToLogin(LoginRedirectionAction.Companion.getUctTimelineRedirection(getCurrentTabId()));
                }
            }

            @Override
            public void onOpenGamesList(int type, List<GameViewModel> games, String title, String categorySlug) {
                openGameList(type, games, title, categorySlug);
            }
        });
        casinoGamesFragment.setTabId(c.getTabId());
        return casinoGamesFragment;
    }

    /**
     * The tab's action runs openChipConversion, which shows the login screen when logged out.
     */
    private ChipConversionFragment createConvertTab(CasinoTabDto c) {
        ChipConversionFragment chipConversionFragment = ChipConversionFragment.newInstance(c.getTabName());
        chipConversionFragment.setListener(this::openChipConversion);
        chipConversionFragment.setTabId(c.getTabId());
        return chipConversionFragment;
    }

    private void openCategoryPage(int tabId, String categoryName, String categorySlug) {
        openGameList(tabId, null, categoryName, categorySlug);
    }

    /**
     * Most hub callbacks leave the casino through navigateToProduct, each with its own product
     * component. The search view is handed to showGameSelection as its parent, and back opens the
     * sports page with "casino".
     */
    private CasinoHubFragment createExploreTab(CasinoTabDto c) {
        CasinoHubFragment hubFragment = CasinoHubFragment.newInstance();
        hubFragment.setListener(new CasinoHubFragment.HubFragmentListener() {
            @Override
            public void onSearchRequested() {
                navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.LIVE_OVERVIEW));
            }

            @Override
            public void onSearchViewReady(View v) {
                showGameSelection(v);
            }

            @Override
            public void onBackRequested() {
                casinoNavigator.openSportsPage("casino");
            }

            @Override
            public void onHubHiddenEvent() {
                if (loggedIn) {
                    openUctTimeline();
                } else {
                    redirectToLogin(LoginRedirectionAction.Companion.getUctTimelineRedirection(getCurrentTabId()));
                }
            }

            @Override
            public void onHubLeaveEvent() {
                navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.FANTASY));
            }

            @Override
            public void onSessionRequested() {
                navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.VIRTUALS_HOMEPAGE));
            }

            @Override
            public void onHubShown() {
                navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.PREEVENT_OVERVIEW));
            }
        });
        hubFragment.setTabId(c.getTabId());
        return hubFragment;
    }

    /**
     * A pick launches when logged in and logs analytics. It is a category event with the title
     * when a slug is non-empty, and a plain game event otherwise. Logged-out picks become a login
     * redirection. Applied filters reach the list's callback before the filters screen is popped.
     */
    private void openGameList(int tabId, @Nullable List<GameViewModel> games, String title, String slug) {
        casinoNavigator.openGameCategory(tabId, games, title, slug, new AllCasinoGamesFragment.Listener() {
            @Override
            public void onGameSelected(GameViewModel game) {
                if (loggedIn) {
                    launchCasinoGame(game);
                    if (AppUtils.isNonEmptyString(slug)) {
                        casinoAnalytics.accept(CasinoSlotsEvent.factory.categoryGameOpened(game.getGameId(), title));
                    } else {
                        casinoAnalytics.accept(CasinoSlotsEvent.factory.gameOpened(game.getGameId()));
                    }
                } else {
                    redirectToLogin(LoginRedirectionAction.Companion.getGameLaunchRedirection(game, getCurrentTabId()));
                }
            }

            @Override
            public void onError() {
                casinoNavigator.navigateBack();
            }

            @Override
            public void applyFilters(CasinoCategoryFilters filters, Func1<CasinoCategoryFilters, Unit> callback) {
                casinoNavigator.openFilters(filters, new FiltersFragment.Listener() {
                    @Override
                    public void onClose() {
                        casinoNavigator.navigateBack();
                    }

                    @Override
                    public void onApply(CasinoCategoryFilters filters) {
                        callback.call(filters);
                        casinoNavigator.navigateBack();
                    }
                });
            }
        });
    }

    /**
     * Logged-in users get onErrorMessage with the "convertchips" path; logged-out users get the
     * login screen.
     */
    private void openChipConversion() {
        if (loggedIn) {
            onErrorMessage("convertchips");
        } else {
            openLoginScreen();
        }
    }

    /**
     * Search picks log a search analytics event before launching, or become a login redirection
     * when logged out.
     */
    private void showGameSelection(View parentView) {
        casinoNavigator.openGameList(false, new CasinoSearchFragment.OnGameSelectedListener() {
            @Override
            public void onGameSelected(GameViewModel game) {
                if (loggedIn) {
                    casinoAnalytics.accept(CasinoSlotsEvent.factory.searchGameOpened(game.getGameId()));
                    launchCasinoGame(game);
                } else {
                    redirectToLogin(LoginRedirectionAction.Companion.getGameLaunchRedirection(game, getCurrentTabId()));
                }
            }
        }, null, parentView);
    }

    /**
     * Stores whatever string is given; HideNotificationRunnable passes the notification title.
     */
    final void rememberNotification(String url) {
        TopNotificationStore.storeTopNotificationUrl(url);
    }

    /**
     * True only when a stored id exists (not -1) and it equals the hashCode of the given string;
     * TopNotificationCallback passes the title here.
     */
    final boolean isNotificationDismissed(String url) {
        return TopNotificationStore.getStoredTopNotificationId() != -1
                && TopNotificationStore.getStoredTopNotificationId() == url.hashCode();
    }

    /**
     * Debounced by startTimeMillis, which is updated only by accepted calls. A call under 500 ms
     * after the last accepted one returns early: with taps at 1000 and 1300 ms only the first
     * opens, and one at 1600 ms opens again.
     */
    protected void showAccountPopup() {
        long now = System.currentTimeMillis();
        if (now - startTimeMillis < 500) {
            return;
        }
        startTimeMillis = now;

        casinoNavigator.openPage(new BalanceFragment.BalanceFragmentListener() {
            @Override
            public void navigate(String action) {
                MainActivity.this.onRedirect(action, true);
            }

            @Override
            public void openUrl(String relativePath) {
                openWebView(relativePath, null, true);
            }

            @Override
            public void onIncognitoToggled() {
                refreshSessionState();
            }

            // close runs before logout, so the user icon is refreshed and the page is left before
            // the session ends.
            @Override
            public void logout() {
                close();
                SessionManager.getInstance().logout();
            }

            @Override
            public void openSettings() {
                casinoNavigator.openSettings();
            }

            // Refreshes the user icon from the incognito flag, then goes back through
            // onBackPressed to leave the page.
            @Override
            public void close() {
                ((ImageView) toolbarView.findViewById(R.id.iv_user)).setImageResource(
                        AppPrefs.isIncognito() ? R.drawable.ic_incongnito : R.drawable.ic_user_balance
                );
                onBackPressed();
            }

            @Override
            public void resetSession() {
                resetDepositPresenter();
            }
        }, hasSessionLimits, mainPresenter.isShown());
    }

    /**
     * Variant anchored at an x coordinate, opened by the support button; incognito toggles and
     * logout do nothing here.
     */
    protected void showAccountPopupAt(int parentXCoordinate) {
        casinoNavigator.showFragment(parentXCoordinate, new BalanceFragment.BalanceFragmentListener() {
            @Override
            public void navigate(String action) {
                MainActivity.this.onRedirect(action, true);
            }

            @Override
            public void openUrl(String relativePath) {
                openWebView(relativePath, null, true);
            }

            @Override
            public void onIncognitoToggled() {
            }

            @Override
            public void logout() {
            }

            @Override
            public void openSettings() {
                casinoNavigator.openSettings();
            }

            @Override
            public void close() {
                onBackPressed();
            }

            @Override
            public void resetSession() {
                resetDepositPresenter();
            }
        }, mainPresenter.isShown());
    }

    /**
     * Calls exitApp while navigating, while ActivityTracker is busy or while a reality-check popup
     * is shown. An update screen is popped when the update is optional; otherwise the app exits.
     * Otherwise the navigator goes back, and the bar selection and app bar are synced to the new
     * current stack.
     */
    @Override
    public void onBackPressed() {
        if (navigating || ActivityTracker.getInstance().isBusy() || getDependencyContainer().getRealityCheckHelper().isPopupShown()) {
            exitApp();
            return;
        }

        if (isUpdateFragmentShown()) {
            if (SiteConfigManager.getInstance().isUpdateOptional()) {
                SiteConfigManager.getInstance().skipUpdate();
                getSupportFragmentManager().popBackStack("UpdateFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                exitApp();
            }
            return;
        }

        if (casinoNavigator != null) {
            casinoNavigator.navigateBack();

            if (bottomNavBar != null) {
                try {
                    // A failing tab selection is recorded in Crashlytics instead of stopping the
                    // rest of the back handling.
                    bottomNavBar.selectTab(casinoNavigator.getCurrentIndex());
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

            if (!casinoNavigator.isStacksEmpty()) {
                setTopBarVisible(casinoNavigator.getCurrentFragment().hidesAppBar());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSystemBars();
    }

    /**
     * Sets the banner column width to the screen width and reloads the casino banners. It runs on
     * create, on configuration change and when SessionManager sends a Boolean.
     */
    void updateSystemBars() {
        casinoViewModel.getAdapter().setColumnWidth(AppUtils.getScreenSize(this)[0]);
        casinoViewModel.loadBanners("casino");
    }

    /**
     * SessionManager arguments are handled by type. A Boolean means a login change, a
     * BalanceSummary redraws the balance, and a ReminderLimitVerifiedDto shows the limit. A
     * PopUpDto opens the popup, and null hides the toolbar.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof SessionManager) {
            if (arg instanceof Boolean) {
                onLoginStateChanged(SessionManager.getInstance().isLoggedIn());
                updateSystemBars();
            }
            if (arg instanceof BalanceSummary) {
                updateSessionFlag();
                updateToolbarBalance(AppPrefs.isIncognito() || SessionManager.getInstance().getCurrentBalance() == null);
            }
            if (arg instanceof ReminderLimitVerifiedDto) {
                showReminderLimit((ReminderLimitVerifiedDto) arg);
            }
            if (arg instanceof PopUpDto) {
                PopUpDto dto = (PopUpDto) arg;
                // Personal-message popups are skipped; other popups are opened through
                // runOnUiThread.
                if (dto.getMessageType() != null && dto.getMessageType().equals("PERSONAL_MESSAGES")) {
                    return;
                }
                runOnUiThread(() -> openPopUp(dto));
            }

            if (arg == null) {
                if (toolbarView != null) {
                    toolbarView.setVisibility(View.GONE);
                }
            }
        } else if (o instanceof SessionTimerManager && arg instanceof SessionTimerDto) {
            // Timer events are ignored while logged out. Reality-check events check for a session
            // timeout, and other events check for expiry.
            if (!loggedIn) {
                return;
            }
            if (((SessionTimerDto) arg).isRealityCheck()) {
                checkSessionTimeout();
            } else {
                checkSessionExpiry();
            }
        }
    }

    /**
     * Opens MyAccountActivity at the base URL joined with the popup's relative URL, and passes
     * whether the popup can be closed.
     */
    private void openPopUp(PopUpDto dto) {
        Intent intent = new Intent(this, MyAccountActivity.class);
        intent.putExtra("url", String.format("%s%s", SiteConfigManager.getInstance().getBaseUrl(), dto.getUrl()));
        intent.putExtra("canClose", dto.isCanClose());
        startActivity(intent);
    }

    /**
     * needsUpdate is read before loggedIn is overwritten, so the second block runs only on a real
     * change. Logging in rebuilds the tabs and bar, runs profiling and loads limits for the user's
     * customer id. Logging out stops the timers and sets the limits customer id to -1. Any
     * exception is logged, and the remaining steps are skipped.
     */
    private void onLoginStateChanged(boolean newLoginState) {
        try {
            boolean needsUpdate = loggedIn != newLoginState;
            loggedIn = newLoginState;

            refreshToolbarButtons();
            if (loggedIn) {
                populateCasinoTabs();
                // Passing false never takes the early return in showCasinoBottomBar, so the bar is
                // rebuilt with the new tab list.
                showCasinoBottomBar(false);
                ThreatMetrixProfiler.getInstance().setSessionListener(SessionManager.getInstance());
                ThreatMetrixProfiler.getInstance().profileIfDue(this);
                showDelightedSurvey("casino");
                cancelLimitsTimer();
                initResponsibleGamingLimits();
                updateCustomerLimits(SessionManager.getInstance().getUser().getCustomerId());
            } else {
                stopLimitsTimers();
                pauseLimitsTimers();
                resumeLimitsTimers();
                updateCustomerLimits(-1);
                clearViewModels();
                stopSessionTimers();
                hideSessionTimers();
            }

            // On a logout, the tabs and bar are built a second time and the reality check is
            // stopped and hidden. On a login, settings are fetched only when the session is live.
            if (needsUpdate) {
                if (!loggedIn) {
                    populateCasinoTabs();
                    showCasinoBottomBar(false);
                    realityCheckManager.stopAll();
                    realityCheckManager.hidePopup();
                    realityCheckView.hide();
                } else if (SessionManager.getInstance().isLoggedIn()) {
                    realityCheckManager.fetchSettings();
                }
            }

            refreshBadges();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public void showWebFragment(String url) {
        casinoNavigator.navigateTo(url, true);
    }

    /**
     * Turns off the action bar's title and home controls, then binds the balance view, support
     * button and login and register buttons that refreshToolbarButtons uses, and sets the user
     * icon from the incognito flag.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        toolbarView = findViewById(R.id.incl_balance);
        ((ImageView) toolbarView.findViewById(R.id.iv_user)).setImageResource(
                AppPrefs.isIncognito() ? R.drawable.ic_incongnito : R.drawable.ic_user_balance
        );

        toolbarImageButton = (ImageButton) findViewById(R.id.ib_support);
        secondaryToolbarButton = (AppCompatButton) findViewById(R.id.btn_toolbar_login);
        tertiaryToolbarButton = (AppCompatButton) findViewById(R.id.btn_toolbar_register);

        updateSessionFlag();
    }

    @Override
    public UiSubcomponent getSubcomponent() {
        return diComponent;
    }

    /**
     * Syncs the app bar first, then handles results by request code: 13 for web-view deep links, 0
     * for login and 14 for unified offers. Any result code 1 with data then also triggers the game
     * lookup below. Other result codes go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!casinoNavigator.isStacksEmpty()) {
            setTopBarVisible(casinoNavigator.getCurrentFragment().hidesAppBar());
        }
        switch (requestCode) {
            case 13:
                if (resultCode == 2 && data != null && data.hasExtra("WebViewDeepLinkAction")) {
                    WebViewDeepLinkActionDto webViewDeepLinkAction = GsonHelper.getInstance()
                            .fromJson(data.getStringExtra("WebViewDeepLinkAction"), WebViewDeepLinkActionDto.class);
                    handleWebViewDeepLink(webViewDeepLinkAction);
                }
                break;
            case 0:
                if (resultCode == 1) {
                    if (data != null && data.hasExtra("loginRedirectionAction")) {
                        LoginRedirectionAction loginRedirectionAction = data.getParcelableExtra("loginRedirectionAction");
                        handleLoginRedirection(loginRedirectionAction);
                    }
                } else {
                    // Any login result other than 1 clears pendingTabId, so the next bar build
                    // starts at the first tab.
                    pendingTabId = Integer.MIN_VALUE;
                }
                break;
            case 14:
                if (resultCode == 1 && data != null) {
                    if (data.hasExtra("unified_offers_deep_link_action")) {
                        handleUnifiedOfferAction(data.getParcelableExtra("unified_offers_deep_link_action"), "");
                    } else if (data.hasExtra("unified_offers_deep_link_casino_game")) {
                        openGame(data.getParcelableExtra("unified_offers_deep_link_casino_game"));
                    }
                }
                break;
        }

        // Fetches a game from the "game" and "pid" extras (pid defaults to -1) and redirects to
        // launch it. Example: request 14 with result 1 handles the offer first and still runs this
        // lookup. A response without data is ignored.
        if (resultCode == 1) {
            if (data == null) return;

            final int pid = data.getIntExtra("pid", -1);
            final String game = data.getStringExtra("game");
            new CasinoApiRequests<GameDto>().getGame(game, pid, new SuccessCallback<BaseResponse<GameDto>>() {
                @Override
                public void accept(BaseResponse<GameDto> response) {
                    GameDto dto = response.getData();
                    if (dto == null) {
                        return;
                    }
                    GameViewModel gameViewModel = new GameViewModel(dto);
                    handleLoginRedirection(LoginRedirectionAction.Companion.getGameLaunchRedirection(gameViewModel));
                }
            }, new SuccessCallback<VolleyError>() {
                @Override
                public void accept(VolleyError volleyError) {
                    AppUtils.logDebug("Failed to get Casino game");
                }
            });
        } else super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts TournamentActivity for a result with request code 15 and slide animations, passing
     * the id in the bundle.
     */
    public void openTournament(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        openActivityForResultWithBundle(TournamentActivity.class, 15, bundle, R.anim.slide_up_in_over_other, R.anim.slide_hold);
    }

    public void openTournamentWithSession(String id, GameSession gameSession) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putParcelable("game_session", gameSession);
        openActivityForResultWithBundle(TournamentActivity.class, 15, bundle, R.anim.slide_up_in_over_other, R.anim.slide_hold);
    }

    /**
     * Tournament picks open TournamentActivity, and URL picks call the base class openWebView
     * directly.
     */
    public void openUctTimeline() {
        casinoNavigator.openCasinoFilter(new UctHomepageFragment.CasinoFilterListener() {
            @Override
            public void onTournamentSelected(String id) {
                openTournament(id);
            }

            @Override
            public void onUrlSelected(String url) {
                MainActivity.super.openWebView(MainActivity.this, url, null, true);
            }

            @Override
            public void close() {
                casinoNavigator.navigateBack();
            }
        });
    }

    /**
     * Null actions are dropped; others wait until the next runPendingActions.
     */
    private void queuePendingAction(final Runnable action) {
        if (action == null) {
            return;
        }

        synchronized (pendingActions) {
            pendingActions.add(action);
        }
    }

    /**
     * Empties the queue front to back under its lock, handing each action to runOnUiThread, which
     * runs it at once on the UI thread or posts it from other threads. Actions queued later wait
     * for the next enter animation.
     */
    private void runPendingActions() {
        if (pendingActions.isEmpty()) {
            return;
        }

        synchronized (pendingActions) {
            while (!pendingActions.isEmpty()) {
                runOnUiThread(pendingActions.remove(0));
            }
        }
    }

    /**
     * Sends a local "must-move-sb-chip" broadcast; chipMoveSent limits it to once.
     */
    private void sendMustMoveChipBroadcast() {
        if (chipMoveSent) {
            return;
        }

        chipMoveSent = true;
        Intent moveIntent = new Intent("must-move-sb-chip");
        LocalBroadcastManager.getInstance(this).sendBroadcast(moveIntent);
    }

    //endregion

    private void dispatchLaunchParcel(final CasinoLaunchParcel launchParcel) {
        // Runs the parcel's post-launch navigation once the bar has entered. Each case checks its
        // payload and does nothing when it is null or empty.
        if (launchParcel == null) {
            return;
        }

        switch (launchParcel.getPostLaunchNavigationType()) {
            case OPEN_GAME:
                GenericGameParcel gameToLaunch = launchParcel.getGameToLaunch();
                if (gameToLaunch != null) {
                    openGame(gameToLaunch);
                }
                break;
            case OPEN_CATEGORY_PAGE:
                GenericGameCategoryParcel category = launchParcel.getCategoryToShow();
                if (category != null) {
                    openCategoryPage(category.getTabId(), category.getTitle(), category.getSlug());
                }
                break;
            case OPEN_UCT_TIMELINE:
                openUctTimeline();
                break;
            case OPEN_UCT_EVENT:
                String eventId = launchParcel.getUctEventId();
                if (AppUtils.isNonEmptyString(eventId)) {
                    openTournament(eventId);
                }
                break;
            case OPEN_LOTTO_PAGE:
                String lottoPageUrl = launchParcel.getUrl();
                if (AppUtils.isNonEmptyString(lottoPageUrl)) {
                    // Lotto pages open as a web page whose login request goes through
                    // openSimpleTab, the same as web tabs.
                    casinoNavigator.openWebPage(lottoPageUrl, new LottoGameFragment.LoginListener() {
                        @Override
                        public void onLoginRequested() {
                            // Do here exactly what happens when clicking the login button in LoginRedirectionAction
                            openSimpleTab();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void onLaunchParcel(CasinoLaunchParcel launchParcel) {
        dispatchLaunchParcel(launchParcel);
    }

    /**
     * Result code 1 is set either way, with the action as JSON under "casinoDeepLinkAction" when
     * there is one. The stacks are cleared, and super.onBackPressed skips this class's stack-based
     * back handling.
     */
    private void finishWithProductAction(@Nullable ProductNavigationAction action) {
        if (action != null) {
            Intent intent = new Intent();
            intent.putExtra("casinoDeepLinkAction", GsonSerializer.getInstance().toJson(action));
            setResult(1, intent);
        } else {
            setResult(1);
        }
        casinoNavigator.clearStacks();
        super.onBackPressed();
    }

    /**
     * Logged in: the deposit area and balance view are shown, login and register are hidden, and
     * tapping the balance opens the account popup. Logged out: the reverse, with login, register
     * and support click listeners set.
     */
    private void refreshToolbarButtons() {
        if (loggedIn) {
            // Looks the deposit views up (depositContainer) before they are shown below.
            initToolbarDeposit();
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
            toolbarView.setVisibility(View.VISIBLE);

            toolbarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAccountPopup();
                }
            });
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
            if (secondaryToolbarButton != null) {
                secondaryToolbarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.this.openSimpleTab();
                    }
                });
            }
            if (tertiaryToolbarButton != null) {
                tertiaryToolbarButton.setOnClickListener(this::onRegisterClick);
            }
            toolbarImageButton.setOnClickListener(this::onSupportClick);
        }

        // The support button copies the register button's visibility.
        toolbarImageButton.setVisibility(tertiaryToolbarButton.getVisibility());
    }

    private void onRegisterClick(View v) {
        casinoNavigator.openScreen(String.format("%s%s", SiteConfigManager.getInstance().getBaseUrl(),
                "register"), true);
    }

    private void onSupportClick(View v) {
        showAccountPopupAt((int) toolbarImageButton.getX());
    }

    /**
     * 1 launches the game, 2 goes to the base offer handler with the navigator, and 3 opens a
     * sportsbook event by serializing a PresentEventAction into the product action. 4 opens a
     * special competition and 6 the selection flow. 5 does nothing, and other types are logged.
     */
    private void handleWebViewDeepLink(WebViewDeepLinkActionDto webViewDeepLinkAction) {
        if (webViewDeepLinkAction == null) return;
        switch (webViewDeepLinkAction.getActionType()) {
            case 1:
                if (webViewDeepLinkAction.getCasinoGame() != null) {
                    launchCasinoGame(new GameViewModel(webViewDeepLinkAction.getCasinoGame()));
                }
                break;
            case 2:
                handleDeepLinkOffer(webViewDeepLinkAction, casinoNavigator);
                break;
            case 3:
                if (webViewDeepLinkAction.getSportsbookEvent() != null && AppUtils.isNonEmptyString(webViewDeepLinkAction.getSportsbookEvent().getEventId())) {
                    String eventId = webViewDeepLinkAction.getSportsbookEvent().getEventId();

                    String eventJson = GsonSerializer.getInstance().toJson(new PresentEventAction(1, eventId));
                    navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.SHOW_EVENT, eventJson));
                }
                break;
            case 4:
                navigateToProduct(new ProductNavigationAction(ProductNavigationAction.ProductComponent.SPECIAL_COMPETITION, null));
                break;
            case 5:
                break;
            case 6:
                openWebViewFlow();
                break;
            default:
                AppUtils.logDebug("Unhandled WebView DeepLink Action");
                break;
        }
    }

    /**
     * Logged-out users get the login screen. Otherwise a deep-link action from the selection page
     * pops the page before handling, and action 6 can reopen this flow.
     */
    private void openWebViewFlow() {
        if (!loggedIn) {
            openLoginScreen();
            return;
        }

        casinoNavigator.openSelection(new SelfExclusionFragment.DeepLinkListener() {
            @Override
            public void onDeepLinkAction(WebViewDeepLinkActionDto actionDto) {
                casinoNavigator.navigateBack();
                handleWebViewDeepLink(actionDto);
            }

            @Override
            public void close() {
                casinoNavigator.navigateBack();
            }
        });
    }

    /**
     * Returns without doing anything when there is no navigator, no action, no login or no bar.
     * While the bar is idle the redirection is queued for the next enter animation; otherwise it
     * runs now.
     */
    @Override
    protected void handleLoginRedirection(@Nullable LoginRedirectionAction loginRedirectionAction) {
        if (casinoNavigator == null || loginRedirectionAction == null) {
            return;
        }
        if (!loggedIn || bottomNavBar == null) {
            return;
        }

        Runnable action = () -> performLoginRedirection(loginRedirectionAction);
        if (bottomNavBar.isIdle()) {
            queuePendingAction(action);
        } else {
            action.run();
        }
    }

    /**
     * Only game-launch, UCT-timeline and unified-offer redirections act. For offers, the
     * redirection's offer id is passed as the title.
     */
    private void performLoginRedirection(LoginRedirectionAction loginRedirectionAction) {
        switch (loginRedirectionAction.getPostLaunchNavigationType()) {
            case OPEN_GAME:
                openGame(loginRedirectionAction.getGameToLaunch());
                break;
            case OPEN_UCT_TIMELINE:
                openUctTimeline();
                break;
            case UNIFIED_OFFERS_ACTION:
                handleUnifiedOfferAction(loginRedirectionAction.getUnifiedOffersAction(), loginRedirectionAction.getOfferId());
                break;
            default:
                break;
        }
    }

    /**
     * StackHost containers: stacked fragments go in stackedFragmentsContainer and shared ones in
     * fl_fragment_holder.
     */
    @Override
    public int getContainerId() {
        return R.id.stackedFragmentsContainer;
    }

    @Override
    public int getSharedContainerId() {
        return R.id.fl_fragment_holder;
    }
}
