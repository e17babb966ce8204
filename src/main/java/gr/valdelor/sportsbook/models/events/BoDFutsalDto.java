/*
 * Bet-of-the-day entry for futsal. It stores a LiveDataFutsalDto and returns it from getLiveData
 * with that narrower type. initModelMap first runs the parent's version. It then passes mModelMap
 * and this object to copyFieldsToMap and initializes the nested models and the BaseModelDto list
 * elements present in the map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.util.ArrayList;
import java.util.Map;

public class BoDFutsalDto extends BetOfDayDto {
    LiveDataFutsalDto ld;
    public void setLiveData(LiveDataFutsalDto liveFutsalDto) {
        this.ld = liveFutsalDto;
    }

    /**
     * Covariant override that hands callers a LiveDataFutsalDto without a cast; it is null until
     * setLiveData is called.
     */
    @Override
    public LiveDataFutsalDto getLiveData() {
        return ld;
    }

    @Override
    public void initModelMap() {
        // Must run before copyFieldsToMap, which receives the map the parent call leaves in
        // mModelMap.
        super.initModelMap();
        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Walks all map entries, not just those copied here, so models the parent call handled
            // may be initialized a second time.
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
            // Failures are logged only, leaving later nested models without their maps.
            AppUtils.logException(e);
        }
    }
}
