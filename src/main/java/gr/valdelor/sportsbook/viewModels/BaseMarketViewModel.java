/*
 * Wraps one market for display and keeps per-row UI flags next to it: selected, enabled,
 * highlighted, info shown and expanded. Selection can be mirrored into FavouritesManager, keyed by
 * an event id and by a key built from the market type and the row index, so setIndex should be
 * called before any state is saved. Highlighting a row also saves it as selected, using the event
 * id taken from the provider at construction.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.interfaces.EventInfo;
import gr.valdelor.sportsbook.models.MarketDto;

public abstract class BaseMarketViewModel extends BaseViewModel {

    MarketDto market;
    String eventId;
    boolean enabled = false;
    boolean infoVisible;
    boolean selected;
    boolean expanded;
    boolean highlighted;
    EventInfo provider;
    /**
     * Used only by getMarketKey; stays 0 until setIndex is called.
     */
    private int index;

    BaseMarketViewModel(MarketDto market) {
        this.market = market;
    }

    BaseMarketViewModel(EventInfo provider, MarketDto market) {
        this.market = market;
        this.provider = provider;
        // A null provider gives an empty event id, which later keeps saveState from touching
        // favourites.
        this.eventId = provider != null ? provider.getEventId() : "";
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMarketId() {
        return market == null ? "" : market.getId();
    }

    public String getMarketKey() {
        // Two markets of the same type are told apart by index, e.g. type "MRES" at index 2 gives
        // "MRES::2".
        return market == null ? "" : String.format("%s::%s", market.getType(), index);
    }

    public MarketDto getMarket() {
        return market;
    }

    @Override
    public MarketDto getModel() {
        return market;
    }

    public EventInfo getProvider() {
        return provider;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isInfoVisible() {
        return infoVisible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void saveStateWithoutKey(boolean selected) {
        saveState(null, selected);
    }

    public void saveState(String eventID, boolean selected) {
        // The local flag is always updated; favourites are added or removed only when eventID is
        // non-empty.
        this.selected = selected;
        if (AppUtils.isNonEmptyString(eventID)) {
            if (selected) {
                FavouritesManager.getInstance().addFavouriteMarket(eventID, getMarketKey());
            } else {
                FavouritesManager.getInstance().removeFavouriteMarket(eventID, getMarketKey());
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHighlighted(boolean highlight) {
        this.highlighted = highlight;
        // Only turning highlight on saves state; turning it off leaves the selection and any
        // stored favourite as they are.
        if (highlighted) {
            saveState(eventId, true);
        }
    }

    public void setInfoVisible(boolean infoVisible) {
        this.infoVisible = infoVisible;
    }

    public void setMarket(BaseModelDto market) {
        // Throws ClassCastException if given a model other than a MarketDto.
        this.market = (MarketDto) market;
    }
}
