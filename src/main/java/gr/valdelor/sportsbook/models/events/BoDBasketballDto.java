/*
 * Bet-of-the-day entry for basketball. It stores a LiveDataBasketballDto and returns it from
 * getLiveData with that narrower type. initModelMap runs the parent's version first, then passes
 * mModelMap and this object to copyFieldsToMap and initializes every nested model and every
 * BaseModelDto element of a list found in the map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.util.ArrayList;
import java.util.Map;

public class BoDBasketballDto extends BetOfDayDto {
    LiveDataBasketballDto ld;
    public void setLiveData(LiveDataBasketballDto liveDataBasketballDto) {
        this.ld = liveDataBasketballDto;
    }

    /**
     * Covariant override that spares callers a cast; it returns null until setLiveData is called.
     */
    @Override
    public LiveDataBasketballDto getLiveData() {
        return ld;
    }

    @Override
    public void initModelMap() {
        // Must come before copyFieldsToMap, which works on the map the parent call leaves in
        // mModelMap.
        super.initModelMap();
        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Covers all entries in the map, not only those copied here, so models the parent call
            // handled may be initialized again.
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
            // Logged only, so nested models after a failure keep no map.
            AppUtils.logException(e);
        }
    }
}
