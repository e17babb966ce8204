/*
 * Feeds a RecyclerView with one league's content as a flat list: the league object is the first
 * entry of the inherited items list, and events, markets, selection rows, table titles, show-all
 * links and an optional footer follow it. setLeague, setLeagueAndReset and refresh rebuild that
 * list through the inherited populateItems or setLeagueData and then redraw everything.
 * toggleLeagueExpanded splices one league block's children in or out and reports only the changed
 * range. onCreateViewHolder maps each view type to a holder and wires click callbacks; these read
 * items by adapter position, forward filter or market actions to the selection listener, and send
 * analytics events when an analytics listener is set. The league header holder is built once and
 * reused, and the tab chosen in it is kept in selectedTab so each later bind can apply it again.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.ParamsCallback;
import common.helpers.SuccessCallback;
import common.helpers.markets.MarketAnalytics;
import common.helpers.specialCompetition.SpecialCompetitionEvents;
import common.image_processing.ImageLoader;
import common.operation.footer.FooterOperation;
import common.viewholders.FooterViewHolder;
import common.views.footer.FooterContract;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.helpers.dialogs.MarketSelectionDialog;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.models.MarketRowsTitleDto;
import gr.valdelor.sportsbook.viewModels.EventViewModel;
import gr.valdelor.sportsbook.viewModels.LeagueBlockViewModel;
import gr.valdelor.sportsbook.viewModels.MarketRowItem;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;
import gr.valdelor.sportsbook.viewModels.ShowAllMarketItem;
import gr.valdelor.sportsbook.viewModels.TitleMarketItem;
import gr.valdelor.sportsbook.viewModels.TypedItem;
import gr.valdelor.sportsbook.viewholders.events.LeagueBlockViewHolder;
import gr.valdelor.sportsbook.viewholders.events.LeagueTitleViewHolder;
import gr.valdelor.sportsbook.viewholders.events.EventViewHolder;
import gr.valdelor.sportsbook.viewholders.events.ShowAllViewHolder;
import gr.valdelor.sportsbook.viewholders.events.PlaceholderViewHolder;
import gr.valdelor.sportsbook.viewholders.events.MarketTitleViewHolder;
import gr.valdelor.sportsbook.viewholders.events.OutrightMarketViewHolder;
import gr.valdelor.sportsbook.viewholders.events.MarketViewHolder;
import gr.valdelor.sportsbook.viewholders.events.SelectionViewHolder;
import gr.valdelor.sportsbook.viewholders.events.SelectionRowViewHolder;

import java.util.ArrayList;

public class LeagueEventsAdapter extends BaseLeagueEventsAdapter {

	/**
	 * The league being shown. Every reset puts it back as the first item. The header holder
	 * receives whatever value it has when that holder is first created.
	 */
	private LeagueIdDto league;
	private EventListAdapter.OnMarketActionListener selectionListener;
	/**
	 * Created lazily in the default view-type branch and returned for every later request of that
	 * type, so one header view instance is shared.
	 */
	private LeagueBlockViewHolder leagueViewHolder;
	private LeagueTabListener tabListener;
    /**
     * Index of the market tab last chosen in the header. It changes only while a tab listener is
     * set, and onBindViewHolder applies it to the header unless hideEvents is true.
     */
    private int selectedTab = 0;
    /**
     * When true, the header holder falls through to the base class binding instead of having its
     * market filters bound.
     */
    private boolean hideEvents;
    /**
     * Chooses the league title layout (the value 7 selects the special-competition layout) and is
     * handed to the title and header holders.
     */
    private int sportId;
	private boolean compact;
	private final ImageLoader imageLoader;
    /**
     * Optional. Every analytics call in the click callbacks checks it for null first, so leaving
     * it unset only disables the tracking.
     */
    private ParamsCallback analyticsListener;

    /* Listeners */

    public interface LeagueTabListener {
        /**
         * Receives the header's market tab index after selectedTab has been updated.
         */
        void onMarketSelected(int pos);
        /**
         * Receives the sport id of the league's available sport at the tapped tab's position.
         */
        void onSportSelected(String sportId);
    }

	/**
	 * With this constructor no analytics listener is set until setAnalyticsListener is called.
	 */
	public LeagueEventsAdapter(Context context, int sportId, boolean compact, ImageLoader imageLoader) {
		super(context);
		this.compact = compact;
		this.imageLoader = imageLoader;
		this.sportId = sportId;
	}

    public LeagueEventsAdapter(Context context, int sportId, ImageLoader imageLoader, ParamsCallback analyticsListener) {
        // Always builds the compact variant.
        this(context, sportId, true, imageLoader);
        setAnalyticsListener(analyticsListener);
    }

	/* Methods */

    LeagueEventsAdapter(@NonNull Context context, int sportId, @Nullable ViewFactory viewFactory, boolean compact, @NonNull ImageLoader imageLoader,
                        @Nullable ParamsCallback analyticsListener, @Nullable FooterOperation operation, @Nullable SelfExclusionViewModel selfExclusionViewModel, @Nullable SelfExclusionView.ActionListener selfExclusionActionListener, @Nullable FooterContract.LinkListener footerCallback) {
        // The base class receives the view factory and footer operation. The self-exclusion and
        // footer fields set below are read later by the footer view type (12) when its holder is
        // created.
        super(context, viewFactory, operation);

        this.imageLoader = imageLoader;
        this.selfExclusionViewModel = selfExclusionViewModel;
        this.selfExclusionListener = selfExclusionActionListener;

        this.compact = compact;
        this.sportId = sportId;
        this.footerCallback = footerCallback;
        setAnalyticsListener(analyticsListener);

        // The loading footer is enabled only when all three footer dependencies are non-null. For
        // example, the six-argument constructor with a null footerCallback leaves it false.
        showLoadingFooter = viewFactory != null && operation != null && footerCallback != null;
    }

    public LeagueEventsAdapter(@NonNull Context context, @Nullable ViewFactory viewFactory, @Nullable FooterOperation operation, int sportId, @NonNull ImageLoader imageLoader, @Nullable FooterContract.LinkListener footerCallback) {
        // Delegates with compact set to true and with no analytics listener and no self-exclusion
        // wiring.
        this(context, sportId, viewFactory, true, imageLoader, null, operation, null, null, footerCallback);
    }

    public LeagueEventsAdapter(@NonNull Context context, int sportId, @Nullable ViewFactory viewFactory, @Nullable FooterOperation operation, @NonNull ImageLoader imageLoader, @Nullable SelfExclusionViewModel selfExclusionViewModel, @Nullable SelfExclusionView.ActionListener selfExclusionActionListener, @Nullable FooterContract.LinkListener footerCallback) {
        // Same as above, but passes on the self-exclusion view model and listener.
        this(context, sportId, viewFactory, true, imageLoader, null, operation, selfExclusionViewModel, selfExclusionActionListener, footerCallback);
    }

	public void setAnalyticsListener(ParamsCallback analyticsListener) {
		this.analyticsListener = analyticsListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header gets the stored tab applied in place of base binding, and the footer loads
        // its content. Every other holder, including the header while hideEvents is true, is bound
        // by the base class.
        if (holder instanceof LeagueBlockViewHolder && !hideEvents) ((LeagueBlockViewHolder) holder).bindMarketFilters(selectedTab);
        else if (holder instanceof FooterViewHolder) ((FooterViewHolder) holder).loadFooter();
        else super.onBindViewHolder(holder, position);
    }

    public void setHideEvents(boolean hide) {
        // Only stores the flag. It takes effect at the next bind, because no notify call is made
        // here.
        this.hideEvents = hide;
    }

    public void setLeague(LeagueIdDto newLeague, String sportsName) {
	    // Always resets, so the list is rebuilt from scratch around the new league.
	    setLeagueAndReset(newLeague, sportsName, true);
    }

    /**
     * With reset true, the list is emptied down to the league row before populating. With reset
     * false, the existing rows stay and populateItems receives true. The full redraw afterwards
     * covers both cases.
     */
    public void setLeagueAndReset(LeagueIdDto newLeague, String sportsName, boolean reset) {
        this.league = newLeague;
        if (reset) {
            items.clear();
            items.add(league);
        }

        populateItems(league, !reset);
        notifyDataSetChanged();
    }

	public void setSelectionListener(EventListAdapter.OnMarketActionListener listener) {
		this.selectionListener = listener;
	}

	public void setTabListener(LeagueTabListener listener) {
		this.tabListener = listener;
	}

	public void refresh() {
		// With no item list there is nothing to rebuild.
		if (items == null) return;

		// positionMap is emptied together with items so that no entry outlives the rows it was
		// built from.
		if (positionMap != null)
			positionMap.clear();

		items.clear();
		items.add(league);
		// Rebuilds through setLeagueData rather than populateItems, which setLeagueAndReset uses.
		setLeagueData(league);

		notifyDataSetChanged();
	}

	/* Expansion Logic */

	private void clearAndResetList() {
		if (positionMap != null)
			positionMap.clear();

		items.clear();
		items.add(league);

		notifyDataSetChanged();
	}

	/**
	 * Toggles a league block between expanded and collapsed. Positions that do not hold a
	 * LeagueBlockViewModel are ignored.
	 */
	public final void toggleLeagueExpanded(int position) {
		if (!(items.get(position) instanceof LeagueBlockViewModel)) return;
		final LeagueBlockViewModel theLeague = (LeagueBlockViewModel) items.get(position);
		if (theLeague == null) return;

		int numberOfInsertedItems = 0;
		int numberOfRemovedItems = 0;

		// The flag is flipped before notifyItemChanged so that the redrawn header already reflects
		// the new state.
		final boolean toExpand = !theLeague.isExpanded();
		theLeague.setExpanded(toExpand);

		// Reset UI
		notifyItemChanged(position);

		// When the block has no child list, only the flag flips and the header row is redrawn.
		if (theLeague.getItems() != null) {
			if (!toExpand) {
				int initialChildPos = position + 1;

				// Counts the contiguous run of market, event, selection and TypedItem rows right
				// after the header and stops at the first row of any other type. Example: header
				// at 3 with such rows at 4 to 7 gives numberOfRemovedItems 4.
				int pos = position + 1;
				while (pos < items.size()
						&& (items.get(pos) instanceof MarketViewModel
								|| items.get(pos) instanceof EventViewModel
								|| items.get(pos) instanceof SelectionViewModel
								|| items.get(pos) instanceof TypedItem)) {

					numberOfRemovedItems++;
					pos++;
				}

				// Removes from the far end back toward the header, so each index is still valid
				// when it is used. In the example above this removes 7, 6, 5 and then 4.
				for (int i = numberOfRemovedItems; i > 0; i--) {
					items.remove(position + i);
				}

				notifyItemRangeRemoved(initialChildPos, numberOfRemovedItems);
			} else {
				final ArrayList<EventViewModel> events = theLeague.getItems();
				// An empty event list returns after the flag flip and header redraw, and inserts
				// nothing.
				if (!AppUtils.isNotEmpty(events)) return;

				int childPos = 0;
				for (int i = 0; i < events.size(); i++) {
					EventViewModel event = theLeague.getItems().get(i);

					// childPos starts at 0 only before the first event. That first pass sets it to
					// position, and the increment below makes the first insert land at position +
					// 1. Example: header at 2 puts the first event at 3.
					if (childPos == 0)
						childPos = position + i; // position right before the first inserted item
					childPos++;

					// Each insert advances childPos by exactly the rows added, so events and their
					// children keep their order in one contiguous block.
					items.add(childPos, event);
					numberOfInsertedItems++;

					// Markets are inserted only under favorite events, and only when the event is
					// not collapsed and has a non-empty market list.
					if (event.isFavorite()) {
						if (event.isCollapsed() || !AppUtils.isNotEmpty(event.getMarkets())) continue;

						for (int j = 0; j < event.getMarkets().size(); j++) {
							final MarketViewModel market = event.getMarkets().get(j);

							childPos++;
							items.add(childPos, market);
							numberOfInsertedItems++;

							// Add selections to the list if the market has any
							if (market.getHasContent()) {
								// The "normal" render inserts the market's selection items and
								// "rows" inserts its row items. Any other render inserts the
								// market row alone. In both handled cases, an empty list continues
								// the market loop.
								switch (market.getMarket().getRender()) {
									case "normal":
										if (market.getSelectionItems().isEmpty()) continue;
										numberOfInsertedItems += market.getSelectionItems().size();
										childPos++;
										items.addAll(childPos, market.getSelectionItems());
										// Leaves childPos on the last inserted row. Example:
										// market at 5 with 3 selections gives childPos 6, fills 6
										// to 8, then sets childPos to 6 + 2 = 8.
										childPos += market.getSelectionItems().size() - 1;
										break;
									case "rows":
										if (market.getRowItems().isEmpty()) continue;
										numberOfInsertedItems += market.getRowItems().size();
										childPos++;
										items.addAll(childPos, market.getRowItems());
										childPos += market.getRowItems().size() - 1;
										break;
								}

							}
						}
					}
				}

				// One range notification is enough because every row inserted above is contiguous
				// and starts right after the header.
				notifyItemRangeInserted(position + 1, numberOfInsertedItems);
			}
		}
	}

	/* ViewHolder factory method */

	@NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
	    switch (viewType) {
            case 2:
            case 3:
                // Types 2 and 3 share the title holder. Only sportId 7 switches the layout.
                int layout = sportId == 7 ? R.layout.league_title_special_competition : R.layout.league_title;

                final ViewGroup leagueView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new LeagueTitleViewHolder(leagueView, sportId, compact, new LeagueTitleViewHolder.OnShowMoreMarketsToggleListener() {
                    @Override
                    public void onShowMoreToggled(int pos, int count) {
                        // Redraws the count rows that follow the title. Example: pos 4 with count
                        // 3 redraws 5 to 7.
                        notifyItemRangeChanged(pos + 1, count);
                    }
                }, new SuccessCallback<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        // The title holder passes its own position, so expansion toggles the block
                        // it belongs to.
                        toggleLeagueExpanded(position);
                    }
                }, imageLoader);
            case 4:
                final LinearLayout regularEvent = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_regular_event,
                        parent, false);
                return new EventViewHolder(this, regularEvent);
            case 5:
                final FrameLayout outrightEvent = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.outright_event,
                        parent, false);
                return new OutrightMarketViewHolder(this, outrightEvent);
            case 6:
                final FrameLayout outrightMarket = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.outright_market,
                        parent, false);
                return new MarketViewHolder(this, outrightMarket);
            case 7:
                final ViewGroup outrightSelection = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_outright_selection,
                        parent, false);
                return new SelectionViewHolder(this, outrightSelection);
            case 8:
                final ViewGroup marketRow = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selections_table, parent,
                        false);
                return new SelectionRowViewHolder(this, marketRow, analyticsListener,
                    new SuccessCallback<Integer>() {
                        @Override
                        public void accept(Integer position) {
                            // Assumes the tapped row is a MarketRowItem. A player id takes
                            // priority (filter 0); otherwise a team id is used (filter 1). If
                            // neither is set, or no selection listener exists, nothing happens.
                            final MarketRowItem rowItem = (MarketRowItem) items.get(position);
                            if (selectionListener == null) return;
                    if (AppUtils.isNonEmptyString(rowItem.getMarketRow().getPlayerId()))
                    {
                        selectionListener.onFilterChanged(0, rowItem.getMarketRow().getPlayerId());
                        trackSelection(position, rowItem);
                    }
                    else if (AppUtils.isNonEmptyString(rowItem.getMarketRow().getTeamId()))
                    {
                        selectionListener.onFilterChanged(1, rowItem.getMarketRow().getTeamId());
                        trackSelection(position, rowItem);
                    }
                }

                // Runs only after a filter change and reports the type of the row's market.
                private void trackSelection(Integer position, MarketRowItem rowItem)
                {
                    if (analyticsListener != null)
                    {
                        String marketType = rowItem.getMarketViewModel().getMarket().getType();
                        analyticsListener.accept(SpecialCompetitionEvents.Factory.marketsTableClickEvent(marketType));
                    }
                }
            });
            case 9:
                final ViewGroup marketRowTitle = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selections_table_title,
                        parent, false);
                return new MarketTitleViewHolder(marketRowTitle, new SuccessCallback<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        // Rows that are not TypedItem are ignored. Otherwise the row is treated as
                        // a TitleMarketItem.
                        if (!(items.get(position) instanceof TypedItem)) return;
                        final TitleMarketItem titleItem = (TitleMarketItem) items.get(position);
                        final MarketViewModel marketViewModel = titleItem.getMarketViewModel();
                        final MarketSelectionDialog dialog = new MarketSelectionDialog(context, R.style.CustomPopupDialog, selectedIndex -> {
                            trackMarketSelection(marketViewModel, position, titleItem, selectedIndex);
                        });
                        dialog.show();
                        final ArrayList<String> headers = new ArrayList<>();
                        for (MarketRowsTitleDto title : titleItem.getMarketColumnTitles())
                            headers.add(title.getName());
                        // The dialog lists the column title names and marks the market's current
                        // selection index.
                        dialog.populateMarkets(headers, marketViewModel.getSelectionIndex());

                        if (analyticsListener != null)
                        {
                            analyticsListener.accept(MarketAnalytics.Companion.dropdownOpened());
                        }
                    }

                    private void trackMarketSelection(MarketViewModel marketViewModel, Integer position, TitleMarketItem titleItem, int selectedIndex)
                    {
                        marketViewModel.setSelectionIndex(selectedIndex);
                        // Stores the chosen column, then redraws as many rows as the market has
                        // row items, starting at the title's position. Example: title at 10 with 5
                        // row items redraws 10 to 14.
                        notifyItemRangeChanged(position, marketViewModel.getRowItems().size());
                        if (analyticsListener != null)
                        {
                            String marketType = titleItem.getMarketViewModel().getMarket().getType();
                            analyticsListener.accept(MarketAnalytics.Companion.dropdownSelected(marketType));
                        }
                    }
                });
            case 10:
                final ViewGroup showAllSelection = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selections_table_show_all, parent, false);
                return new ShowAllViewHolder(showAllSelection, new SuccessCallback<Integer>() {
                    @Override
                    public void accept(Integer position) {
                        // Position 0 holds the league row, so only positions 1 to size - 1 can be
                        // show-all rows. Anything else is ignored.
                        if (position < 1 || position >= items.size()) return;
                        ShowAllMarketItem item = (ShowAllMarketItem) items.get(position);
                        if (selectionListener == null) return;
                        selectionListener.onMarketAction(item.getMarketViewModel());
                    }
                });
            case 11:
                final ViewGroup tableInfoSelection = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selections_table_table_info, parent, false);
                return new PlaceholderViewHolder(this, tableInfoSelection);
            case 12:
                // The footer view comes from the injected view factory and is combined with the
                // inherited footer state, the footer operation and the panic-button visibility.
                return new FooterViewHolder(injector.createLegalView(parent,
                        imageLoader,
                        selfExclusionViewModel), footer,
                        footerOperation, isPanicButtonVisible(),
                        selfExclusionListener, footerCallback);
            default: {
                // Any view type not listed above gets the single cached header holder.
                if (leagueViewHolder == null) {
                    final LinearLayout leagueBlockView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.league_view,
                            parent, false);
                    leagueViewHolder = new LeagueBlockViewHolder(leagueBlockView, league, sportId, new LeagueBlockViewHolder.OnLeagueBlockViewHolderActionListener() {
                        @Override
                        public void onMarketSelected(int pos) {
                            if (null != tabListener) {
                                // The tab index is stored only when a tab listener exists, so
                                // without a listener the header choice is not remembered.
                                selectedTab = pos;
                                tabListener.onMarketSelected(selectedTab);
                            }
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // The tab position indexes the league's available sports list as it
                            // stands at the time of the click.
                            if (null != tabListener) tabListener.onSportSelected(league.getAvailableSports().get(tab.getPosition()).getSportId());
                        }

                        @Override
                        public void onSelectionCleared() {
                            // Clearing the header selection drops every row except the league.
                            clearAndResetList();
                        }
                    });
                }

                return leagueViewHolder;
            }
        }
    }

}
