/*
 * Carries live data with a TennisEvrDto result. Its initModelMap adds this object's fields to the
 * map the parent builds, then has every BaseModelDto value, or every BaseModelDto inside an
 * ArrayList value, build its own map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDataTennisDto extends LiveEventDataDto {

    //The event results for this event
    TennisEvrDto evr;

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
                        // Elements are tested one by one, so a list mixing models and plain values
                        // initializes only the models.
                        for (Object inArray : (ArrayList<?>) entry.getValue()) {
                            if (inArray instanceof BaseModelDto) {
                                ((BaseModelDto) inArray).initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }

    /**
     * Returns the field typed as TennisEvrDto, narrowing the parent's return type.
     */
    @Override
    public TennisEvrDto getEvr() {
        return evr;
    }
}
