/*
 * Bet-of-the-day entry for baseball that stores a LiveDataBaseballDto and returns it from
 * getLiveData, narrowing the return type that BetOfDayDto declares. initModelMap first runs the
 * parent's version. It then passes the resulting mModelMap and this object to copyFieldsToMap and
 * initializes the nested models found in the map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.util.ArrayList;
import java.util.Map;

public class BoDBaseballDto extends BetOfDayDto {
    LiveDataBaseballDto ld;
    public void setLiveData(LiveDataBaseballDto liveDataBaseballDto) {
        this.ld = liveDataBaseballDto;
    }

    /**
     * Covariant override, so callers holding this type get a LiveDataBaseballDto without a cast;
     * it returns null until setLiveData is called.
     */
    @Override
    public LiveDataBaseballDto getLiveData() {
        return ld;
    }

    @Override
    public void initModelMap() {
        // Runs first so that copyFieldsToMap receives whatever map the parent call leaves in
        // mModelMap.
        super.initModelMap();
        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Walks every entry now in the map, including any the parent call added, so those
            // nested models may be initialized a second time.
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
            // Failures are logged and swallowed, leaving later nested models without their maps.
            AppUtils.logException(e);
        }
    }
}
