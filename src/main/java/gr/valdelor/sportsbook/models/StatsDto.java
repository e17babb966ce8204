/*
 * Wraps a single list of StatDto. initModelMap converts this object into mModelMap through
 * AppUtils.toFieldMap, then asks each BaseModelDto element of any ArrayList value to build its own
 * map.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatsDto extends BaseModelDto {

    /**
     * Stored by reference via setStats and null until set, in which case there is nothing to
     * recurse into.
     */
    ArrayList<StatDto> stats;

    public ArrayList<StatDto> getStats() {
        return stats;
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
                    for(Object element : (ArrayList) value){
                        // Elements are checked one by one, so a list that mixes DTOs and other
                        // objects still initialises the DTOs.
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

    public void setStats(ArrayList<StatDto> stats) {
        this.stats = stats;
    }
}
