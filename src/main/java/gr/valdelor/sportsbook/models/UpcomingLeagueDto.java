/*
 * Pairs one EventDto with a list of MarketTabDto. initModelMap rebuilds mModelMap by converting
 * this object with AppUtils.toFieldMap, then recursing into nested DTOs, whether held directly or
 * inside an ArrayList.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpcomingLeagueDto extends BaseModelDto {
    /**
     * e is the one field here that can reach the first branch directly, provided EventDto is a
     * BaseModelDto; t reaches the list branch.
     */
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
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);
            Iterator<Map.Entry<String, Object>> iter = mModelMap.entrySet().iterator();
            Object value;
            Map.Entry<String, Object> field;
            while(iter.hasNext()){
                field = iter.next();
                value = field.getValue();
                // The single-object check comes first, so a value that was both a BaseModelDto and
                // an ArrayList would be handled only as a DTO.
                if(value != null && value instanceof BaseModelDto){
                    ((BaseModelDto) value).initModelMap();
                }
                else if(value instanceof ArrayList && value != null){
                    for(Object element : (ArrayList) value){
                        if(element instanceof BaseModelDto){
                            ((BaseModelDto) element).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception ignore){
            AppUtils.logException(ignore);
        }
    }

    public void setEvent(EventDto event) {
        this.e = event;
    }

    public void setMarketTabs(ArrayList<MarketTabDto> marketTabs) {
        this.t = marketTabs;
    }
}
