/*
 * Declares no fields of its own and only overrides initModelMap. That method sets the inherited
 * mModelMap from AppUtils.toFieldMap and calls initModelMap on nested BaseModelDto values and on
 * the BaseModelDto elements of ArrayList values.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SubdomainPerLocaleDto extends BaseModelDto {
    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // The result overwrites the empty map created just above.
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    // Lists nested inside lists are not walked.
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
            // Logged and swallowed, so the caller gets no signal of the failure.
            AppUtils.logException(e);
        }
    }
}
