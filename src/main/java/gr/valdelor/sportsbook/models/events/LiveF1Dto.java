/*
 * Live event whose live data is a LiveDataF1Dto; getEvr and setEvr reach the F1EvrDto result
 * through that live data and have no effect while it is null. Its initModelMap runs the
 * LiveEventDto version, which already walks nested models, then copies fields and walks the map
 * again.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * This holds the pre-game or in play data for F1 events
 */
public class LiveF1Dto extends LiveEventDto {

    /**
     * May be null; each method here checks it before use.
     */
    LiveDataF1Dto livedata;

    /* (non-Javadoc)
     * @see gr.valdelor.sportsbook.models.events.LiveEventDto#getLiveData()
     */
    @Override
    public LiveEventDataDto getLiveData() {
        return livedata;
    }

    /* (non-Javadoc)
     * @see gr.valdelor.sportsbook.models.events.LiveEventDto#initModelMap()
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
            AppUtils.logException(e);
        }
    }

    /**
     * With no live data the result is dropped silently, so live data has to be present before this
     * call.
     */
    public void setEvr(F1EvrDto evr) {
        if (livedata != null) {
            livedata.setEvr(evr);
        }
    }

    /* (non-Javadoc)
    * @see gr.valdelor.sportsbook.models.events.LiveEventDto#getEvr()
    */
    @Override
    public F1EvrDto getEvr() {
        // Null here means there is no live data; a null from the live data itself is passed on
        // unchanged.
        if (livedata != null) {
            return livedata.getEvr();
        }
        return null;
    }
}
