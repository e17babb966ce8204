/*
 * Bet-of-the-day entry for sports without a dedicated type. It stores a LiveDataGenericDto, but
 * unlike the sport-specific entries it returns that value from getLiveData as a LiveEventDataDto.
 * initModelMap runs the parent's version, then passes mModelMap and this object to copyFieldsToMap
 * and initializes nested models in the map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class BoDGenericDto extends BetOfDayDto {

    LiveDataGenericDto ld;

    public void setLiveData(LiveDataGenericDto liveDataGenericDto) {
        this.ld = liveDataGenericDto;
    }

    /**
     * Declared as LiveEventDataDto, so callers need a cast to use the LiveDataGenericDto that
     * setLiveData stored; it returns null until setLiveData is called.
     */
    @Override
    public LiveEventDataDto getLiveData() {
        return ld;
    }

    @Override
    public void initModelMap() {
        // Comes first so copyFieldsToMap works on the map the parent call leaves in mModelMap.
        super.initModelMap();
        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            // Covers every entry in the map, including any added by the parent call, so some
            // nested models may be initialized twice.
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
