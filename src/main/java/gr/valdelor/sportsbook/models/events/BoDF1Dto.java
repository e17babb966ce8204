/*
 * Bet-of-the-day entry for F1. It keeps a LiveDataF1Dto and returns it from getLiveData with that
 * narrower type. initModelMap runs the parent's version first, then passes mModelMap and this
 * object to copyFieldsToMap and initializes the nested models and the BaseModelDto list elements
 * found in the map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.util.ArrayList;
import java.util.Map;

public class BoDF1Dto extends BetOfDayDto {
    LiveDataF1Dto ld;
    public void setLiveData(LiveDataF1Dto liveDataF1Dto) {
        this.ld = liveDataF1Dto;
    }

    /**
     * Covariant override, so callers get a LiveDataF1Dto without casting; it returns null until
     * setLiveData is called.
     */
    @Override
    public LiveDataF1Dto getLiveData() {
        return ld;
    }

    @Override
    public void initModelMap() {
        // Runs first so copyFieldsToMap receives the map the parent call leaves in mModelMap.
        super.initModelMap();
        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Visits every entry in the map, including any the parent call added, so those nested
            // models may be initialized again.
            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
                else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
                    for (Object o : (ArrayList<?>) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Logged and swallowed, so nested models after the failure keep no map.
            AppUtils.logException(e);
        }
    }
}
