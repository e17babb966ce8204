/*
 * Feeds a RecyclerView with the pre-event screen for one event: a header row, one row per market,
 * and a legal footer. setEvent or setEventAndRefresh must run first. They take the event from the
 * EventIdDto, build one view model per market with its first open state taken from favourites, and
 * post a full refresh; until then getItemCount returns 0. Row types depend on position: the header
 * is first and the footer last. Each market row uses a per-player layout when the event has layout
 * market groups and the market type is not among the basket's normal markets; otherwise it uses
 * the regular/scorecast layout. The holders share the adapter's selectionViewModels, hasMore flag,
 * perPlayerBasket and headerHolder, and report user actions to the host through
 * MarketActionListener, the betslip managers and FavouritesManager.
 */
package gr.valdelor.sportsbook.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.StatsUrlBuilder;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.models.BaseResponse;
import common.operation.footer.FooterOperation;
import common.viewholders.FooterViewHolder;
import common.views.eventactions.interfaces.EventActionsDisplay;
import common.views.eventactions.interfaces.PushNotificationsView;
import common.views.eventactions.viewmodels.EventActionsViewModel;
import common.views.footer.FooterContract;
import common.views.matchcomboswitch.MatchComboSwitchContract;
import common.views.preeventtopsection.PreEventTopSectionBase;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.widgets.ClickableFrameLayout;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.dialogs.MarketSelectionDialog;
import gr.valdelor.sportsbook.models.EventBasketPerPlayerData;
import gr.valdelor.sportsbook.models.EventIdDto;
import gr.valdelor.sportsbook.models.MarketDto;
import gr.valdelor.sportsbook.models.MarketModel;
import gr.valdelor.sportsbook.models.MarketTabDto;
import gr.valdelor.sportsbook.models.PromoDto;
import gr.valdelor.sportsbook.models.ScorecastOddsDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.MarketGroupFilter;
import gr.valdelor.sportsbook.ui.widgets.SelectionButton;
import gr.valdelor.sportsbook.viewModels.EventViewModel;
import gr.valdelor.sportsbook.viewModels.MarketTabsHolder;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.BaseMarketViewModel;
import gr.valdelor.sportsbook.viewModels.MarketViewModelFactory;
import gr.valdelor.sportsbook.viewModels.ScorerMarketViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;
import gr.valdelor.sportsbook.viewModels.TypedItem;
import gr.valdelor.sportsbook.views.FilterChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that also receives match-combo switch changes (onCheckedChanged) and top-section actions
 * (onLeagueInfoRequested); the header holder's constructor passes this adapter to the view factory
 * and to the switch.
 */
public class PreEventMarketsAdapter extends EventListAdapter implements MatchComboSwitchContract.CheckedListener, PreEventTopSectionBase.EventActionListener{

    private BaseBettingActivity activity;
    /**
     * Source of both the event and its market tabs; null until setEvent, and while it is null
     * getItemCount returns 0.
     */
    private EventIdDto eventIdDto;
    /**
     * Copied from eventIdDto in loadEvent, which only runs when the market list is non-empty.
     */
    private EventDto event;
    /**
     * One view model per market, in the event's market order, so a market row's position minus one
     * indexes into this list; cleared and rebuilt by createMarketViewModels.
     */
    private ArrayList<BaseMarketViewModel> selectionViewModels;
    /**
     * Must be set before the header is used: most paths call it without a null check, and only
     * onBasketToggled checks it.
     */
    private MarketActionListener listener;
    private ParamsCallback actionHelper;
    private final ImageLoader imageLoader;

    private MarketTabsHolder marketTabsViewModel;

    /**
     * Index of the footer row, recomputed by every getItemCount call; getItemViewType and
     * onBindViewHolder compare positions against it.
     */
    private int lastPosition;
    /**
     * True only while onBindViewHolder runs, so switch callbacks fired by setChecked during a bind
     * are ignored in onBasketToggled.
     */
    private boolean bindingInProgress;
    private EventViewModel eventViewModel;
    /**
     * Per-player grouping state (normal markets, current filter per render type, expanded flags);
     * reset and refilled on each event load.
     */
    private EventBasketPerPlayerData perPlayerBasket;
    /**
     * Cached from the event by getItemCount so getItemViewType can look up a market's type by
     * position.
     */
    private List<MarketDto> markets;
    /**
     * Counted into the row total by getItemCount; starts empty.
     */
    private List<TypedItem> extraItems;

    /**
     * The most recently created header holder, kept so tab updates, switch changes and
     * expand-state changes can reach the header; null until the header row is first created.
     */
    private PreEventMarketsAdapter.HeaderViewHolder headerHolder;

    public PreEventMarketsAdapter(BaseBettingActivity activity, final ImageLoader imageLoader, ParamsCallback actionHelper, ViewFactory viewFactory,
                                  FooterOperation footerOperation, SelfExclusionViewModel selfExclusionViewModel,
                                  SelfExclusionView.ActionListener selfExclusionListener,
                                  FooterContract.LinkListener footerCallback) {
        // Only collaborators are stored here; no event is set yet, so the list has no rows until
        // setEvent is called.
        super(activity, viewFactory, footerOperation);
        this.extraItems = new ArrayList<>();
        this.selectionViewModels = new ArrayList<>();
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.actionHelper = actionHelper;
        this.marketTabsViewModel = new MarketTabsHolder();
        this.perPlayerBasket = new EventBasketPerPlayerData();
        this.selfExclusionViewModel = selfExclusionViewModel;
        this.selfExclusionListener = selfExclusionListener;
        this.footerCallback = footerCallback;
    }

    /**
     * Rebuilds selectionViewModels for the current event and decides each market's first open
     * state and the hasMore flag. If AppUtils.isNotEmpty reports the list empty, it returns before
     * touching anything, so event, eventViewModel and the models keep their previous values.
     */
    private void createMarketViewModels(ArrayList<MarketDto> markets, boolean expandAll) {
        if (!AppUtils.isNotEmpty(markets)) {
            return;
        }
        loadEvent(expandAll);
        this.eventViewModel = new EventViewModel(event);

        selectionViewModels.clear();
        // The favourite checks use only the event id, so every market takes the same branch and
        // hasMore ends with one value for the whole event.
        for (int i = 0; i < markets.size(); i++) {
            BaseMarketViewModel viewModel = MarketViewModelFactory.create(event, markets.get(i));
            viewModel.setInfoVisible(expandAll);
            selectionViewModels.add(viewModel);
             // For a favourite match, every market is stored as false and hasMore becomes true,
             // which the header shows as the expand icon.
             if (FavouritesManager.getInstance().isFavouriteMatch(event.getEventId())) {
                selectionViewModels.get(i).saveStateWithoutKey(false);
                hasMore = true;

            } else if (FavouritesManager.getInstance().isFavouriteOutright(event.getEventId())) {
                // For a favourite outright, every market is stored as true and hasMore is false.
                selectionViewModels.get(i).saveStateWithoutKey(true);
                hasMore = false;
            }
            else {
                hasMore = false;
                // For example, with eight markets and no favourites, indices 0 to 4 are stored as
                // true; 5 to 7 are stored as true only if their market key is a favourite market,
                // and otherwise keep the view model's initial state.
                if ( FavouritesManager.getInstance().isFavouriteMarket(event.getEventId(), viewModel.getMarketKey()) || i < 5)
                    selectionViewModels.get(i).saveStateWithoutKey(true);
            }

        }
    }

    /**
     * Takes the event from eventIdDto and rebuilds the per-player grouping; the reset must come
     * before handlePerPlayerMarketLogic so that groupings from a previous event do not carry over.
     */
    private void loadEvent(boolean expandAll) {
        this.event = eventIdDto.getEvent();
        perPlayerBasket.reset();
        perPlayerBasket.handlePerPlayerMarketLogic(event, expandAll);
    }

    @Override
    public void onLeagueInfoRequested() {
        // Forwards the adapter's current event; the listener must already be set.
        this.listener.onEventUpdated(event);
    }

    /**
     * Highlights the first market of the given type and returns its index, or 0 if there is none.
     */
    public int indexOfMarketType(String type) {
        // Models before the match have their highlight cleared, and models after it are not
        // visited. The flag is shown, then cleared five seconds later, by
        // MarketViewHolder.updateHighlight on the next bind.
        for (int i = 0; i < selectionViewModels.size(); i++) {
            selectionViewModels.get(i).setHighlighted(false);
            if (selectionViewModels.get(i).getMarket().getType().equals(type)) {
                selectionViewModels.get(i).setHighlighted(true);
                return i;
            }
        }
        return 0;
    }

    /**
     * Requires both the header holder and the listener. It stores the tabs in eventIdDto and reads
     * them back through it, so later header binds see the same list. It then reports the chip
     * group's current selection as a filter change.
     */
    public void updateMarketTabs(ArrayList<MarketTabDto> marketTabs) {
        eventIdDto.setMarketTabs(marketTabs);
        marketTabsViewModel.setMarketTabs(eventIdDto.getMarketTabs());
        headerHolder.chipsView.setTabs(marketTabsViewModel.getMarketTabs());
        listener.onFilterChanged(headerHolder.chipsView.getCurrentSelectedId());
    }

    public void setEvent(EventIdDto eventIdDto, int selectedMarketTabPosition, boolean expandAll) {
        // Same as setEventAndRefresh with no refresh delay.
        setEventAndRefresh(eventIdDto, selectedMarketTabPosition, expandAll, false);
    }

    /**
     * Builds the view models, then sets or clears the betslip selection key for this event
     * depending on expandAll. That key is what the header reads through isSelected to check the
     * match-combo switch and show the info section.
     */
    public void setEventAndRefresh(EventIdDto eventIdDto, int selectedMarketTabPosition, boolean expandAll, boolean animateDelay) {
        this.eventIdDto = eventIdDto;
        createMarketViewModels(eventIdDto.getEvent().getMarkets(), expandAll);
        if (expandAll)
            BetslipManager.getInstance().setSelectionKey(eventIdDto.getEvent().getEventId());
        else
            BetslipManager.getInstance().clearSelectionKey();

        // A no-argument Handler binds to the calling thread's looper, so this must run on a looper
        // thread such as the main thread. The refresh is posted even with a 0 delay, so it runs
        // after the current message; animateDelay makes it wait 200 ms.
        new Handler().postDelayed(this::notifyDataSetChanged, animateDelay ? 200 : 0);
    }

    public void setListener(PreEventMarketsAdapter.MarketActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // Called by the match-combo switch; dropped until the header holder exists.
        if (headerHolder != null)
            headerHolder.onBasketToggled(checked);
    }

    @Override
    public int getItemCount() {
        // Rows are header plus markets plus extra items plus footer. For example, three markets
        // and no extra items give 5 rows, with lastPosition 4 and markets at positions 1 to 3. The
        // cached markets and lastPosition set here are what getItemViewType relies on.
        if (eventIdDto != null && event != null) {
            markets = event.getMarkets();
            int size = markets.size() + extraItems.size() + 2;
            lastPosition = size - 1;
            return size;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // View type codes: 1 header, 3 footer, 4 per-player market, 2 regular or scorecast market;
        // onCreateViewHolder switches on the same codes.
        if (position == 0)
            return 1;
        if (position == lastPosition)
            return 3;

        // A market row is per-player only if the event has non-empty layout market groups and the
        // market's type is not in the basket's normal markets; without layout groups every market
        // row is type 2.
        var isPerPlayer = event.getLayoutMarketGroups() != null &&
                !event.getLayoutMarketGroups().isEmpty() && !perPlayerBasket.getNormalMarkets().contains(markets.get(position - 1).getType());
        return isPerPlayer ? 4 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The flag spans the whole bind so that setChecked on the match-combo switch below does
        // not act as a user toggle.
        bindingInProgress = true;
        if (position == 0) { //header
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.topSectionView.bindEvent(event);
            // The switch and its shadow are shown only when the server config enables match combo
            // and the event has one.
            int visibility = SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration().isMatchComboEnabled() && event.hasMatchCombo() ? View.VISIBLE : View.GONE;
            headerViewHolder.mcShadow.setVisibility(visibility);
            headerViewHolder.switchContainer.setVisibility(visibility);

            // The tabs are re-read from eventIdDto on every header bind, so they reflect the
            // latest updateMarketTabs call.
            marketTabsViewModel.setMarketTabs(eventIdDto.getMarketTabs());
            headerViewHolder.chipsView.setTabs(marketTabsViewModel.getMarketTabs());
            // setChecked can fire onCheckedChanged; bindingInProgress makes onBasketToggled ignore
            // it, so binding never changes the betslip key.
            headerViewHolder.matchComboSwitch.setChecked(BetslipManager.getInstance().isSelected(event.getEventId()));
            headerViewHolder.mcInfoSection.setVisibility(BetslipManager.getInstance().isSelected(event.getEventId()) ? View.VISIBLE : View.GONE);
            headerViewHolder.eventActionsViewModel.updatePushToggle();
            event.getRegionName();
            event.getLeagueDescription();

            // Without a promo the banner is hidden. Otherwise the title and date are shown or
            // hidden together depending on the title, and the subtitle is shown independently.
            PromoDto promo = event.getEventPromo();
            //check if promo banner exists to bind
            if (promo == null) {
                headerViewHolder.promoBanner.setVisibility(View.GONE);
            } else {
                ImageView imageView = headerViewHolder.promoBanner.findViewById(R.id.iv_promo_image);
                TextView titleView = headerViewHolder.promoBanner.findViewById(R.id.tv_promo_title);
                TextView subtitleView = headerViewHolder.promoBanner.findViewById(R.id.tv_promo_more);
                TextView dateView = headerViewHolder.promoBanner.findViewById(R.id.tv_promo_date);

                imageLoader.loadUrlDefault(context, promo.getImageUrl(), imageView);
                if (AppUtils.isNonEmptyString(promo.getTitle())) {
                    titleView.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.VISIBLE);
                    titleView.setText(promo.getTitle());
                    dateView.setText(promo.getDate());
                } else {
                    titleView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                }

                if (AppUtils.isNonEmptyString(promo.getSubtitle())) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(promo.getSubtitle());
                } else {
                    subtitleView.setVisibility(View.GONE);
                }

                headerViewHolder.promoBanner.setVisibility(View.VISIBLE);
            }
            // The expand icon mirrors the shared hasMore flag.
            headerViewHolder.setExpandIcon(hasMore);
        }
        else if (position != lastPosition) { //markets
            // Market rows are offset by one because position 0 is the header.
            int marketPosition = position - 1;
            // Re-derives the view type from the position so the cast matches the holder that
            // onCreateViewHolder built for this type.
            if (getItemViewType(position) == 4) {
                PerPlayerMarketViewHolder marketViewHolder = ((PerPlayerMarketViewHolder) holder);
                marketViewHolder.bindPerPlayerMarket(selectionViewModels.get(marketPosition));

            } else {
                ScorecastViewHolder marketViewHolder = ((ScorecastViewHolder) holder);
                marketViewHolder.bindScorecastViewModel(selectionViewModels.get(marketPosition));
            }
        }
        else { //footer
            FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
            footerViewHolder.loadFooter();
        }
        bindingInProgress = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is kept in headerHolder; its constructor reads event and
        // eventViewModel, which exist because getItemCount returns 0 before setEvent.
        if (viewType == 1) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.preevent_header, parent, false);
            headerHolder = new PreEventMarketsAdapter.HeaderViewHolder(view);
            return headerHolder;
        }
        else if (viewType == 3)
            return new FooterViewHolder(injector.createLegalView(parent, imageLoader, selfExclusionViewModel), footer, footerOperation, isPanicButtonVisible(), selfExclusionListener, footerCallback);
        else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.market_light_per_player, parent, false);
            return new PerPlayerMarketViewHolder(view);
        }
        // Type 2 and any other code fall through to the regular/scorecast holder.
        View view = LayoutInflater.from(context).inflate(R.layout.market_selection_light, parent, false);
        return new ScorecastViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The header registers as the event-actions listener only while attached and unregisters
        // when detached, so callbacks reach only the header that is on screen.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).onViewDetached();
        }
    }

    // ****************************************
    // market action listener
    // ****************************************
    public interface MarketActionListener {
        /**
         * Receives the chip group's tab id, both from chip taps and from updateMarketTabs.
         */
        void onFilterChanged(int position);

        /**
         * Receives the currently selected chip id and the new switch state after a user toggle of
         * the match-combo switch.
         */
        void onExpandChanged(int selectedTab, boolean isSelected);

        /**
         * Called with the site base URL and the match-combo article id, or with an error message
         * and an empty article id from showError.
         */
        void onMarketInfoRequested(String marketId, String articleId);

        /**
         * Receives the adapter's current event when the top section asks for league info.
         */
        void onEventUpdated(EventDto event);
    }

    // ****************************************
    // header view holder
    // ****************************************
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements EventActionsDisplay {
        PreEventTopSectionBase topSectionView;
        FrameLayout topSectionContainer;
        FrameLayout switchContainer;
        MatchComboSwitchContract matchComboSwitch;
        View mcShadow;
        View filtersView;
        FilterChipGroup chipsView;
        ClickableFrameLayout promoBanner;
        PushNotificationsView eventActions;
        EventActionsViewModel eventActionsViewModel;
        View mcInfoSection;
        ImageView expandButton;

        /**
         * Builds its child views through the activity's view factory and needs event and
         * eventViewModel to be set already, since it reads the event id, sport, subscription and
         * stats URL.
         */
        HeaderViewHolder(View view) {
            super(view);

            topSectionContainer = (FrameLayout)view.findViewById(R.id.top_section_container);
            topSectionView = activity.getDependencyContainer().getViewFactory().createPreEventTopSectionView(topSectionContainer, imageLoader, actionHelper, PreEventMarketsAdapter.this);
            topSectionContainer.addView(topSectionView.getRootView());

            mcShadow = view.findViewById(R.id.mc_shadow);

            filtersView = view.findViewById(R.id.ll_filters);
            switchContainer = (FrameLayout) view.findViewById(R.id.switch_fl);
            matchComboSwitch = activity.getDependencyContainer().getViewFactory().createMatchComboSwitchView(switchContainer);
            switchContainer.addView(matchComboSwitch.getRootView());
            // Tab selections are forwarded to the listener, and filter selections are ignored.
            chipsView = new FilterChipGroup(filtersView, new FilterChipGroup.FilterSelectionListener() {
                @Override
                public void onTabSelected(int tabId) {
                    listener.onFilterChanged(tabId);
                }
                @Override
                public void onFilterSelected(int position, int filterId) {
                }
            }, 1, androidx.core.content.ContextCompat.getColorStateList(context, R.color.chip_text_state), event.getEventId());

            // Registering the adapter routes switch changes through onCheckedChanged to this
            // holder's onBasketToggled.
            matchComboSwitch.addListener(PreEventMarketsAdapter.this);

            mcInfoSection = view.findViewById(R.id.mc_info_section);
            mcInfoSection.setOnClickListener(HeaderViewHolder.this::onMatchComboInfoClick);

            promoBanner = (ClickableFrameLayout) view.findViewById(R.id.cfl_promo_banner);
            eventActions = ((BaseBettingActivity) context).getDependencyContainer().getViewFactory().createEventActionsMenu(itemView, null);
            eventActions.clearNotifications();

            eventActionsViewModel = new EventActionsViewModel(eventActions, PushNotificationHelper.getInstance(),event.getSportId(),
                    SessionManager.getInstance().isLoggedIn(), false, false,
                    eventViewModel.isSubscribed(), event.getEventId(),event.isOutrightEvent(), StatsUrlBuilder.Companion.buildStatsUrl(event));
            // The push toggle and stats are set up once here; the push toggle is refreshed again
            // on every header bind.
            eventActionsViewModel.updatePushToggle();
            eventActionsViewModel.showStats();

            expandButton = (ImageView) view.findViewById(R.id.expand_collapse_button);
            expandButton.setOnClickListener(HeaderViewHolder.this::onExpandClick);
        }

        /**
         * Acts only when a match-combo configuration exists and its article id is non-zero; the id
         * is sent as a decimal string together with the site base URL.
         */
        private void onMatchComboInfoClick(View v) {
            if (SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration() != null) {
                if (SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration().getMatchComboArticleId() != 0) {
                    String articleId = Integer.toString(SiteConfigManager.getInstance().getServerConfig().getMatchComboConfiguration().getMatchComboArticleId());
                    listener.onMarketInfoRequested(SiteConfigManager.getInstance().getBaseUrl(), articleId);
                }
            }
        }

        /**
         * Flips the shared hasMore flag, applies it to every market view model through
         * setMarketGroupExpanded, and swaps the icon to match.
         */
        private void onExpandClick(View v) {
            hasMore = !hasMore;
            setMarketGroupExpanded(event.getEventId(), hasMore, selectionViewModels);
            setExpandIcon(hasMore);
        }

        @Override
        public void showMessage(String message) {
        }

        /**
         * Keeps the event, the event view model and the actions view model in step, then rebinds
         * the header row so it shows the new state.
         */
        @Override
        public void setSubscribed(boolean subscribed) {
            event.setSubscribed(subscribed);
            eventViewModel.setSubscribed(subscribed);
            this.eventActionsViewModel.setPushAllowed(subscribed);
            notifyItemChanged(getAdapterPosition());
        }

        @Override
        public void showError(String message) {
            listener.onMarketInfoRequested(message, "");
        }

        @Override
        public void setSelectedIds(ArrayList<Integer> selectedIds, boolean onlyMobile) {
            this.eventActionsViewModel.updatePushSubscription(selectedIds, onlyMobile);

        }

        @Override
        public void onDismiss() {
            this.eventActionsViewModel.loadNotifications();
        }

        /**
         * true shows expand_vertical and false shows collapse_vertical.
         */
        void setExpandIcon(boolean expand){
            expandButton.setImageResource(expand ? R.drawable.expand_vertical : R.drawable.collapse_vertical);
        }

        /**
         * Ignores changes made during binding. For a user toggle, it sets or clears the betslip
         * key for this event, reports the current chip and the new state, and shows the info
         * section only while checked.
         */
        void onBasketToggled(boolean isChecked) {
            if  (bindingInProgress)
                return;
            if (isChecked)
                BetslipManager.getInstance().setSelectionKey(event.getEventId());
            else
                BetslipManager.getInstance().clearSelectionKey();

            if (listener != null)
                listener.onExpandChanged(chipsView.getCurrentSelectedId(), isChecked);

            mcInfoSection.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

        void onViewAttached() {
            eventActions.addListener(this);
        }

        void onViewDetached() {
            eventActions.removeListener(this);
        }
    }


    /**
     * Shared base for market rows: it holds the common views and the highlight and header
     * expand-state logic. Subclasses must set bindingTarget before calling updateHighlight or
     * reading it in click handlers.
     */
    private abstract class MarketViewHolder extends RecyclerView.ViewHolder {

        ImageView toggleIcon;
        LinearLayout marketContainer;
        FrameLayout marketFrame;
        LinearLayout selectionRowHolder;
        BaseMarketViewModel bindingTarget;

        public MarketViewHolder(View view) {
            super(view);
            toggleIcon = (ImageView) view.findViewById(R.id.iv_market_toggle);
            marketContainer = (LinearLayout) view.findViewById(R.id.ll_market);
            selectionRowHolder = (LinearLayout) view.findViewById(R.id.ll_selection_row_holder);
            marketFrame = view.findViewById(R.id.cv_market_container);
        }


        /**
         * Runs from a delayed post and acts on whichever model the holder is bound to when it
         * runs.
         */
        private void clearHighlight() {
            marketContainer.setBackgroundColor(AppUtils.getColor(R.color.white));
            bindingTarget.setHighlighted(false);
        }

        /**
         * A highlighted model gets a saffron background and a clear scheduled 5000 ms later on the
         * calling thread's looper; each bind while still highlighted schedules another clear.
         */
        protected void updateHighlight() {
            if (bindingTarget.isHighlighted()) {
                marketContainer.setBackgroundColor(AppUtils.getColor(R.color.saffron));
                new Handler().postDelayed(MarketViewHolder.this::clearHighlight, 5000);
            } else {
                marketContainer.setBackgroundColor(AppUtils.getColor(R.color.white));
            }
        }
        /**
         * Scans every market model, not only this one. If any is selected, hasMore becomes false
         * and the header shows the collapse icon; if none are, hasMore becomes true with the
         * expand icon. For example, closing the only open market switches the header to the expand
         * icon.
         */
        protected void updateExpandedState() {
            boolean selected = false;
            for (BaseMarketViewModel viewModel : selectionViewModels) {
                if (viewModel.isSelected()) {
                    selected = true;
                    break;
                }
            }
            hasMore = !selected;
            if (headerHolder != null)
                headerHolder.setExpandIcon(!selected);
        }
    }

    // ****************************************
    // view holder for regular and scorecast markets
    // ****************************************
    private class ScorecastViewHolder extends PreEventMarketsAdapter.MarketViewHolder implements AdapterView.OnItemSelectedListener, View.OnClickListener{
        private ClickableFrameLayout clearButton;
        private ClickableFrameLayout addButton;
        private TextView oddsView;
        AppCompatImageButton noteButton;
        TextView titleView;
        ImageView zeroRakeIcon;
        FrameLayout scorecastHolder;
        private AppCompatSpinner scorerSpinner;
        private AppCompatSpinner exactScoreSpinner;
        private PlaceholderSpinnerAdapter scorerAdapter;
        private PlaceholderSpinnerAdapter scoreAdapter;
        ScorecastViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_selection_title);
            oddsView = (TextView) view.findViewById(R.id.tv_scorecast_odds);
            zeroRakeIcon = (ImageView) view.findViewById(R.id.iv_zero_rake);
            zeroRakeIcon.setImageResource(R.drawable.zero_ganiota_v3);
            scorecastHolder = (FrameLayout) view.findViewById(R.id.fl_scorecast_holder);
            scorerSpinner = (AppCompatSpinner) view.findViewById(R.id.sp_scorer);
            exactScoreSpinner = (AppCompatSpinner) view.findViewById(R.id.sp_exact_score);
            clearButton = (ClickableFrameLayout) view.findViewById(R.id.btn_scorecast_clear);
            addButton = (ClickableFrameLayout) view.findViewById(R.id.btn_scorecast_add);
            noteButton = (AppCompatImageButton) view.findViewById(R.id.ib_market_note);
            clearButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            // Tapping anywhere on the market frame toggles the market open or closed.
            marketFrame.setOnClickListener(this);
            noteButton.setOnClickListener(this);
        }

        private void onRakeInfoClick(View v) {
            AppUtils.showAlertDialog(context, "", String.format(AppUtils.getString(R.string.tooltip___zero_rake), bindingTarget.getMarket().getName()));
        }

        /**
         * Sets the selectable flag and rebinds the row; every call in this class passes true.
         */
        private void setScorecastFlag(ScorerMarketViewModel marketViewModel, boolean val) {
            marketViewModel.setSelectable(val);
            notifyItemChanged(getAdapterPosition());
        }

        /**
         * Waits until both spinners hold a choice. With only one chosen it just rebinds, which
         * leaves the chosen spinner disabled and the other enabled. For example, scorer index 2
         * with exact score -1 only rebinds; once the exact score is set to 1, the request goes out
         * with both bet refs.
         */
        private void submitScorecast(ScorerMarketViewModel marketViewModel) {
            int scorerIndex = marketViewModel.getSelectedScorerIndex();
            int scoreIndex = marketViewModel.getSelectedExactScoreIndex();

            if (scorerIndex == -1 || scoreIndex == -1) {
                notifyItemChanged(getAdapterPosition());
                return;
            }

            // The row is marked selectable and rebound before the request, and again when it
            // returns.
            setScorecastFlag(marketViewModel, true);

            SportsbookApi<ScorecastOddsDto> api = new SportsbookApi<>();
            api.getScorecastOdds(marketViewModel.getSelectedScorer().getBetRef(),
                    marketViewModel.getSelectedExactScore().getBetRef(),
                    new SuccessCallback<BaseResponse<ScorecastOddsDto>>() {
                        @Override
                        public void accept(BaseResponse<ScorecastOddsDto> scorecast) {
                            // The callbacks update the marketViewModel passed in, not whatever the
                            // holder is bound to when the response arrives. On success the returned
                            // odds are stored as the selected id. On success or error the item is
                            // rebound.
                            ScorerMarketViewModel selectionViewModel = marketViewModel;
                            // The stored id enables the add button and is appended to its label on
                            // the next bind.
                            selectionViewModel.setSelectedId(scorecast.getData().getScorecastOdds());
                            setScorecastFlag(selectionViewModel, true);
                        }
                    }, new SuccessCallback<VolleyError>() {
                        @Override
                        public void accept(VolleyError error) {
                            setScorecastFlag(marketViewModel, true);
                        }
                    }
            );
        }

        /**
         * Binds the title and note button, then the scorer or regular section, then the
         * open/closed state and the highlight.
         */
        private void bindScorecast() {

            titleView.setText(bindingTarget.getMarket().getName());
            noteButton.setVisibility(AppUtils.isNonEmptyString(bindingTarget.getMarket().getNotes()) ? View.VISIBLE : View.GONE);

            if (bindingTarget.isExpanded()) {
                // Scorer markets get fresh spinner adapters on every bind, so the adapter fields
                // always belong to the current target.
                scorerAdapter = new PlaceholderSpinnerAdapter(context, AppUtils.getString(R.string.scorecast___choose_scorer));
                scoreAdapter = new PlaceholderSpinnerAdapter(context, AppUtils.getString(R.string.scorecast___choose_score));
                scorerSpinner.setAdapter(scorerAdapter);
                exactScoreSpinner.setAdapter(scoreAdapter);
                scorerSpinner.setOnItemSelectedListener(this);
                exactScoreSpinner.setOnItemSelectedListener(this);
            } else {
                // Regular markets show the zero-rake icon when the model reports zero rake;
                // tapping it shows a tooltip naming the market.
                MarketViewModel selectionViewModel = (MarketViewModel) bindingTarget;
                zeroRakeIcon.setVisibility(selectionViewModel.getHasZeroRake() ? View.VISIBLE : View.GONE);
                zeroRakeIcon.setOnClickListener(this::onRakeInfoClick);
            }

            // Only an open market shows a section; the scorer path shows the spinners, and the
            // regular path shows the selection row.
            if (bindingTarget.isSelected()) {
                    toggleIcon.setSelected(true);
                if (bindingTarget.isExpanded()) {
                    ScorerMarketViewModel viewModel = (ScorerMarketViewModel) bindingTarget;
                    scorecastHolder.setVisibility(View.VISIBLE);
                    selectionRowHolder.setVisibility(View.GONE);
                    scorerAdapter.setItems(viewModel.getFilteredScorers());
                    scoreAdapter.setItems(viewModel.getFilteredExactScores());
                    // A spinner is enabled only while its index is -1, so each choice stays locked
                    // until Clear.
                    scorerSpinner.setEnabled(viewModel.getSelectedScorerIndex() == -1);
                    exactScoreSpinner.setEnabled(viewModel.getSelectedExactScoreIndex() == -1);
                    // An unset index of -1 shows position 0; otherwise the stored index is shown.
                    scorerSpinner.setSelection(viewModel.getSelectedScorerIndex() == -1 ?
                                        0 : viewModel.getSelectedScorerIndex());
                    exactScoreSpinner.setSelection(viewModel.getSelectedExactScoreIndex() == -1 ?
                                        0 : viewModel.getSelectedExactScoreIndex());
                    // The label is the add text, followed by a space and the selected id once odds
                    // have arrived.
                    oddsView.setText(String.format("%s%s", AppUtils.getString(R.string.scorecast___add),
                            (viewModel.getSelectedId() == null ? "" : String.format(" %s", viewModel.getSelectedId()))));
                    addButton.setEnabled(viewModel.getSelectedId() != null);
                } else {
                    MarketViewModel viewModel = (MarketViewModel) bindingTarget;
                    scorecastHolder.setVisibility(View.GONE);
                    selectionRowHolder.setVisibility(View.VISIBLE);
                    // Regular selection buttons are built by bindSelectionRow from the event model
                    // and this market model.
                    bindSelectionRow(selectionRowHolder, eventViewModel, viewModel, false);
                }
            }

            // A closed market hides both the selection row and the scorecast section.
            if (!bindingTarget.isSelected()) {
                toggleIcon.setSelected(false);
                selectionRowHolder.setVisibility(View.GONE);
                scorecastHolder.setVisibility(View.GONE);
            }

            updateHighlight();
        }

         void bindScorecastViewModel(BaseMarketViewModel selectionViewModel) {
            this.bindingTarget = selectionViewModel;
            bindScorecast();
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks that arrive before the first bind.
            if (bindingTarget == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.ib_market_note:
                    AppUtils.showOkCancelDialog(context, null, bindingTarget.getMarket().getNotes(), false);
                     break;
                case R.id.cv_market_container:
                    // Flips the saved open state under this event id and removes the event's
                    // favourite-match entry, which createMarketViewModels checks on its next
                    // rebuild. It then recomputes the header expand state and rebinds.
                    bindingTarget.saveState(event.getEventId(), !bindingTarget.isSelected());
                    toggleIcon.setSelected(bindingTarget.isSelected());
                    FavouritesManager.getInstance().removeFavouriteMatch(event.getEventId());
                    updateExpandedState();
                    notifyItemChanged(getAdapterPosition());
                    break;

                case R.id.btn_scorecast_add:
                    // Adds to the betslip only when both a scorer and an exact score are chosen;
                    // the add button itself is enabled only once odds are stored.
                    ScorerMarketViewModel viewModel = (ScorerMarketViewModel) bindingTarget;
                    if (viewModel.getSelectedScorer() != null && viewModel.getSelectedExactScore() != null)
                        BetslipManager2.getInstance().addScorecast(viewModel.getSelectedScorer(), viewModel.getSelectedExactScore());
                    break;
                case R.id.btn_scorecast_clear:
                    ((ScorerMarketViewModel) bindingTarget).clearSelection();
                    scorerAdapter.userTouched = false;
                    scoreAdapter.userTouched = false;
                    notifyItemChanged(getAdapterPosition());
                    break;
            }
        }


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Acts only for scorer markets and only when the matching adapter's userTouched is
            // set, so selections fired by setSelection during a bind are not stored. Each stored
            // choice disables its spinner and tries to submit.
            if (bindingTarget.isExpanded()) {
                ScorerMarketViewModel viewModel = (ScorerMarketViewModel) bindingTarget;
                switch (parent.getId()) {
                    case R.id.sp_scorer:
                        if (scorerAdapter.userTouched) {
                            viewModel.setSelectedScorerIndex(position);
                            parent.setEnabled(false);
                            submitScorecast(viewModel);
                        }
                        break;
                    case R.id.sp_exact_score:
                        if (scoreAdapter.userTouched) {
                            viewModel.setSelectedExactScoreIndex(position);
                            parent.setEnabled(false);
                            submitScorecast(viewModel);
                        }
                        break;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    // ****************************************
    // view holder for Per Player markets
    // ****************************************
    private class PerPlayerMarketViewHolder extends PreEventMarketsAdapter.MarketViewHolder {

        /**
         * The bound model's render type, used as the key into perPlayerBasket for the current
         * filter, header and expanded flag.
         */
        private String filterKey;
        /**
         * Looked up by the same id as selectionRowHolder, so both fields refer to the same
         * container.
         */
        LinearLayout selectionHolder;

        public PerPlayerMarketViewHolder(View view) {
            super(view);
            selectionHolder = (LinearLayout) view.findViewById(R.id.ll_selection_row_holder);
            toggleIcon = (ImageView) view.findViewById(R.id.iv_market_toggle);

            // The existing layout params are changed in place when the holder is created, adding
            // xlarge margins on the left, right and bottom.
            ViewGroup.MarginLayoutParams marketLayout = (ViewGroup.MarginLayoutParams) marketFrame.getLayoutParams();
            marketLayout.leftMargin = (int) context.getResources().getDimension(R.dimen.generic_padding_xlarge);
            marketLayout.rightMargin = (int) context.getResources().getDimension(R.dimen.generic_padding_xlarge);
            marketLayout.bottomMargin = (int) context.getResources().getDimension(R.dimen.generic_padding_xlarge);

            // Tapping the row opens the market picker, and tapping the toggle icon expands or
            // collapses the rows.
            view.setOnClickListener(PerPlayerMarketViewHolder.this::onHeaderClick);
            toggleIcon.setOnClickListener(PerPlayerMarketViewHolder.this::onToggleClick);
        }

        /**
         * Stores the chosen index for this filterKey, asks for a rebind, then clears the
         * multi-handicap selection. notifyItemChanged only schedules the bind, so the clear
         * happens before the row is rebound.
         */
        private void onFilterSelected(int position) {
            perPlayerBasket.setCurrentSelectedFilterForIndex(position, filterKey);
            notifyItemChanged(getAdapterPosition());
            perPlayerBasket.getMultiHandicapSelectionForPlayer().clear();
        }

        private void onHeaderClick(View v) {
            // The dialog is shown first, then given its title and the headers of the current
            // filter group, with the current index marked.
            MarketSelectionDialog dialog = new MarketSelectionDialog(context, R.style.CustomPopupDialog, PerPlayerMarketViewHolder.this::onFilterSelected);
            dialog.show();
            ArrayList<String> markets = new ArrayList<>();
            for (MarketGroupFilter market : perPlayerBasket.getCurrentSelectedMarketGroupFilter(filterKey)) {
                markets.add(market.getHeader());
            }
            dialog.setTitle(context.getString(R.string.player_markets___select_market));
            dialog.populateMarkets(markets, perPlayerBasket.getCurrentSelectedFilterForIndex(filterKey));
        }

        private void onToggleClick(View v) {
            // Flips both the basket's expanded flag, which controls row visibility in
            // bindPerPlayerMarket, and the model's saved state, which updateExpandedState reads
            // for the header icon.
            perPlayerBasket.setSelectedCategoryExpandableState(filterKey, !perPlayerBasket.isSelectedCategoryExpanded(filterKey));
            bindingTarget.saveState(event.getEventId(), !bindingTarget.isSelected());
            toggleIcon.setSelected(bindingTarget.isSelected());
            FavouritesManager.getInstance().removeFavouriteMatch(event.getEventId());
            updateExpandedState();
            notifyItemChanged(getAdapterPosition());
        }

        private void onSelectionClick(SelectionViewModel sfl, View view) {
            // Tapping a selection button adds that selection through onAddToBetslip.
            onAddToBetslip(sfl);
        }

        /**
         * Runs only when addSelectionRows found no selection with this id. It finds the per-player
         * market whose id equals selectionId, adds at most one row for it, and returns after the
         * first match.
         */
        private void addPerPlayerMarket(String selectionId, boolean hasInteractions) {
            if (hasInteractions) {
                for (MarketModel marketModel: perPlayerBasket.getPerPlayerMarkets()) {
                    if (marketModel.getMarket().getId().equals(selectionId)) {
                        try {
                            View cl = LayoutInflater.from(context).inflate(R.layout.selection_light_per_player_basket, selectionHolder, false);

                            View crossMarket = cl.findViewById(R.id.cv_market_selection);
                            // The cv_market_selection view is hidden; the row's content comes from
                            // bindPivotPoint and bindTwoSelections.
                            crossMarket.setVisibility(View.GONE);
                            // For example, "Points [X] Over" split on '[' and ']' gives "Points ",
                            // "X" and " Over", and element 1 is the player name. A name without
                            // brackets fails here; the catch prints the trace and no row is added.
                            String playerName = marketModel.getMarket().getName().split("\\[|\\]")[1];
                            TextView pTitle = (TextView) cl.findViewById(R.id.selectionPlayerName);
                            pTitle.setText(playerName);

                            bindPivotPoint(cl, marketModel, playerName, perPlayerBasket, this);
                            bindTwoSelections(cl, marketModel, event);
                            // Multi-handicap rows are added only when shouldShowRow accepts them
                            // for this player; other markets are always added.
                            if (marketModel.isMultiHandicapMarket()) {
                                if (perPlayerBasket.shouldShowRow(marketModel, playerName))
                                    selectionHolder.addView(cl);
                            }
                            else
                                selectionHolder.addView(cl);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        }

        // Returns true when no per-player selection matches the id
        private boolean addSelectionRows(String selectionId) {
            // Only the first selection with a matching id gets a row, and the method returns right
            // after adding it.
            for (SelectionViewModel sfl : perPlayerBasket.getPerPlayerSelections()) {
                if (sfl.getSelection().getSelectionId().equals(selectionId)) {

                    View cl = LayoutInflater.from(context).inflate(R.layout.selection_light_per_player_basket, selectionHolder, false);
                    View crossMarket = cl.findViewById(R.id.cv_market_selection_cross_market);
                    crossMarket.setVisibility(View.GONE);

                    TextView pTitle = (TextView) cl.findViewById(R.id.selectionPlayerName);
                    pTitle.setText(sfl.getSelectionName());

                    TextView oTitle = (TextView) cl.findViewById(R.id.tv_selection_odds);
                    // The price text comes from a new SelectionViewModel wrapping a fresh
                    // MarketViewModel for the event and the parent market, while the button is
                    // bound to the original model.
                    SelectionViewModel selectionViewModel = new SelectionViewModel(
                            new MarketViewModel(event, sfl.getParentViewModel().getMarket()), sfl.getSelection());
                    oTitle.setText(selectionViewModel.getFormattedPrice());
                    selectionHolder.addView(cl);
                    SelectionButton sfl2 = (SelectionButton) cl.findViewById(R.id.sfl_selection);
                    sfl2.setSelectionViewModel(sfl);
                    sfl2.setOnClickListener(v -> onSelectionClick(sfl, v));
                    return false;
                }
            }
            return true;
        }

        /**
         * The target is cast to MarketViewModel, so every type-4 row must hold one; its render
         * type picks the basket entry to show.
         */
        public void bindPerPlayerMarket(BaseMarketViewModel viewModel) {
            if (perPlayerBasket == null)
                return;
            this.bindingTarget = viewModel;
            MarketViewModel marketViewModel = (MarketViewModel) viewModel;
            this.filterKey = marketViewModel.getRenderType();

            TextView tvSelectionTitle = (TextView) itemView.findViewById(R.id.tv_selection_title);
            tvSelectionTitle.setText(perPlayerBasket.getHeaderOfCurrentSelectedFilter(filterKey));
            // Recycled holders still hold rows from their previous bind, so the container is
            // emptied before rebuilding.
            selectionHolder.removeAllViews();
            // For each selection id of the current filter, a plain selection row is tried first,
            // and a market row is built only when none matched.
            for (String selectionId : perPlayerBasket.getSelectionsForCurrentSelectedFilter(filterKey)) {
                boolean hasInteractions = addSelectionRows(selectionId);
                addPerPlayerMarket(selectionId, hasInteractions);
            }

            // Visibility and the toggle icon follow the basket's expanded flag for this render
            // type, not the model's isSelected.
            if (perPlayerBasket.isSelectedCategoryExpanded(filterKey)) {
                toggleIcon.setSelected(true);
                selectionRowHolder.setVisibility(View.VISIBLE);
            } else {
                toggleIcon.setSelected(false);
                selectionRowHolder.setVisibility(View.GONE);
            }

            updateHighlight();
        }
    }
}
