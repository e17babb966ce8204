/*
 * Abstract RecyclerView adapter base that fills an event's row: participants, start time or live
 * flag, venue and notes, the options button and one of three market layouts, and turns taps on
 * odds into betslip changes. bindEvent is the entry point. It stores the EventViewModel on the
 * holder first, then picks a layout: outright (enhanced odds), normal (a main market plus extra
 * market rows) or per-player filter categories. The per-player layout rebuilds its views on each
 * bind, while the other layouts reuse child views that are inflated on demand and hidden when
 * surplus. Popups for filters and handicaps write the choice into the event's
 * EventBasketPerPlayerData and call notifyItemChanged, so the next bind reads the new state.
 * Selection taps all end in onAddToBetslip, which routes to BetslipManager for match-combo
 * selections and to BetslipManager2 for the rest.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.StatsUrlBuilder;
import common.models.FooterDto;
import common.operation.footer.FooterOperation;
import common.viewholders.FooterViewHolder;
import common.views.eventactions.viewmodels.EventActionsViewModel;
import common.views.footer.FooterContract;

import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.helpers.dialogs.MarketSelectionDialog;
import gr.valdelor.sportsbook.models.EventBasketPerPlayerData;
import gr.valdelor.sportsbook.models.FilterCategory;
import gr.valdelor.sportsbook.models.MarketDto;
import gr.valdelor.sportsbook.models.MarketModel;
import gr.valdelor.sportsbook.models.ParticipantDto;
import gr.valdelor.sportsbook.models.SelectionDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.MarketGroupFilter;
import gr.valdelor.sportsbook.ui.widgets.SelectionButton;
import gr.valdelor.sportsbook.viewModels.EventViewModel;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.BaseMarketViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;
import gr.valdelor.sportsbook.viewholders.events.EventViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply view creation and item types; this base keeps the shared binding logic, the
 * listener slots and the betslip routing.
 */
public abstract class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnMarketExpandListener {
        void onMarketExpanded(String marketId);
    }
    public interface OnBetSelectedListener {
        void onBetSelected(String id, String contextMarketId, String contextSelectionId, boolean betAdded);
    }
    public interface OnMarketActionListener {
        void onMarketAction(MarketViewModel marketViewModel);

        void onFilterChanged(int depth, String participantId);
    }
    public interface OnMarketInteractionListener {
        void onMarketClicked(MarketViewModel marketViewModel);

        void onItemAction(int position, String id);
    }
    Context context;
    /**
     * Stays null when the one-argument constructor is used.
     */
    protected ViewFactory injector;

    protected common.views.selfexclusion.interfaces.SelfExclusionView.ActionListener selfExclusionListener;
    protected common.views.selfexclusion.viewmodels.SelfExclusionViewModel selfExclusionViewModel;
    protected FooterContract.LinkListener footerCallback;

    protected FooterOperation footerOperation;


    protected boolean hasMore = false;
    protected FooterDto footer = null;
    /**
     * Mixed list of row objects for the subclass's item types; it is public, so callers can change
     * it directly.
     */
    public ArrayList<Object> items = new ArrayList<>();
    OnMarketExpandListener marketExpandListener;
    OnBetSelectedListener betSelectedListener;
    /**
     * When true, onViewDetachedFromWindow leaves an event holder's actions attached.
     */
    public boolean isPaused = false;

    /**
     * Leaves injector and footerOperation null, so code that needs them must use the
     * three-argument constructor.
     */
    public EventListAdapter(Context context) {
        this.context = context;




    }

    public EventListAdapter(Context context, ViewFactory injector, FooterOperation footerOperation) {
        this.context = context;
        this.injector = injector;
        this.footerOperation = footerOperation;




    }


    /**
     * Requires both the server config flag and a logged-in session; either being false hides the
     * button.
     */
    protected boolean isPanicButtonVisible() {
        return SiteConfigManager.getInstance().getServerConfig().panicButtonEnabled() && SessionManager.getInstance().isLoggedIn();
    }


    /**
     * Appends a full-width divider one AppUtils.toPx(1) unit tall, coloured g200, after the last
     * child of rowParent.
     */
    private void addDivider(LinearLayout rowParent) {
        View divider = new View(context);

        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.toPx(1)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.g200));

        rowParent.addView(divider);
    }


    /**
     * Fills the single info line from venue and notes: both present gives "venue | notes", one
     * present shows that one alone, and neither hides the line.
     */
    private void bindVenueAndNotes(EventViewHolder holder, EventViewModel eventViewModel) {
        // Entered unless both strings are non-empty, so this branch handles the cases where one or
        // none is set.
        if (!(AppUtils.isNonEmptyString(eventViewModel.getEvent().getEventNotes()) && AppUtils.isNonEmptyString(eventViewModel.getEvent().getVenue()))) {
            if (AppUtils.isNonEmptyString(eventViewModel.getEvent().getEventNotes())) {
                holder.getTxtEventInfo().setVisibility(View.VISIBLE);
                holder.getTxtEventInfo().setText(eventViewModel.getEvent().getEventNotes());
            } else if (AppUtils.isNonEmptyString(eventViewModel.getEvent().getVenue())) {
                holder.getTxtEventInfo().setVisibility(View.VISIBLE);
                holder.getTxtEventInfo().setText(eventViewModel.getEvent().getVenue());
            } else {
                holder.getTxtEventInfo().setVisibility(View.GONE);
            }
        } else {
            holder.getTxtEventInfo().setVisibility(View.VISIBLE);
            // Venue comes first, for example venue "Central Stadium" and notes "Neutral ground"
            // give "Central Stadium | Neutral ground".
            holder.getTxtEventInfo().setText(String.format("%s | %s", eventViewModel.getEvent().getVenue(), eventViewModel.getEvent().getEventNotes()));
        }
    }

    /**
     * Binds the normal layout. The first MarketViewModel goes into the main market holder, and
     * each later market i+1 goes into child i of the market container. Titles and visibility come
     * from the event's MarketDto list and the collapsed flag.
     */
    private void bindMarkets(EventViewHolder holder, EventViewModel eventViewModel) {
        if (eventViewModel.getMarkets() != null && eventViewModel.getMarkets().size() > 0) {
            holder.getMainMarketHolder().setVisibility(View.VISIBLE);
            // Only the first market is bound here; the rest are bound in the loop below using
            // child index i for market i+1.
            bindSelectionRow(holder.getLlMarketHolder(), eventViewModel, eventViewModel.getMarkets().get(0), false);
        } else {
            holder.getMainMarketHolder().setVisibility(View.GONE);
        }
        // Sizes the container to one row per market after the first, because the first market has
        // its own holder.
        ensureRegularLeagueRows(holder.getLlMarketContainer(), eventViewModel);
        TextView mainMarketTitle = holder.getMainMarketHolder().findViewById(R.id.tv_market_name);
        // With no DTO markets, the main title and the whole extra-market container are hidden, and
        // binding stops before any index 0 lookup.
        if (!AppUtils.isNotEmpty(eventViewModel.getEvent().getMarkets())) {
            mainMarketTitle.setVisibility(View.GONE);
            holder.getLlMarketContainer().setVisibility(View.GONE);
            return;
        }
        MarketDto mainMarket = eventViewModel.getEvent().getMarkets().get(0);
        mainMarketTitle.setText(mainMarket.getName());
        // When isCollapsed() is true, the extra market rows are shown; otherwise only the main
        // market stays visible and the container is hidden.
        if (eventViewModel.isCollapsed()) {
            mainMarketTitle.setVisibility(View.VISIBLE);
            holder.getLlMarketContainer().setVisibility(View.VISIBLE);
            // The loop runs numberOfMarkets - 1 times, so with 4 markets it binds children 0 to 2
            // with markets 1 to 3.
            int numberOfMarkets = eventViewModel.getMarkets().size();
            for (int i = 0; i < numberOfMarkets - 1; i++) {
                holder.getLlMarketContainer().getChildAt(i).setVisibility(View.VISIBLE);
                TextView title = holder.getLlMarketContainer().getChildAt(i).findViewById(R.id.tv_market_name);
                // A title is shown only when the market's name differs from the one before it, so
                // consecutive markets that share a name share one header. For names A, A, B, child
                // 0 (the second A) gets no title and child 1 gets "B".
                if (isDifferentMarket(eventViewModel.getMarkets().get(i + 1), eventViewModel.getMarkets().get(i))) {
                    // The zero-rake icon is set again on each title change, always from the
                    // event-level eligibility flag.
                    holder.getZeroRakeIcon().setVisibility(eventViewModel.isEligibleMarketFound() ? View.VISIBLE : View.GONE);
                    title.setVisibility(View.VISIBLE);
                    title.setText(eventViewModel.getMarkets().get(i + 1).getMarket().getName());
                } else {
                    title.setVisibility(View.GONE);
                }
                LinearLayout selectionRowHolder = holder.getLlMarketContainer().getChildAt(i).findViewById(R.id.ll_selection_row_holder);
                bindSelectionRow(selectionRowHolder, eventViewModel, eventViewModel.getMarkets().get(i + 1), false);
            }
        } else {
            // The main title is hidden only when the first market is the sport's main market type
            // and no eligible market was found. Either condition failing shows it.
            mainMarketTitle.setVisibility(mainMarket.getType().equals(SportIcons.getInstance().getMainMarketCode(eventViewModel.getEvent().getSportId()))
                    && !eventViewModel.isEligibleMarketFound()
                    ? View.GONE : View.VISIBLE);
            if (eventViewModel.isEligibleMarketFound()) {
                holder.getZeroRakeIcon().setVisibility(View.VISIBLE);
            } else {
                holder.getZeroRakeIcon().setVisibility(View.GONE);
            }
            // In this state only the main market row remains; the extra rows keep their last
            // binding but are not visible.
            holder.getLlMarketContainer().setVisibility(View.GONE);
        }
    }

    /**
     * Binds the outright layout: one enhanced-odds row per MarketViewModel, each with notes, name
     * and a selection strip showing current and struck-through original odds.
     */
    private void bindEnhancedOdds(EventViewHolder holder, EventViewModel eventViewModel) {
        LinearLayout marketContainer = holder.getEnhanceOddsContainer();
        // Grows the container to at least one row per market and hides surplus rows, so
        // getChildAt(i) below always exists for each market index.
        ensureEnhancedMarketRows(marketContainer, eventViewModel);
        for (int i = 0; i < eventViewModel.getMarkets().size(); i++) {

            MarketViewModel marketViewModel =  eventViewModel.getMarkets().get(i);
            View marketRow =  marketContainer.getChildAt(i);
            TextView marketName = marketRow.findViewById(R.id.tv_market_name);
            TextView extraInfo = marketRow.findViewById(R.id.tv_extra_info);
            LinearLayout selectionContainer = marketRow.findViewById(R.id.ll_selection_holder);
            // A view model without a market blanks its row instead of skipping it, so row
            // positions still line up with market indexes.
            if (marketViewModel.getMarket() == null) {
                marketName.setText("");
                extraInfo.setVisibility(View.GONE);
                selectionContainer.setVisibility(View.GONE);
                continue;
            }
            if (marketViewModel.getMarket().getNotes() != null && !marketViewModel.getMarket().getNotes().isEmpty()) {
                extraInfo.setVisibility(View.VISIBLE);
                extraInfo.setText(marketViewModel.getMarket().getNotes());
            } else {
                extraInfo.setVisibility(View.GONE);
            }
            if (marketViewModel.getMarket().getName() != null) {
                marketName.setText(marketViewModel.getMarket().getName());
            } else {
                marketName.setText("");
            }
            if (marketViewModel.getMarket().getSelections() != null) {
                selectionContainer.setVisibility(View.VISIBLE);
                ensureSelectionViews(selectionContainer, marketViewModel);
                for (int j = 0; j < marketViewModel.getMarket().getSelections().size(); j++) {
                    SelectionDto selection = marketViewModel.getMarket().getSelections().get(j);
                    View selectionLayout = selectionContainer.getChildAt(j);
                    TextView price = selectionLayout.findViewById(R.id.tv_selection_odds);
                    TextView title = selectionLayout.findViewById(R.id.tv_selection_name);
                    TextView originalOdds = selectionLayout.findViewById(R.id.tv_selection_original_odds);
                    SelectionButton selectionButton = selectionLayout.findViewById(R.id.sfl_selection);

                    // A fresh SelectionViewModel is built on each bind from the DTO, carrying the
                    // event's virtual flag so price formatting can depend on it.
                    final SelectionViewModel selectionViewModel = new SelectionViewModel(selection, eventViewModel.getEvent().isVirtual());

                    price.setText(selectionViewModel.getFormattedPrice());
                    title.setText(selectionViewModel.getSelectionName());
                    originalOdds.setText(selectionViewModel.getFormattedOriginalOdd());
                    // Sets the strike-through flag as the only paint flag, so the original odds
                    // always show crossed out next to the current price.
                    originalOdds.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    selectionButton.setSelectionViewModel(selectionViewModel);
                    selectionButton.setOnClickListener(view -> onSelectionClicked(selectionViewModel, view));
                }
            }
        }
    }

    /**
     * Rebuilds the per-player layout from scratch: for each filter category it inflates a header
     * row and, when expanded, one child row per selection or market id of the current filter. A
     * divider follows each category row.
     */
    private void bindFilterCategories(EventViewHolder holder, EventViewModel eventViewModel) {
        // The holder's view model is needed to look up markets by id; bindEvent sets it before
        // calling here.
        if (holder.getViewModel() == null) return;

        // For example, types ["A", "B"] with selected index 1 resolve to market type "B", which
        // then keys the header, the expansion state and the id list.
        for (FilterCategory filterCategory : eventViewModel.getBasketPerPlayerData().getFilterCategories()) {
            // grab the selected index
            int selectedIndex = filterCategory.getSelectedIndex();

            // grab the list with the market ids (types)
            List<String> types = filterCategory.getTypes();

            // the actual type of the market is the one found at the index in the types list
            String type = types.get(selectedIndex);

            // get the market which corresponds to the actual filter we're currently looking for
            final MarketViewModel marketViewModel = holder.getViewModel().findMarketById(type);

            // inflate a row to display the type of the filter category
            View row = LayoutInflater.from(context).inflate(R.layout.market_light_per_player, holder.getPerPlayerMarketRow(), false);

            // get the toggle to react to the user's click to expand the inner rows with the actual player and selections
            ImageView expandToggle = row.findViewById(R.id.iv_market_toggle);

            // start the popup to change filter
            row.setOnClickListener(v -> showFilterPopup(eventViewModel, type, holder, v));

            // toggle the expansion of this current row
            expandToggle.setOnClickListener(view -> onExpandToggle(marketViewModel, eventViewModel, type, holder, view));

            // update the header of the row based on the current filter
            TextView header = row.findViewById(R.id.tv_selection_title);
            header.setText(eventViewModel.getBasketPerPlayerData().getHeaderOfCurrentSelectedFilter(type));

            // check if this category is expanded
            if (eventViewModel.getBasketPerPlayerData().isSelectedCategoryExpanded(type)) {
                // if it's expanded set the toggle to be selected
                expandToggle.setSelected(true);

                // this is the holder which will contain all the players and their selections
                LinearLayout rowParent = row.findViewById(R.id.ll_selection_row_holder);

                // get the list of current expanded markets to be loaded from the selected category
                List<String> selectionIds = eventViewModel.getBasketPerPlayerData().getSelectionsForCurrentSelectedFilter(type);
                // Each id is tried first as a per-player selection; only when none matches is it
                // looked up as a per-player market id, so one id yields at most one row.
                for (String selectionId : selectionIds) {
                    boolean shouldAdd = addPerPlayerSelection(holder, rowParent, selectionId, eventViewModel);
                    addPerPlayerMarketRow(holder, rowParent, selectionId, shouldAdd, eventViewModel);
                }
            } else {
                expandToggle.setSelected(false);
            }

            // The row is added after it is fully built, and a divider follows each category,
            // including the last.
            holder.getPerPlayerMarketRow().addView(row);
            addDivider(holder.getPerPlayerMarketRow());
        }
    }

    /**
     * Only ever adds rows, never removes them, so a reused container can hold more rows than
     * getMaxSize(); callers hide the surplus.
     */
    private void ensureSelectionRows(LinearLayout marketContainer, MarketViewModel marketViewModel, boolean isVertical) {
        if (marketContainer.getChildCount() < marketViewModel.getMaxSize()) {
            // For example, maxSize 3 with one existing row inflates two more, dark for vertical
            // rows and light otherwise.
            int between = marketViewModel.getMaxSize() - marketContainer.getChildCount();
            for (int i = 0; i < between; i++) {
                LayoutInflater.from(context).inflate(isVertical ? R.layout.row_selections_dark : R.layout.row_selections_light, marketContainer);
            }
        }

    }

    /**
     * Inflates enhanced-market rows until there is one per market, then shows the first size rows
     * and hides any left over from a longer earlier binding.
     */
    private void ensureEnhancedMarketRows(LinearLayout marketsContainer, EventViewModel eventViewModel) {
        if (marketsContainer.getChildCount() < eventViewModel.getMarkets().size()) {
            for (int i = marketsContainer.getChildCount(); i < eventViewModel.getMarkets().size(); i++) {
                LayoutInflater.from(context).inflate(R.layout.row_enhanced_odds_market, marketsContainer);
            }
        }
        // Hiding instead of removing keeps inflated rows for reuse when the holder is rebound to
        // an event with more markets.
        for (int i = 0; i < marketsContainer.getChildCount(); i++) {
            if (i < eventViewModel.getMarkets().size()) marketsContainer.getChildAt(i).setVisibility(View.VISIBLE);
            else marketsContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }
    /**
     * Same grow-then-hide scheme as the market rows, applied to the selection views of one
     * enhanced market.
     */
    private void ensureSelectionViews(LinearLayout selectionsContainer, MarketViewModel marketViewModel) {
        int numberOfSelections = 0;
        // A missing market or selection list counts as zero selections, which hides every existing
        // child.
        if (marketViewModel.getMarket() != null && marketViewModel.getMarket().getSelections() != null) {
            numberOfSelections = marketViewModel.getMarket().getSelections().size();
        }
        if (selectionsContainer.getChildCount() < numberOfSelections) {

            for (int i = selectionsContainer.getChildCount(); i < numberOfSelections; i++) {
                LayoutInflater.from(context).inflate(R.layout.row_enhanced_odds_selection, selectionsContainer);
            }
        }
        for (int i = 0; i < selectionsContainer.getChildCount(); i++) {
            if (i < numberOfSelections) selectionsContainer.getChildAt(i).setVisibility(View.VISIBLE);
            else selectionsContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Keeps one row per market after the first, because bindMarkets puts the first market in the
     * main holder.
     */
    private void ensureRegularLeagueRows(LinearLayout marketsContainer, EventViewModel eventViewModel) {
        if (marketsContainer.getChildCount() < eventViewModel.getMarkets().size() - 1) {
            for (int i = marketsContainer.getChildCount() - 1; i < eventViewModel.getMarkets().size(); i++) {
                LayoutInflater.from(context).inflate(R.layout.row_regular_league_market, marketsContainer);
            }
        }
        // Shows only the first size - 1 rows; with a single market, every row is hidden.
        for (int i = 0; i < marketsContainer.getChildCount(); i++) {
            if (i < eventViewModel.getMarkets().size() - 1) marketsContainer.getChildAt(i).setVisibility(View.VISIBLE);
            else marketsContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the zero-rake tooltip only when an eligible market exists; otherwise no listener is
     * set in this call.
     */
    private void bindRakeTooltip(EventViewHolder holder, EventViewModel eventViewModel) {
        if (eventViewModel.isEligibleMarketFound()) {
            holder.getZeroRakeIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tooltip text is a string resource formatted with the name of market 0.
                    AppUtils.showAlertDialog(context, "", String.format(AppUtils.getString(R.string.tooltip___zero_rake), eventViewModel.getMarketName(0)));

                }
            });


        }
    }

    // a display count of 5 marks the outright layout
    private boolean isOutrightLayout(EventViewModel eventViewModel) {
        return eventViewModel.getDisplayCount() == 5;
    }


    /**
     * The view argument is not used; the tap goes through onAddToBetslip, which toggles the
     * selection.
     */
    private void onSelectionClicked(SelectionViewModel selectionViewModel, View view) {
        onAddToBetslip(selectionViewModel);
    }

    /**
     * Called from the filter popup with the chosen index. It records the new filter for the
     * category, asks for a rebind and drops the per-player handicap choices.
     */
    private void onFilterIndexChanged(EventViewModel eventViewModel, String type, EventViewHolder holder, int index) {
        eventViewModel.getBasketPerPlayerData().setCurrentSelectedFilterForIndex(index, type);
        notifyItemChanged(holder.getBindingAdapterPosition());
        // Emptying this map makes bindPivotPoint reseed index 0 for each multi-handicap player on
        // the next bind, so old handicap picks do not carry over to the new filter.
        eventViewModel.getBasketPerPlayerData().getMultiHandicapSelectionForPlayer().clear();

    }

    /**
     * The dialog is shown first and then filled with the headers of the category's market group
     * filters, so list position i matches the index later passed to onFilterIndexChanged.
     */
    private void showFilterPopup(EventViewModel eventViewModel, String type, EventViewHolder holder, View view) {
        MarketSelectionDialog dialog = new MarketSelectionDialog(context, R.style.CustomPopupDialog, index -> onFilterIndexChanged(eventViewModel, type, holder, index));
        dialog.show();


        ArrayList<String> names = new ArrayList<>();
        List<MarketGroupFilter> marketData =  eventViewModel.getBasketPerPlayerData().getCurrentSelectedMarketGroupFilter(type);
        for (MarketGroupFilter data : marketData) {
            names.add(data.getHeader());
        }
        // The second argument is the category's current filter index, which the dialog receives
        // along with the names.
        dialog.populateMarkets(names, eventViewModel.getBasketPerPlayerData().getCurrentSelectedFilterForIndex(type));
    }

    /**
     * Flips the category's expanded flag in the basket data and the market's saved selected state,
     * marks the toggle to match, and rebinds the row so child rows are added or left out.
     */
    private void onExpandToggle(MarketViewModel marketViewModel, EventViewModel eventViewModel, String type, EventViewHolder holder, View view) {
        if (marketViewModel == null) return;
        eventViewModel.getBasketPerPlayerData().setSelectedCategoryExpandableState(type, !eventViewModel.getBasketPerPlayerData().isSelectedCategoryExpanded(type));
        // saveStateWithoutKey stores the negated selected state, and the toggle's selected state
        // is then read back from the market.
        marketViewModel.saveStateWithoutKey(!marketViewModel.isSelected());
        view.setSelected(marketViewModel.isSelected());
        notifyItemChanged(holder.getBindingAdapterPosition());
    }

    /**
     * Records the handicap index the player picked for this market type, then rebinds the row so
     * the pivot and buttons reflect it.
     */
    private void onHandicapChanged(EventBasketPerPlayerData eventBasketPerPlayerData, String playerName, MarketModel marketModel, RecyclerView.ViewHolder holder, int index) {
        eventBasketPerPlayerData.setCurrentSelectedMarket(playerName, marketModel.getMarket().getType(), index);
        notifyItemChanged(holder.getAdapterPosition());
    }

    /**
     * Opens the handicap picker for one player's multi-handicap market, listing its handicaps with
     * the current one passed as the selected index.
     */
    private void showHandicapPopup(EventBasketPerPlayerData eventBasketPerPlayerData, String playerName, MarketModel marketModel, RecyclerView.ViewHolder holder, View v) {
        MarketSelectionDialog dialog = new MarketSelectionDialog(context, R.style.CustomPopupDialog, index -> onHandicapChanged(eventBasketPerPlayerData, playerName, marketModel, holder, index));
        dialog.show();
        // Splitting on '[' or ']' means the market name must contain a bracket. For example,
        // "Points [Player A]" splits into "Points " and "Player A", giving the title "Points -
        // Player A".
        String[] splittedTitle = marketModel.getMarket().getName().split("\\[|\\]");
        dialog.setTitle(splittedTitle[0] + "- " + splittedTitle[1]);

        dialog.populateMarkets(eventBasketPerPlayerData.getHandicapsOfMultiHandicapMarket(playerName, marketModel.getMarket().getType()),
                eventBasketPerPlayerData.getIndexOfCurrentlySelectedMarket(playerName, marketModel.getMarket().getType()));

    }


    private void onPlayerSelectionClicked(SelectionViewModel selectionViewModel, View view) {
        onAddToBetslip(selectionViewModel);
    }

    private void onCrossMarketSelectionClicked(SelectionViewModel selectionViewModel, View view) {
        onAddToBetslip(selectionViewModel);
    }

    /**
     * Binds a grid of selections: row p, cell i takes the selection stored under the key "p-i".
     * Empty cells are hidden or blanked according to the column count or rendering layout, and
     * filled cells get price, name, selected state, suspended overlay and racing number.
     */
    private void bindSelectionGrid(EventViewModel eventViewModel,
                                   LinearLayout selectionsRow,
                                   MarketViewModel marketViewModel,
                                   String sportId,
                                   String chevronId) {

        // This value is only replaced by the rendering layout of a filled cell, so empty cells
        // before the first filled one follow the column-count rules of case 4.
        int layout = 4; //by default we display the super grid

        for (int p = 0; p < selectionsRow.getChildCount(); p++) {
            // An empty map stops the loop at once, leaving rows with whatever visibility the
            // caller set.
            if (marketViewModel.getSelectionsByPosition().isEmpty()) {
                break;
            }
            LinearLayout parent = (LinearLayout) selectionsRow.getChildAt(p);

            // Rows past getMaxSize() are hidden, matching the visibility pass in
            // bindSelectionRowWithKeys.
            if (p >= marketViewModel.getMaxSize()) {
                parent.setVisibility(View.GONE);
            } else {
                parent.setVisibility(View.VISIBLE);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    // Keys join the row and cell index, for example row 1, cell 2 looks up "1-2".
                    final SelectionViewModel selection = marketViewModel.getSelectionsByPosition().get(String.format("%s-%s", p, i));
                    final SelectionButton selectionButton = v.findViewById(R.id.sfl_selection);
                    View bar = v.findViewById(R.id.cv_market_selection);
                    // For an empty cell, hiding only the bar keeps the cell in place as a blank
                    // slot, while hiding v removes the whole cell from the row.
                    if (selection == null) {
                        switch (layout) {
                            case 4:
                                // With 2 columns, empty cells 0 and 1 keep their slot and cells
                                // from 2 on are removed; with 3 columns every empty cell keeps its
                                // slot; with 1 column only cell 0 does.
                                switch (marketViewModel.getColumnCount()) {
                                    case 1:
                                        if (i < 1) {
                                            bar.setVisibility(View.GONE);
                                        } else {
                                            v.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 2:
                                        if (i < 2) {
                                            bar.setVisibility(View.GONE);
                                        } else {
                                            v.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 3:
                                        bar.setVisibility(View.GONE);
                                        break;
                                }
                                break;
                            // Layout 3 keeps up to three blank slots, layout 2 keeps two, and
                            // layout 1 removes every empty cell.
                            case 3:
                                if (i > 2) {
                                    v.setVisibility(View.GONE);
                                } else {
                                    bar.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (i > 1) {
                                    v.setVisibility(View.GONE);
                                } else {
                                    bar.setVisibility(View.GONE);
                                }
                                break;
                            case 1:
                                v.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        // Each filled cell sets the layout that decides how later empty cells in
                        // this binding are treated.
                        layout = selection.getSelection().getRenderingLayout();
                        selectionButton.setSelectionViewModel(selection);
                        selectionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onAddToBetslip(selection);
                            }
                        });
                        v.setVisibility(View.VISIBLE);
                        bar.setVisibility(View.VISIBLE);
                        View suspendedView = v.findViewById(R.id.view_suspended);

                        // The overlay shows when the event, the selection or the market is
                        // suspended, or when there is no usable price: null, empty or "-".
                        if ((eventViewModel != null && eventViewModel.getEvent() != null && eventViewModel.getEvent().isSuspended())
                                || selection.getSelection().isSuspended()
                                || marketViewModel.getMarket().isSuspended()
                                || selection.getFormattedPrice() == null
                                || selection.getFormattedPrice().equals("")
                                || selection.getFormattedPrice().equals("-")) {
                            suspendedView.setVisibility(View.VISIBLE);
                        } else {
                            suspendedView.setVisibility(View.GONE);
                        }

                        TextView odds = v.findViewById(R.id.tv_selection_odds);
                        TextView name = v.findViewById(R.id.tv_selection_title);
                        odds.setText(selection.getFormattedPrice());
                        name.setText(selection.getSelection().getName());
                        v.setSelected(selection.isSelected());
                        ImageView jockeyPositionImage = v.findViewById(R.id.iv_racing_number);
                        // Only cell layouts that include the number image get a racing icon; other
                        // layouts skip this.
                        if (jockeyPositionImage != null) {
                            bindRacingNumber(jockeyPositionImage, sportId, chevronId, selection.getSelectionNumber());
                        }

                    }

                }
            }

        }
    }

    /**
     * Shows a position icon for selection numbers only when the sport id is non-empty and
     * SportIcons treats it as racing; otherwise the image is hidden.
     */
    private void bindRacingNumber(ImageView jockeyPositionImage, String sportId, String chevronCode, int selectionNumber) {
        if (AppUtils.isNonEmptyString(sportId) && SportIcons.getInstance().isRacingSport(sportId)) {
            jockeyPositionImage.setVisibility(View.VISIBLE);
            jockeyPositionImage.setImageDrawable(SportIcons.getInstance().getPositionIcon(selectionNumber, sportId, chevronCode));

        } else {
            jockeyPositionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each click opens a new handicap popup bound to this player, market and holder.
     */
    private void setHandicapClickListener(View view, String playerName, MarketModel marketModel, EventBasketPerPlayerData eventBasketPerPlayerData, RecyclerView.ViewHolder holder) {
        view.setOnClickListener(v -> showHandicapPopup(eventBasketPerPlayerData, playerName, marketModel, holder, v));
    }

    /**
     * Adds one player row for the per-player market whose id equals selectionId. It does nothing
     * when shouldAdd is false or no market matches. Multi-handicap rows are added only when the
     * basket data says this player's row should show.
     */
    private void addPerPlayerMarketRow(EventViewHolder holder, LinearLayout parent, String selectionId, boolean shouldAdd, EventViewModel eventViewModel) {
        if (!shouldAdd) return;
        MarketModel marketModelToAdd = null;

        List<MarketModel> markets = eventViewModel.getBasketPerPlayerData().getPerPlayerMarkets();
        for (MarketModel marketModel : markets) {
            // The id list mixes selection ids and market ids; this path handles the ones that
            // matched no selection.
            if (marketModel.getMarket().getId().equals(selectionId)) {
                marketModelToAdd = marketModel;
                break;
            }
        }
        if (marketModelToAdd == null) return;

        try {
            View playerRow = LayoutInflater.from(context).inflate(R.layout.selection_light_per_player_basket, parent, false);
            View marketSelectionHolder = playerRow.findViewById(R.id.cv_market_selection);
            marketSelectionHolder.setVisibility(View.GONE);
            TextView playerName = playerRow.findViewById(R.id.selectionPlayerName);

            // The player name is the text inside the first bracket pair of the market name, for
            // example "Rebounds [Player A]" yields "Player A".
            playerName.setText(marketModelToAdd.getMarket().getName().split("\\[|\\]")[1]);
            String truePlayerName = marketModelToAdd.getMarket().getName().split("\\[|\\]")[1];
            playerName.setText(truePlayerName);
            bindPivotPoint(playerRow, marketModelToAdd, truePlayerName, eventViewModel.getBasketPerPlayerData(), holder);
            bindTwoSelections(playerRow, marketModelToAdd, eventViewModel.getEvent());

            // A non-multi-handicap market always adds its row; a multi-handicap one is filtered
            // through shouldShowRow with the player name.
            if (marketModelToAdd.isMultiHandicapMarket()) {
                if (eventViewModel.getBasketPerPlayerData().shouldShowRow(marketModelToAdd, truePlayerName)) {
                    parent.addView(playerRow);
                }
            } else {
                parent.addView(playerRow);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Writes title and odds into the button's text views and makes a tap add or remove the
     * selection via onAddToBetslip.
     */
    private void bindSelectionButton(SelectionButton button, SelectionViewModel selectionViewModel, String title, String odd) {

        TextView titleTv = button.findViewById(R.id.tv_selection_title);
        TextView oddsTv = button.findViewById(R.id.tv_selection_odds);

        titleTv.setText(String.format("%s", title));
        oddsTv.setText(String.format("%s", odd));
        button.setSelectionViewModel(selectionViewModel);
        button.setOnClickListener(view -> onPlayerSelectionClicked(selectionViewModel, view));
    }

    // returns true when no per-player selection matched, so the market row is added instead
    private boolean addPerPlayerSelection(EventViewHolder holder, LinearLayout parent, String selectionId, EventViewModel eventViewModel) {
        List<SelectionViewModel> selections = eventViewModel.getBasketPerPlayerData().getPerPlayerSelections();
        for (SelectionViewModel selectionViewModel : selections) {
            // Only the first selection with a matching id is used; the method returns right after
            // adding its row.
            if (selectionViewModel.getSelection().getSelectionId().equals(selectionId)) {
                View marketHolder = LayoutInflater.from(context).inflate(R.layout.selection_light_per_player_basket, parent, false);
                View crossMarketHolder = marketHolder.findViewById(R.id.cv_market_selection_cross_market);
                crossMarketHolder.setVisibility(View.GONE);
                TextView title = marketHolder.findViewById(R.id.selectionPlayerName);
                title.setText(selectionViewModel.getSelectionName());
                TextView price = marketHolder.findViewById(R.id.tv_selection_odds);
                // The price is formatted through a new view model tied to the holder's event,
                // while the button keeps the original selectionViewModel for its selected state
                // and tap.
                SelectionViewModel sm = new SelectionViewModel(new MarketViewModel(holder.getViewModel().getEvent(), selectionViewModel.getParentViewModel().getMarket()), selectionViewModel.getSelection());
                price.setText(sm.getFormattedPrice());
                parent.addView(marketHolder);
                final SelectionButton button = marketHolder.findViewById(R.id.sfl_selection);
                button.setSelectionViewModel(selectionViewModel);
                button.setOnClickListener(view -> onCrossMarketSelectionClicked(selectionViewModel, view));
                return false;
            }
        }
        return true;
    }

    /**
     * Compares markets by display name only, so different markets with the same name count as the
     * same.
     */
    private boolean isDifferentMarket(MarketViewModel marketA, MarketViewModel marketB) {


        return !marketA.getMarket().getName().equals(marketB.getMarket().getName());
    }

    /**
     * Toggles a selection in the betslip. Match-combo selections, or match-combo markets with a
     * parent view model, go to BetslipManager; all others go to BetslipManager2. An unselected
     * selection is added and a selected one is removed.
     */
    public void onAddToBetslip(SelectionViewModel selectionViewModel) {
        boolean hasParentViewModel = selectionViewModel.getParentViewModel() != null;
        // A non-null match combo selection takes this path even without a parent view model;
        // isMatchCombo alone needs the parent.
        if (selectionViewModel.getMatchComboSelection() != null || (selectionViewModel.isMatchCombo() && hasParentViewModel)) {
            if (!selectionViewModel.isSelected()) {
                if (selectionViewModel.getMatchComboSelection() != null) {
                    BetslipManager.getInstance().addMatchSelection(selectionViewModel);
                } else {
                    BetslipManager.getInstance().addMatchComboSelection(selectionViewModel);
                }
            } else {
                // Removing a selection that carries a match combo selection resets BetslipManager
                // as a whole, while the other match-combo case removes just this one.
                if (selectionViewModel.getMatchComboSelection() != null) {
                    BetslipManager.getInstance().reset();
                } else {
                    BetslipManager.getInstance().deselect(selectionViewModel);
                }
            }
        } else {
            // BetslipManager2 adds through addSelectionWithChecks and removes by the selection's
            // DTO.
            if (!selectionViewModel.isSelected()) {
                BetslipManager2.getInstance().addSelectionWithChecks(selectionViewModel);
            } else {
                BetslipManager2.getInstance().removeSelectionDto(selectionViewModel.getSelection());
            }
        }
    }

    /**
     * Binds one event row; each visible part is reset on every call because the holder may be
     * reused for another event.
     */
    void bindEvent(EventViewHolder holder, EventViewModel eventViewModel) {
        // Must run first, because the actions view model, the stats check and the layout choice
        // below all read the event back through holder.getViewModel().
        holder.setViewModel(eventViewModel);
        holder.getViewSubscribed().setVisibility(eventViewModel.isSubscribed() ? View.VISIBLE : View.GONE);

        // Built before the options-button check below, which reads isSportMatched() from it.
        holder.setEventActionsViewModel(new EventActionsViewModel(holder.eventActionsView,
                PushNotificationHelper.getInstance(),
                holder.getViewModel().getEvent().getSportId(),
                SessionManager.getInstance().isLoggedIn(),
                false,
                false,
                holder.getViewModel().isSubscribed(),
                holder.getViewModel().getEvent().getEventId(),
                holder.getViewModel().getEvent().isOutrightEvent(),
                StatsUrlBuilder.Companion.buildStatsUrl(holder.getViewModel().getEvent())
        ));

        ArrayList<ParticipantDto> participants = eventViewModel.getEvent().getParticipants();
        if (participants != null && eventViewModel.getEvent().getParticipants().size() > 0) {
            // Only outright events in the outright layout show the full event name in the home
            // field with no line limit; every other case shows participant names on one line each.
            if (isOutrightLayout(eventViewModel) && eventViewModel.getEvent().isOutrightEvent()) { // full event name
                holder.getTxtAwayParticipant().setVisibility(View.GONE);
                holder.getTxtHomeParticipant().setMaxLines(Integer.MAX_VALUE);
                holder.getTxtHomeParticipant().setText(eventViewModel.getEventName());
            } else { // this is the basic implementation
                holder.getTxtHomeParticipant().setText(eventViewModel.getEvent().getParticipants().get(0).getName());
                holder.getTxtHomeParticipant().setMaxLines(1);
                holder.getTxtAwayParticipant().setMaxLines(1);
                if (eventViewModel.getEvent().getParticipants().size() > 1) {
                    holder.getTxtAwayParticipant().setText(eventViewModel.getEvent().getParticipants().get(1).getName());
                    holder.getTxtAwayParticipant().setVisibility(View.VISIBLE);
                } else {
                    holder.getTxtAwayParticipant().setVisibility(View.GONE);
                }
            }
            holder.bindParticipantFlags(eventViewModel);
            // isLiveNow and isStreamAvailable are nullable, so null counts as false.
            if (eventViewModel.getEvent().isLiveNow() != null && eventViewModel.getEvent().isLiveNow()) {
                holder.getTxtTime().setText(R.string.regular_event_live_indicator_capitals);
                holder.getTxtTime().setTextColor(Color.RED);
                holder.getTxtTime().setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                // The pattern puts time and date on two lines, for example 20:45 above 14/03.
                holder.getTxtTime().setText(AppUtils.formatTimestamp(eventViewModel.getEvent().getStartTime(), "HH:mm\ndd/MM"));
                holder.getTxtTime().setTextColor(AppUtils.getColor(R.color.g900a54));
                holder.getTxtTime().setTypeface(Typeface.DEFAULT);
            }
        }



        bindVenueAndNotes(holder, eventViewModel);

        holder.getStreamIcon().setVisibility(eventViewModel.getEvent().isStreamAvailable() != null && eventViewModel.getEvent().isStreamAvailable() ? View.VISIBLE : View.GONE);
        holder.getWillGoLiveIcon().setVisibility(eventViewModel.getEvent().willGoLive() ? View.VISIBLE : View.GONE);

        // The options button shows when both the stats config and this event's stats URL are
        // non-empty; otherwise it shows only if the sport matched.
        if (!AppUtils.isNotEmpty(SiteConfigManager.getInstance().getServerConfig().getConfigStats()) || !AppUtils.isNonEmptyString(StatsUrlBuilder.Companion.buildStatsUrl(holder.getViewModel().getEvent()))) {
            if (!holder.getEventActionsViewModel().isSportMatched()) {
                holder.getImgButtonEventOptions().setVisibility(View.GONE);
                holder.getEventOptionsSeperator().setVisibility(View.GONE);
            }else{
                holder.getImgButtonEventOptions().setVisibility(View.VISIBLE);
                holder.getEventOptionsSeperator().setVisibility(View.VISIBLE);
            }
        }else{
            holder.getImgButtonEventOptions().setVisibility(View.VISIBLE);
            holder.getEventOptionsSeperator().setVisibility(View.VISIBLE);
        }



        // The layout below ignores the tooltip; it only reads the eligibility flag.
        bindRakeTooltip(holder, eventViewModel);


        // The per-player layout appends rows on each bind, so old rows are cleared first to avoid
        // duplicates on a reused holder.
        if (holder.getPerPlayerMarketRow().getChildCount() > 0) {
            holder.getPerPlayerMarketRow().removeAllViews();
        }

        // Display count 5 wins first; otherwise isNormalMarketLayout chooses between regular
        // markets and per-player filter categories.
        if (isOutrightLayout(eventViewModel)) {
            holder.getPerPlayerMarketRow().setVisibility(View.GONE);
            holder.getRegularLeagueMarketRow().setVisibility(View.GONE);
            holder.getLlMarketContainer().setVisibility(View.GONE);
            holder.getEnhanceOddsContainer().setVisibility(View.VISIBLE);
            holder.getEnhancedIcon().setVisibility(View.VISIBLE);
            bindEnhancedOdds(holder, eventViewModel);
        } else if (isNormalMarketLayout(holder.getViewModel().getEvent(), eventViewModel)) {
            holder.getRegularLeagueMarketRow().setVisibility(View.VISIBLE);
            holder.getPerPlayerMarketRow().setVisibility(View.GONE);
            holder.getLlMarketContainer().setVisibility(View.VISIBLE);
            holder.getEnhanceOddsContainer().setVisibility(View.GONE);
            holder.getEnhancedIcon().setVisibility(View.GONE);
            bindMarkets(holder, eventViewModel);
        } else {
            holder.getPerPlayerMarketRow().setVisibility(View.VISIBLE);
            holder.getRegularLeagueMarketRow().setVisibility(View.GONE);
            holder.getLlMarketContainer().setVisibility(View.GONE);
            holder.getEnhanceOddsContainer().setVisibility(View.GONE);
            holder.getEnhancedIcon().setVisibility(View.GONE);
            bindFilterCategories(holder, eventViewModel);
        }
    }


    /**
     * Saves the negated expanded flag on every market, rebinds the whole list, then files the
     * event under favourite matches when expanded or favourite outrights when collapsed.
     */
    protected void setMarketGroupExpanded(String eventId, boolean expanded, ArrayList<BaseMarketViewModel> marketViewModel2s) {
        for (BaseMarketViewModel viewModel : marketViewModel2s) {
            viewModel.saveStateWithoutKey(!expanded);
        }
        notifyDataSetChanged();
        // Removing first means the event ends up in exactly one of the two favourite lists after
        // this call.
        FavouritesManager.getInstance().removeFavouriteMatch(eventId);
        if (expanded) {
            FavouritesManager.getInstance().addFavouriteMatch(eventId);
        } else {
            FavouritesManager.getInstance().addFavouriteOutright(eventId);
        }
    }

    public OnMarketExpandListener getMarketExpandListener() {
        return marketExpandListener;
    }
    public OnBetSelectedListener getBetSelectedListener() {
        return betSelectedListener;
    }
    /**
     * Binds a selection row with no sport or chevron keys, for non-racing rows.
     */
    void bindSelectionRow(LinearLayout selectionRowHolder, EventViewModel eventViewModel, MarketViewModel marketViewModel, boolean isVertical) {
        bindSelectionRowWithKeys(selectionRowHolder, eventViewModel, marketViewModel, isVertical, null, null);
    }

    /**
     * Makes the holder visible, grows it to getMaxSize() rows, shows exactly that many, then fills
     * the cells through bindSelectionGrid.
     */
    void bindSelectionRowWithKeys(LinearLayout selectionRowHolder, EventViewModel eventViewModel, MarketViewModel marketViewModel, boolean isVertical, String sportId, String chevronId) {
        selectionRowHolder.setVisibility(View.VISIBLE);
        ensureSelectionRows(selectionRowHolder, marketViewModel, isVertical);
        for (int i = 0; i < selectionRowHolder.getChildCount(); i++) {
            if (i < marketViewModel.getMaxSize()) {
                selectionRowHolder.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                selectionRowHolder.getChildAt(i).setVisibility(View.GONE);
            }
        }
        bindSelectionGrid(eventViewModel, selectionRowHolder, marketViewModel, sportId, chevronId);
    }

    /**
     * Decides between regular markets and the per-player layout; it expects the event to have at
     * least one market once layout groups exist.
     */
    protected boolean isNormalMarketLayout(EventDto event, EventViewModel eventViewModel) {
        // Events without layout market groups always use the regular layout.
        if (event.getLayoutMarketGroups() == null || event.getLayoutMarketGroups().isEmpty()) {
            return true;
        }

        // An empty normal-market list sends the event to the per-player layout.
        if (eventViewModel.getBasketPerPlayerData().getNormalMarkets().isEmpty()) {
            return false;
        }

        // Otherwise the event's first market type must be listed as normal, for example "A" in
        // ["A", "B"] gives the regular layout.
        return eventViewModel.getBasketPerPlayerData().getNormalMarkets().contains(event.getMarkets().get(0).getType());
    }
    public void setMarketExpandListener(OnMarketExpandListener marketExpandListener) {
        this.marketExpandListener = marketExpandListener;
    }

    public void setBetSelectedListener(OnBetSelectedListener betSelectedListener) {
        this.betSelectedListener = betSelectedListener;
    }
    /**
     * Binds the two-choice buttons of a player row from the market's first two selections; both
     * share one selected flag taken from BetslipManager for the whole event.
     */
    void bindTwoSelections(View playerRow, MarketModel marketModel, EventDto event) {
        // True only when BetslipManager is enabled and holds this event id, so both buttons show
        // the same selected state.
        boolean isSelected = (BetslipManager.getInstance().isEnabled() && BetslipManager.getInstance().isSelected(event.getEventId()));
        final SelectionViewModel selectionAVm = new SelectionViewModel(new MarketViewModel(event, marketModel.getMarket()), marketModel.getMarket().getSelections().get(0), isSelected);
        final SelectionViewModel selectionBVm = new SelectionViewModel(new MarketViewModel(event, marketModel.getMarket()), marketModel.getMarket().getSelections().get(1), isSelected);

        LinearLayout twoSelections = playerRow.findViewById(R.id.twoSelections);
        View yesHolder = twoSelections.getChildAt(2);
        SelectionButton yesButton = yesHolder.findViewById(R.id.sfl_selection);
        // The buttons use children 2 and 4 of the twoSelections layout, and each title is the
        // first character of its selection name, for example "Yes" shows "Y".
        bindSelectionButton(yesButton,
                selectionAVm,
                String.format("%s", marketModel.getMarket().getSelections().get(0).getName().charAt(0)),
                selectionAVm.getFormattedPrice());

        View noHolder = twoSelections.getChildAt(4);
        SelectionButton noButton = noHolder.findViewById(R.id.sfl_selection);
        bindSelectionButton(noButton,
                selectionBVm,
                String.format("%s", marketModel.getMarket().getSelections().get(1).getName().charAt(0)),
                selectionBVm.getFormattedPrice());
    }

    /**
     * Shows the player's handicap from the market's first selection, or hides it when the handicap
     * is zero. Multi-handicap markets also get a dropdown arrow and a picker.
     */
    void bindPivotPoint(View playerRow, MarketModel marketModel, String truePlayerName, EventBasketPerPlayerData eventBasketPerPlayerData, RecyclerView.ViewHolder holder) {
        TextView pivotTextView = playerRow.findViewById(R.id.pivotPoint);
        View playerNameSeparator = playerRow.findViewById(R.id.player_name_separator);
        // The value is shown through String.valueOf, so 20.5 shows "20.5" and a whole number shows
        // with ".0".
        float handicap = marketModel.getMarket().getSelections().get(0).getHandicap();
        // INVISIBLE keeps the separator's space so the player name stays aligned when no pivot is
        // shown.
        if (handicap == 0) {
            pivotTextView.setVisibility(View.GONE);
            playerNameSeparator.setVisibility(View.INVISIBLE);
        } else {
            pivotTextView.setText(String.valueOf(handicap));
            if (marketModel.isMultiHandicapMarket()) {
                // A player with no stored choice is seeded with handicap index 0, which the picker
                // then shows as current.
                if (eventBasketPerPlayerData.getMultiHandicapSelectionForPlayer().get(truePlayerName) == null) {
                    eventBasketPerPlayerData.setCurrentSelectedMarket(truePlayerName, marketModel.getMarket().getType(), 0);
                }
                pivotTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_small_arrow_filled_down), null);
                setHandicapClickListener(pivotTextView, truePlayerName, marketModel, eventBasketPerPlayerData, holder);
            }
        }
    }

    /**
     * Each event holder attaches its actions whenever it comes on screen.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).attachActions();
        }
    }

    /**
     * Event holders detach their actions only while the adapter is not paused; footer holders are
     * always stopped.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof EventViewHolder) {
            // While paused, actions stay attached, so views going off screen during a pause keep
            // them.
            if (!isPaused) {
                ((EventViewHolder) holder).detachActions();
            }
        }
        // This check is separate from the event check above; the two holder types are handled on
        // their own.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).stop();
        }
    }
}
