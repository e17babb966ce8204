/*
 * Live volleyball or table tennis event on the sets-event base. LiveSetsEventDto turns the
 * VolleyTableTennisEvrDto's per-set lists into period scores and a set count, while this class
 * supplies that evr through a LiveDataVolleyTableTennisDto holder and reads the current score from
 * it. initModelMap runs the parent chain, then copies this class's fields and initializes nested
 * models.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * A model class to contain the attributes of an event in {@code live} form (volleyball table tennis
 * events). This class extends {@link LiveSetsEventDto}.
 *
 */
public class LiveVolleyTableTennisDto extends LiveSetsEventDto {

    /**
     * Sole route to the evr. While it is null, getEvr returns null and setEvr discards its
     * argument.
     */
    LiveDataVolleyTableTennisDto livedata;

    @Override
    public HomeAwayDto getCurrentScore() {
        // Null with no evr; otherwise the evr's current score as stored, possibly null.
        return getEvr() != null ? getEvr().getCurrentScore() : null;
    }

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
            // The LiveSetsEventDto step already copied fields and initialized nested models for
            // this object, so this pass repeats it on the same map. Exceptions are logged, not
            // thrown.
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

    
    /**
     *
     * @param evr is the match data for a live volley table tennis
     */
    public void setEvr(VolleyTableTennisEvrDto evr) {

        if (livedata != null) {
            // Stored inside livedata only, so it has effect only when livedata already exists.
            livedata.setEvr(evr);
        }
    }

    @Override
    public VolleyTableTennisEvrDto getEvr() {
        // Returns null until livedata is present.
        return livedata != null ? livedata.getEvr() : null;
    }
}
