/*
 * Tracks the chosen market sort for a sport by index into the sport's market sort list. No sort is
 * chosen until setSelectedIndex is called.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.MarketSortDto;
import gr.valdelor.sportsbook.models.SportDto;

public class SportMarketSortViewModel extends BaseViewModel {
    private MarketSortDto selectedMarketSort;
    private int selectedIndex;
    private SportDto sport;

    public SportMarketSortViewModel(SportDto sport) {
        this.sport = sport;
    }

    @Override
    public BaseModelDto getModel() {
        return getSelectedMarketSort();
    }

    /**
     * Returns null whenever the sport has no sorts, even if one was chosen before.
     */
    public MarketSortDto getSelectedMarketSort() {
        if (sport.getMarketSortList() != null && !sport.getMarketSortList().isEmpty()) {
            return selectedMarketSort;
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * An index past the end, or a missing list, resets the index to 0 but keeps the earlier sort.
     * Example: with 3 sorts, index 5 leaves index 0 and the previous selection.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        if (sport.getMarketSortList() != null && !sport.getMarketSortList().isEmpty() && selectedIndex < sport.getMarketSortList().size()) {
            selectedMarketSort = sport.getMarketSortList().get(selectedIndex);
        } else {
            this.selectedIndex = 0;
        }
    }
}
