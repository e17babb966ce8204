/*
 * Groups an EventDto with its list of MarketTabDto tabs. initModelMap maps the two fields through
 * AppUtils.toFieldMap. It then recurses into the event and into every tab that is a BaseModelDto,
 * so each nested map is built by this single call.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventIdDto extends BaseModelDto {

    EventDto e;
    /**
     * A null list is skipped by the loop, and an empty one gives zero iterations, so neither case
     * throws here.
     */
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
            // The map from toFieldMap replaces mModelMap, and the HashMap created above is kept
            // only when this call throws.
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
            // Any failure, including one inside a nested initModelMap, ends the loop early and is
            // only logged.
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
