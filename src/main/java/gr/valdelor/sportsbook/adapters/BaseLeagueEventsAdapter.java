/*
 * Flattens a league's blocks into one list of mixed rows (an optional top market table, block
 * headers, events and, for events whose isFavorite() holds, their markets or selection rows) and
 * maps each row to a numeric view type for a RecyclerView. populateItems builds the list,
 * getItemCount and getItemViewType read it, and onBindViewHolder casts each holder on the
 * assumption that it was created for the type returned at that position. While events are added,
 * each one's position is recorded in positionMap with a day-based section index, which
 * resolveValue exposes. getItemCount caches the row count that getItemViewType uses to spot the
 * loading footer, so the two share state.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.DateLabels;
import common.operation.footer.FooterOperation;

import gr.valdelor.sportsbook.listeners.ValueListener;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.viewModels.EventViewModel;
import gr.valdelor.sportsbook.viewModels.LeagueBlockViewModel;
import gr.valdelor.sportsbook.viewModels.LeagueBlocksViewModel;
import gr.valdelor.sportsbook.viewModels.ItemType;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.MarketRowItem;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;
import gr.valdelor.sportsbook.viewModels.TableInfoMarketItem;
import gr.valdelor.sportsbook.viewModels.TitleMarketItem;
import gr.valdelor.sportsbook.viewModels.TypedItem;
import gr.valdelor.sportsbook.viewholders.events.EventViewHolder;
import gr.valdelor.sportsbook.viewholders.events.LeagueTitleViewHolder;
import gr.valdelor.sportsbook.viewholders.events.MarketTitleViewHolder;
import gr.valdelor.sportsbook.viewholders.events.MarketViewHolder;
import gr.valdelor.sportsbook.viewholders.events.OutrightMarketViewHolder;
import gr.valdelor.sportsbook.viewholders.events.SelectionRowViewHolder;
import gr.valdelor.sportsbook.viewholders.events.SelectionViewHolder;

import java.util.ArrayList;

public abstract class BaseLeagueEventsAdapter extends EventListAdapter implements ValueListener {

    /**
     * View type codes for market row items and market title items. They are final and set to
     * constants, so they can serve as case labels in the switch in onBindViewHolder.
     */
    final int selectionViewType = 8;
    final int titleViewType = 9;

    /**
     * Maps an event's adapter position to its day section index. computeSectionPosition fills it
     * and resolveValue reads it; headers and market rows get no entry.
     */
    SparseArray<Integer> positionMap = new SparseArray<>();
    /**
     * Row count including the footer row, cached by getItemCount. getItemViewType relies on it to
     * find the footer, so it is only current after getItemCount has run for the present contents
     * of items.
     */
    private int itemCount;
    /**
     * When true, one extra row past the end of items is reported and typed as the loading footer.
     */
    boolean showLoadingFooter = false;

    BaseLeagueEventsAdapter(Context context) {
        super(context);
        itemCount = 0;
    }

    BaseLeagueEventsAdapter(Context context, ViewFactory viewFactory, FooterOperation footerOperation) {
        super(context, viewFactory, footerOperation);
        itemCount = 0;
    }

    @Override
    void bindEvent(EventViewHolder eventViewHolder, EventViewModel eventViewModel) {
        super.bindEvent(eventViewHolder, eventViewModel);
    }

    /**
     * Binds a non-collapsed event row. The title is the event name, the info icon shows only when
     * the event has non-empty notes, and the layout's selected state mirrors isFavorite().
     */
    private void bindEventItem(OutrightMarketViewHolder marketViewHolder, EventViewModel eventViewModel) {
        marketViewHolder.setMarketViewModel(eventViewModel);
        marketViewHolder.getMarketTitle().setText(eventViewModel.getEvent().getEventName());
        marketViewHolder.getInfoIcon().setVisibility(((AppUtils.isNonEmptyString(eventViewModel.getEvent().getEventNotes())) ? View.VISIBLE : View.GONE));
        marketViewHolder.getEventLayout().setSelected(eventViewModel.isFavorite());
    }

    /**
     * A null league or null blocks clears the list and notifies. On any other input rows are
     * appended after whatever items already holds, and no notify is issued here. The order is the
     * top market rows plus a table info row, then, for each regular or live block, its header and,
     * if expanded, its events.
     */
    void populateItems(LeagueIdDto leagueId, boolean forceCleanup) {
        if (leagueId == null || leagueId.getLeagueBlocks() == null) {
            items.clear();
            notifyDataSetChanged();
            return;
        }

        LeagueBlocksViewModel leagueBlocks = new LeagueBlocksViewModel(leagueId);

        // The top market table appears only when it has row items. Its rows come first and a
        // TableInfoMarketItem closes the table.
        if (leagueBlocks.marketShownOnTop != null && !leagueBlocks.marketShownOnTop.getRowItems().isEmpty()) {
            items.addAll(leagueBlocks.marketShownOnTop.getRowItems());
            items.add(new TableInfoMarketItem());
        }

        for (int j = 0; j < leagueBlocks.getBlocks().size(); j++) {
            LeagueBlockViewModel leagueBlock = leagueBlocks.getBlocks().get(j);

            // Blocks that are neither regular nor live contribute no rows at all.
            if (leagueBlock.isRegular() || leagueBlock.isLiveEvent()) {
                // A header row is added only when the block has a top market with a non-empty id,
                // and never when forceCleanup is set. The block's events are still listed either way.
                if (leagueBlock.getMarket() != null && AppUtils.isNonEmptyString(leagueBlock.getMarket().getMarketId()) && !forceCleanup) {
                    items.add(leagueBlock);
                }

                if (leagueBlock.isExpanded()) {
                    for (EventViewModel event : leagueBlock.getItems()) {
                        // expand the event's first market unless it uses the normal market layout
                        if (!isNormalMarketLayout(event.getEvent(), event)) {
                            event.getMarkets().get(0).saveStateWithoutKey(true);
                        }
                        // items.size() is read before the event is added, so the key recorded is
                        // the index the event occupies once appended.
                        computeSectionPosition(items.size(), event);

                        // Outright events with no markets are skipped; every other event is
                        // listed.
                        if (!event.getEvent().isOutrightEvent() || (event.getEvent().isOutrightEvent() && AppUtils.isNotEmpty(event.getMarkets()))) {
                            items.add(event);
                            // Markets are listed beneath an event only when isFavorite() holds for
                            // it.
                            if (event.isFavorite()) {
                                // outright events list each market, followed by its items where hasZeroRake() holds
                                if (event.getEvent().isOutrightEvent()) {
                                    for (MarketViewModel marketViewModel : event.getMarkets()) {
                                        items.add(marketViewModel);
                                        if (marketViewModel.getHasZeroRake()) {
                                            // A render value of "normal" lists the market's single
                                            // selections; any other value lists its grouped row
                                            // items.
                                            if (marketViewModel.getMarket().getRender().equals("normal")) {
                                                items.addAll(marketViewModel.getSelectionItems());
                                            } else {
                                                items.addAll(marketViewModel.getRowItems());
                                            }
                                        }
                                    }
                                } else {
                                    // Non-outright events list their markets with no nested
                                    // selection rows.
                                    items.addAll(event.getMarkets());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Codes: 1 league or fallback, 2 regular block header, 3 other block header, 4 collapsed
     * event, 5 other event, 6 market, 7 selection, 8 to 11 typed items, 12 footer. For example,
     * with 5 items and the footer shown, itemCount is 6, so position 5 returns 12.
     */
    @Override
    public int getItemViewType(int position) {
        // the extra last row is the loading footer
        if (showLoadingFooter && position == itemCount - 1) {
            return 12;
        }

        if (items.get(position) instanceof LeagueIdDto) {
            return 1;
        } else if (items.get(position) instanceof LeagueBlockViewModel) {
            if (((LeagueBlockViewModel) items.get(position)).isRegular()) {
                return 2;
            } else {
                return 3;
            }
        } else if (items.get(position) instanceof EventViewModel) {
            if (((EventViewModel) items.get(position)).isCollapsed()) {
                return 4;
            } else {
                return 5;
            }
        } else if (items.get(position) instanceof MarketViewModel) {
            return 6;
        } else if (items.get(position) instanceof SelectionViewModel) {
            return 7;
        } else if (items.get(position) instanceof TypedItem) {
            TypedItem typedItem = (TypedItem) items.get(position);
            if (typedItem.getType() == ItemType.SELECTION) {
                return this.selectionViewType;
            } else if (typedItem.getType() == ItemType.TITLE) {
                return this.titleViewType;
            } else if (typedItem.getType() == ItemType.SHOW_ALL) {
                return 10;
            } else if (typedItem.getType() == ItemType.TABLE_INFO) {
                return 11;
            }
        }
        // A TypedItem of any other type, and any row of an unknown class, falls back to 1.
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 even when the footer flag is set.
        itemCount = items == null ? 0 : items.size() + (showLoadingFooter ? 1 : 0);
        return itemCount;
    }

    /**
     * Passes forceCleanup as false, so block headers with a usable top market are kept.
     */
    void setLeagueData(LeagueIdDto leagueId) {
        populateItems(leagueId, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        // The footer row past the end of items is not bound here. Types 1, 10, 11 and 12 have no
        // case and are left unbound.
        if (position < items.size()) {
            Object item = items.get(position);

            switch (type) {

                case 2:
                case 3:
                    ((LeagueTitleViewHolder) holder).bind((LeagueBlockViewModel) item);
                    break;

                case 4:
                    if (item instanceof EventViewModel) {
                        EventViewModel event = (EventViewModel) item;
                        EventViewHolder eventViewHolder = (EventViewHolder) holder;

                        // The separator starts visible with the event's day label. An event at
                        // position 0, or one after a non-event row, therefore always shows it.
                        eventViewHolder.setDaySeparator(View.VISIBLE, AppUtils.formatTimestamp(event.getEvent().getStartTime(), "EEEE d MMMM"));

                        // The previous row's day label is compared with this one. The same day
                        // hides the separator, so consecutive events of one day sit under a single
                        // label.
                        if (position > 0 && items.get(position - 1) instanceof EventViewModel) {
                            EventViewModel prevEvent = (EventViewModel) items.get(position - 1);
                            if (DateLabels.Companion.formatDate(prevEvent.getEvent().getStartTime(), "EEEE d MMMM").equals(DateLabels.Companion.formatDate(event.getEvent().getStartTime(), "EEEE d MMMM"))) {
                                eventViewHolder.setDaySeparator(View.GONE, "");
                            } else {
                                eventViewHolder.setDaySeparator(View.VISIBLE, DateLabels.Companion.formatDate(event.getEvent().getStartTime(), "EEEE d MMMM"));

                            }
                        }

                        bindEvent(eventViewHolder, event);
                    }
                    break;

                case 5:
                    bindEventItem((OutrightMarketViewHolder) holder, (EventViewModel) item);
                    break;
                case 6:
                    ((MarketViewHolder) holder).bind((MarketViewModel) item);
                    break;

                case 7:
                    ((SelectionViewHolder) holder).bind((SelectionViewModel) item);
                    break;

                case selectionViewType:
                    ((SelectionRowViewHolder) holder).bind((MarketRowItem) item);
                    break;

                case titleViewType:
                    MarketTitleViewHolder titleHolder = (MarketTitleViewHolder) holder;
                    TitleMarketItem titleItem = (TitleMarketItem) item;
                    titleHolder.bind(titleItem.getMarketViewModel(), titleItem.getMarketColumnTitles());
                    break;
                default:
                    break;
            }
        }
    }

    // assigns a section index to the event, shared with the previous event when both fall on the same day
    private void computeSectionPosition(int size, EventViewModel item) {
        // An event at index zero takes the current entry count as its section index.
        if (size == 0) {
            // positionMap.size() is the number of entries recorded so far, so with an empty map
            // the event gets section 0.
            positionMap.put(size, positionMap.size());
        }
        // Ensures size - 1 is a valid index into items.
        if (AppUtils.isNotEmpty(items) && size - 1 >= 0 && size - 1 <= items.size() - 1) {
            // Example: events at indexes 3 and 4 on the same day give 4 the section stored for 3;
            // on different days, 4 gets that section plus 1. Index 2, and any event after a
            // non-event row, instead starts a section numbered by the entry count.
            if (size != 2 && items.get(size - 1) instanceof EventViewModel) {
                EventViewModel prevEvent = (EventViewModel) items.get(size - 1);
                if (DateLabels.Companion.formatDate(prevEvent.getEvent().getStartTime(), "EEEE d MMMM").equals(DateLabels.Companion.formatDate(item.getEvent().getStartTime(), "EEEE d MMMM"))) {
                    positionMap.put(size, positionMap.get(size - 1));
                } else {
                    positionMap.put(size, positionMap.get(size - 1) + 1);
                }
            } else {
                // Example: an event right after a block header, with three entries already
                // recorded, takes section 3.
                positionMap.put(size, positionMap.size());
            }
        }
    }

    @Override
    public int resolveValue(int position) {
        // Returns -1 for positions with no recorded section, such as headers and market rows.
        return positionMap.get(position, -1);
    }
}
