/*
 * Bet-of-the-day entry for darts. It keeps a LiveDataDartsDto and returns it from getLiveData with
 * that narrower type. initModelMap runs the parent's version, then passes mModelMap and this
 * object to copyFieldsToMap and initializes the nested models and the BaseModelDto list elements
 * now in the map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.util.ArrayList;
import java.util.Map;

public class BoDDartsDto extends BetOfDayDto {

    LiveDataDartsDto ld;
    public void setLiveData(LiveDataDartsDto liveData) {
        this.ld = liveData;
    }

    /**
     * Narrows the inherited return type so callers get a LiveDataDartsDto directly; it is null
     * until setLiveData runs.
     */
    @Override
    public LiveDataDartsDto getLiveData() {
        return ld;
    }

    @Override
    public void initModelMap() {
        // Comes first so that copyFieldsToMap works on the map the parent call leaves in
        // mModelMap.
        super.initModelMap();
        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Walks the whole map, including any entries the parent call added, so some nested
            // models may be initialized twice.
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
            // Errors are logged and swallowed, leaving later nested models without maps.
            AppUtils.logException(e);
        }
    }
}
