/*
 * Carries live data with a FutsalEvrDto result and builds its model map. The inherited map is
 * built first, then this object's fields are copied in, and every map value that is a
 * BaseModelDto, whether alone or inside an ArrayList, builds its own map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDataFutsalDto extends LiveEventDataDto {

    //The event results for this event
    FutsalEvrDto evr;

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
            // Exceptions are logged, not thrown, so a failing nested model leaves the remaining
            // entries unvisited and the caller sees no error.
            AppUtils.logException(e);
        }

    }

    /**
     * The covariant return type lets callers read the futsal result type without a cast.
     */
    @Override
    public FutsalEvrDto getEvr() {
        return evr;
    }
}
