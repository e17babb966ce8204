/*
 * Chooses the market view model type: LCST and SCST markets get a ScorerMarketViewModel built from
 * the market alone, and every other type gets a MarketViewModel tied to its event.
 */
package gr.valdelor.sportsbook.viewModels;

import gr.valdelor.sportsbook.models.MarketDto;
import gr.valdelor.sportsbook.models.events.EventDto;

public class MarketViewModelFactory {

    public static BaseMarketViewModel create(EventDto event, MarketDto market) {
        if (isLadderMarket(market)) {
            return new ScorerMarketViewModel(market);
        } else {
            return new MarketViewModel(event, market);
        }
    }

    private static boolean isLadderMarket(MarketDto marketDto) {
        // market must be non-null; a null type goes to MarketViewModel.
        String type = marketDto.getType();
        return type != null && (type.equals("LCST") || type.equals("SCST"));
    }
}
