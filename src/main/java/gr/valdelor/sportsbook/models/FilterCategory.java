package gr.valdelor.sportsbook.models;

import java.util.ArrayList;
import java.util.List;

import gr.valdelor.sportsbook.models.events.MarketGroupFilter;

/**
 * One per-player filter group of an event's layout market groups: the market types its filters
 * name, which of them is shown (selectedIndex) and whether its rows are expanded.
 */
public class FilterCategory {

    private final List<MarketGroupFilter> filters;
    private final List<String> types = new ArrayList<>();
    private int selectedIndex;
    private boolean expanded;

    public FilterCategory(List<MarketGroupFilter> filters, boolean expanded) {
        this.filters = filters;
        this.expanded = expanded;
        for (MarketGroupFilter filter : filters) {
            types.add(filter.getType());
        }
    }

    public List<MarketGroupFilter> getFilters() {
        return filters;
    }

    public List<String> getTypes() {
        return types;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public MarketGroupFilter getSelectedFilter() {
        return filters.get(selectedIndex);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
