/*
 * Carries a message string for a session timer notice, set and read unchanged through setMessage
 * and getMessage. initModelMap refreshes the inherited mModelMap from this object's properties and
 * recurses into any nested models found there.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SessionTimerInfoDto extends BaseModelDto {

    private String m;
    private boolean isRealityCheck;

    public String getMessage() {
        return m;
    }

    @Override
    public void initModelMap() {
        // Pre-filling the map keeps mModelMap non-null even when toModelMap fails before its
        // result is assigned.
        if (this.mModelMap == null)
            this.mModelMap = new HashMap<>();
        try {
            this.mModelMap = ModelUtils.toModelMap(this);
            for (Map.Entry<String, Object> property : this.mModelMap.entrySet()) {
                if (property.getValue() != null && property.getValue() instanceof BaseModelDto) {
                    BaseModelDto model = (BaseModelDto) property.getValue();
                    model.initModelMap();
                } else if (property.getValue() instanceof ArrayList) {
                    if (property.getValue() != null) {
                        for (Object obj : (ArrayList) property.getValue()) {
                            if (obj instanceof BaseModelDto) {
                                BaseModelDto model = (BaseModelDto) obj;
                                model.initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ModelUtils.logException(ex);
        }
    }

    public void setMessage(String message) {
        this.m = message;
    }
}
