/*
 * Builds the RecyclerView list for one live event. In market mode the list holds an optional
 * filter header, the favourite markets, the other markets that pass the current filter, then
 * either a disclaimer and a legal footer or a no-markets row. In display mode 1 it holds the
 * event's open cash-out bets instead. setEvent wraps the LiveEventDto in a LiveEventViewModel and
 * builds one ListItem per market, reusing earlier items by market id. rebuildItems then fills the
 * flat items list that getItemCount, getItemViewType and onBindViewHolder read. Chip and
 * match-combo switch clicks in the header re-run applyFilter and refresh. headerHolder exists only
 * after a header view is created or bound.
 */
package gr.valdelor.sportsbook.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.viewholders.FooterViewHolder;
import common.views.footer.FooterContract;
import common.views.matchcomboswitch.MatchComboSwitchContract;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.widgets.ClickableFrameLayout;
import common.widgets.SelectableFrameLayout;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.DisclaimerDto;
import gr.valdelor.sportsbook.models.FilterModel;
import gr.valdelor.sportsbook.models.MarketDto;
import gr.valdelor.sportsbook.models.PartDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.viewholders.bets.BetCashoutViewHolder;
import gr.valdelor.sportsbook.views.FilterChipGroup;
import gr.valdelor.sportsbook.viewModels.BaseMarketViewModel;
import gr.valdelor.sportsbook.viewModels.BetViewModel;
import gr.valdelor.sportsbook.viewModels.LiveEventViewModel;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the match-combo switch listener: the switch built in HeaderHolder reports toggles
 * to onCheckedChanged, which passes them to the header holder.
 */
public class LiveEventAdapter extends EventListAdapter implements MatchComboSwitchContract.CheckedListener {
    /**
     * These values serve both as ListItem.type and as getItemViewType results. onCreateViewHolder
     * gives any value not listed, VIEW_TYPE_MARKET_SELECTION included, a market row.
     */
    private static final int VIEW_TYPE_HEADER = 3;
    private static final int VIEW_TYPE_MARKET_SELECTION = 4;
    private static final int VIEW_TYPE_OPEN_BET = 5;
    private static final int VIEW_TYPE_DISCLAIMER = 6;
    private static final int VIEW_TYPE_NO_MARKETS = 7;
    private static final int VIEW_TYPE_FOOTER = 8;

    private final ImageLoader imageLoader;
    private LiveEventDto event;
    private LiveEventViewModel viewModel;
    /**
     * The flat list the RecyclerView shows. It is cleared and refilled in place on every rebuild,
     * and all notify positions index into it.
     */
    private ArrayList<ListItem> items;
    /**
     * The markets that pass the current filter, kept in marketItems order; rebuildItems draws the
     * non-favourite rows from it.
     */
    private ArrayList<ListItem> visibleItems;
    /**
     * One ListItem per market of the current event, in the order the view model returns them;
     * rebuilt on each updateEvent.
     */
    private ArrayList<ListItem> marketItems;
    /**
     * Ids compared with the part of a market key before "::"; isMatchComboSelected reads them.
     */
    private ArrayList<String> matchComboIds;
    /**
     * Maps market id to ListItem for the current build; rebuildItems looks up favourite markets
     * here to place them first.
     */
    private HashMap<String, ListItem> itemsByKey;
    private ArrayList<FilterModel> filters;
    /**
     * setFilters appends to filterData and filters together, so both lists have the same size and
     * order.
     */
    private ArrayList<HashMap<String, Object>> filterData;
    private HeaderHolder headerHolder;
    private DisclaimerHolder disclaimerHolder = null;
    private DisclaimerDto disclaimer;
    private ItemListener listener;
    /**
     * The index in items where open bets start; onFavouriteClick adds it to the index
     * CashoutBetsManager returns.
     */
    private int betsOffset;
    /**
     * A scratch map for updateEvent. It first holds the previous build's items for reuse, then
     * only those whose market left the event.
     */
    private HashMap<String, ListItem> previousItems;
    /**
     * A value of 1 shows open bets; any other value shows markets.
     */
    private int displayMode = 0;
    private ListItem filterHeaderItem;
    private ListItem disclaimerItem;
    private ListItem footerItem;
    /**
     * Holds favourite (enabled) markets by market id. rebuildItems lists these ahead of the
     * filtered markets, whatever the filter.
     */
    private HashMap<String, BaseMarketViewModel> selectedMarkets;
    private RefreshListener refreshListener;
    private BaseBettingActivity activity;
    /**
     * applyFilter sets this when the event is selected for match combo and no filtered market
     * qualifies. rebuildItems then adds a no-markets row in place of the disclaimer and footer.
     */
    private boolean noMatchComboMatches = false;
    private Handler handler;

    public LiveEventAdapter(BaseBettingActivity activity, Handler handler, ImageLoader imageLoader, SelfExclusionViewModel selfExclusionViewModel, SelfExclusionView.ActionListener selfExclusionListener, FooterContract.LinkListener footerCallback, RefreshListener refreshListener) {
        // The base adapter receives the activity's view factory and a footer operation built
        // around a new SportsbookApi. The self-exclusion and footer callbacks go into inherited
        // fields that the footer holder reads.
        super(activity,
                activity.getDependencyContainer().getViewFactory(),
                activity.getDependencyContainer().provideFooterOperation(new SportsbookApi<>()));
        this.activity = activity;
        this.imageLoader = imageLoader;
        selectedMarkets = new HashMap<>();
        this.handler = handler;

        this.refreshListener = refreshListener;
        this.selfExclusionViewModel = selfExclusionViewModel;
        this.selfExclusionListener = selfExclusionListener;
        this.footerCallback = footerCallback;
    }

    /**
     * Tells whether any market row in items has a type mapped to 1 in the filter's "m" map;
     * setFilters uses it to keep filters that would show something. When the event is selected for
     * match combo, the first market whose type matches decides the result through
     * isMatchComboSelected. Example: with "m" = {"X": 1, "Y": 0}, only a market of type "X"
     * counts.
     */
    private boolean hasMatchingMarket(ArrayList<ListItem> items, HashMap<String, Object> filterData) {
        if (items == null) {
            return false;
        }
        for (ListItem listItem : items) {
            if (listItem.getType() == VIEW_TYPE_MARKET_SELECTION) {
                MarketDto market = listItem.getMarketViewModel().getMarket();
                if (filterData.containsKey("m") && filterData.get("m") instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) filterData.get("m")).entrySet()) {
                        // equals(1) matches only an Integer 1; a Long 1 or a Double 1.0 is not
                        // equal to it.
                        if (entry.getValue().equals(1)) {
                            if (market.getType().equals(entry.getKey())) {
                                if (BetslipManager.getInstance().isSelected(event.getEventId())) {
                                    return isMatchComboSelected(listItem.getMarketViewModel());
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * This is the same type test as in hasMatchingMarket, on one market and on the inner "m" map
     * itself. It has no match-combo check; applyFilter adds that.
     */
    private boolean matchesMarketFilter(MarketViewModel marketSelection, HashMap<String, Object> filterData) {
        for (Map.Entry<String, Object> entry : filterData.entrySet()) {
            if (entry.getValue().equals(1)) {
                if (marketSelection.getMarket().getType().equals(entry.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A key such as "123::2" is reduced to "123" before the lookup, and a key without "::" is used
     * whole. When AppUtils.isNotEmpty rejects matchComboIds the result is false. A market flagged
     * as excluded is never selected.
     */
    private boolean isMatchComboSelected(BaseMarketViewModel marketViewModel) {
        String compositeId = marketViewModel.getMarketKey();
        if (AppUtils.isNotEmpty(matchComboIds)) {
            String id = compositeId.contains("::") ? compositeId.split("::")[0] : compositeId;
            return matchComboIds.contains(id) && !marketViewModel.getMarket().isMatchComboExcluded();
        }
        return false;
    }

    private void updateMatchCombo(LiveEventViewModel viewModel) {
        // Only events with sport id "FOOT" are checked. A score change asks the owner to reload
        // through refreshListener, which must then be non-null.
        if (viewModel.getEvent().getSportId().equals("FOOT")) {
            viewModel.checkScoreChange();
            if (viewModel.hasScoreChanged()) {
                refreshListener.onRefreshRequested();
            }
        }
    }

    /**
     * Dropping viewModel and headerHolder makes the next event build a new LiveEventViewModel and
     * the next header bind set headerHolder again. marketItems and itemsByKey are kept.
     */
    public void reset() {
        viewModel = null;
        headerHolder = null;
        if (items != null) {
            items.clear();
        }
        if (visibleItems != null) {
            visibleItems.clear();
        }
        notifyDataSetChanged();
    }

    public void clearFilters() {
        // Does nothing until a header holder with a chip group exists. filters and filterData are
        // then emptied in place, so the chips and applyFilter see the same empty lists.
        if (headerHolder != null) {
            if (headerHolder.filterChipGroup != null) {
                filters.clear();
                filterData.clear();
                headerHolder.filterChipGroup.reset();
            }
        }
    }

    /**
     * Returns the index in marketItems, not in items, of the first market whose type equals
     * market, and highlights it. Markets before it are un-highlighted; later ones are left as they
     * were. 0 is returned both for no match and for a match at index 0.
     */
    public int selectMarketType(String market) {
        if (marketItems == null) {
            return 0;
        }
        for (int i = 0; i < marketItems.size(); i++) {
            BaseMarketViewModel m = marketItems.get(i).getMarketViewModel();
            if (m != null) {
                m.setHighlighted(false);
                if (m.getMarket().getType().equals(market)) {
                    m.setHighlighted(true);
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * When silent is true, no earlier items are reused, and the rebuild ends in
     * notifyDataSetChanged instead of ranged notifications.
     */
    public void setEvent(LiveEventDto event, boolean silent) {
        updateEvent(event, silent);
    }

    private void updateEvent(LiveEventDto event, boolean silent) {
        // A null event is ignored, and so is any event when the product name is not "sportsbook".
        if (event != null) {
            if (AppUtils.getProductName().equals("sportsbook")) {
                this.event = event;
                // The view model is created once and then updated in place, so its state lasts
                // until reset clears it.
                if (viewModel == null) {
                    viewModel = new LiveEventViewModel(event, handler, null);
                } else {
                    viewModel.updateEvent(event, handler);
                }
                ArrayList<MarketViewModel> markets = viewModel.getMarkets();
                if (marketItems == null) {
                    marketItems = new ArrayList<>();
                } else {
                    marketItems.clear();
                }
                if (previousItems == null) {
                    previousItems = new HashMap<>();
                } else {
                    previousItems.clear();
                }
                if (selectedMarkets == null) {
                    selectedMarkets = new HashMap<>();
                } else {
                    selectedMarkets.clear();
                }
                if (itemsByKey == null) {
                    itemsByKey = new HashMap<>();
                }
                // In a non-silent update, the last build's items become candidates for reuse;
                // itemsByKey is then cleared to hold only this build's markets.
                if (!silent) {
                    previousItems.putAll(itemsByKey);
                }
                itemsByKey.clear();
                if (markets != null && !markets.isEmpty()) {
                    for (int i = 0; i < markets.size(); i++) {
                        ListItem listItem;
                        MarketViewModel marketViewModel = markets.get(i);
                        // Reuse the item of a market that was already shown
                        if (previousItems.containsKey(marketViewModel.getMarketId())) {
                            listItem = previousItems.get(marketViewModel.getMarketId());
                            // A key mapped to null still passes containsKey, so a fresh item is
                            // built in that case.
                            if (listItem == null) {
                                // i <= 5 reaches ListItem as its enabled flag. Only the first six
                                // markets (indexes 0 to 5) can start expanded there, and then only
                                // when their sort order is at most 3.
                                listItem = new ListItem(marketViewModel, i <= 5);
                            }
                            // A reused item keeps the view model it was built with, and
                            // refreshMarket refreshes that one.
                            listItem.refreshMarket();
                        } else {
                            listItem = new ListItem(marketViewModel, i <= 5);
                        }
                        // Info is shown on market rows only while match combo is active for this
                        // event.
                        marketViewModel.setInfoVisible(isMatchComboActive());
                        marketItems.add(listItem);
                        if (marketViewModel.isEnabled()) {
                            selectedMarkets.put(marketViewModel.getMarketId(), marketViewModel);
                        }
                        itemsByKey.put(marketViewModel.getMarketId(), listItem);
                        // Once every current market is removed from previousItems, only the
                        // markets that left the event remain.
                        previousItems.remove(marketViewModel.getMarketId());
                    }
                }
                // Drop the markets that are no longer part of the event
                for (Map.Entry<String, ListItem> entry : previousItems.entrySet()) {
                    if (marketItems.contains(entry.getValue())) {
                        marketItems.remove(entry.getValue());
                    }
                }
                // The score check runs before the rebuild, so every update that sees a football
                // score change raises a refresh request.
                updateMatchCombo(viewModel);
                rebuildItems(silent);
            }
        }
    }

    private boolean isMatchComboActive() {
        // Returns true only when live match combo is enabled in the site config, the event offers
        // it, and the betslip has the event selected. It reads event, so it runs only after
        // setEvent.
        return SiteConfigManager.getInstance().getSiteConfig().getMatchComboConfiguration().isMatchComboLiveEnabled()
                && event.hasMatchCombo()
                && BetslipManager.getInstance().isSelected(event.getEventId());
    }

    /**
     * A source filter is kept when its "a" value is true, its "hu" value is false, or
     * hasMatchingMarket finds a market for it. Without markets from setEvent, only the first two
     * tests can keep a filter. Each FilterModel takes its index in marketFilters as id and
     * position. Example: with three filters and the second dropped, the kept models have ids 0 and
     * 2.
     */
    public void setFilters(ArrayList<HashMap<String, Object>> marketFilters, boolean preSelectFirst) {
        if (marketFilters == null) {
            return;
        }
        // This holds the old filter count. The chip group gets the new list here only when the
        // count changes; otherwise it gets it at the next header bind.
        int previousFiltersState = 0;
        if (filterData == null) {
            filterData = new ArrayList<>();
        } else {
            filterData.clear();
        }

        if (filters == null) {
            filters = new ArrayList<>();
        } else {
            previousFiltersState = filters.size();
            filters.clear();
        }

        for (int i = 0; i < marketFilters.size(); i++) {
            HashMap<String, Object> filter = marketFilters.get(i);
            if ((filter.get("a") != null && filter.get("a").equals(true)) || (filter.get("hu") != null && filter.get("hu").equals(false)) || hasMatchingMarket(marketItems, filter)) {
                FilterModel filterModel = new FilterModel();
                filterModel.setName((String) filter.get("n"));
                filterModel.setId(i);
                filterModel.setPosition(i);
                // && binds tighter than ||: a chip starts checked when it is first and
                // preSelectFirst is true, or when its source index equals the chip group's
                // selected id.
                filterModel.setChecked(i == 0 && preSelectFirst || (headerHolder != null && headerHolder.filterChipGroup != null && i == headerHolder.filterChipGroup.getCurrentSelectedId()));
                filters.add(filterModel);
                filterData.add(filter);
            }
        }
        if (headerHolder != null && headerHolder.filterChipGroup != null && previousFiltersState != filters.size()) {
            headerHolder.filterChipGroup.setFilters(filters);
        }

        // The header row is created on the first call only. That call also rebuilds, so the header
        // appears; rebuildItems returns early if no event is set yet.
        if (filterHeaderItem == null) {
            filterHeaderItem = new ListItem(VIEW_TYPE_HEADER);
            refresh();
        }
    }

    public void refresh() {
        // This is a non-silent rebuild, so it ends in the ranged notifications of notifyChanges.
        rebuildItems(false);
    }

    public void setDisplayMode(int mode) {
        // The mode takes effect at the next rebuild.
        displayMode = mode;
    }

    public void setDisclaimer(DisclaimerDto disclaimer) {
        // The disclaimer is read when its row binds; setting it does not notify the list.
        this.disclaimer = disclaimer;
    }

    public void setMatchComboIds(ArrayList<String> matchComboIds) {
        // The ids are read when the next filter pass or rebuild calls isMatchComboSelected.
        this.matchComboIds = matchComboIds;
    }

    public void setListener(ItemListener listener) {
        // The listener must be set before open-bet rows or the match-combo info are clicked,
        // because those paths call it directly.
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // This calls the holder last created or bound; the switch only exists inside a header, so
        // one is set by then.
        headerHolder.setSectionVisible(isChecked);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads items directly. rebuildItems also calls this on the last index to pick its notify
        // offset.
        return items.get(position).getType();
    }

    /**
     * filterPos indexes filterData, meaning the kept filters, not the source list. With an empty
     * filterData, size() - 1 is -1, so every non-negative position shows all markets.
     */
    private void applyFilter(int filterPos) {
        if (filterPos > filterData.size() - 1) {
            visibleItems.clear();
            visibleItems.addAll(marketItems);
            return;
        }
        // A null map at filterPos leaves visibleItems and noMatchComboMatches as they were.
        if (filterData.get(filterPos) != null) {
            HashMap<String, Object> filter = filterData.get(filterPos);
            visibleItems.clear();
            boolean mcFlag = false;
            for (ListItem listItem : marketItems) {
                if (listItem.getType() == VIEW_TYPE_MARKET_SELECTION) {
                    try {
                        // A market passes when the filter has "a" true, or when its "m" value is a
                        // HashMap that maps the market's type to 1.
                        if (
                                (filter.containsKey("a") && filter.get("a") != null && filter.get("a").equals(true))
                                        ||
                                        (filter.containsKey("m") && filter.get("m") != null && (filter.get("m") instanceof HashMap) && matchesMarketFilter(listItem.getMarketViewModel(), (HashMap<String, Object>) filter.get("m")))) {
                            // While the betslip has the event selected, only markets that
                            // isMatchComboSelected accepts are kept, and mcFlag records whether
                            // any was.
                            if (BetslipManager.getInstance().isSelected(event.getEventId())) {
                                if (isMatchComboSelected(listItem.getMarketViewModel())) {
                                    mcFlag = true;
                                    visibleItems.add(listItem);
                                }
                            }
                            else {
                                visibleItems.add(listItem);
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one market is logged and that market is skipped; the loop
                        // goes on.
                        AppUtils.logException(e);
                    }
                }
            }
            // Example: with the event selected, filter "a" true and matchComboIds empty, no market
            // is kept, mcFlag stays false, and the list shows the no-markets row.
            if (BetslipManager.getInstance().isSelected(event.getEventId())) {
                noMatchComboMatches = !mcFlag;
            }
            else {
                noMatchComboMatches = false;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem current = items.get(position);

        switch (current.getType()) {
            case VIEW_TYPE_HEADER:
                // Binding the header makes this holder the one that clearFilters, setFilters and
                // rebuildItems consult.
                headerHolder = (HeaderHolder) holder;
                if (headerHolder != null) {
                    if (headerHolder.filterChipGroup != null) {
                        headerHolder.filterChipGroup.setFilters(filters);
                        headerHolder.shadowView.setVisibility(SiteConfigManager.getInstance().getSiteConfig().getMatchComboConfiguration().isMatchComboLiveEnabled() && event.hasMatchCombo() ? View.VISIBLE : View.GONE); // Show Match Combo shadow if needed
                        headerHolder.switchContainer.setVisibility(SiteConfigManager.getInstance().getSiteConfig().getMatchComboConfiguration().isMatchComboLiveEnabled() && event.hasMatchCombo() ? View.VISIBLE : View.GONE); // Show Match Combo switch if needed
                        // hasMore is an inherited flag. The ListItem constructor and the expand
                        // button also set it, and the icon follows it.
                        headerHolder.setExpandIcon(hasMore);
                    }
                }
                break;
            case VIEW_TYPE_MARKET_SELECTION:
                final SelectionHolder holder2 = (SelectionHolder) holder;
                // The holder keeps the view model, so its click handler and its delayed highlight
                // reset act on the market it now shows.
                holder2.marketViewModel = current.getMarketViewModel();
                holder2.container.setSelected(holder2.marketViewModel.isSelected());
                // The favourite button's selected state mirrors isEnabled, which this adapter
                // treats as the favourite flag.
                holder2.favouriteButton.setSelected(current.getMarketViewModel().isEnabled());
                holder2.bind();
                break;
            case VIEW_TYPE_OPEN_BET:
                ((BetCashoutViewHolder) holder).bind(current.getBet());
                break;
            case VIEW_TYPE_DISCLAIMER:
                // The holder is stored even when there is no article; its text views then keep
                // whatever they showed before.
                disclaimerHolder = (DisclaimerHolder) holder;
                if (disclaimer == null || disclaimer.getDisclaimerArticle() == null) {
                    return;
                }
                disclaimerHolder.titleView.setText(disclaimer.getDisclaimerArticle().getTitle());
                disclaimerHolder.messageView.setText(disclaimer.getDisclaimerArticle().getBodyText());
                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                footerHolder.loadFooter();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_event_header, parent, false);
                // A header view and holder are built on every call.
                headerHolder = new HeaderHolder(header);
                holder = headerHolder;
                break;
            case VIEW_TYPE_OPEN_BET:
                View cashoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bets_open_container_dark, parent, false);
                // Open-bet rows pass bet clicks and share actions to listener.
                holder = new BetCashoutViewHolder(
                        cashoutView,
                        new BetCashoutViewHolder.BetActionListener() {
                            @Override
                            public void onBetClick(BetDto bet) {
                                listener.onBetClicked(bet);
                            }

                            @Override
                            public void onOfferIndication(View facebookShare, String eventId) {
                                listener.onShareClicked(facebookShare, eventId);
                            }

                            @Override
                            public void onFavouriteClick(BetViewModel viewModel, boolean isChecked, int viewHolderPos) {
                                // togglePinned returns the bet's new index among the event's bets,
                                // and betsOffset shifts it into items. A negative or out-of-range
                                // result leaves the list as it is. Example: betsOffset 0, result
                                // 2, holder at 4: the item moves from 4 to 2.
                                if (!AppUtils.isNotEmpty(items)) {
                                    return;
                                }
                                int index = CashoutBetsManager.getInstance().togglePinned(viewModel.getBet().getBetId(), isChecked, event.getEventId(), true);
                                if (index < 0) {
                                    return;
                                }
                                int to = index + betsOffset;
                                if (to >= items.size()) {
                                    return;
                                }
                                notifyItemChanged(viewHolderPos);
                                // The item is moved in items itself, so the new order lasts until
                                // the next rebuildItems reads the bets again.
                                ListItem item = items.remove(viewHolderPos);
                                items.add(to, item);
                                notifyItemMoved(viewHolderPos, to);
                            }

                            @Override
                            public void onNotificationClick(String betId, SuccessCallback<kotlin.Unit> onSuccess, SuccessCallback<kotlin.Unit> onFail, boolean isFollowing) {
                                // If isFollowing is false, push is turned on for the bet; if true,
                                // it is turned off.
                                if (!isFollowing) {
                                    PushNotificationHelper.getInstance().enablePush(betId, 8, onSuccess, onFail);
                                } else {
                                    PushNotificationHelper.getInstance().disablePush(betId, 8, onFail, onSuccess);
                                }
                            }

                            @Override
                            public void onPartClick(PartDto part) {
                            }
                        }, true);
                break;
            case VIEW_TYPE_NO_MARKETS:
                View noMarketsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_event_no_markets_row, parent, false);
                holder = new NoMarketsHolder(noMarketsView);
                break;
            case VIEW_TYPE_DISCLAIMER:
                View disclaimerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_event_footer, parent, false);
                holder = new DisclaimerHolder(disclaimerView, false);
                break;
            case VIEW_TYPE_FOOTER:
                // The footer holder is built from the inherited injector, footer and
                // footerOperation, plus the stored self-exclusion and footer callbacks.
                holder = new FooterViewHolder(injector.createLegalView(parent, imageLoader, selfExclusionViewModel), footer, footerOperation, isPanicButtonVisible(), selfExclusionListener, footerCallback);
                break;
            default:
                // Any other view type, VIEW_TYPE_MARKET_SELECTION included, gets a market row.
                View marketSelectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_selection_dark, parent, false);
                holder = new SelectionHolder(marketSelectionView);
                break;
        }
        return holder;
    }

    /**
     * Clears and refills items in place, keeping the old size so notifyChanges can report the
     * difference. It does nothing before an event is set.
     */
    private void rebuildItems(boolean noNotify) {
        if (event == null) {
            return;
        }
        int previousItemSize = 0;
        if (items == null) {
            items = new ArrayList<>();
        } else {
            previousItemSize = items.size();
            items.clear();
        }

        if (displayMode == 1) {
            ArrayList<BetDto> cashoutBets = CashoutBetsManager.getInstance().getBetsForEvent(event.getEventId());
            if (cashoutBets != null) {
                // betsOffset is 0 here because items was just cleared. Pinned bets go in at
                // betsOffset plus the number pinned so far, keeping their order, and the rest are
                // appended. Example: bets A, B(pinned), C, D(pinned) give B, D, A, C.
                betsOffset = items.size();
                int pinned = 0;
                // Pinned bets are kept on top, in their order
                for (BetDto bet: cashoutBets) {
                    ListItem item = new ListItem(VIEW_TYPE_OPEN_BET);
                    item.setBet(new BetViewModel(bet));
                    if (FavouritesManager.getInstance().isFavouriteTournament(bet.getBetId())) {
                        items.add(betsOffset + (pinned++), item);
                    } else {
                        items.add(item);
                    }
                }
            }
            // There is no header in this mode, so the notify offset is 0.
            notifyChanges(previousItemSize, 0, noNotify);
        } else {
            if (visibleItems == null) {
                visibleItems = new ArrayList<>();
            } else {
                visibleItems.clear();
            }
            if (marketItems == null) {
                marketItems = new ArrayList<>();
            }
            // With a header row, the filter is applied only once a header holder exists, because
            // the selected chip position comes from it. Until then every market is visible.
            if (filterHeaderItem != null) {
                items.add(filterHeaderItem);
                if (headerHolder != null) {
                    applyFilter(headerHolder.filterChipGroup.getCurrentSelectedPosition());
                } else {
                    visibleItems.addAll(marketItems);
                }
            } else {
                visibleItems.addAll(marketItems);
            }

            // Favourite markets come first
            if (selectedMarkets != null && !selectedMarkets.isEmpty()) {
                // HashMap iteration order, not market order, decides the order of the favourite
                // rows.
                for (Map.Entry<String, BaseMarketViewModel> entry : selectedMarkets.entrySet()) {
                    String marketId = "";
                    boolean isMatchComboSelected = false;
                    try {
                        isMatchComboSelected = isMatchComboSelected(entry.getValue());
                        marketId = entry.getValue().getMarket().getId();
                    } catch (Exception e) {
                        // After a failure isMatchComboSelected stays false, so under match combo
                        // that favourite is not added.
                        AppUtils.logDebug("Some Error happened");
                    }

                    // Under match combo, a favourite is listed only if its market is a match-combo
                    // market.
                    if (isMatchComboActive()) {
                        if (isMatchComboSelected && itemsByKey.containsKey(marketId)) {
                            items.add(itemsByKey.get(marketId));
                        }
                    } else {
                        if (itemsByKey.containsKey(marketId)) {
                            items.add(itemsByKey.get(marketId));
                        }
                    }
                }
            }

            // Favourites are skipped here, so each market appears once. Every non-favourite row
            // gets its info flag and a refresh before it is added.
            for (ListItem item : visibleItems) {
                if (!item.getMarketViewModel().isEnabled()) {
                    item.marketViewModel.setInfoVisible(isMatchComboActive());
                    item.marketViewModel.refresh();
                    items.add(item);
                }
            }

            // The no-markets row takes the place of both the disclaimer and the footer. Those two
            // items are created once and reused across rebuilds.
            if (noMatchComboMatches) {
                items.add(new ListItem(VIEW_TYPE_NO_MARKETS));
            } else {
                if (disclaimerItem == null) {
                    disclaimerItem = new ListItem(VIEW_TYPE_DISCLAIMER);
                }
                if (footerItem == null) {
                    footerItem = new ListItem(VIEW_TYPE_FOOTER);
                }
                items.add(disclaimerItem);
                items.add(footerItem);
            }

            int offset = getItemViewType(items.size() - 1) == VIEW_TYPE_HEADER ? 1 : 0;
            notifyChanges(previousItemSize, offset, noNotify);
        }
    }

    /**
     * A grown list is reported as an insert at the old end and a shrunk list as a removal from the
     * new end; rows from offset are then marked changed. Example: going from 5 rows to 8 inserts 3
     * at position 5.
     */
    private void notifyChanges(int previousItemSize, int offset, boolean noNotify) {
        if (noNotify) {
            notifyDataSetChanged();
        } else {
            if (previousItemSize < items.size()) {
                notifyItemRangeInserted(previousItemSize, items.size() - previousItemSize);
                notifyItemRangeChanged(offset, items.size());
            } else if (previousItemSize > items.size()) {
                notifyItemRangeRemoved(items.size(), previousItemSize - items.size());
                notifyItemRangeChanged(offset, items.size());
            } else {
                notifyItemRangeChanged(offset, items.size());
            }
        }
    }

    /**
     * Holds the filter chips, the match-combo switch, its shadow and info section, and the expand
     * button. All of them read the adapter's event, so the holder can only be created after
     * setEvent.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        FilterChipGroup filterChipGroup;
        ImageView expandButton;
        FrameLayout switchContainer;
        View filtersView, shadowView, infoSection;

        HeaderHolder(View view) {
            super(view);

            switchContainer = (FrameLayout) view.findViewById(R.id.switch_fl);
            // The view factory builds the switch view inside switch_fl. It starts checked when the
            // betslip already has the event selected.
            MatchComboSwitchContract matchComboSwitch = activity.getDependencyContainer().getViewFactory().createMatchComboSwitchView(switchContainer);
            switchContainer.addView(matchComboSwitch.getRootView());

            shadowView = view.findViewById(R.id.mc_shadow);
            infoSection = view.findViewById(R.id.mc_info_section);
            infoSection.setOnClickListener(v -> openMatchComboInfo(v));

            matchComboSwitch.setChecked(BetslipManager.getInstance().isSelected(event.getEventId()));
            matchComboSwitch.addListener(LiveEventAdapter.this);

            filtersView = view.findViewById(R.id.ll_filters);
            filterChipGroup = new FilterChipGroup(filtersView, new FilterChipGroup.FilterSelectionListener() {
                @Override
                public void onFilterSelected(int selectedTab, int position) {
                    // position indexes filters and is the only chip left checked; selectedTab goes
                    // to applyFilter, and refresh then rebuilds the list.
                    filters.get(position).setChecked(true);
                    uncheckAll(position);
                    applyFilter(selectedTab);
                    refresh();
                }

                @Override
                public void onTabSelected(int position) {
                    // NO-OP
                }
            }, 0, androidx.core.content.ContextCompat.getColorStateList(context, R.color.chip_text_state_dark), event.getEventId());

            expandButton = (ImageView) view.findViewById(R.id.expand_collapse_button);
            // Flips the inherited hasMore flag, applies it through setMarketGroupExpanded to every
            // market row now in items, and updates the icon.
            expandButton.setOnClickListener(v -> {
                hasMore = !hasMore;
                ArrayList<BaseMarketViewModel> marketViewModels = new ArrayList<>();
                for (ListItem item : items) {
                    MarketViewModel viewModel = item.marketViewModel;
                    if (viewModel != null) {
                        marketViewModels.add(viewModel);
                    }
                }
                setMarketGroupExpanded(event.getEventId(), hasMore, marketViewModels);
                setExpandIcon(hasMore);
            });
        }

        private void uncheckAll(int position) {
            for (int i = 0; i < filters.size(); i++) {
                if (i != position) {
                    filters.get(i).setChecked(false);
                }
            }
        }

        private void openMatchComboInfo(View v) {
            // Does nothing when there is no match-combo configuration or its article id is 0.
            // Otherwise it sends the site code and the id, as text, to listener.
            if (SiteConfigManager.getInstance().getSiteConfig().getMatchComboConfiguration() == null || SiteConfigManager.getInstance().getSiteConfig().getMatchComboConfiguration().getMatchComboArticleId() == 0 ) {
                return;
            }

            String matchComboArticleIdString = Integer.toString(SiteConfigManager.getInstance().getSiteConfig().getMatchComboConfiguration().getMatchComboArticleId());
            listener.onMatchComboInfoClicked(SiteConfigManager.getInstance().getSiteCode(), matchComboArticleIdString);
        }

        void setExpandIcon(boolean showMore) {
            // showMore true shows the expand icon, false the collapse icon.
            expandButton.setImageResource(showMore ? R.drawable.live_expand_vertical : R.drawable.live_collapse_vertical);
        }

        /**
         * Turning the switch on records the event as selected in the betslip; turning it off
         * clears the betslip's selection key. With a listener set, the owner is told, and the list
         * is refiltered and rebuilt so the match-combo limits take effect.
         */
        void setSectionVisible(boolean value) {
            infoSection.setVisibility(value ? View.VISIBLE : View.GONE);
            if (value) {
                BetslipManager.getInstance().setSelectionState(event.getEventId(), true);
            }
            else {
                BetslipManager.getInstance().clearSelectionKey();
            }
            if (listener != null) {
                listener.onMatchComboToggled(filterChipGroup.getCurrentSelectedId(), value);
                applyFilter(filterChipGroup.getCurrentSelectedPosition());
                refresh();
            }
        }
    }

    private static class NoMarketsHolder extends RecyclerView.ViewHolder {
        NoMarketsHolder(View view) {
            super(view);
        }
    }

    private class DisclaimerHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView messageView;

        /**
         * showNfl sets the visibility of cv_nfl_holder; this adapter always passes false.
         */
        DisclaimerHolder(View view, boolean showNfl) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            messageView = (TextView) view.findViewById(R.id.tv_message);
            CardView cvNfl = (CardView) view.findViewById(R.id.cv_nfl_holder);
            cvNfl.setVisibility(showNfl ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A row of the list: a market row carries its MarketDto and MarketViewModel, an open-bet row
     * its BetViewModel, and the other rows only a type.
     */
    private class ListItem {
        MarketDto market;
        BetViewModel bet;
        MarketViewModel marketViewModel;
        int type;

        /**
         * Building a market item has side effects. It sets the adapter's hasMore flag, may save
         * the market's expand state, and registers favourites in selectedMarkets. It reads event
         * and the adapter's viewModel, so both must be set first.
         */
        ListItem(MarketViewModel viewModel, boolean enabled) {
            market = viewModel.getMarket();
            marketViewModel = viewModel;

            // Apply the expand state stored for the event, if any
            if (FavouritesManager.getInstance().isFavouriteMatch(event.getEventId())) {
                marketViewModel.saveStateWithoutKey(false);
                // hasMore is shared by the whole adapter, so the last market item built decides
                // its value.
                hasMore = true;
            } else if (FavouritesManager.getInstance().isFavouriteOutright(event.getEventId())) {
                marketViewModel.saveStateWithoutKey(true);
                hasMore = false;
            } else {
                hasMore = false;
                // A saved favourite market keeps its stored state. Otherwise a single-market event
                // starts expanded; with more markets, a market starts expanded only if its sort
                // order is at most 3 and enabled is true. Example: position 7, sort order 1 gives
                // collapsed.
                if (!FavouritesManager.getInstance().isFavouriteMarket(event.getEventId(), marketViewModel.getMarketKey())) {
                    if (LiveEventAdapter.this.viewModel.getMarkets().size() == 1) {
                        marketViewModel.saveState(event.getEventId(), true);
                    }
                    else {
                        marketViewModel.saveState(event.getEventId(), marketViewModel.getSortOrder() <= 3 && enabled);
                    }
                }
            }
            type = VIEW_TYPE_MARKET_SELECTION;

            if (marketViewModel.isEnabled()) {
                selectedMarkets.put(market.getId(), marketViewModel);
            }
        }

        public BetViewModel getBet() {
            return bet;
        }

        MarketViewModel getMarketViewModel() {
            return marketViewModel;
        }

        public int getType() {
            return type;
        }

        /**
         * Called when updateEvent reuses an item from the previous build.
         */
        void refreshMarket() {
            if (marketViewModel != null) {
                marketViewModel.refresh();
            }
        }

        public void setBet(BetViewModel betViewModel) {
            bet = betViewModel;
        }
        /**
         * Used for header, disclaimer, footer, no-markets and open-bet rows, which have no market.
         */
        ListItem(int type) {
            this.type = type;
        }

    }

    /**
     * The owner implements this; every call comes from a row or header click.
     */
    public interface ItemListener {
        void onBetClicked(BetDto bet);
        void onShareClicked(View facebook, String eventId);
        void onMatchComboInfoClicked(String siteCode, String articleId);
        void onMatchComboToggled(int filterId, boolean isChecked);
    }

    /**
     * A market row with a title, selections shown only while the market is expanded, a highlight
     * flash, and two click targets handled in onClick.
     */
    private class SelectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        MarketViewModel marketViewModel;
        LinearLayout selectionsLayout, marketLayout;
        SelectableFrameLayout container;
        ClickableFrameLayout favouriteButton;

        SelectionHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_selection_title);
            selectionsLayout = (LinearLayout) view.findViewById(R.id.ll_selections);
            marketLayout = (LinearLayout) view.findViewById(R.id.ll_market);
            container = (SelectableFrameLayout) view.findViewById(R.id.sfl_container);
            favouriteButton = (ClickableFrameLayout) view.findViewById(R.id.cfl_favourite);
            favouriteButton.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        private void bind() {
            titleView.setText(marketViewModel.getMarket().getName());
            if (marketViewModel.isSelected()) {

                // An expanded market draws its selections through the inherited bindSelectionRow,
                // using the event's view model.
                bindSelectionRow(selectionsLayout, viewModel, marketViewModel, true);
            } else {
                selectionsLayout.setVisibility(View.GONE);
            }

            // Highlighted markets flash for a few seconds
            if (marketViewModel.isHighlighted()) {
                marketLayout.setBackgroundColor(AppUtils.getColor(R.color.saffron));
                // The no-argument Handler uses the current thread's Looper, here the thread that
                // binds rows.
                Handler handler = new Handler();
                // After 5000 ms (five seconds) the flag is cleared and, if this row still shows
                // the market, the background is restored, so a later bind shows the normal colour.
                final MarketViewModel highlightedMarket = marketViewModel;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (marketViewModel == highlightedMarket) {
                            marketLayout.setBackgroundColor(AppUtils.getColor(R.color.liveCardBackgroundColor));
                        }
                        highlightedMarket.setHighlighted(false);
                    }
                }, 5000);
            } else {
                marketLayout.setBackgroundColor(AppUtils.getColor(R.color.liveCardBackgroundColor));
            }

        }

        /**
         * Shows the expand icon when no market in items is expanded, and the collapse icon when at
         * least one is.
         */
        private void refreshHeaderExpandIcon() {
            boolean isSelectionFavourite = false;
            for (ListItem m : items) {
                if (m.getMarketViewModel() == null) {
                    continue;
                }

                if (m.getMarketViewModel().isSelected()) {
                    isSelectionFavourite = true;
                    break;
                }
            }

            if (headerHolder != null) {
                headerHolder.setExpandIcon(!isSelectionFavourite);
            }
        }

        @Override
        public void onClick(View v) {
            // A holder that was never bound has no market, so clicks on it are ignored.
            if (marketViewModel == null ) return;

            int id = v.getId();
            // The favourite toggle flips isEnabled and updates selectedMarkets. The rebuild then
            // moves the market between the favourites block and the filtered rows, and the change
            // is stored by market key.
            if (id == R.id.cfl_favourite) {
                BaseMarketViewModel selectedItem = marketViewModel;
                boolean isFavourite = !marketViewModel.isEnabled();
                marketViewModel.setEnabled(isFavourite);
                if (selectedMarkets == null) {
                    selectedMarkets = new HashMap<>();
                }
                if (isFavourite) {
                    selectedMarkets.put(marketViewModel.getMarket().getId(), marketViewModel);
                }
                else {
                    if (selectedMarkets.containsKey(marketViewModel.getMarket().getId())) {
                        selectedMarkets.remove(marketViewModel.getMarket().getId());
                    }
                }
                refresh();
                if (isFavourite) {
                    FavouritesManager.getInstance().addFavouriteMarket(event.getEventId(), selectedItem.getMarketKey());
                } else {
                    FavouritesManager.getInstance().removeFavouriteMarket(event.getEventId(), selectedItem.getMarketKey());
                }
            } else if (id == R.id.sfl_container) {
                // Tapping the row flips its expanded state and saves it for the event. It also
                // clears the event-wide match favourite, so later ListItems no longer get that
                // shared state, then redraws this row.
                boolean isExpanding = !marketViewModel.isSelected();
                marketViewModel.saveState(event.getEventId(), isExpanding);
                container.setSelected(isExpanding);
                FavouritesManager.getInstance().removeFavouriteMatch(event.getEventId());
                refreshHeaderExpandIcon();

                // getAdapterPosition gives the row's position now, which can differ from the one
                // it was bound at after items move.
                notifyItemChanged(getAdapterPosition());
            }
        }
    }

    /**
     * updateMatchCombo calls this when a football event's score changes.
     */
    public interface RefreshListener {
        void onRefreshRequested();
    }
}
