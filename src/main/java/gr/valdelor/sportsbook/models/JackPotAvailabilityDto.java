/*
 * Carries one boolean switch, read by isJackpotEnalbled and written by setJackpotEnalbled, and
 * builds the inherited mModelMap from it. With no nested models or lists, the recursive walk in
 * initModelMap has nothing to do.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotAvailabilityDto extends BaseModelDto {

    /**
     * je is a primitive boolean, so a new instance reports false until setJackpotEnalbled(true) is
     * called.
     */
    boolean je;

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
            // Failures are logged and swallowed; mModelMap then holds the empty map created above
            // if it was null on entry.
            AppUtils.logException(e);
        }
    }

    public boolean isJackpotEnalbled() {
        return je;
    }

    public void setJackpotEnalbled(boolean jackpotEnabled) {
        this.je = jackpotEnabled;
    }
}
