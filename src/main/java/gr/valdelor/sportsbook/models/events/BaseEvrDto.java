/*
 * Base for the event score models shown here, and it declares no fields of its own. Its
 * initModelMap builds mModelMap with AppUtils.toFieldMap, then initializes each nested
 * BaseModelDto and each BaseModelDto element of an ArrayList. It logs a failure instead of
 * throwing. The subclasses repeat these steps on their own instance rather than calling super.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseEvrDto extends BaseModelDto {
    public BaseEvrDto() {

    }

    @Override
    public void initModelMap() {
        if (mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);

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
            AppUtils.logException(e);
        }
    }
}
