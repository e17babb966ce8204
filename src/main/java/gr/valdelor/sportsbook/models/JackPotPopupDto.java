/*
 * Pairs a participation flag with one JackPotBettingDto. initModelMap builds the inherited field
 * map and, through the model branch, initialises that jackpot and with it its questions and
 * answers.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotPopupDto extends BaseModelDto {
    /**
     * hap is read by hasAlreadyParticipated and written by setAlreadyParticipated; as a primitive,
     * it is false until set.
     */
    boolean hap;
    JackPotBettingDto j;

    public JackPotBettingDto getBettingJackpot() {
        return j;
    }

    public boolean hasAlreadyParticipated() {
        return hap;
    }

    @Override
    public void initModelMap() {

        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            // Map the fields by name, then initialise nested models and model lists
            mModelMap = AppUtils.toFieldMap(this);

            Iterator it = mModelMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                // When j is null, this branch is skipped and only the popup's own map is built.
                if ((pair.getValue() != null)
                        && (pair.getValue() instanceof BaseModelDto)) {
                    ((BaseModelDto) pair.getValue()).initModelMap();
                } else if ((pair.getValue() instanceof ArrayList)
                        && (pair.getValue() != null)) {
                    for (Object temp : (ArrayList) pair.getValue()) {
                        if (temp instanceof BaseModelDto) {
                            ((BaseModelDto) temp).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setAlreadyParticipated(boolean alreadyParticipated) {
        this.hap = alreadyParticipated;
    }

    public void setBettingJackpot(JackPotBettingDto bettingJackpot) {
        this.j = bettingJackpot;
    }
}
