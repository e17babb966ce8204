/*
 * Holds a list of league id strings. initModelMap maps it into mModelMap, and because the value is
 * an ArrayList the loop walks it, but String elements are not BaseModelDto so nothing is called on
 * them.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetLiveLeagues extends BaseModelDto {

    /**
     * The getter returns null if the list was never set, and callers iterating it must check for
     * that.
     */
    ArrayList<String> l;


    public ArrayList<String> getLeagueIds() {
        return l;
    }

    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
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
            // The exception is logged only, so mModelMap may be left as the empty map from the
            // null guard.
            AppUtils.logException(e);
        }
    }

    public void setLeagueIds(ArrayList<String> leagueIds) {
        this.l = leagueIds;
    }
}
