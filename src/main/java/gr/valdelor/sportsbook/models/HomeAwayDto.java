/*
 * Holds two strings read through getHome and getAway. initModelMap maps them into mModelMap
 * through AppUtils.toFieldMap, and neither String value triggers the nested-model recursion.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeAwayDto extends BaseModelDto {

    /**
     * a backs getAway and setAway, while h backs getHome and setHome, so the short names are the
     * only link to which side each holds.
     */
    String a;
    String h;


    public String getAway() {
        return a;
    }

    public String getHome() {
        return h;
    }

    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            // This assignment discards the HashMap created just above, which is kept only if the
            // call throws.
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
            // The exception is only logged, and mModelMap keeps whatever value it held at the
            // point of failure.
            AppUtils.logException(e);
        }
    }

    public void setAway(String away) {
        this.a = away;
    }

    public void setHome(String home) {
        this.h = home;
    }
}
