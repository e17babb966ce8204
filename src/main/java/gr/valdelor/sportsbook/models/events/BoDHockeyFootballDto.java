/*
 * Bet-of-the-day entry whose live data is a LiveDataHockeyFootballDto, stored by setLiveData and
 * returned by getLiveData with that narrower type. initModelMap runs the parent's version first.
 * It then passes mModelMap and this object to copyFieldsToMap and initializes the nested models
 * and the BaseModelDto list elements found in the map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.util.ArrayList;
import java.util.Map;

public class BoDHockeyFootballDto extends BetOfDayDto {
    LiveDataHockeyFootballDto ld;
    public void setLiveData(LiveDataHockeyFootballDto liveDataFootballDto) {
        this.ld = liveDataFootballDto;
    }

    /**
     * Covariant override, so callers get a LiveDataHockeyFootballDto without a cast; it returns
     * null until setLiveData is called.
     */
    @Override
    public LiveDataHockeyFootballDto getLiveData() {
        return ld;
    }

    @Override
    public void initModelMap() {
        // Runs first so that copyFieldsToMap receives the map the parent call leaves in mModelMap.
        super.initModelMap();
        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Walks every entry now in the map, including any the parent call added, so those
            // nested models may be initialized again.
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
            // The error is logged and swallowed, so nested models after it keep no map.
            AppUtils.logException(e);
        }
    }
}
