/*
 * Carries a message string in m, read by getMessage and set by setMessage. It rebuilds the
 * inherited mModelMap through AppUtils.toFieldMap and initialises any nested BaseModelDto values.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionTimerInfoDto extends BaseModelDto {
    private boolean isRealityCheck;
    private String m;

    public String getMessage() {
        // Null until setMessage runs.
        return this.m;
    }

    @Override
    public void initModelMap() {
        // Guarantees a non-null map if the conversion below fails.
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry entry : this.mModelMap.entrySet()) {
                // Recursion happens only into BaseModelDto values and into the BaseModelDto
                // elements of ArrayLists.
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        Iterator<Object> list = ((ArrayList) entry.getValue()).iterator();
                        while (list.hasNext()) {
                            Object obj = list.next();
                            if (obj instanceof BaseModelDto) {
                                ((BaseModelDto) obj).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // An exception ends the walk and is not rethrown.
            AppUtils.logException(e);
        }
    }

    public void setMessage(String message) {
        this.m = message;
    }
}
