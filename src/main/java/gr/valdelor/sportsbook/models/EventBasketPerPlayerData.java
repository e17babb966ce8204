/*
 * Turns one event's layout market groups and markets into the lists a per-player view draws, and
 * answers that view's lookups by market type. handlePerPlayerMarketLogic rebuilds
 * filterCategories, normalMarkets, perPlayerMarkets and perPlayerSelections from the event,
 * carrying over each category's chosen filter and expanded state. The category lookups search
 * those lists and match a type against any type of a category. The handicap choice per player in
 * multiHandicapSelectionForPlayer survives rebuilds and is cleared only by reset. Before the first
 * rebuild the category lookups find no category and return their empty, false or zero defaults.
 */
package gr.valdelor.sportsbook.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.LayoutMarketGroup;
import gr.valdelor.sportsbook.models.events.MarketGroupFilter;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

/**
 * The per-player ("basket") layout of one event, built from its layout market groups.
 * Groups without filters list the normal markets. Each group with filters becomes a
 * {@link FilterCategory}; the event's markets of a filter's type are the per-player markets
 * (one market per player, the player's name in brackets in the market name), or, for a
 * cross-market filter, their selections are the per-player selections. A player with several
 * markets of one type (different handicaps) shows one of them, chosen by index.
 * Lookups by type take any market type of a category.
 */
public class EventBasketPerPlayerData {

    private final List<FilterCategory> filterCategories = new ArrayList<>();
    private final List<String> normalMarkets = new ArrayList<>();
    private final List<MarketModel> perPlayerMarkets = new ArrayList<>();
    private final List<SelectionViewModel> perPlayerSelections = new ArrayList<>();
    /**
     * Player name, then market type, maps to the index of the market shown among that player's
     * markets of the type; handlePerPlayerMarketLogic leaves it untouched.
     */
    private final Map<String, Map<String, Integer>> multiHandicapSelectionForPlayer = new HashMap<>();

    public void reset() {
        filterCategories.clear();
        normalMarkets.clear();
        perPlayerMarkets.clear();
        perPlayerSelections.clear();
        multiHandicapSelectionForPlayer.clear();
    }

    public void handlePerPlayerMarketLogic(EventDto event, boolean expandAll) {
        // A rebuild keeps the chosen filter and expanded state of categories seen before.
        List<FilterCategory> previous = new ArrayList<>(filterCategories);
        filterCategories.clear();
        normalMarkets.clear();
        perPlayerMarkets.clear();
        perPlayerSelections.clear();
        // Returning here leaves every category gone, so the next rebuild has no earlier state to
        // carry over.
        if (event == null || event.getLayoutMarketGroups() == null) return;

        Map<String, MarketGroupFilter> filterByType = new HashMap<>();
        for (LayoutMarketGroup group : event.getLayoutMarketGroups()) {
            if (group.getFilters() == null || group.getFilters().isEmpty()) {
                if (group.getMarkets() != null) normalMarkets.addAll(group.getMarkets());
                continue;
            }
            FilterCategory category = new FilterCategory(group.getFilters(), expandAll);
            // Type lists must be equal in content and order; the loop does not stop at a match, so
            // when several old categories match, the last one's state is kept.
            for (FilterCategory old : previous) {
                if (old.getTypes().equals(category.getTypes())) {
                    category.setSelectedIndex(old.getSelectedIndex());
                    category.setExpanded(old.isExpanded());
                }
            }
            filterCategories.add(category);
            // A type named by filters of several groups maps to the filter of the last such group.
            for (MarketGroupFilter filter : group.getFilters()) {
                filterByType.put(filter.getType(), filter);
            }
        }

        if (event.getMarkets() == null) return;
        Map<String, Integer> marketsPerPlayer = new HashMap<>();
        for (MarketDto market : event.getMarkets()) {
            MarketGroupFilter filter = filterByType.get(market.getType());
            if (filter == null) continue;
            if (filter.isCrossMarket()) {
                if (market.getSelections() == null) continue;
                for (SelectionDto selection : market.getSelections()) {
                    perPlayerSelections.add(new SelectionViewModel(new MarketViewModel(event, market), selection));
                }
            } else {
                perPlayerMarkets.add(new MarketModel(market, false));
                // The key joins type and player, so "P" markets "Points [A]" and "Points [A]" both
                // give "P\nA" and count 2.
                String key = market.getType() + "\n" + playerName(market);
                Integer count = marketsPerPlayer.get(key);
                marketsPerPlayer.put(key, count == null ? 1 : count + 1);
            }
        }
        // The flag needs the final counts, so it is set in a second pass once every market has
        // been counted; with count 2 above, both models are marked multi-handicap.
        for (MarketModel marketModel : perPlayerMarkets) {
            Integer count = marketsPerPlayer.get(marketModel.getMarket().getType() + "\n" + playerName(marketModel.getMarket()));
            marketModel.setMultiHandicapMarket(count != null && count > 1);
        }
    }

    /**
     * Splitting on either bracket puts the bracketed text at index 1: "Over 10.5 [A B]" gives "A
     * B". A name without brackets stays whole, and a null name gives "".
     */
    private static String playerName(MarketDto market) {
        String name = market.getName();
        if (name == null) return "";
        String[] parts = name.split("\\[|\\]");
        return parts.length > 1 ? parts[1] : name;
    }

    /**
     * Returns the first category listing the type, or null, which every caller below turns into a
     * default.
     */
    private FilterCategory findCategory(String type) {
        for (FilterCategory category : filterCategories) {
            if (category.getTypes().contains(type)) return category;
        }
        return null;
    }

    /**
     * Resolves to the filter at the category's stored selected index.
     */
    private MarketGroupFilter findSelectedFilter(String type) {
        FilterCategory category = findCategory(type);
        return category == null ? null : category.getSelectedFilter();
    }

    public List<FilterCategory> getFilterCategories() {
        return filterCategories;
    }

    public List<String> getNormalMarkets() {
        return normalMarkets;
    }

    public List<MarketModel> getPerPlayerMarkets() {
        return perPlayerMarkets;
    }

    public List<SelectionViewModel> getPerPlayerSelections() {
        return perPlayerSelections;
    }

    public Map<String, Map<String, Integer>> getMultiHandicapSelectionForPlayer() {
        return multiHandicapSelectionForPlayer;
    }

    public String getHeaderOfCurrentSelectedFilter(String type) {
        MarketGroupFilter filter = findSelectedFilter(type);
        return filter == null ? "" : filter.getHeader();
    }

    public boolean isSelectedCategoryExpanded(String type) {
        FilterCategory category = findCategory(type);
        return category != null && category.isExpanded();
    }

    public void setSelectedCategoryExpandableState(String type, boolean expanded) {
        FilterCategory category = findCategory(type);
        if (category != null) category.setExpanded(expanded);
    }

    /**
     * Without a matching category a new empty list is returned, not a shared one.
     */
    public List<MarketGroupFilter> getCurrentSelectedMarketGroupFilter(String type) {
        FilterCategory category = findCategory(type);
        return category == null ? new ArrayList<>() : category.getFilters();
    }

    /**
     * Zero when no category has the type, so the first filter counts as chosen.
     */
    public int getCurrentSelectedFilterForIndex(String type) {
        FilterCategory category = findCategory(type);
        return category == null ? 0 : category.getSelectedIndex();
    }

    public void setCurrentSelectedFilterForIndex(int index, String type) {
        FilterCategory category = findCategory(type);
        if (category != null) category.setSelectedIndex(index);
    }

    /**
     * Ids to show for the category's chosen filter: selection ids for a cross-market filter,
     * market ids otherwise.
     */
    public List<String> getSelectionsForCurrentSelectedFilter(String type) {
        List<String> ids = new ArrayList<>();
        MarketGroupFilter filter = findSelectedFilter(type);
        if (filter == null) return ids;
        if (filter.isCrossMarket()) {
            for (SelectionViewModel selectionViewModel : perPlayerSelections) {
                // A cross-market selection is matched by the type of the market it was built from.
                if (filter.getType().equals(selectionViewModel.getParentViewModel().getMarket().getType())) {
                    ids.add(selectionViewModel.getSelection().getSelectionId());
                }
            }
        } else {
            for (MarketModel marketModel : perPlayerMarkets) {
                if (filter.getType().equals(marketModel.getMarket().getType())) {
                    ids.add(marketModel.getMarket().getId());
                }
            }
        }
        return ids;
    }

    /**
     * Keeps the order of perPlayerMarkets, which follows the event's market order; this order
     * gives the index positions that shouldShowRow and the handicap list share.
     */
    private List<MarketModel> playerMarkets(String playerName, String type) {
        List<MarketModel> markets = new ArrayList<>();
        for (MarketModel marketModel : perPlayerMarkets) {
            if (marketModel.getMarket().getType().equals(type) && playerName(marketModel.getMarket()).equals(playerName)) {
                markets.add(marketModel);
            }
        }
        return markets;
    }

    /**
     * Creates the player's inner map on first use; a later call for the same player and type
     * replaces the index.
     */
    public void setCurrentSelectedMarket(String playerName, String type, int index) {
        Map<String, Integer> byType = multiHandicapSelectionForPlayer.get(playerName);
        if (byType == null) {
            byType = new HashMap<>();
            multiHandicapSelectionForPlayer.put(playerName, byType);
        }
        byType.put(type, index);
    }

    /**
     * With no stored choice the index is 0, so the player's first market of the type is shown.
     */
    public int getIndexOfCurrentlySelectedMarket(String playerName, String type) {
        Map<String, Integer> byType = multiHandicapSelectionForPlayer.get(playerName);
        Integer index = byType == null ? null : byType.get(type);
        return index == null ? 0 : index;
    }

    public List<String> getHandicapsOfMultiHandicapMarket(String playerName, String type) {
        List<String> handicaps = new ArrayList<>();
        for (MarketModel marketModel : playerMarkets(playerName, type)) {
            // Each market contributes the handicap of its first selection, so it expects a
            // non-empty selection list; position n in the result is the market at index n.
            handicaps.add(String.valueOf(marketModel.getMarket().getSelections().get(0).getHandicap()));
        }
        return handicaps;
    }

    public boolean shouldShowRow(MarketModel marketModel, String playerName) {
        String type = marketModel.getMarket().getType();
        // A row shows only when its position among the player's markets of the type equals the
        // chosen index: with handicaps 10.5, 12.5 and 14.5 and index 1 stored, only the 12.5 row
        // shows. A model not in that list gets -1 and no stored index 0 or above matches it.
        return playerMarkets(playerName, type).indexOf(marketModel) == getIndexOfCurrentlySelectedMarket(playerName, type);
    }
}
