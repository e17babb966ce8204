/*
 * Live snooker event whose score data sits in a LiveDataSnookerDto held in livedata. getEvr and
 * setEvr reach the SnookerEvrDto through that holder and do not store it here. initModelMap
 * extends the parent's map with this object's fields and then builds the maps of nested models,
 * held directly or in ArrayLists.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * A model class to contain the attributes of an event in {@code live} form (Snooker events).
 * This class extends {@link LiveEventDto}.
 *
 */
public class LiveSnookerDto extends LiveEventDto {

    /**
     * Every evr access goes through this holder, so while it is null getEvr returns null and
     * setEvr does nothing.
     */
    LiveDataSnookerDto livedata;

    @Override
    public LiveEventDataDto getLiveData() {
        return livedata;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * common.models.BaseModelDto#initModelMap()
     */
    @Override
    public void initModelMap() {
        super.initModelMap();
        try {
            // Runs after super.initModelMap on the same map. Exceptions are logged, not thrown.
            AppUtils.copyFieldsToMap(mModelMap, this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    ArrayList<?> lista = (ArrayList<?>) entry.getValue();
                    for (Object object : lista) {
                        if (object instanceof BaseModelDto) {
                            ((BaseModelDto) object).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    
    public void setEvr(SnookerEvrDto evr) {
        if (livedata != null) {
            // The evr is stored only inside livedata. With no livedata the value passed in is
            // dropped without error.
            livedata.setEvr(evr);
        }
    }

    @Override
    public SnookerEvrDto getEvr() {
        return livedata != null ? livedata.getEvr() : null;
    }
    
}
