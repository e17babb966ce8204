/*
 * Presents one sporting event: participants copied from the DTO, one top market, the markets that
 * can be shown, and the promotion markets. rebuildMarkets builds these at construction and can be
 * called again within this package. Across rebuilds it reuses MarketViewModel instances by market
 * id, so their own state carries over. UI flags such as favorite, collapsed, subscribed and
 * display count are plain fields set from outside.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.interfaces.EventParticipantsInfo;
import gr.valdelor.sportsbook.models.EventBasketPerPlayerData;
import gr.valdelor.sportsbook.models.MarketDto;
import gr.valdelor.sportsbook.models.ParticipantDto;
import gr.valdelor.sportsbook.models.PromotionMarketDto;
import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;

public class EventViewModel extends BaseViewModel implements EventParticipantsInfo {
    EventDto event;
    private boolean favorite;
    private boolean collapsed;
    private boolean eligibleMarketFound;
    private boolean subscribed = false;
    private int displayCount = 0;
    private EventBasketPerPlayerData basketPerPlayerData = new EventBasketPerPlayerData();

    private ArrayList<ParticipantDto> participants;
    private MarketViewModel topMarket;
    private ArrayList<MarketViewModel> markets;
    private ArrayList<PromotionMarketViewModel> promoMarkets = new ArrayList<>();
    /**
     * Holds the markets kept by the last rebuild. The next rebuild first copies this map into
     * previousMarketsById and then refills it.
     */
    private HashMap<String, MarketViewModel> currentMarketsById;
    private HashMap<String, MarketViewModel> previousMarketsById;
    /**
     * Names of markets whose info is visible, in market order. getMarketName reads this list by
     * index.
     */
    private ArrayList<String> marketNames;

    public EventViewModel(EventDto eventModel) {
        this.event = eventModel;
        // The initial value comes from the DTO. setSubscribed changes only this view model, not
        // the DTO.
        subscribed = eventModel.isSubscribed();
        this.participants = new ArrayList<>();

        if(AppUtils.isNotEmpty(this.event.getParticipants())) {
            this.participants.addAll(this.event.getParticipants());
        }

        this.rebuildMarkets();
    }

    public void setSubscribed(boolean isSubscribed) {
        this.subscribed = isSubscribed;
    }

    public void setDisplayCount(int count) {
        this.displayCount = count;
    }

    @Override
    public String getSportName() {
        // Returns the sport id, not a display name.
        return (event != null ? event.getSportId() : "");
    }

    @Override
    public String getCompetitionName() {
        // Returns the region alone when the league description is null, and "region - league"
        // otherwise.
        return String.format("%s%s", event.getRegionName(), (event.getLeagueDescription() != null ? String.format("%s%s", " - ", event.getLeagueDescription()) : ""));
    }

    @Override
    public String getEventId() {
        // Returns the league id. The event's own id comes from getOwnEventId.
        return (event != null ? event.getLeagueId() : "");
    }

    @Override
    public String getEventName() {
        return (event != null ? event.getEventName() : "");
    }

    @Override
    public ArrayList<ParticipantDto> getParticipants() {
        return this.participants;
    }

    public EventBasketPerPlayerData getBasketPerPlayerData() {
        return basketPerPlayerData;
    }

    public String getOwnEventId() {
        return (event != null ? event.getEventId() : "");
    }

    public MarketViewModel getTopMarket() {
        return this.topMarket;
    }

    /**
     * Searches by a linear scan over the shown markets only. A market that the rebuild skipped
     * (wrong render, shown on top, or no content) gives null.
     */
    public MarketViewModel findMarketById(String marketId) {
        for(MarketViewModel v : markets) {
            if (v.getMarketId().equals(marketId)) {
                return v;
            }
        }
        return null;
    }

    public ArrayList<MarketViewModel> getMarkets() {
        return this.markets;
    }

    public EventDto getEvent() {
        return this.event;
    }

    @Override
    public EventDto getModel() {
        return this.event;
    }

    public ArrayList<PromotionMarketViewModel> getPromoMarkets() {
        return promoMarkets;
    }

    public int getDisplayCount() {
        return this.displayCount;
    }

    /**
     * The index points into the visible-info names, not into getMarkets. An index outside that
     * list throws.
     */
    public String getMarketName(int index) {
        return marketNames.get(index);
    }

    public boolean isEligibleMarketFound() {
        return eligibleMarketFound;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * The OPAP indicator goes with the event's OPAP id: shown only when the event carries one.
     */
    public boolean showOpapIndicator() {
        return event != null && AppUtils.isNonEmptyString(event.getOpapId());
    }

    /**
     * Each call rebuilds the market list from the current DTO. It keeps the instances of markets
     * seen last time and creates new ones for the rest.
     */
    void rebuildMarkets() {
        if (this.markets == null) {
            this.markets = new ArrayList();
        } else {
            this.markets.clear();
        }

        if (this.previousMarketsById == null) {
            this.previousMarketsById = new HashMap<>();
        } else {
            this.previousMarketsById.clear();
        }

        if(this.currentMarketsById == null) {
            this.currentMarketsById = new HashMap<>();
        }

        // The snapshot must come before the clear; in the other order nothing would be reused and
        // every market would be built fresh.
        this.previousMarketsById.putAll(this.currentMarketsById);
        this.currentMarketsById.clear();

        if (this.event.getMarkets() != null) {
            try {
                String currentType = null;
                int count = 0;
                // marketNames and the eligible flag are reset only when the event has markets.
                // Without markets this block is skipped and both keep their earlier values.
                this.marketNames = new ArrayList<>();
                eligibleMarketFound = false;

                for(MarketDto marketModel : this.event.getMarkets()) {
                    if (marketModel == null) {
                        continue;
                    }
                    // Only markets rendered as normal or rows
                    if (!marketModel.getRender().equals("normal") && !marketModel.getRender().equals("rows")) {
                        continue;
                    }

                    // Set market on top

                    if(marketModel.isShowOnTop()) {
                        if (topMarket == null) {
                            topMarket = new MarketViewModel(getEvent(), marketModel);
                        } else {
                            topMarket.setMarket(marketModel);
                            topMarket.refresh();
                        }
                        continue;
                    }

                    // Index among consecutive markets of the same type
                    if (marketModel.getType().equals(currentType)) {
                        count++;
                    } else {
                        currentType = marketModel.getType();
                        count = 0;
                    }

                    MarketViewModel marketViewModel;

                    // A reused instance keeps its expanded state, gets its enabled flag recomputed
                    // from favourite regions, and is then given the new DTO and refreshed.
                    if (this.previousMarketsById.containsKey(marketModel.getId())) {
                        marketViewModel = this.previousMarketsById.get(marketModel.getId());

                        marketViewModel.setIndex(count);
                        marketViewModel.expanded = marketViewModel.isExpanded();
                        marketViewModel.setEnabled(FavouritesManager.getInstance().isFavouriteRegion(marketViewModel.getMarketKey()));
                        marketViewModel.setMarket(marketModel);
                        marketViewModel.refresh();
                    } else {
                        marketViewModel = new MarketViewModel(getEvent(), marketModel, count);
                    }

                    // A failure in this check is logged and does not stop the market from being
                    // listed.
                    try {
                        if (marketViewModel.isInfoVisible() == true) {
                            eligibleMarketFound = true;
                            marketNames.add(marketViewModel.getMarket().getName());
                        }
                    } catch (Exception ex) {
                        AppUtils.logException(ex);
                    }

                    // Only markets with content are shown and remembered. A market without content
                    // is dropped, and it comes back as a new instance if it reappears later.
                    if (marketViewModel.getHasContent()) {
                        markets.add(marketViewModel);
                        currentMarketsById.put(marketModel.getId(), marketViewModel);
                    }
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
        // The promotion list is replaced only when the event has promotion markets. With none, the
        // earlier list is left as it was.
        if (AppUtils.isNotEmpty(event.getPromoMarkets())) {
            promoMarkets.clear();
            for (PromotionMarketDto promoMarket : event.getPromoMarkets()) {
                promoMarkets.add(new PromotionMarketViewModel(event.getEventId(), promoMarket));
            }
        }
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setCollapsed(boolean value) {
        this.collapsed = value;
    }
}
