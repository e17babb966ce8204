/*
 * Carries one scorecast odds value as a String, with getScorecastOdds, setScorecastOdds and the
 * common initModelMap refresh of the inherited mModelMap.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScorecastOddsDto extends BaseModelDto {
    /**
     * Kept as text, not a number; no parsing or format check happens in this class, and it is null
     * until set.
     */
    String so;

    public String getScorecastOdds() {
        return this.so;
    }

    @Override // common.models.BaseModelDto
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // The map from toFieldMap becomes mModelMap; this class declares only a String field,
            // so nothing it declares is nested for the loop to descend into.
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        ArrayList list = (ArrayList) entry.getValue();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof BaseModelDto) {
                                ((BaseModelDto) next).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // Logged, not rethrown.
            AppUtils.logException(e);
        }
    }

    public void setScorecastOdds(String scorecastOdds) {
        this.so = scorecastOdds;
    }
}
