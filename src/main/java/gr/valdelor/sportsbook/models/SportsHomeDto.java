/*
 * Carries three lists that are read and written through the popular-bets, pre-event-bets-of-day
 * and top-events accessors. initModelMap builds the inherited mModelMap on demand: it asks
 * AppUtils.toFieldMap for a map of this object, then walks the entries so that each nested
 * BaseModelDto, whether held directly or as an ArrayList element, builds its own map too.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SportsHomeDto extends BaseModelDto {

    /**
     * Setters store the caller's list itself, so later changes to that list show through the
     * getters; any list left unset stays null.
     */
    ArrayList<BetOfDayDto> b;
    ArrayList<BetDto> p;
    ArrayList<NavItemDto> t;

    public ArrayList<BetDto> getPopularBets() {
        return p;
    }

    public ArrayList<BetOfDayDto> getPreEventBetsofDay() {
        return b;
    }

    public ArrayList<NavItemDto> getTopEvents() {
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
                if(value != null && value instanceof BaseModelDto){
                    ((BaseModelDto) value).initModelMap();
                }
                else if(value instanceof ArrayList && value != null){
                    // Only elements that are themselves BaseModelDto are initialised; strings,
                    // numbers and null elements are skipped.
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

    public void setPopularBets(ArrayList<BetDto> popularBets) {
        this.p = popularBets;
    }

    public void setPreEventBetofDay(ArrayList<BetOfDayDto> preEventBetsOfDay) {
        this.b = preEventBetsOfDay;
    }

    public void setTopEvents(ArrayList<NavItemDto> topEvents) {
        this.t = topEvents;
    }
}
