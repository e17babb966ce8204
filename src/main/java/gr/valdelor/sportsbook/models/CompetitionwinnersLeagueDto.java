/*
 * Pairs one EventDto with its list of MarketTabDto tabs. initModelMap builds mModelMap from the
 * fields, then recurses into the event and into each tab that is a BaseModelDto, so the root call
 * maps the whole structure.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompetitionwinnersLeagueDto extends BaseModelDto {

    EventDto e;
    ArrayList<MarketTabDto> t;


    public EventDto getEvent() {
        return e;
    }

    public ArrayList<MarketTabDto> getMarketTabs() {
        return t;
    }


    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            // The returned map replaces mModelMap outright, so the empty HashMap created above
            // survives only if this call throws.
            mModelMap = AppUtils.toFieldMap(this);

            for(Map.Entry<String, Object> model: mModelMap.entrySet()) {
                if(model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto)model.getValue();
                    baseModelDto.initModelMap();
                }  else if(model.getValue() instanceof ArrayList && model.getValue() != null) {
                    ArrayList list = (ArrayList)model.getValue();
                    for(Object o: list) {
                        if(o instanceof BaseModelDto) {
                            BaseModelDto baseModelDto = (BaseModelDto) o;
                            baseModelDto.initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get no signal, and nested maps already
            // built before the failure stay in place.
            AppUtils.logException(e);
        }
    }

    public void setEvent(EventDto event) {
        this.e = event;
    }

    public void setMarketTabs(ArrayList<MarketTabDto> marketTabs) {
        this.t = marketTabs;
    }
}
