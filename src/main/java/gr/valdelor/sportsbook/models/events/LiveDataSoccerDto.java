/*
 * Carries live data with a SoccerEvrDto result and extends the parent's model map with this
 * object's fields. It then builds the maps of the nested models it finds, whether a value is a
 * BaseModelDto or an ArrayList holding some.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDataSoccerDto extends LiveEventDataDto {

    //The event results for this event
    SoccerEvrDto evr;

    /* (non-Javadoc)
     * @see common.models.BaseModelDto#initModelMap()
     */
    @Override
    public void initModelMap() {
        super.initModelMap();

        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList) {
                    if (entry.getValue() != null) {
                        for (Object inArray : (ArrayList<?>) entry.getValue()) {
                            if (inArray instanceof BaseModelDto) {
                                ((BaseModelDto) inArray).initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so entries after a failing nested model are
            // left without their own maps.
            AppUtils.logException(e);
        }

    }

    @Override
    public SoccerEvrDto getEvr() {
        return evr;
    }
}
