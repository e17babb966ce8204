/*
 * Runs the live-events screen. Live sports arrive through SportsDataManager listeners and a
 * SignalR subscription, and LiveEventsAdapter shows them in one RecyclerView while a tab strip
 * shows the sport counts. Two PeriodicFetcher pollers, built by the injected PollerFactory, feed
 * highlight and upcoming personalisation lists into the same adapter, and their retry counters let
 * a limited number of empty answers pass without clearing what is shown. becomeVisible starts the
 * subscriptions, pollers and goal sound, and becomeHidden, onStop and onDestroyView release them.
 * Top promo banners, the sort dialog and tutorials use the views that onViewCreated binds, and
 * many methods dereference those views with no null check.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.adapters.BannerAdapter;
import common.helpers.AnalyticsLogger;
import common.helpers.AppUtils;
import common.helpers.ExternalLinkHelper;
import common.helpers.ParamsCallback;
import common.helpers.PeriodicFetcher;
import common.helpers.PollerFactory;
import common.helpers.ScrollToTopHelper;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.liveOverview.LiveOverviewEvents;
import common.image_processing.ImageLoader;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;
import common.models.SbTopBannersDto;
import common.views.TopBannersView;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.upcomingevents.UpcomingEventsViewBase;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.LiveEventsAdapter;
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.factories.SportsDataManager;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.MissionManager;
import gr.valdelor.sportsbook.helpers.NotificationActionHandler;
import gr.valdelor.sportsbook.helpers.NotificationSettings;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.StatsFilterHelper;
import gr.valdelor.sportsbook.helpers.TutorialHelper;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.SportDto;
import gr.valdelor.sportsbook.models.TutorialModel;
import gr.valdelor.sportsbook.models.TutorialSequence;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.HighlightEventsDto;
import gr.valdelor.sportsbook.models.events.UpcomingEventsDto;
import gr.valdelor.sportsbook.models.missions.MissionModel;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout;
import gr.valdelor.sportsbook.ui.widgets.LinearLayoutManagerWrapper;
import gr.valdelor.sportsbook.viewModels.SortOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Also receives banner taps as a BannerAdapter.BannerActionListener, one method per banner action
 * type, and the confirm and cancel answers of the self-exclusion view.
 */
public class LiveOverviewFragment extends SportsbookBaseFragment implements BannerAdapter.BannerActionListener, SelfExclusionView.ActionListener {

    /**
     * Static, so every instance shares one sort choice, which survives recreation of the fragment.
     * The value indexes sortOptions, and 4 is the "no filtering" entry appended last in
     * setupSortButton. SortSelectedCallback writes it and updateSports passes it to the adapter.
     */
    static int sortMode = 4;
    private RelativeLayout sortButton;
    /**
     * Each option's position in the list is the sort mode value, so reordering the add calls
     * changes what each stored sortMode means.
     */
    ArrayList<SortOption> sortOptions;

    /**
     * Set by the host through setListener. It can be null, so every call on it is guarded.
     */
    private LiveOverviewListener listener;

    private PollerFactory pollerFactory;
    /**
     * Both pollers stay null until startHighlightsPolling or startUpcomingPolling create them, and
     * they are only created when the feature is enabled. Every stop or fetch call therefore checks
     * for null first.
     */
    private PeriodicFetcher<BaseResponse<HighlightEventsDto>> highlightsPoller;
    private PeriodicFetcher<BaseResponse<UpcomingEventsDto>> upcomingPoller;

    /**
     * Filter index reported by the adapter's onCountChanged, passed back into every
     * updateSportTabs call.
     */
    private int sportsFilterIndex;
    /**
     * Handed to the adapter. becomeHidden drops every pending callback and message posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Exists only between becomeVisible, which creates it, and becomeHidden, which releases it and
     * sets it back to null.
     */
    private MediaPlayer goalSound;
    private AppBarLayout appBar;
    SwipeRefreshLayout refreshLayout;
    View loader;
    View liveContainer;
    /**
     * Last isLastPage passed to updateSports. SortSelectedCallback reuses it when it re-applies
     * the sort.
     */
    boolean isLastPage;
    private TutorialHelper tutorialManager;
    private ViewGroup backToTopContainer;
    private TopBannersView topBannersView;
    private ScrollToTopHelper scrollToTopHelper;
    /**
     * Each counter counts consecutive empty poll answers that were ignored. A non-empty answer, or
     * for upcoming any applied answer, resets its counter to 0.
     */
    private int highlightsRetryCount = 0;
    private int upcomingRetryCount = 0;

    /**
     * After setSports runs this is never null, because a null input becomes an empty list.
     */
    ArrayList<SportDto> sports;
    ArrayList<SportDto> allSports;
    BadgeTabLayout tabLayout;
    /**
     * Root inflated in onCreateView. setupTopBanners looks up the banner container inside it.
     */
    ViewGroup rootView4;
    LiveEventsAdapter liveAdapter;
    /**
     * Cleared by the item animator set in setupAdapter once an item animation finishes.
     */
    boolean isScrollAnimating;

    /**
     * Handed to the adapter. onCancel submits through it.
     */
    SelfExclusionViewModel selfExclusionViewModel;

    /**
     * Built in setupTopBanners. The banner response reaches it through
     * bannersShownBy.get().topBannersAdapter rather than through this instance, so the answer
     * lands on whichever overview asked last.
     */
    private BannerAdapter topBannersAdapter;
    /** The overview the banners' answer goes to (loadTopBanners). */
    private static WeakReference<LiveOverviewFragment> bannersShownBy = new WeakReference<>(null);

    /**
     * Both fields are filled in onAttach, and only when the activity is a SubcomponentProvider.
     * Otherwise they stay null.
     */
    @Inject
    ImageLoader imageLoader;

    /**
     * Receives LiveOverviewEvents. SortSelectedCallback reads this field directly through package
     * access.
     */
    @Inject
    ParamsCallback analyticsTracker;

    /**
     * Runs before the fragment is attached, so strings and the icon come from AppUtils rather than
     * from a Context. The exit action is scrollToTopIfNeeded.
     */
    public LiveOverviewFragment() {
        setPageName(AppUtils.getString(R.string.app_sections___live));
        setIcon(AppUtils.getDrawable(R.drawable.thunder));
        setExitAction(this::scrollToTopIfNeeded);
        setPosition(R.id.sb_tab_live);
    }

    /**
     * Host callbacks. The adapter's manage-favourites tap maps to onPageStarted, my-live refresh
     * to onPageEnded, bet-of-day close to onRefreshRequested and a pre-event click to
     * onOfferDismissed.
     */
    public interface LiveOverviewListener {
        void onPageStarted();

        void onPageEnded();

        void onMissionSelected(MissionModel missionModel);

        void onOfferAction(UnifiedOfferActionDto offerActionDto, String screen);

        void onOfferDismissed();

        void onRefreshRequested();
    }

    /**
     * Posts one check 2000 ms later on a new Handler bound to the calling thread's looper. When it
     * fires, showTutorial runs only if the check passes and the fragment is still visible at that
     * time.
     */
    private void scheduleTutorialCheck() {
        new Handler().postDelayed(new Runnable() {
            private boolean shouldShowTutorial() {
                boolean shouldShowTutorial = true;
                // 0 only when both virtuals and instant games are off. If either one is on, the
                // value is 1.
                int instantGamesEnabled = !SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() &&
                        !SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled() ? 0 : 1;
                // A saved territory whose country equals "BR" in any letter case, combined with
                // games enabled, never shows the tutorial.
                if (SiteConfigManager.getInstance().getSavedTerritory().getCountry().equalsIgnoreCase("BR")
                        && instantGamesEnabled == 1) {
                    return false;
                }

                // Once simplified, the last clause only holds when upcoming is enabled and its
                // tutorial is unseen, which the second clause already covers. So the result is
                // false when there is no context, or when upcoming is enabled and
                // "personalization_upcoming_events_tutorial" is unseen. Example: upcoming enabled
                // and that tutorial seen gives true. Upcoming disabled gives true whatever the
                // upcoming events hold.
                if (getContext() == null
                        || liveAdapter.hasUpcomingEnabled()
                        && !TutorialHelper.TutorialPreferences.isTutorialSeen(getContext(), "personalization_upcoming_events_tutorial")
                        || (!liveAdapter.hasUpcomingEnabled() || liveAdapter.getUpcomingEvents() != null)
                        && (liveAdapter.getUpcomingEvents() == null
                        || !TutorialHelper.TutorialPreferences.isTutorialSeen(getContext(), "personalization_upcoming_events_tutorial")
                        && liveAdapter.getUpcomingEvents().size() >= UpcomingEventsViewBase.Constants.MIN_EVENT_COUNT)
                        && liveAdapter.hasUpcomingEnabled()) {
                    shouldShowTutorial = false;
                }

                return shouldShowTutorial;
            }

            @Override
            public void run() {
                // Checked again here because the fragment may have been hidden during the delay.
                if (shouldShowTutorial() && isVisible()) showTutorial();
            }
        }, 2000);
    }


    /**
     * Appends to output without clearing it and keeps the input order. A banner passes when its
     * login status is 0 or equals userStatus.
     */
    private void filterBannersByLogin(ArrayList<SbTopBannersDto.SbTopBannerDto> input, ArrayList<SbTopBannersDto.SbTopBannerDto> output, int userStatus) {
        for (SbTopBannersDto.SbTopBannerDto topBanner : input) {
            if (topBanner.getLoginStatus() == 0 || topBanner.getLoginStatus() == userStatus) {
                output.add(topBanner);
            }
        }
    }

    private ArrayList<SbTopBannersDto.SbTopBannerDto> filterBanners(ArrayList<SbTopBannersDto.SbTopBannerDto> sbTopBanners) {
        ArrayList<SbTopBannersDto.SbTopBannerDto> filteredBanners = new ArrayList<>();
        // 1 means logged in and 2 means logged out. Example: for a logged-out user, banners with
        // status 0 or 2 are kept and those with status 1 are dropped.
        int userStatus = SessionManager.getInstance().isLoggedIn() ? 1 : 2;
        filterBannersByLogin(sbTopBanners, filteredBanners, userStatus);
        return filteredBanners;
    }

    /**
     * Number of consecutive empty highlight answers that onHighlightsResponse ignores while the
     * adapter still shows highlights. It reads the server config chain on each call.
     */
    private int getHighlightsRetries() {
        return SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().getRetries();
    }

    private int getUpcomingRetries() {
        return SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getUpcomingLiveEventsConfig().getRetries();
    }

    /**
     * Handles three cases. A "stop_polling" answer ends polling. An empty list may be ignored for
     * a few rounds. A non-empty list replaces the shown highlights.
     */
    private void onHighlightsResponse(BaseResponse<HighlightEventsDto> response) {

        // Answers that arrive before setupAdapter has built the adapter are dropped. This can
        // happen because onCreate already starts polling.
        if (response == null || liveAdapter == null) {
            return;
        }

        HighlightEventsDto highlightsDto = response.getData();

        // The poller stops for good. The highlights tab is hidden only if nothing was ever shown,
        // so highlights already on screen stay.
        if (isStopPolling(highlightsDto.getErrorMessage())) {
            highlightsPoller.stop();

            if ((liveAdapter.getHighlightSports() == null || liveAdapter.getHighlightSports() != null && liveAdapter.getHighlightSports().isEmpty())
                    && !tabLayout.getShouldHideHighlights()) {
                tabLayout.setShouldHideHighlights(true);
                if (sports != null && !sports.isEmpty()) {
                    // Tabs are rebuilt only once sports are known. Otherwise the new hide flag
                    // takes effect on the next onLiveEventsLoaded.
                    tabLayout.updateSportTabs(sports, sportsFilterIndex);
                }
            }

        } else if (highlightsDto.getSportsWithEventsList().isEmpty()) {
            // Example with retries = 2 while highlights are shown: the first two empty answers
            // only raise the counter to 1 and then 2, and the third empty answer clears the list
            // and hides the tab.
            if (highlightsRetryCount < getHighlightsRetries() && !liveAdapter.getHighlightSports().isEmpty()) {
                highlightsRetryCount++;

            } else {
                liveAdapter.setHighlightSports(highlightsDto.getSportsWithEventsList());
                if (!tabLayout.getShouldHideHighlights()) {
                    tabLayout.setShouldHideHighlights(true);
                    if (sports != null && !sports.isEmpty()) {
                        tabLayout.updateSportTabs(sports, sportsFilterIndex);
                    }
                }
            }

        } else {
            // A non-empty answer ends any run of empties.
            highlightsRetryCount = 0;
            liveAdapter.setHighlightSports(highlightsDto
                    .getSportsWithEventsList());
            // The tutorial check is scheduled only when the tab goes from hidden to shown, not on
            // every refresh.
            if (tabLayout.getShouldHideHighlights()) {
                tabLayout.setShouldHideHighlights(false);
                if (sports != null && !sports.isEmpty()) {
                    tabLayout.updateSportTabs(sports, sportsFilterIndex);
                }
                scheduleTutorialCheck();
            }
        }
    }

    /**
     * Unlike highlights, a "stop_polling" answer still falls through and applies its event list
     * after the poller stops.
     */
    private void onUpcomingResponse(UpcomingEventsDto upcomingDto) {
        if (upcomingDto == null || liveAdapter == null) return;

        if (isStopPolling(upcomingDto.getErrorMessage())) {
            upcomingPoller.stop();
        } else if (upcomingDto.getEventList().isEmpty() && upcomingRetryCount < getUpcomingRetries()) {
            upcomingRetryCount++;
            return;
        }

        // Reached on stop, on a non-empty list, or once the retries are used up.
        upcomingRetryCount = 0;
        liveAdapter.setUpcomingEvents(upcomingDto.getEventList());
        // The footer is refreshed after the list changes.
        liveAdapter.refreshFooter();

    }

    private void setupSortButton(final ViewGroup inflate) {
        // Builds five options in a fixed order, so sort mode values 0 to 4 map to A–Z, Z–A, ends
        // first, starts first and no filtering.
        sortOptions = new ArrayList<>();
        sortOptions.add(new SortOption(AppUtils.getString(R.string.sorting__alphabetical_A_Z), R.drawable.ic_sorting_a_z, R.drawable.ic_sorting_a_z_blue));
        sortOptions.add(new SortOption(AppUtils.getString(R.string.sorting__alphabetical_Z_A), R.drawable.ic_sorting_z_a, R.drawable.ic_sorting_z_a_blue));
        sortOptions.add(new SortOption(AppUtils.getString(R.string.sorting__ends_first), R.drawable.ic_sorting_endsfirst, R.drawable.ic_sorting_endsfirst_blue));
        sortOptions.add(new SortOption(AppUtils.getString(R.string.sorting__starts_first), R.drawable.ic_sorting_startsfirst, R.drawable.ic_sorting_startsfirst_blue));
        sortOptions.add(new SortOption(AppUtils.getString(R.string.sorting__no_filtering), R.drawable.ic_sorting_nofilter, R.drawable.ic_sorting_nofilter_blue));

        sortButton = inflate.findViewById(R.id.rl_sort);

        // The inflated root goes along so the callback can swap the sort icon inside it.
        sortButton.setOnClickListener((view) -> {
            showSortDialog(inflate, view);
        });
    }

    private void setSports(ArrayList<SportDto> value) {
        // Turns null into an empty list, so later sports.isEmpty() calls never meet null.
        if (value == null) {
            sports = new ArrayList<>();
            return;
        }

        sports = value;
    }

    /**
     * Opens the SignalR channels and registers onSportsReceived and onBetAdsLoaded with
     * SportsDataManager. onDestroyView unregisters them.
     */
    private void subscribeLive() {
        subscribeSignalR();
        SportsDataManager.getInstance().registerListeners(this::onSportsReceived, this::onBetAdsLoaded);
    }

    /**
     * Logged-in users need the highlights config to be enabled, and logged-out users need its
     * popularity flag. A missing personalisation config gives false.
     */
    private boolean isHighlightsEnabled() {
        return (SessionManager.getInstance().isLoggedIn()
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().isEnabled())
                || (!SessionManager.getInstance().isLoggedIn()
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().isPopularityEnabled());
    }

    /**
     * Same rule as isHighlightsEnabled, applied to the upcoming live events config.
     */
    private boolean isUpcomingEnabled() {
        return (SessionManager.getInstance().isLoggedIn()
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getUpcomingLiveEventsConfig().isEnabled())
                || (!SessionManager.getInstance().isLoggedIn()
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null
                && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getUpcomingLiveEventsConfig().isPopularityEnabled());
    }


    /**
     * Passed to the adapter as the goal callback. It plays only when sound is enabled in the
     * notification settings.
     */
    private void playGoalSound() {
        if (NotificationSettings.getInstance().isSoundEnabled()) {
            goalSound.start();
        }
    }

    /**
     * Bet-selected callback from the adapter. It ignores a missing event or sport id, shows the
     * loader and calls requestPage. It logs the highlight analytics event only when the view mode
     * is 1 and the adapter has highlights.
     */
    private void onEventSelected(String eventId, String eventName, String sportId, boolean isHighlight) {
        if (eventId == null || sportId == null) {
            return;
        }

        setLoading(true);
        requestPage(eventId, sportId, isHighlight);

        if (liveAdapter.getViewMode() == 1 && liveAdapter.hasHighlights()) {
            Bundle eventParams = new Bundle();
            eventParams.putString("event_id", eventId);
            eventParams.putString("event_name", eventName);
            eventParams.putString("sport_id", sportId);

            AnalyticsLogger.logEvent("personalization_highlight_event_selected", eventParams);
        }
    }

    /**
     * Opens the market URL in the in-app web view. It does nothing when the host is not a
     * BaseActivity.
     */
    private void openSport(String url) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openWebView(((BaseActivity) getActivity()), url, "", true);
        }
    }

    /**
     * Logs the default-sorting event for the last tab, then opens the dialog with sortMode
     * preselected. SortSelectedCallback applies the user's choice.
     */
    private void showSortDialog(ViewGroup inflate, View view) {
        analyticsTracker.accept(LiveOverviewEvents.LiveOverviewFactory.sortingDefault(FavouritesManager.getInstance().getLastTab()));
        StatsFilterHelper.showSortingDialog(getContext(), AppUtils.getString(R.string.sorting__live_dialog_title), sortOptions, sortMode, new SortSelectedCallback(this, inflate), null);
    }

    private void expandAppBar() {
        appBar.setExpanded(true, true);
    }

    /**
     * Runs on the UI thread through onSportsReceived. It ends the initial loading state, creates
     * the adapter if it is missing, stores the sports, refreshes the tabs and hands the list to
     * updateSports.
     */
    private void onLiveEventsLoaded(ArrayList<SportDto> value, boolean isLastPage) {
        if (loader.getVisibility() == View.VISIBLE && liveContainer.getVisibility() == View.GONE)
            setLoading(false);

        if (recyclerView.getAdapter() == null)
            setupAdapter();

        setSports(value);

        if (!sports.isEmpty()) {
            tabLayout.updateSportTabs(sports, sportsFilterIndex);
        }
        //noinspection ConstantConditions
        updateSports(value, isLastPage);
        // The saved tab is restored only on the last page, once the full tab set exists.
        if (isLastPage && tabLayout != null && tabLayout.getTabCount() > 0) {
            boolean isTabFavSet = false;

            try {

                // Looks for the tab whose tag equals the saved last tab, then selects it and sets
                // the adapter's view mode to its index. Any exception in this search is logged and
                // leaves isTabFavSet false, which leads to the tab-0 fallback.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (null != tabLayout.getTabAt(i) && tabLayout.getTabAt(i).getTag().equals(FavouritesManager.getInstance().getLastTab())) {
                        tabLayout.getTabAt(i).select();
                        liveAdapter.setViewMode(i);
                        isTabFavSet = true;
                        break;
                    }
                }

            } catch (Exception e) {
                AppUtils.logException(e);
            }

            // Falls back to the first tab and view mode 0 when the saved tab is not found.
            if (null != tabLayout.getTabAt(0) && !isTabFavSet) {
                tabLayout.getTabAt(0).select();
                liveAdapter.setViewMode(0);
            }
        }
    }

    /**
     * Runs after the highlights tutorial. It expects a tab at index 1.
     */
    private void selectUpcomingTab() {
        tabLayout.getTabAt(1).select();
    }

    public static LiveOverviewFragment newInstance() {
        return new LiveOverviewFragment();
    }

    /**
     * Returns false without doing anything when a view is missing, while refreshLayout.isRefreshing() is
     * true, or while the loader shows. Otherwise it switches to the first tab, expands the app bar
     * and scrolls up if not already at the top, then returns true.
     */
    private boolean scrollToTopIfNeeded() {
        if (refreshLayout == null || loader == null || recyclerView == null || tabLayout == null || appBar == null) {
            return false;
        }
        if (refreshLayout.isRefreshing()) {
            return false;
        }

        if (loader != null && loader.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (tabLayout.getSelectedTabPosition() != 0)
            tabLayout.selectTab(tabLayout.getTabAt(0)); //select 1st tab

        appBar.setExpanded(true, true);
        // Scrolling happens only when the list is not already at offset 0. Tab and app bar are
        // handled above either way.
        if (recyclerView.computeVerticalScrollOffset() != 0) {
            recyclerView.smoothScrollToPosition(0);

        }
        return true;
    }

    /**
     * The scroll-to-top threshold takes the second screen-size value. It is re-read on every
     * configuration change.
     */
    private void updateBannerWidth() {
        if (getActivity() != null)
            scrollToTopHelper.setThreshold((AppUtils.getScreenSize(getActivity())[1]));
    }

    /**
     * SportsDataManager callback, which may arrive off the main thread, so it posts to the UI
     * thread. A missing activity is logged and a null list is dropped, so setSports' null branch
     * is never reached from here.
     */
    private void onSportsReceived(ArrayList<SportDto> value, boolean isLastPage) {
        if (getActivity() == null) {
            AppUtils.logEvent("SignalR", "Activity was null .");
            return;
        }

        if (value == null) return;

        getActivity().runOnUiThread(() -> {
            onLiveEventsLoaded(value, isLastPage);
        });

    }

    /**
     * Needs rootView4 and an activity. The adapter reports banner taps back to this fragment, and
     * the banners scroll horizontally with snapping.
     */
    private void setupTopBanners() {
        topBannersAdapter = new BannerAdapter(imageLoader, this);
        FrameLayout bannersLayout = rootView4.findViewById(R.id.top_banners_container);

        topBannersView = new TopBannersView(requireActivity(), getLayoutInflater(), bannersLayout);
        bannersLayout.addView(topBannersView.getRootView());
        topBannersView.setLayoutManagerAndAdapter(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false), new LinearSnapHelper(),
                topBannersAdapter);
    }


    /**
     * The server ends polling by sending the exact error message "stop_polling". A null message
     * returns false.
     */
    private boolean isStopPolling(String errorMessage) {
        return errorMessage != null && errorMessage.equals("stop_polling");
    }

    /**
     * Shows the loader only if it is hidden, then re-subscribes to live data.
     */
    private void refreshData() {
        if (loader != null && loader.getVisibility() == View.GONE) setLoading(true);

        subscribeLive();

        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "LiveOverview");
        }
    }

    /**
     * Does nothing before onCreate has set pollerFactory, and when highlights are disabled, in
     * which case highlightsPoller stays null. The period comes from the highlights config. Poll
     * errors are ignored.
     */
    private void startHighlightsPolling() {
        if (pollerFactory == null) {
            return;
        }

        if (isHighlightsEnabled()) {
            highlightsPoller = pollerFactory.createHighlightPoller(SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().getPeriodInterval(), new Handler(), new PeriodicFetcher.PollListener<BaseResponse<HighlightEventsDto>>() {

                @Override
                public void onSuccess(BaseResponse<HighlightEventsDto> response) {
                    onHighlightsResponse(response);
                }

                @Override
                public void onError(VolleyError error) {
                    //do nothing
                }
            });

            highlightsPoller.fetch();
        }
    }

    /**
     * Called from onCreate and becomeVisible. An existing poller is asked to fetch again, and only
     * a missing one is created, which also rechecks whether its feature is enabled.
     */
    private void startPolling() {
        if (highlightsPoller != null) {
            highlightsPoller.fetch();
        } else {
            startHighlightsPolling();
        }

        if (upcomingPoller != null) {
            upcomingPoller.fetch();
        } else {
            startUpcomingPolling();
        }
    }

    /**
     * Mirrors startHighlightsPolling with the upcoming config. Successful answers are unwrapped
     * with getData before onUpcomingResponse.
     */
    private void startUpcomingPolling() {
        if (pollerFactory == null) {
            return;
        }

        if (isUpcomingEnabled()) {
            upcomingPoller = pollerFactory.createUpcomingPoller(
                    SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getUpcomingLiveEventsConfig().getPeriodInterval(),
                    new Handler(),
                    new PeriodicFetcher.PollListener<BaseResponse<UpcomingEventsDto>>() {
                        @Override
                        public void onSuccess(BaseResponse<UpcomingEventsDto> response) {
                            onUpcomingResponse(response.getData());
                        }

                        @Override
                        public void onError(VolleyError error) {
                            //do nothing
                        }
                    }
            );

            upcomingPoller.fetch();
        }
    }


    private void subscribeSignalR() {
        AppUtils.logEvent("SignalR", "LiveOverview Subscribe in fragment");

        // Adds the bet-of-day and live overview subscriptions, then makes sure a connection
        // exists.
        SignalRClient.getInstance().addBetOfDay().addLiveOverview().ensureConnected();
    }

    /**
     * forceDisconnect is true only from becomeHidden. Pull-to-refresh and adapter exceptions pass
     * false.
     */
    private void unsubscribeSignalR(boolean forceDisconnect) {
        AppUtils.logEvent("SignalR", "LiveOverview UnSubscribe");

        SignalRClient.getInstance().releaseLater(1, forceDisconnect);
        SignalRClient.getInstance().releaseLater(2, forceDisconnect);
    }

    /**
     * Shows exactly one of loader and live container. When loading ends, a running pull-to-refresh
     * spinner is stopped as well. It does nothing before the views are bound.
     */
    private void setLoading(boolean isLoading) {
        if (loader == null || liveContainer == null) return;

        loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        liveContainer.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (refreshLayout != null && refreshLayout.isRefreshing() && !isLoading) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Type 3 passes the URL as the second openWebView argument. Type 2 passes it as the third.
     */
    @Override
    public void onBannerActionType3(String url) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).openWebView(((BaseActivity) getActivity()), url, "", true);
    }

    /**
     * Type 1 opens the URL through ExternalLinkHelper. It does nothing without an activity.
     */
    @Override
    public void onBannerActionType1(String url) {
        if (getActivity() != null)
            ExternalLinkHelper.open(getActivity(), url);
    }

    /**
     * Builds a fresh layout manager and adapter on every call and replaces the old ones. It is
     * called from onViewCreated and lazily when data arrives while the RecyclerView has no
     * adapter.
     */
    public void setupAdapter() {
        if (getActivity() == null) return;
        // When the layout manager reports an exception, the exception is logged and SignalR is
        // unsubscribed without force and subscribed again.
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(getActivity(), new SuccessCallback<Exception>() {
            @Override
            public void accept(Exception e) {
                AppUtils.logException(e);
                unsubscribeSignalR(false);
                AppUtils.logEvent("SignalR", "subscribe from exception in linearlayoutmanager");
                subscribeSignalR();
            }
        });

        liveAdapter = null;

        liveAdapter = new LiveEventsAdapter((BaseBettingActivity) getActivity(), manager, handler, this::playGoalSound, selfExclusionViewModel,
                this, imageLoader, analyticsTracker);

        liveAdapter.setBetSelectedListener(this::onEventSelected);

        liveAdapter.setMarketExpandListener(this::openSport);

        liveAdapter.setMyLiveListener(new LiveEventsAdapter.MyLiveListener() {
            @Override
            public void onManageFavourites() {
                if (listener != null) listener.onPageStarted();
            }

            @Override
            public void onMyLiveRefresh() {
                if (listener != null) listener.onPageEnded();
            }
        });

        liveAdapter.setActionListener(new LiveEventsAdapter.ActionListener() {
            // Stores the new filter index and rebuilds the tabs when sports exist.
            @Override
            public void onCountChanged(int sportsFilterIndex) {
                LiveOverviewFragment.this.sportsFilterIndex = sportsFilterIndex;
                if (!sports.isEmpty()) {
                    tabLayout.updateSportTabs(sports, LiveOverviewFragment.this.sportsFilterIndex);
                }
            }

            @Override
            public void onLeagueFilter(String virtualGroupId) {
                if (getActivity() != null && (SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() ||
                        SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled()))
                    getComponent().getSportsBookFlow().openGamesSection(virtualGroupId);
                else
                    AppUtils.showToastForApp(AppUtils.getString(R.string.virtuals___not_available));

            }

            @Override
            public void onNewsClicked(String url) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).openWebView(((BaseActivity) getActivity()), url, "", true);
                }
            }

            @Override
            public void onBetOfDayClosed() {
                if (listener != null) listener.onRefreshRequested();
            }

            @Override
            public void onOfferAction(UnifiedOfferActionDto offerActionDto, String promoScreen) {
                if (listener != null) listener.onOfferAction(offerActionDto, promoScreen);
            }

            @Override
            public void onPreEventClicked() {
                if (listener != null) listener.onOfferDismissed();
            }

            @Override
            public void onMissionClicked(MissionModel missionModel) {
                if (listener != null) listener.onMissionSelected(missionModel);
            }

            @Override
            public void onEventSelected(EventDto eventDto) {
                if (getActivity() != null)
                    ((MainActivity) getActivity()).showEventPreview(eventDto);

                Bundle eventParams = new Bundle();
                eventParams.putString("event_id", eventDto.getEventId());
                eventParams.putString("event_name", eventDto.getEventName());
                eventParams.putString("sport_id", eventDto.getSportId());
                AnalyticsLogger.logEvent("personalization_upcoming_event_selected", eventParams);
            }

            @Override
            public void onBannerClicked(String url) {
                // Banners inside the list go through the same routing as top banner action type 5.
                LiveOverviewFragment.this.onBannerActionType5(url);
            }
        });

        // The adapter can start the highlights tutorial through this callback.
        liveAdapter.setUpcomingCallback(this::showTutorial);

        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new ChangeAnimationsItemAnimator(false) {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                super.onAnimationFinished(viewHolder);
                isScrollAnimating = false;
            }

        });

        if (SessionManager.getInstance().isLoggedIn()) {
            PushNotificationHelper.getInstance().refreshSubscriptions(false, null, null);
        }

        // Each pair holds a view type and its recycle-pool limit. The limits are applied before
        // the adapter is attached.
        for (Pair r : liveAdapter.getDisplayLimits()) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews((Integer) r.first, (Integer) r.second);
        }

        recyclerView.setAdapter(liveAdapter);
    }


    @Override
    public void becomeVisible() {
        if (visible) return;
        super.becomeVisible();

        PushNotificationHelper.getInstance().loadAvailableSports();

        if (SessionManager.getInstance().isLoggedIn()) {
            PushNotificationHelper.getInstance().refreshSubscriptions(false, null, null);
        }

        goalSound = MediaPlayer.create(AppUtils.getContext(), R.raw.goalshort);
        refreshData();
        startPolling();
    }

    @Override
    public void becomeHidden() {
        // The handler and the rows are cleared even when the fragment is already hidden, before
        // the visible check. The remaining teardown runs only on a real transition to hidden.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        if (liveAdapter != null) {
            liveAdapter.clearRows();
            liveAdapter.notifyDataSetChanged();
        }

        if (!visible) return;
        super.becomeHidden();

        // Tells SportsDataManager the data is empty, force-unsubscribes SignalR, releases the
        // player and stops both pollers.
        SportsDataManager.getInstance().notifyEmpty();

        unsubscribeSignalR(true);

        if (goalSound != null) {
            goalSound.release();
            goalSound = null;
        }

        if (highlightsPoller != null) {
            highlightsPoller.stop();
        }

        if (upcomingPoller != null) {
            upcomingPoller.stop();
        }
    }

    @Override
    public void onBannerActionType5(String url) {
        try {
            if (url.contains("/casino") && SiteConfigManager.getInstance().getServerConfig().isCasinoAvailable()) {
                ((MainActivity) getActivity()).openCasinoLobby();

            } else if (url.contains("/virtuals")) {
                if (SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() ||
                        SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled()) {
                    getComponent().getSportsBookFlow().openGamesSection("");
                } else {
                    AppUtils.showToastForApp(AppUtils.getString(R.string.virtuals___not_available));
                }

            } else if (url.contains("/fantasy")) {
                ((MainActivity) getActivity()).openFantasy();

            } else if (url.contains("/unifiedOffers")) {
                getComponent().getSportsBookFlow().openSportsPage("");

            } else if (url.contains("/master")) {
                if (!SiteConfigManager.getInstance().getServerConfig().isSportsCallerEnabled()) return;

                // Takes what follows "/master". For example, ".../master/tennis" gives "/tennis"
                // and so segment "tennis", while ".../master" or ".../master/" gives an empty
                // segment.
                String trimmedUrl = url.substring(url.indexOf("/master") + "/master".length());
                String segment = "";

                if (AppUtils.isNonEmptyString(trimmedUrl) && trimmedUrl.startsWith("/") && trimmedUrl.length() > 1) {
                    segment = trimmedUrl.substring(1);
                }

                ((MainActivity) getActivity()).openSportCaller(segment);

            } else {
                NotificationActionHandler.handleAction((MainActivity) getActivity(), url, 1100);
            }

        } catch (Exception e) {
            AppUtils.logDebug(e.getMessage());
        }
    }

    @Override
    public void onConfirm() {
        ((MainActivity) requireActivity()).onRedirect("contact", true);

    }

    @Override
    public void onBannerActionType6(String url) {
        ((MainActivity) getActivity()).onRedirect(url, true);
    }

    @Override
    public void onBannerActionType4(String url) {
        ExternalLinkHelper.open(getActivity(), url);
    }

    /**
     * Second SportsDataManager callback. It creates the adapter if it is missing and ignores ads
     * while the page is not showing.
     */
    void onBetAdsLoaded(ArrayList<BetAdDto> value) {
        if (recyclerView == null) return;
        if (recyclerView.getAdapter() == null)
            setupAdapter();

        if (!isShowingVisible()) return;
        liveAdapter.setBetAds(value);
    }

    void updateSports(ArrayList<SportDto> sports, boolean isLastPage) {
        // Stored before the guards, so SortSelectedCallback sees the latest value even when the
        // view is gone.
        this.isLastPage = isLastPage;
        if (getView() == null || loader == null || liveContainer == null)
            return;
        if (loader.getVisibility() == View.VISIBLE && liveContainer.getVisibility() == View.GONE)
            setLoading(false);

        if (liveAdapter != null && isShowingVisible()) {
            // The adapter sorts by the shared sortMode.
            liveAdapter.setSports(sports, isLastPage, sortMode);
        }
    }

    public void setListener(LiveOverviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(2);
    }

    /**
     * Applies the same territory and games rule as scheduleTutorialCheck, and also needs the
     * fragment shown and highlights present. The tutorial points at the second child of the tab
     * layout's first child, and selectUpcomingTab runs when it ends.
     */
    public void showTutorial() {
        int instantGamesEnabled = !SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() &&
                !SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled() ? 0 : 1;
        if (SiteConfigManager.getInstance().getSavedTerritory().getCountry().equalsIgnoreCase("BR")
                && instantGamesEnabled == 1) {
            return;
        }

        if (isHidden()) {
            return;
        }

        if (!liveAdapter.hasHighlights()) {
            return;
        }

        if (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1) != null) {
            TutorialModel tutorialModels = new TutorialModel((((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1)),
                    AppUtils.getString(R.string.personalization_tutorial_highlights_title),
                    AppUtils.getString(R.string.personalization_tutorial_highlights),
                    null,
                    true);
            TutorialSequence tutorialSequence = new TutorialSequence(Arrays.asList(tutorialModels),
                    "personalization_highlights_tutorial");

            tutorialManager.showTutorials(tutorialSequence, 44, this::selectUpcomingTab);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof SubcomponentProvider) {
            ((SubcomponentProvider) getActivity()).getSubcomponent().inject(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBannerWidth();
        liveAdapter.refreshMissions();
        topBannersView.clearRecycledViews();
        loadTopBanners();
        liveAdapter.updateBetOfDayWidth();
        liveAdapter.rebuildFromMode();
        scrollToTopHelper.onScrolled(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pollerFactory = getComponent().createRealityCheckStore();
        tutorialManager = new TutorialHelper(requireActivity());
        startPolling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container. The sort button is wired here because it only
        // needs this root.
        rootView4 = (ViewGroup) inflater.inflate(R.layout.fragment_live, container, false);
        AppUtils.logEvent("Debug", this + " OnCreateView " + rootView4.getParent() + "  container " + container);

        setupSortButton(rootView4);

        return rootView4;
    }

    @Override
    public void onDestroyView() {
        SportsDataManager.getInstance().unregisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (highlightsPoller != null) {
            highlightsPoller.stop();
        }

        if (upcomingPoller != null) {
            upcomingPoller.stop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader = view.findViewById(R.id.loader);
        appBar = view.findViewById(R.id.app_bar_layout);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        // 230 dp converted to pixels sets the pull distance that triggers a refresh.
        refreshLayout.setDistanceToTriggerSync(AppUtils.toPx(230));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Drops the SignalR subscription, data caches and rows, shows the loader and
            // re-subscribes 300 ms later on a new Handler. Each existing poller is stopped and
            // fetched again, and missions are refreshed.
            @Override
            public void onRefresh() {
                unsubscribeSignalR(false);
                SportsDataManager.getInstance().clearCaches();//we clear also the sport data cache
                if (liveAdapter != null) {
                    liveAdapter.clearRows();
                    liveAdapter.notifyDataSetChanged();
                }

                if (loader != null && loader.getVisibility() == View.GONE) setLoading(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subscribeLive();
                    }
                }, 300);

                if (upcomingPoller != null) {
                    upcomingPoller.stop();
                    upcomingPoller.fetch();
                }

                if (highlightsPoller != null) {
                    highlightsPoller.stop();
                    highlightsPoller.fetch();
                }

                MissionManager.refreshMissions();
            }
        });
        liveContainer = view.findViewById(R.id.rl_live_container);
        view.findViewById(R.id.fl_holder);
        liveContainer.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_live_sports);
        tabLayout = view.findViewById(R.id.tabs);

        setupTopBanners();
        loadTopBanners();

        SignalRClient.getInstance().getSubscriptionManager();

        // Stores the tab's tag as the last tab and shows banners only on the All, My live
        // and Highlights tabs. The adapter's view mode follows tab.getPosition().
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab events before the adapter and sports exist are ignored, so no last tab is
                // saved for them.
                if (liveAdapter == null || sports == null) return;

                String tabName = (String) tab.getTag();
                FavouritesManager.getInstance().saveLastTab(tabName);
                if (tabName != null) {
                    analyticsTracker.accept(LiveOverviewEvents.LiveOverviewFactory.sportsMenu(tabName));
                    if (tabName.equals(AppUtils.getString(R.string.tab___all)) || tabName.equals(AppUtils.getString(R.string.tab___my_live))
                            || tabName.equals(AppUtils.getString(R.string.tab___highlights))) {
                        topBannersView.showBanners();

                        if (tabName.equals(AppUtils.getString(R.string.tab___highlights)))
                            AnalyticsLogger.logEvent("personalization_highlights_tab_selected", new Bundle());

                    } else {
                        topBannersView.hideBanners();
                    }
                }
                // Tab position drives the adapter's view mode for every selection, whatever the
                // tag.
                liveAdapter.setViewMode(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        backToTopContainer = view.findViewById(R.id.fl_back_to_top_button_container);
        //noinspection all
        scrollToTopHelper = new ScrollToTopHelper(recyclerView, (ViewGroup) liveContainer, AppUtils.getScreenSize(requireActivity())[1], this::expandAppBar, backToTopContainer);
        setupAdapter();

    }

    /**
     * Issues a new request on each call. Banners show only when the list is non-empty, each one
     * screen-width wide (index 0) and filtered by login status. Any error hides them. The answer
     * goes to the overview that asked last: MainActivity's first onResume replaces the overview
     * its onStart made while that one's request is in flight, and the new one's equal request is
     * dropped as a duplicate (TrackingRequestManager).
     */
    public void loadTopBanners() {
        // Set before the request, so a late answer is delivered to the newest requester.
        bannersShownBy = new WeakReference<>(this);
        SportsbookApi<SbTopBannersDto> topBannersAdapter = new SportsbookApi<>();
        topBannersAdapter.getPromoBanners("sportsbook", new SuccessCallback<BaseResponse<SbTopBannersDto>>() {
            @Override
            public void accept(BaseResponse<SbTopBannersDto> dto) {
                // Read when the answer arrives. It is null once that instance has been collected,
                // and then the answer is dropped.
                LiveOverviewFragment shown = bannersShownBy.get();
                if (shown == null) return;
                if (shown.getActivity() != null
                        && dto != null
                        && dto.getData() != null
                        && AppUtils.isNotEmpty(dto.getData().getSbTopBanners())) {
                    shown.topBannersAdapter.setColumnWidth(AppUtils.getScreenSize(shown.getActivity())[0]);
                    shown.topBannersView.showBanners();

                    shown.topBannersAdapter.setBanners(shown.filterBanners(dto.getData().getSbTopBanners()));
                } else {
                    shown.topBannersView.hideBanners();
                }

            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError dto) {
                LiveOverviewFragment shown = bannersShownBy.get();
                if (shown != null) shown.topBannersView.hideBanners();
            }
        });
    }

    /**
     * Public hook. It does nothing while detached, and otherwise rebuilds the rows for the current
     * mode and refreshes missions.
     */
    public void refresh() {
        if (getActivity() == null || !this.isAdded()) return;

        if (liveAdapter != null) {
            liveAdapter.rebuildFromMode();
            liveAdapter.refreshMissions();
        }
    }

    @Override
    public void onBannerActionType2(String url) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).openWebView(((BaseActivity) getActivity()), "", url, true);
        }
    }
}
