/*
 * Carries live data with a HockeyFootballEvrDto result, which LiveHockeyFootballDto reads for its
 * period scores. It builds a model map from the parent map, this object's fields and the maps of
 * every nested BaseModelDto value or list element.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDataHockeyFootballDto extends LiveEventDataDto {

    //The event results for this event
    HockeyFootballEvrDto evr;

    /* (non-Javadoc)
     * @see common.models.BaseModelDto#initModelMap()
     */
    @Override
    public void initModelMap() {
        super.initModelMap();

        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Each nested model is initialized by its own initModelMap, so deeper levels are
            // reached only through those overrides.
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
            AppUtils.logException(e);
        }

    }

    /**
     * The covariant return type spares callers a cast.
     */
    @Override
    public HockeyFootballEvrDto getEvr() {
        return evr;
    }

}
