/*
 * Collects search results under the level of the first result added, with visible and highlighted
 * flags. The "AndPersist" setters also add or remove a key in FavouritesManager, as a favourite
 * player or a favourite event. The plain setters pass null and change only the flag. The
 * constructor adds one result and nothing removes results, so getLevel always has a first element.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;
import gr.valdelor.sportsbook.helpers.FavouritesManager;

import java.util.ArrayList;

public class SearchResultGroup {
    private ArrayList<SearchResultViewModel> results;
    boolean visible;
    boolean highlighted;

    public SearchResultGroup(SearchResultViewModel searchResult) {
        this.results = new ArrayList<>();
        this.visible = true;
        this.highlighted = false;
        this.addResult(searchResult);
    }

    public void addResult(SearchResultViewModel model) {
        this.results.add(model);
    }

    public String getLevel() {
        return results.get(0).getSearchResult().getLevel();
    }

    public int getResultCount() {
        return results.size();
    }

    public ArrayList<SearchResultViewModel> getResults() {
        if (this.results == null) {
            this.results = new ArrayList<>();
        }
        return this.results;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * With a null or empty key only the local flag changes. With a key, true adds it as a
     * favourite player and false removes it.
     */
    public void setVisibleAndPersist(String groupKey, boolean value) {
        this.visible = value;
        if (AppUtils.isNonEmptyString(groupKey)) {
            if (value) {
                FavouritesManager.getInstance().addFavouritePlayer(groupKey);
            } else {
                FavouritesManager.getInstance().removeFavouritePlayer(groupKey);
            }
        }
    }

    public void setVisible(boolean value) {
        this.setVisibleAndPersist(null, value);
    }

    /**
     * Works like setVisibleAndPersist, but the key is stored as a favourite event.
     */
    public void setHighlightedAndPersist(String eventId, boolean value) {
        this.highlighted = value;
        if (AppUtils.isNonEmptyString(eventId)) {
            if (value) {
                FavouritesManager.getInstance().addFavouriteEvent(eventId);
            } else {
                FavouritesManager.getInstance().removeFavouriteEvent(eventId);
            }
        }
    }

    public void setHighlighted(boolean value) {
        this.setHighlightedAndPersist(null, value);
    }
}
