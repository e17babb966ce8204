/*
 * Models a promotion entry: a date, title, subtitle, image URL and more-info URL as strings, plus
 * an external-link flag. Setters fill the fields without checks, and getters return them
 * unchanged. initModelMap replaces the inherited mModelMap with the result of
 * ModelUtils.toModelMap(this). It then walks that map's values so that nested models get their own
 * maps built.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PromoDto extends BaseModelDto {

    String dt;
    boolean e;
    String st;
    String t;
    String ui;
    String um;

    public String getDate() {
        return dt;
    }

    public String getImageUrl() {
        return ui;
    }

    public String getMoreUrl() {
        return um;
    }

    public String getSubtitle() {
        return st;
    }

    public String getTitle() {
        return t;
    }

    @Override
    public void initModelMap() {
        // Seeding an empty map first keeps mModelMap non-null if toModelMap throws, because the
        // assignment below then never happens.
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

    public boolean isExternalLink() {
        return e;
    }

    public void setDate(String date) {
        this.dt = date;
    }

    public void setExternalLink(boolean externalLink) {
        this.e = externalLink;
    }

    public void setImageUrl(String imageUrl) {
        this.ui = imageUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.um = moreUrl;
    }

    public void setSubtitle(String subtitle) {
        this.st = subtitle;
    }

    public void setTitle(String title) {
        this.t = title;
    }
}
