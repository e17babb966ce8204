package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the server DTOs. mModelMap maps each field name of the subclass to its value
 * (AppUtils.toFieldMap stops at this class, so the map itself is not in it); live updates
 * look fields up in it by their short JSON name and patch them in place. Subclasses rebuild
 * it in initModelMap after parsing; it is derived data, so it is not serialized.
 */
public class BaseModelDto {
    protected transient HashMap<String, Object> mModelMap;

    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }
        try {
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList) {
                    for (Object object : (ArrayList) entry.getValue()) {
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

    public HashMap<String, Object> getModelMap() {
        if (mModelMap == null) {
            initModelMap();
        }
        return mModelMap;
    }
}
