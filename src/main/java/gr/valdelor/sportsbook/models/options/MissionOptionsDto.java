/*
 * Carries a mission id, a try count and a list of bet-id strings. Its mModelMap is built like the
 * event DTOs': the map from AppUtils.toFieldMap(this) replaces the old one, and nested
 * BaseModelDto values get their own maps.
 */
package gr.valdelor.sportsbook.models.options;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MissionOptionsDto extends BaseModelDto {
    /**
     * Boxed fields written only through int setters, so once set they can't be cleared back to
     * null through this class; getId reads mid.
     */
    private Integer mid, tries;
    /**
     * Holds Strings, so initModelMap finds no BaseModelDto elements in it to recurse into.
     */
    private ArrayList<String> betids;

    public ArrayList<String> getBetIds() {
        return betids;
    }

    public Integer getId() {
        return mid;
    }

    public Integer getTries() {
        return tries;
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
            // Failures are logged only; the method returns normally with mModelMap as far as it
            // got.
            AppUtils.logException(e);
        }
    }

    public void setBetIds(ArrayList<String> betids) {
        this.betids = betids;
    }

    public void setId(int missionId) {
        this.mid = missionId;
    }

    public void setTries(int tries) {
        this.tries = tries;
    }
}
