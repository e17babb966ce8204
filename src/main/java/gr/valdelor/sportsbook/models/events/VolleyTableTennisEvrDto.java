/*
 * Extends SetsEvrDto with two int point counters, home and away, each with a getter and setter and
 * 0 when never set. initModelMap replaces mModelMap with AppUtils.toFieldMap(this), then makes
 * initModelMap calls on nested BaseModelDto values and on BaseModelDto elements of ArrayList
 * values. Any Exception is logged rather than thrown.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VolleyTableTennisEvrDto extends SetsEvrDto {
    /**
     * Primitive ints, so a zero score and an unset score look the same to callers; no range is
     * enforced, so negative values are kept as given.
     */
    int pa, ph;

    public int getAwayPoints() {
        return pa;
    }

    public int getHomePoints() {
        return ph;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object object : (ArrayList<Object>) entry.getValue()) {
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

    public void setAwayPoints(int awayPoints) {
        this.pa = awayPoints;
    }

    public void setHomePoints(int homePoints) {
        this.ph = homePoints;
    }
}
