/*
 * Holds a top notification's title and article URL, both set and returned unchanged through
 * setters and getters. initModelMap refreshes the inherited mModelMap from
 * ModelUtils.toModelMap(this) and initialises nested BaseModelDto values, whether held directly or
 * inside ArrayLists.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopNotificationDto extends BaseModelDto {

    String t;
    String u;

    public String getArticleUrl() {
        return u;
    }

    public String getTitle() {
        return t;
    }

    @Override
    public void initModelMap() {
        // Seeded so that mModelMap is not left null when toModelMap throws before its result is
        // assigned.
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

    public void setArticleUrl(String articleUrl) {
        this.u = articleUrl;
    }

    public void setTitle(String title) {
        this.t = title;
    }
}
