/*
 * Shows the sports section as a row of tabs over a ViewPager2, where page 0 is a HotFragment and
 * each later page is a LeagueFragment for one sport, plus a bottom sheet that shows upcoming
 * leagues. The sports list is read from the SportsDataManager singleton and handed to the tab
 * layout, which calls back to build the pager. Tab and page selections are kept in step, and each
 * page change narrows the activity-scoped UpcomingLeagueViewModel to that page's sport. The view
 * model's league and event streams drive the sheet through a single state method. The host
 * receives offer, refresh and league actions through a listener, and the back and exit hooks
 * return the user to the first tab.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import common.adapters.SportsPagerAdapter;
import common.helpers.AppUtils;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.ViewAnimator;
import common.helpers.sportsfragment.SportsFragmentEvents;
import common.image_processing.ImageLoader;
import common.views.upcomingleague.UpcomingLeagueContract;
import common.views.upcomingleague.UpcomingLeagueViewModel;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.models.SportsTreeDto;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout;
import gr.valdelor.sportsbook.viewModels.NextHoursViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The injected fields are filled in onAttach only when the host is MainActivity, so they stay null
 * under any other host.
 */
public class SportsFragment extends SportsbookBaseFragment implements UpcomingLeagueContract.UpcomingLeagueListener {

    /**
     * Not called here directly: it is handed to the view model in onViewCreated as its network
     * service controller.
     */
    @Inject
    RemoteApi leagueListener;

    @Inject
    ImageLoader imageLoader;

    /**
     * Takes the event objects built by SportsFragmentEvents.Factory for tab, search and virtuals
     * taps.
     */
    @Inject
    ParamsCallback analytics;

    BadgeTabLayout tabLayout;
    ViewPager2 viewPager;
    private FrameLayout leagueHolder;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Cached sports list, where entry i belongs to tab and page i + 1, because position 0 is the
     * HotFragment.
     */
    ArrayList<SportsTreeDto> sports;
    UpcomingLeagueViewModel upcomingLeagueViewModel;
    SportsPagerAdapter sportsAdapter;
    /**
     * Created in onViewCreated with leagueHolder as its parent, and registered or unregistered as
     * a listener in onResume and onPause.
     */
    UpcomingLeagueContract leagueController;
    //Boolean that denotes if the analytics event of navigating in the tabs should be fired.
    //Set to false when resetting the tabs to the first one
    private Boolean trackTabChanges = true;
    /**
     * May be null, so every forward to it is checked first.
     */
    SportsActionListener actionListener;
    private View virtualsCrossSellView;

    /**
     * Gives the base fragment the section's title, icon and tab id as soon as the fragment is
     * constructed.
     */
    public SportsFragment() {
        super();
        setPageName(AppUtils.getString(R.string.app_sections___sports));
        setIcon(AppUtils.getDrawable(R.drawable.jersey_soccer));
        setPosition(R.id.sb_tab_sports);
    }

    public static SportsFragment newInstance(){
        SportsFragment fragment = new SportsFragment();
        // An empty Bundle makes getArguments non-null for this fragment from the start.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Fills the tab layout from the cached sports list, and the tab layout calls back to rebuild
     * the pager or to run this method again.
     */
    public void loadSports() {
        if (getActivity() != null && isAdded()) {
            try {
                // The tree is only fetched while the cache is null or empty, so a list that is
                // already loaded is kept across calls; a null tree becomes an empty list.
                if (!AppUtils.isNotEmpty(sports)) {
                    sports = (SportsDataManager.getInstance().getSportsTree() == null) ? new ArrayList<>() : SportsDataManager.getInstance().getSportsTree();
                }

                // Any exception from the tab layout is logged instead of thrown, so a failed load
                // leaves the current tabs in place.
                tabLayout.populateSportsTree(sports, true, this::loadSports, this::rebuildSportsPager);
            } catch ( Exception e ) {
                AppUtils.logException(e);
            }
        } else {
            // When the fragment is detached, the base class's result listener still gets a null
            // result and a true flag, so a caller waiting on it gets an answer.
            if (resultListener != null) resultListener.onResult(null, true);
        }
    }

    private void setupViewPager(ArrayList<SportsTreeDto> sports) {
        // The adapter and page callback are created once per view; later calls on the same view do nothing.
        if (sportsAdapter == null || viewPager.getAdapter() == null) {

            sportsAdapter = new SportsPagerAdapter(this, sports, new SportsPagerAdapter.SportsPagerListener() {
                @Override
                public void onOfferAction(UnifiedOfferActionDto action, String analyticsName) {
                    // Each of these callbacks does nothing while no action listener is set, except
                    // favourite and sport selection, which are handled here.
                    if (actionListener != null) {
                        actionListener.onOfferClicked(action, analyticsName);
                    }
                }

                @Override
                public void onRefreshRequested() {
                    if (actionListener != null) {
                        actionListener.onBackToSports();
                    }
                }

                @Override
                public void onSearchRequested() {
                    if (actionListener != null) {
                        // The search event records whether the user is logged in at the moment of
                        // the tap.
                        analytics.accept(SportsFragmentEvents.Factory.betMentorEvent(SessionManager.getInstance().isLoggedIn()));
                        actionListener.onLeagueOpened();
                    }
                }

                @Override
                public void onFavouriteChanged(boolean isFavourite) {
                    // Marking a favourite shows the sheet with the -1 value, which keeps its
                    // current open state; unmarking hides it.
                    setLeagueSheetState(isFavourite ? -1 : BottomSheetBehavior.STATE_HIDDEN);
                }

                @Override
                public void onSportSelected(String sportId, String leagueId, boolean showGroup) {
                    requestPage(sportId, leagueId, showGroup);
                }
            });

            viewPager.setAdapter(sportsAdapter);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    // Keeps the tab strip in step with the pager. If no tab exists at this
                    // position, the filter update below is skipped.
                    if (tabLayout.getSelectedTabPosition() != viewPager.getCurrentItem()) {
                        if (tabLayout.getTabAt(position) != null) {
                            tabLayout.getTabAt(position).select();
                        } else {
                            return;
                        }
                    }
                    // Pages after the first map to sports[position - 1], so page 3 filters by the
                    // sport at index 2. A league page whose picker is hidden keeps the current
                    // filter.
                    if (position > 0) {
                        LeagueFragment f = (LeagueFragment) getChildFragmentManager().findFragmentByTag(String.format("f%s", position));
                        if (f != null && f.isPickerHidden()) return;
                        upcomingLeagueViewModel.updateSportFilter(sports.get(position - 1).getSportId());
                    } else {
                        // The HotFragment page clears the sport filter and is reloaded each time
                        // it is selected.
                        upcomingLeagueViewModel.updateSportFilter(null);
                        if (position == 0) {
                            HotFragment f = (HotFragment) getChildFragmentManager().findFragmentByTag(String.format("f%s", position));
                            if (f != null) {
                                f.reload(true, false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Passed to the tab layout as its rebuild callback. Because of the guard in setupViewPager, it
     * only creates the pager once per view.
     */
    private void rebuildSportsPager() {
        setupViewPager(sports);
    }

    public void setActionListener(SportsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void becomeVisible() {
        // Hidden fragments skip the refresh entirely, so sports are reloaded and the visibility
        // signal is passed to the child page only while this fragment is shown.
        if (isHidden()) return;
        super.becomeVisible();
        loadSports();

        if (getActivity() != null) AppUtils.initAnalyticsTracker("Fragment name", "Sports");

        if (tabLayout != null && tabLayout.getSelectedTabPosition() >= 0) {
            // Forwards visibility to the page of the selected tab, looked up by the tag "f" plus
            // its position.
            SportsbookBaseFragment f = (SportsbookBaseFragment) getChildFragmentManager().findFragmentByTag(String.format("f%s", tabLayout.getSelectedTabPosition()));
            if (f != null) {
                f.becomeVisible();
            }
        }

        // The virtuals view is checked again after 600 ms, so a change in the site config after
        // the view was created is picked up.
        new Handler(Looper.getMainLooper()).postDelayed(this::updateVirtualsVisibility, 600);
    }

    @Override
    public void becomeHidden() {
        super.becomeHidden();
    }

    /**
     * Used as the exit action. It selects the first tab and scrolls every page that is found back
     * to the top. It returns false only when there are no tabs.
     */
    private boolean resetTabs() {
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            // Clearing the flag makes the tab listener skip the analytics event for this switch
            // once and then set the flag again. The flag is left alone when tab 0 is already
            // selected, because no switch happens.
            if (tabLayout.getSelectedTabPosition() != 0) trackTabChanges = false;
            tabLayout.selectTab(tabLayout.getTabAt(0));
            int limit = tabLayout.getTabCount();
            for (int i = limit; i >= 0; i--) {
                // Tags with no fragment, or with a fragment of another type, fail both instanceof
                // checks and are skipped.
                Fragment f = getChildFragmentManager().findFragmentByTag(String.format("f%s", i));
                if (f instanceof HotFragment) {
                    ((HotFragment) f).scrollToTop();
                } else if (f instanceof LeagueFragment) {
                    ((LeagueFragment) f).scrollToTop();
                }
            }
            return true;
        } else return false;
    }

    /**
     * Shows, hides or moves the league sheet. The value -1 means "show without forcing a state":
     * the sheet collapses unless it is already expanded or settling.
     */
    private void setLeagueSheetState(int state) {
        // On first use the controller's root view is added. After that, every child except the
        // first is removed, so only the controller's view stays.
        if (leagueHolder.getChildCount() == 0) {
            leagueHolder.addView(leagueController.getRootView());
        } else {
            leagueHolder.removeViews(1, leagueHolder.getChildCount() - 1);
        }


        // Hiding fades the holder out over 300 ms. Only then is the sheet made hideable and
        // hidden, so the sheet does not jump before the fade ends.
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            ViewAnimator.animateVisibility(leagueHolder, 300, false,
                    new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetBehavior.setHideable(true);
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    }, null, 0);

        } else {
            // A visible sheet is made non-hideable so that a drag can only collapse it, not
            // dismiss it.
            bottomSheetBehavior.setHideable(false);

            // When the holder is not yet visible, the state is applied after the 300 ms fade-in.
            // Otherwise it is applied at once, using the same rule.
            if (leagueHolder.getVisibility() != View.VISIBLE) {
                ViewAnimator.animateVisibility(leagueHolder, 300, true,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (state != -1) {
                                    bottomSheetBehavior.setState(state);
                                } else if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED
                                        && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_SETTLING) {
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                }
                            }
                        }, null, 0);
            } else {
                if (state != -1) {
                    bottomSheetBehavior.setState(state);
                } else if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED
                        && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * Used as the back action. It returns true whenever the selected tab is not the first and has
     * a league page, even if that page showed its picker instead of leaving.
     */
    private boolean handleBack() {
        boolean consumed = false;
        // The league page handles back first; if it can't, return to the first tab.
        if (tabLayout.getSelectedTabPosition() != 0) {
            LeagueFragment f = (LeagueFragment) getChildFragmentManager().findFragmentByTag(String.format("f%s", tabLayout.getSelectedTabPosition()));
            consumed = f != null;
            // If the page cannot show its picker, back returns to tab 0 without firing the tab
            // analytics event.
            if (consumed && !f.tryShowPicker()) {
                trackTabChanges = false;
                this.tabLayout.selectTab(this.tabLayout.getTabAt(0));
            }
        }
        return consumed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection only happens for a MainActivity host.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSubcomponent().inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the back and exit hooks of the base fragment before the view exists.
        setEnterAction(this::handleBack);
        setExitAction(this::resetTabs);
        return inflater.inflate(R.layout.fragment_sports, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed and added in matching pause and resume calls, so league view
        // callbacks only arrive while the fragment is resumed.
        leagueController.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        leagueController.addListener(this);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.vp_sports);
        // Swiping is turned off, so pages change only through the tab strip and code.
        viewPager.setUserInputEnabled(false);
        leagueHolder = v.findViewById(R.id.fl_league_holder);
        bottomSheetBehavior = BottomSheetBehavior.from(leagueHolder);
        virtualsCrossSellView = v.findViewById(R.id.virtuals_cross_sell);
        // The cross-sell view is shown when either virtuals or instant games are enabled in the
        // site config.
        if (SiteConfigManager.getInstance().getSiteConfig().isVirtualsEnabled() || SiteConfigManager.getInstance().getSiteConfig().isInstantGamesEnabled()) {
            virtualsCrossSellView.setVisibility(View.VISIBLE);
            virtualsCrossSellView.setOnClickListener(this::onVirtualsClicked);
        } else {
            virtualsCrossSellView.setVisibility(View.GONE);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Runs only for a real change of page. The analytics event is sent only while
                // tracking is on and the tab has text; otherwise tracking is switched back on for
                // the next change.
                if (tab.getPosition() != viewPager.getCurrentItem()) {
                    if (tab.getText() != null && trackTabChanges) {
                        analytics.accept(SportsFragmentEvents.Factory.sportsMenuEvent(tab.getText().toString()));
                    } else {
                        trackTabChanges = true;
                    }
                    viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again asks its league page to show the picker. The
                // boolean result is not used here.
                selectTabLeague(tab.getPosition());
            }
        });

        leagueController = getComponent().getViewFactory().createUpcomingLeagueView(leagueHolder, imageLoader, getComponent().provideFooterOperation(new SportsbookApi<>()), this);

        // The view model comes from the activity scope, so it is shared with other fragments of
        // the same activity and outlives this view.
        upcomingLeagueViewModel = new ViewModelProvider(requireActivity()).get(UpcomingLeagueViewModel.class);
        upcomingLeagueViewModel.setNetworkServiceController(leagueListener);

        Observer<LeagueIdDto> leagueObserver = this::onLeagueLoaded;
        Observer<List> eventListObserver = this::onLeaguesUpdated;
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        upcomingLeagueViewModel.getLeagueId().observe(getViewLifecycleOwner(),leagueObserver);
        upcomingLeagueViewModel.getEvents().observe(getViewLifecycleOwner(),eventListObserver);

        // Called last, because loadSports needs the tab layout, the pager and the view model to be
        // set up already.
        loadSports();
    }

    /**
     * A non-null league id and a non-empty sport name show the sheet. The league itself is only
     * drawn when a next-hours selection exists; otherwise the sheet is hidden.
     */
    private void onLeagueLoaded(LeagueIdDto leagueId){
        leagueController.setLoading(false);
        if (leagueId != null && AppUtils.isNonEmptyString(upcomingLeagueViewModel.getSportName())) {
            setLeagueSheetState(-1);
            if (upcomingLeagueViewModel.getSelectedNextHours() != null) {
                leagueController.showLeague(leagueId, upcomingLeagueViewModel.getSportName(), upcomingLeagueViewModel.getSelectedNextHours().getId(), upcomingLeagueViewModel.isInitialLoad());
            }
        } else {
            setLeagueSheetState(BottomSheetBehavior.STATE_HIDDEN);

        }
    }

    /**
     * The flag becomes true when at least one entry has expanded set to false. In that case the
     * time spans are shown; if every entry is expanded, or the list is empty, the sheet is hidden.
     */
    private void onLeaguesUpdated(List data) {
        if (AppUtils.isNotEmpty(data)) {
            boolean[] allExpanded = new boolean[1];

            data.forEach((it) -> {
                if (!((NextHoursViewModel) it).expanded) {
                    allExpanded[0] = true;
                }
            });


            if (allExpanded[0]) {
                leagueController.showTimeSpans(data);
            } else {
                setLeagueSheetState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            setLeagueSheetState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onSelectedTabChanged(int position, boolean newItem) {
        leagueController.setLoading(true);
        if (bottomSheetBehavior != null && newItem) {
            setLeagueSheetState(BottomSheetBehavior.STATE_EXPANDED);
        }
        upcomingLeagueViewModel.setSelectedSpanIndex(position);
        leagueController.scrollToTop();
    }

    @Override
    public void onTabSelected(int position) {
        leagueController.setLoading(true);
        upcomingLeagueViewModel.setSelectedTabIndex(position);
        leagueController.scrollToTop();
    }

    /**
     * Each scroll of the list asks the view model for more upcoming events and shows the loading
     * state while they arrive.
     */
    @Override
    public void onListScrolled() {
        leagueController.setLoading(true);
        upcomingLeagueViewModel.refreshUpcomingEvents();
    }

    /**
     * Toggles the sheet between collapsed and expanded; in any other state, such as dragging or
     * settling, a tap does nothing.
     */
    @Override
    public void onFooterClicked() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            setLeagueSheetState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            setLeagueSheetState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void updateVirtualsVisibility() {
        if(SiteConfigManager.getInstance().getSiteConfig().isVirtualsEnabled() || SiteConfigManager.getInstance().getSiteConfig().isInstantGamesEnabled()){
            virtualsCrossSellView.setVisibility(View.VISIBLE);
        } else {
            virtualsCrossSellView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMarketSelected(String sportId, String leagueId, boolean zoom) {
        // Opening the league is delayed by 300 ms on the looper of the calling thread.
        new Handler().postDelayed(() -> openLeagueDelayed(sportId, leagueId, zoom), 300);

    }

    private void openLeagueDelayed(String sportId, String leagueId, boolean showZoom) {
        requestPage(sportId, leagueId, showZoom);
    }

    /**
     * After the league page shows its picker, the sport filter is set again from the selected tab
     * minus one. For tab 2 that is sports index 1, and indexes out of range are skipped.
     */
    private boolean selectTabLeague(int position) {
        if (position != 0) {
            LeagueFragment f = (LeagueFragment) getChildFragmentManager().findFragmentByTag(String.format("f%s", position));
            if (f != null) {
                boolean result = f.tryShowPicker();
                if (result) {
                    int realIdx = tabLayout.getSelectedTabPosition() - 1;
                    if (realIdx >= 0 && realIdx < sports.size()) {
                        upcomingLeagueViewModel.updateSportFilter(sports.get(realIdx).getSportId());
                    }
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Sends two analytics events and then opens the games section, but only while the fragment is
     * attached to an activity.
     */
    private void onVirtualsClicked(View v) {
        if (getActivity() != null) {
            analytics.accept(SportsFragmentEvents.Factory.prematchVirtualsEvent());
            analytics.accept(SportsFragmentEvents.Factory.virtualsStickyEvent());
            getComponent().getSportsBookFlow().openGamesSection("");
        }
    }

    /**
     * Set by the host through setActionListener to receive offer taps, refresh requests and search
     * requests from the pager pages.
     */
    public interface SportsActionListener {
        void onOfferClicked(UnifiedOfferActionDto unifiedOfferActionDto, String source);

        void onBackToSports();

        void onLeagueOpened();
    }
}
