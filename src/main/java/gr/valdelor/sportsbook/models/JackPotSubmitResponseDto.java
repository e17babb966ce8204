/*
 * Wraps a single message String, read by getMessage and written by setMessage, and builds the
 * inherited mModelMap from it. No field can hold a model or list, so the recursive part of
 * initModelMap finds nothing.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotSubmitResponseDto extends BaseModelDto {
    /**
     * m stays null until setMessage is called, so getMessage can return null.
     */
    String m;

    public String getMessage() {
        return m;
    }

    @Override
    public void initModelMap() {

        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        // Any exception from toFieldMap is logged at the catch and not passed on, leaving
        // mModelMap as the empty map set above when it started out null.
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
            AppUtils.logException(e);
        }
    }

    public void setMessage(String message) {
        this.m = message;
    }
}
