/*
 * Drives a scrollable coupon screen as a RecyclerView list with a filter header row at position 0,
 * one row per loaded event after it, and then either a legal footer row or a single "no events"
 * row. The header holder is created once and kept in filtersHolder. It owns the tabs and the
 * sport/date/odds spinners. Its selections are turned into load requests on a
 * CouponFilterListener, and requestInFlight blocks a second request until one of the set...Data
 * methods or clearEvents clears it. Results come back through setCouponData, setFrontrunnerData or
 * setLeagueData, which funnel into updateEvents to rebuild or append to eventItems and notify the
 * list.
 */
package gr.valdelor.sportsbook.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.image_processing.ImageLoader;
import common.operation.footer.FooterOperation;
import common.views.footer.FooterContract;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.viewholders.FooterViewHolder;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.models.FrontrunnerDto;
import gr.valdelor.sportsbook.models.LeagueBlockDto;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.models.NavItemDto;
import gr.valdelor.sportsbook.models.OpCouponDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.viewModels.EventViewModel;
import gr.valdelor.sportsbook.viewholders.BadgeTabViewHolder;
import gr.valdelor.sportsbook.viewholders.events.EventViewHolder;

import java.util.ArrayList;

/**
 * Row layout: adapter position 0 is the header, position i for 1 ≤ i ≤ eventItems.size() shows
 * eventItems.get(i - 1), and the next position is the footer when showFooter is set. With no
 * events there is only the header while a request is in flight, or the header plus a "no events"
 * row otherwise.
 */
public class CouponAdapter extends EventListAdapter {
    // Data objects
    private String sectionTitle;
    /**
     * Passed to the legal view built for the footer row in onCreateViewHolder.
     */
    private final ImageLoader imageLoader;
    /**
     * Backs the event rows; the list element at index i is drawn at adapter position i + 1 because
     * the header takes position 0.
     */
    private ArrayList<EventViewModel> eventItems;
    /**
     * Top-level sport entries for the Greek filters, each holding its date entries as nested nav
     * items. They are copied only the first time non-empty coupon data arrives, so later responses
     * do not refill the sport spinner.
     */
    private ArrayList<NavItemDto> greekNavItems;
    /**
     * Frontrunner counterpart of greekNavItems: sport entries whose nested items feed the odds
     * spinner, cached on the first non-empty response.
     */
    private ArrayList<NavItemDto> frontrunnerNavItems;

    // Display options
    private CouponFilterHolder filtersHolder;
    private CouponFilterListener listener;
    /**
     * Set by requestNextPage and requestCurrentFilters and cleared when data or a clear arrives.
     * It drops overlapping requests, and getItemCount uses it to hide the "no events" row while
     * loading.
     */
    private boolean requestInFlight = false;
    /**
     * True once any event added since the last clearing update has more than one market; it
     * decides whether the expand-markets switch is visible.
     */
    private boolean hasExpandableMarkets = false;

    /**
     * Whether the footer row is counted after the events. requestCurrentFilters resets it, so each
     * fresh filter load starts without a footer until showFooterRow is called again.
     */
    boolean showFooter = false;

    /**
     * Becomes true after the first updateEvents call, even one that only clears the list.
     */
    private boolean eventsLoaded = false;

    /**
     * The self-exclusion model and listener and the footer link callback are kept for the footer
     * holder that onCreateViewHolder builds for row type 3.
     */
    public CouponAdapter(
        MainActivity context,
        ViewFactory viewFactory,
        FooterOperation footerOperation,
        ImageLoader imageLoader,
        SelfExclusionViewModel selfExclusionViewModel,
        SelfExclusionView.ActionListener selfExclusionListener,
        FooterContract.LinkListener footerCallback
    ) {
        super(context, viewFactory, footerOperation);
        this.imageLoader = imageLoader;
        eventItems = new ArrayList<>();
        this.selfExclusionViewModel = selfExclusionViewModel;
        this.selfExclusionListener = selfExclusionListener;
        this.footerCallback = footerCallback;

    }

    /**
     * Header row: a tab strip, plus one filter layout for logical tab 0 (sport and date spinners)
     * and one for logical tab 2 (sport and odds spinners). It also holds the section title and the
     * expand-markets switch. It listens to all four spinners itself and turns user picks into
     * listener calls.
     */
    private class CouponFilterHolder extends BadgeTabViewHolder implements AdapterView.OnItemSelectedListener {
        View greekFiltersLayout;
        View frontrunnerFiltersLayout;
        AppCompatSpinner greekSportSpinner;
        AppCompatSpinner greekDateSpinner;
        AppCompatSpinner frontrunnerSportSpinner;
        AppCompatSpinner frontrunnerOddsSpinner;
        TextView titleView;
        SwitchCompat expandMarketsSwitch;
        private NavItemSpinnerAdapter greekSportAdapter;
        private NavItemSpinnerAdapter greekDateAdapter;
        private NavItemSpinnerAdapter frontrunnerSportAdapter;
        private NavItemSpinnerAdapter frontrunnerOddsAdapter;

        /**
         * Wires views and spinner adapters. The date adapter shows a calendar icon, and the odds
         * adapter shows no images.
         */
        CouponFilterHolder(View itemView) {
            super(itemView);
            greekFiltersLayout = itemView.findViewById(R.id.ll_greek_coupon_filters);
            frontrunnerFiltersLayout = itemView.findViewById(R.id.ll_frontrunners_filters);
            greekSportSpinner = itemView.findViewById(R.id.sp_greek_coupon_sport);
            greekDateSpinner = itemView.findViewById(R.id.sp_greek_coupon_date);
            frontrunnerSportSpinner = itemView.findViewById(R.id.sp_frontrunner_sport);
            frontrunnerOddsSpinner = itemView.findViewById(R.id.sp_frontrunner_odds);
            titleView = itemView.findViewById(R.id.tv_title);
            expandMarketsSwitch = itemView.findViewById(R.id.switch_expand_markets);
            // Checking the switch passes true to setCollapsed on every loaded event, and
            // unchecking passes false. The whole list is then redrawn. updateEvents applies the
            // same switch state to events loaded later.
            expandMarketsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (EventViewModel event : eventItems) {
                        event.setCollapsed(isChecked);
                    }
                    notifyDataSetChanged();

                    if (isChecked) {
                        AppUtils.initAnalyticsTracker("Coupon", "expandMarkets");
                    } else {
                        AppUtils.initAnalyticsTracker("Coupon", "collapseMarkets");
                    }
                }
            });

            // The spinner adapters start empty. updateGreekFilters and updateFrontrunnerFilters
            // fill them once cached nav items exist.
            greekSportAdapter = new NavItemSpinnerAdapter(context);
            greekSportSpinner.setAdapter(greekSportAdapter);
            greekDateAdapter = new NavItemSpinnerAdapter(context);
            greekDateAdapter.setIconResId(R.drawable.ic_calendar);
            greekDateSpinner.setAdapter(greekDateAdapter);

            frontrunnerSportAdapter = new NavItemSpinnerAdapter( context );
            frontrunnerSportSpinner.setAdapter( frontrunnerSportAdapter );
            frontrunnerOddsAdapter = new NavItemSpinnerAdapter( context );
            frontrunnerOddsAdapter.setShowImages( false );
            frontrunnerOddsSpinner.setAdapter( frontrunnerOddsAdapter );

            // One listener serves all four spinners; onItemSelected tells them apart by the
            // spinner view id.
            greekSportSpinner.setOnItemSelectedListener(this);
            greekDateSpinner.setOnItemSelectedListener(this);
            frontrunnerSportSpinner.setOnItemSelectedListener(this);
            frontrunnerOddsSpinner.setOnItemSelectedListener(this);
        }

        /**
         * Clears the list and moves the logical tab position, then asks for the data of the new
         * tab. The tab strip position is shifted by one when the Greek coupon is disabled. For
         * example, with it disabled, the strip's tab 0 ("Full") becomes logical position 1 and
         * strip tab 1 becomes logical position 2.
         */
        private void onTabSelected() {
            updateEvents(null, true);
            //The first tab is 'Greek Coupon' if the config is enabled and 'Full' if it's disabled, so positions are shifted by one
            setSelectedTabPosition(SiteConfigManager.getInstance().getServerConfig().isGreekCouponEnabled() ? getTabLayout().getSelectedTabPosition() : getTabLayout().getSelectedTabPosition() + 1);
            // Uses the logical position just set to pick which listener load runs.
            requestCurrentFilters();
        }

        private void setFilterVisibility(boolean greekVisibility, boolean frontrunnerVisibility) {
            greekFiltersLayout.setVisibility(greekVisibility ? View.VISIBLE : View.GONE);
            frontrunnerFiltersLayout.setVisibility(frontrunnerVisibility ? View.VISIBLE : View.GONE);
        }

        /**
         * Maps a logical position to the filter layout shown: 0 shows the Greek filters, 1 shows
         * none, and 2 shows the frontrunner filters. Any change of tab also blanks the section
         * title.
         */
        @Override
        public void setSelectedTabPosition(int position) {
            super.setSelectedTabPosition(position);
            sectionTitle = "";
            switch (position) {
                // Greek coupon tab
                case 0:
                    setFilterVisibility(true, false);
                    break;

                // Regular coupon tab
                case 1:
                    setFilterVisibility(false, false);
                    break;

                // Frontrunners tab
                case 2:
                    setFilterVisibility(false, true);
                    break;
                // Positions outside 0–2 are stored as -1, so requestCurrentFilters falls into its
                // default branch and makes no request.
                default:
                    super.setSelectedTabPosition(-1);
                    break;
            }
        }

        /**
         * Selects by the tab strip's own index, not the logical position. An index with no tab is
         * ignored.
         */
        void selectTab(int position) {
            TabLayout.Tab newTab = getTabLayout().getTabAt(position);
            if (newTab == null) return;

            newTab.select();
        }

        /**
         * Fills the sport spinner with every cached sport and the odds spinner with the first
         * sport's nested entries. frontrunnerNavItems must therefore hold at least one entry.
         */
        void updateFrontrunnerFilters() {
            frontrunnerSportAdapter.setItems(frontrunnerNavItems);
            frontrunnerOddsAdapter.setItems(frontrunnerNavItems.get(0).getNavItems());
        }

        /**
         * Same as updateFrontrunnerFilters for the Greek sport and date spinners; greekNavItems
         * needs at least one entry.
         */
        void updateGreekFilters() {
            greekSportAdapter.setItems(greekNavItems);
            greekDateAdapter.setItems(greekNavItems.get(0).getNavItems());
        }

        /**
         * Each branch acts only while the matching adapter's dropDownTouched flag is true, and
         * clears the flag after the request. Selection callbacks arriving with the flag false
         * cause no load.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (listener == null) return;

            switch (getSelectedTabPosition()) {
                // Greek Coupon
                case 0:
                    if (parent.getId() == R.id.sp_greek_coupon_sport) {
                        // A sport change clears the list and loads with a null date and null
                        // cursor, leaving the date choice to the response. applyCouponData then
                        // refills the date spinner when asked to update nav items.
                        if (greekSportAdapter.dropDownTouched) {
                            updateEvents(null, true);
                            listener.loadGreekCoupon(filtersHolder.greekSportAdapter.getItem(position).getNavItemId(), null, null);
                            greekSportAdapter.dropDownTouched = false;
                        }
                    } else if (parent.getId() == R.id.sp_greek_coupon_date) {
                        // A date change keeps the currently selected sport. If no sport is
                        // selected, the list is still cleared but no load is made.
                        if (greekDateAdapter.dropDownTouched) {
                            updateEvents(null, true);
                            NavItemDto sportItem = (NavItemDto) filtersHolder.greekSportSpinner.getSelectedItem();
                            if (null != sportItem) {
                                listener.loadGreekCoupon(sportItem.getNavItemId(),
                                        filtersHolder.greekDateAdapter.getItem(position).getNavItemId(), null);
                            }
                            greekDateAdapter.dropDownTouched = false;
                        }
                    }
                    break;

                // Frontrunners
                case 2:
                    // The odds spinner is moved back to its first entry so its selection matches
                    // the null odds id sent with the new sport.
                    if (parent.getId() == R.id.sp_frontrunner_sport) {
                        if (frontrunnerSportAdapter.dropDownTouched) {
                            updateEvents(null, true);
                            listener.loadFrontrunners(filtersHolder.frontrunnerSportAdapter.getItem(position).getNavItemId(), null, null);
                            //after changing sport, reset the odds filter to its first item
                            filtersHolder.frontrunnerOddsSpinner.setSelection(0);
                            frontrunnerSportAdapter.dropDownTouched = false;
                        }
                    } else if (parent.getId() == R.id.sp_frontrunner_odds) {
                        // Mirrors the Greek date case: the odds id comes from the tapped entry,
                        // and the sport from the spinner's current selection.
                        if (frontrunnerOddsAdapter.dropDownTouched) {
                            updateEvents(null, true);
                            NavItemDto sportItem = (NavItemDto)filtersHolder.frontrunnerSportSpinner.getSelectedItem();
                            if (null != sportItem) {
                                listener.loadFrontrunners(sportItem.getNavItemId(),
                                        filtersHolder.frontrunnerOddsAdapter.getItem(position).getNavItemId(), null);
                            }
                            frontrunnerOddsAdapter.dropDownTouched = false;
                        }
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        /**
         * Shows the title row only for a non-empty sectionTitle. In practice this means after
         * setLeagueData, because tab changes and coupon or frontrunner data blank it.
         */
        void updateTitle() {
            titleView.setVisibility(AppUtils.isNonEmptyString(sectionTitle) ? View.VISIBLE : View.GONE);
            titleView.setText(sectionTitle);
        }

        /**
         * Hides both filter layouts, the switch and the title. The tab position is not touched.
         */
        void resetFilters() {
            frontrunnerFiltersLayout.setVisibility(View.GONE);
            greekFiltersLayout.setVisibility(View.GONE);
            expandMarketsSwitch.setVisibility(View.GONE);
            sectionTitle = "";
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        }

        /**
         * Adds the "Full" and favorite tabs and hooks onTabSelected to tab selection, then selects
         * the strip's first tab.
         */
        void setupDefaultTabs() {
            addTab(AppUtils.getString(R.string.coupon___full_button));
            addTab(AppUtils.getString(R.string.coupon___favorite_button));
            addTabSelectedCallbacks(this::onTabSelected, null);
            getTabLayout().getTabAt(0).select();
        }

        /**
         * Adds the Greek tab first, so the strip reads Greek, Full, favorite and its indices equal
         * the logical positions.
         */
        void setupGreekTabs() {
            addTab(AppUtils.getString(R.string.coupon___greek_button));
            // Setup the 2nd tab Full NOT Favorite
            setupDefaultTabs();
        }
    }

    /**
     * Shows the events of the currently chosen sport and odds entry from a frontrunner response.
     * The ids come from the current spinner selections, or from the first adapter entries when no
     * odds item is selected.
     */
    private void applyFrontrunnerData(FrontrunnerDto data, boolean updateNavItems, boolean clear) {
        // Get the current selection
        Object selectedOdds = filtersHolder.frontrunnerOddsSpinner.getSelectedItem();
        String oddsId = selectedOdds != null ? ((NavItemDto) selectedOdds).getNavItemId()
                : ((NavItemDto) filtersHolder.frontrunnerOddsSpinner.getAdapter().getItem(0)).getNavItemId();
        Object selectedSport = filtersHolder.frontrunnerSportSpinner.getSelectedItem();
        String sportId = selectedOdds != null ? ((NavItemDto) selectedSport).getNavItemId()
                : ((NavItemDto) filtersHolder.frontrunnerSportSpinner.getAdapter().getItem(0)).getNavItemId();

        // Only the nav item whose id equals the chosen sport id is used; if none matches, the list
        // is left as it is.
        for (NavItemDto navItem:data.getNavItems() ) {
            if (navItem.getNavItemId().equals(sportId)) {
                if (updateNavItems) {
                    filtersHolder.frontrunnerOddsAdapter.setItems(navItem.getNavItems());
                    // If the refilled odds adapter is not empty, the list is replaced with the
                    // first odds entry's events and the method returns early, without reporting a
                    // total. Otherwise oddsId switches to the first nested entry when one exists
                    // and is non-null.
                    if (filtersHolder.frontrunnerOddsAdapter == null || filtersHolder.frontrunnerOddsAdapter.isEmpty()) {
                        oddsId = navItem.getNavItems().isEmpty() || navItem.getNavItems().get(0) == null ? oddsId : navItem.getNavItems().get(0).getNavItemId();
                    } else {
                        updateEvents(filtersHolder.frontrunnerOddsAdapter.getItem(0).getEvents(), true);
                        return;
                    }
                }
                // Update the events
                for(NavItemDto couponFilter : navItem.getNavItems()) {
                    // Every nested entry with the chosen odds id reports its total (-1 when the
                    // response has none) and adds its events. Non-empty totals use clear as passed
                    // in, so paging appends.
                    if (couponFilter.getNavItemId().equals(oddsId)) {
                        if (listener != null) {
                            listener.onTotalEventsChanged(couponFilter.getTotalAvailableEvents() != null ? couponFilter.getTotalAvailableEvents() : -1);
                        }
                        updateEvents(couponFilter.getEvents(), clear);
                    }
                }
            }
        }
    }

    /**
     * Greek coupon counterpart of applyFrontrunnerData, keyed by sport and date. It returns at
     * once when the header holder has not been created yet.
     */
    private void applyCouponData(OpCouponDto data, boolean updateNavItems, boolean clear) {
        if (filtersHolder == null) return;

        // Get the current selection
        Object selectedDate = filtersHolder.greekDateSpinner.getSelectedItem();
        String dateId = selectedDate != null ? ((NavItemDto) selectedDate).getNavItemId()
                : ((NavItemDto) filtersHolder.greekDateSpinner.getAdapter().getItem(0)).getNavItemId();
        Object selectedSport = filtersHolder.greekSportSpinner.getSelectedItem();
        String sportId = selectedDate != null ? ((NavItemDto) selectedSport).getNavItemId()
                : ((NavItemDto) filtersHolder.greekSportSpinner.getAdapter().getItem(0)).getNavItemId();

        for (NavItemDto navItem: data.getNavItems() ) {
            if (navItem.getNavItemId().equals(sportId)) {
                if (updateNavItems) {
                    filtersHolder.greekDateAdapter.setItems(navItem.getNavItems());
                    // After refilling the date spinner with items, the first date's events replace
                    // the list and the date spinner is moved to index 0, so the shown events and
                    // the selection agree.
                    if (filtersHolder.greekDateAdapter == null || filtersHolder.greekDateAdapter.isEmpty()) {
                        dateId = navItem.getNavItems().isEmpty() || navItem.getNavItems().get(0) == null ? dateId : navItem.getNavItems().get(0).getNavItemId();
                    } else {
                        updateEvents(filtersHolder.greekDateAdapter.getItem(0).getEvents(), true);
                        filtersHolder.greekDateSpinner.setSelection(0);
                        return;
                    }
                }
                // Update the events
                for(NavItemDto couponFilter : navItem.getNavItems()) {
                    if (couponFilter.getNavItemId().equals(dateId)) {
                        if (listener != null) {
                            listener.onTotalEventsChanged(couponFilter.getTotalAvailableEvents() != null ? couponFilter.getTotalAvailableEvents() : -1);
                        }
                        updateEvents(couponFilter.getEvents(), clear);
                    }
                }
            }
        }
    }

    /**
     * Returns the logical tab position (0 Greek, 1 regular, 2 frontrunner). Before the header
     * exists it reports 0.
     */
    public int getFilterTabPosition() {
        return filtersHolder != null ? filtersHolder.getSelectedTabPosition() : 0;
    }

    public boolean hasLoadedEvents() {
        return eventsLoaded;
    }

    /**
     * Pages forward from the last loaded event. That event's id is passed as the cursor, and null
     * is passed when the list is empty. For example, with 20 events loaded, the cursor is the id
     * of eventItems.get(19).
     */
    public void requestNextPage() {
        // this should just do the next page based on the current filters
        if (filtersHolder == null) return;
        if (listener == null) return;
        if (requestInFlight) return;
        // Set before the switch; the flag stays set until a set...Data call or clearEvents clears
        // it.
        requestInFlight = true;

        switch (filtersHolder.getSelectedTabPosition()) {
            // Greek Coupon
            case 0:
                if (filtersHolder.greekSportSpinner.getAdapter() != null) {
                    listener.loadGreekCoupon(((NavItemDto) filtersHolder.greekSportSpinner.getSelectedItem()).getNavItemId(),
                            ((NavItemDto)filtersHolder.greekDateSpinner.getSelectedItem()).getNavItemId(),
                            eventItems != null && eventItems.size() > 0 ?
                                        eventItems.get(eventItems.size() - 1).getEvent().getEventId() : null);
                }
                break;
            // Coupon
            case 1:
                // The regular tab has no filters, so only the cursor is sent.
                listener.loadEventsAfter( eventItems != null && eventItems.size() > 0 ? eventItems.get(eventItems.size() - 1).getEvent().getEventId() : null);
                break;
            // Frontrunners
            case 2:
                if (filtersHolder.frontrunnerSportSpinner.getAdapter() != null) {
                    listener.loadFrontrunners(((NavItemDto) filtersHolder.frontrunnerSportSpinner.getSelectedItem()).getNavItemId(),
                            ((NavItemDto) filtersHolder.frontrunnerOddsSpinner.getSelectedItem()).getNavItemId(),
                            eventItems != null && eventItems.size() > 0 ?
                                        eventItems.get(eventItems.size() - 1).getEvent().getEventId() : null);
                }
                break;
        }
    }

    /**
     * Selects the strip's first tab, which is the Greek tab when it is enabled and "Full"
     * otherwise.
     */
    public void resetTabSelection () {
        if (filtersHolder != null) {
            filtersHolder.selectTab(0);
        }
    }

    /**
     * Loads the first page for the current tab and filters, so every lastEventId argument is null.
     * A spinner whose adapter is missing or empty contributes a null id.
     */
    public void requestCurrentFilters() {
        if (filtersHolder == null) return;
        if (listener == null) return;
        if (requestInFlight) return;
        showFooter = false;
        requestInFlight = true;

        switch (filtersHolder.getSelectedTabPosition()) {
            // Greek Coupon
            case 0:
                // Greek tab: the sport id and the date id are each either null or the id of the
                // spinner's selected item.
                listener.loadGreekCoupon(((filtersHolder.greekSportSpinner.getAdapter() == null || filtersHolder.greekSportSpinner.getAdapter().isEmpty()) ? null :
                        ((NavItemDto) filtersHolder.greekSportSpinner.getSelectedItem()).getNavItemId()),
                        ((filtersHolder.greekDateSpinner.getAdapter() == null || filtersHolder.greekDateSpinner.getAdapter().isEmpty()) ? null :
                        ((NavItemDto)filtersHolder.greekDateSpinner.getSelectedItem()).getNavItemId()), null);
                break;
            // Coupon
            case 1:
                listener.loadEventsAfter( null );
                break;
            // Frontrunners
            case 2:
                listener.loadFrontrunners( (filtersHolder.frontrunnerSportSpinner.getAdapter() == null || filtersHolder.frontrunnerSportSpinner.getAdapter().isEmpty()) ?
                        null : ((NavItemDto) filtersHolder.frontrunnerSportSpinner.getSelectedItem()).getNavItemId(),
                        (filtersHolder.frontrunnerOddsSpinner.getAdapter() == null || filtersHolder.frontrunnerOddsSpinner.getAdapter().isEmpty()) ?
                                null : ((NavItemDto) filtersHolder.frontrunnerOddsSpinner.getSelectedItem()).getNavItemId(),
                        null );
                break;
            // No valid tab, so the flag set above is undone, letting a later request go through.
            default:
                requestInFlight = false;
                break;
        }
    }

    /**
     * Entry point for Greek coupon responses. It clears requestInFlight, fills the sport and date
     * spinners from the first non-empty response, and then shows the selected entry's events. A
     * null response is ignored and leaves requestInFlight set.
     */
    public void setCouponData(OpCouponDto coupon, boolean updateNavItems, boolean clear) {
        if (null == coupon) return;

        sectionTitle = "";
        requestInFlight = false;

        // The nav item cache is filled only while it is null or empty, so later pages keep the
        // spinners' current contents.
        if (greekNavItems == null || greekNavItems.isEmpty()) {
            greekNavItems = new ArrayList<>();
            for (NavItemDto item : coupon.getNavItems()) {
                greekNavItems.add(item);
            }

            if (filtersHolder != null) {
                filtersHolder.updateGreekFilters();
            }
        }

        applyCouponData(coupon, updateNavItems, clear);
    }

    /**
     * Adds the event's getOpapId text to the row when it is non-null and non-empty. The indicator
     * view beside it follows showOpapIndicator, and both are hidden when there is no id.
     */
    @Override
    void bindEvent(EventViewHolder holder, EventViewModel eventItem) {
        super.bindEvent(holder, eventItem);

        if (eventItem.getEvent().getOpapId() != null && !eventItem.getEvent().getOpapId().equals("")) {
            holder.getOpIdText().setText(eventItem.getEvent().getOpapId());
            holder.getOpIdText().setVisibility(View.VISIBLE);
            holder.opapIndicatorView.setVisibility(eventItem.showOpapIndicator() ? View.VISIBLE : View.GONE);
        } else {
            holder.getOpIdText().setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for frontrunner responses; it follows the same steps as setCouponData using the
     * frontrunner cache and spinners.
     */
    public void setFrontrunnerData(FrontrunnerDto frontrunners, boolean updateNavItems, boolean clear) {
        if (null == frontrunners) return;
        sectionTitle = "";
        requestInFlight = false;

        if (frontrunnerNavItems == null || frontrunnerNavItems.isEmpty()) {
            frontrunnerNavItems = new ArrayList<>();
            for (NavItemDto item : frontrunners.getNavItems()) {
                frontrunnerNavItems.add(item);
            }

            if (filtersHolder != null) {
                filtersHolder.updateFrontrunnerFilters();
            }
        }

        applyFrontrunnerData(frontrunners, updateNavItems, clear);
    }

    /**
     * Entry point for league responses, used for the regular tab.
     */
    public void setLeagueData(LeagueIdDto leagueDetail, boolean clear) {
        if (null == leagueDetail) return;
        requestInFlight = false;

        // Only the first league block is read: its name becomes the header title and its events
        // are added to the list. A missing, empty or null-first block list leaves the list
        // unchanged.
        if (leagueDetail.getLeagueBlocks() != null && !leagueDetail.getLeagueBlocks().isEmpty() && leagueDetail.getLeagueBlocks().get(0) != null) {
            sectionTitle = leagueDetail.getLeagueBlocks().get(0).getBlockName();
            updateEvents(leagueDetail.getLeagueBlocks().get(0).getEvents(), clear);
        }
    }

    public void setListener(CouponFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Expects the header holder to exist, since it is called without a null check. It resets the
     * header's filter views and empties the list.
     */
    public void clearEvents() {
        requestInFlight = false;
        filtersHolder.resetFilters();

        updateEvents(null, true);
    }

    /**
     * Shows the footer row after the events.
     */
    public void showFooterRow() {
        // The flag makes the footer row get inserted only once. It is the last row, and an empty
        // list counts none (it shows once events load).
        if (!showFooter) {
            showFooter = true;
            // With 10 events, getItemCount is now 12, so position 11 is reported as inserted.
            if (AppUtils.isNotEmpty(eventItems)) notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Rebuilds or extends eventItems from DTOs and notifies the RecyclerView. Null DTOs are
     * skipped, and a null list only clears (when clear is set) and redraws.
     */
    private void updateEvents(ArrayList<EventDto> events, boolean clear) {
        if (eventItems == null) {
            eventItems = new ArrayList<>();
        }
        // Clearing also resets hasExpandableMarkets, so switch visibility reflects only the events
        // loaded since then.
        if (clear) {
            eventItems.clear();
            hasExpandableMarkets = false;
        }
        if (events != null) {
            int before = eventItems.size();
            for (EventDto event : events) {
                if (event == null) continue;
                EventViewModel eventViewModel = new EventViewModel(event);
                // The subscription flag is looked up only for logged-in users, on sports supported
                // by PushNotificationHelper, and never for outright events.
                if (SessionManager.getInstance().isLoggedIn() && PushNotificationHelper.getInstance().isSportAvailable(event.getSportId()) && !event.isOutrightEvent()) {
                    event.setSubscribed(PushNotificationHelper.getInstance().hasEventSubscription(event.getEventId()));
                }
                // Any event with two or more markets makes the expand switch worth showing.
                if (null != eventViewModel.getMarkets() && eventViewModel.getMarkets().size() > 1) hasExpandableMarkets = true;
                if (null != filtersHolder && null != filtersHolder.expandMarketsSwitch) {
                    eventViewModel.setCollapsed(filtersHolder.expandMarketsSwitch.isChecked());
                }
                eventItems.add(eventViewModel);
            }
            if (null != filtersHolder && null != filtersHolder.expandMarketsSwitch) {
                // The switch is shown only when some event since the last clear has more than one
                // market.
                filtersHolder.expandMarketsSwitch.setVisibility(!hasExpandableMarkets ? View.GONE : View.VISIBLE);
            }
            // An appending update notifies only the new rows. For example, 20 existing plus 10 new
            // events report 10 inserted rows starting at position 21, which is just after the
            // header plus the 20 existing events.
            if (clear) {
                notifyDataSetChanged();
            } else {
                // The added events' rows, after the header row and before the footer.
                notifyItemRangeInserted(before + 1, eventItems.size() - before);
            }
        } else {
            notifyDataSetChanged();
        }
        // Set even when events is null, so hasLoadedEvents turns true after the first clearing
        // update.
        eventsLoaded = true;
    }

    /**
     * Recomputes the subscription flag for every loaded event, on both the DTO and the view model,
     * and redraws. It does nothing before the header row exists.
     */
    public void refreshSubscriptions() {
        if (null == filtersHolder) return;
        for (EventViewModel event : eventItems) {
            if (SessionManager.getInstance().isLoggedIn() && PushNotificationHelper.getInstance().isSportAvailable(event.getEvent().getSportId()) && !event.getEvent().isOutrightEvent()) {
                event.getEvent().setSubscribed(PushNotificationHelper.getInstance().hasEventSubscription(event.getEvent().getEventId()));
                event.setSubscribed(PushNotificationHelper.getInstance().hasEventSubscription(event.getEvent().getEventId()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * For example, 10 events with the footer on give 12 rows, and without the footer 11. With no
     * events the count is 1 or 2.
     */
    @Override
    public int getItemCount() {
        if (AppUtils.isNotEmpty(eventItems)) {
            return eventItems.size() + 1 + (showFooter ? 1 : 0);
        } else {
            return requestInFlight ? 1 : 2; // If request in flight, only the header row, else two rows (header, no events)
        }
    }

    /**
     * Types: 1 header, 2 event, 3 footer, 4 no-events. Position 1 of an empty list is type 4, and
     * any position after the events is type 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position < eventItems.size() + 1) {
            return 2;
        } else if (position == 1 && !AppUtils.isNotEmpty(eventItems)) {
            return 4; // No event
        } else {
            return 3; // Footer
        }
    }

    /**
     * Binding position 0 refreshes the header title. Event rows get a day separator and the event
     * data, and footer rows load their content. "No events" rows have a NoEventsHolder, so the
     * instanceof check skips them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            filtersHolder.updateTitle();
        } else if (getItemViewType(position) == 2 || getItemViewType(position) == 4) {
                if (holder instanceof EventViewHolder) {
                    if (eventItems.get(position - 1) instanceof EventViewModel) {
                        // From the second event row on, the separator is hidden when the previous
                        // event starts on the same day and month ("dd/MM"). Otherwise it shows the
                        // full date, for example "Monday 5 May 2025".
                        if (position > 1 && (eventItems.get(position - 2) instanceof EventViewModel)) {
                            if (AppUtils.formatTimestamp(eventItems.get(position - 2).getEvent().getStartTime(), "dd/MM").equals(AppUtils.formatTimestamp(eventItems.get(position - 1).getEvent().getStartTime(), "dd/MM"))) {
                                ((EventViewHolder) holder).setDaySeparator(View.GONE, "");
                            } else {
                                ((EventViewHolder) holder).setDaySeparator(View.VISIBLE, AppUtils.formatTimestamp(eventItems.get(position - 1).getEvent().getStartTime(), "EEEE d MMMM yyyy"));
                            }
                        }
                    }
                    // eventItems index is position - 1 because the header sits at position 0.
                    bindEvent((EventViewHolder) holder, eventItems.get(position - 1));
                }
        } else {
            ((FooterViewHolder) holder).loadFooter();
        }
    }

    /**
     * Inflates the layout for each row type from getItemViewType. Unknown types return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Coupon header holder
            case 1:
                View headerLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coupon_filters, parent, false);
                // The header holder is built once and returned for every later type 1 request, so
                // tab state and spinner contents survive rebinds. Its first logical position is 0
                // with the Greek coupon enabled and 1 without it.
                if (filtersHolder == null) {
                    filtersHolder = new CouponFilterHolder(headerLayout);
                    if (SiteConfigManager.getInstance().getServerConfig().isGreekCouponEnabled()) {
                        filtersHolder.setupGreekTabs();
                        filtersHolder.setSelectedTabPosition(0);
                    } else {
                        filtersHolder.setupDefaultTabs();
                        filtersHolder.setSelectedTabPosition(1);
                    }
                }
                return filtersHolder;
            // Coupon event Holder
            case 2:
                View eventLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_regular_event, parent, false);
                return new EventViewHolder(this, eventLayout);
            // Footer holder
            case 3:
                // The footer's legal view is built by the injector with the stored image loader
                // and self-exclusion model.
                return new FooterViewHolder(injector.createLegalView(parent, imageLoader, selfExclusionViewModel), footer, footerOperation, isPanicButtonVisible(), selfExclusionListener, footerCallback);
            // No Events holder
            case 4:
                View noEventsLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_no_events_row, parent, false);
                return new NoEventsHolder(noEventsLayout);
            default:
                return null;
        }
    }

    /**
     * Load callbacks driven by the header filters. A null lastEventId asks for the first page, and
     * otherwise loading continues after that event. onTotalEventsChanged receives -1 when a
     * response has no total.
     */
    public interface CouponFilterListener {
        void loadEventsAfter(String lastEventId);

        void loadFrontrunners(String sportId, String oddsId, String lastEventId);

        void loadGreekCoupon(String sportId, String dateId, String lastEventId);

        void onTotalEventsChanged(int totalEvents);
    }

    /**
     * Holder for the empty-list row; it has nothing to bind.
     */
    private class NoEventsHolder extends RecyclerView.ViewHolder {
        NoEventsHolder(View itemView) { super(itemView); }
    }
}
