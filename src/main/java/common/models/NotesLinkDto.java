/*
 * Pairs a link title in t with a link URL in u, both plain strings behind getters and setters.
 * Neither field is a model or a list, so the recursive part of initModelMap makes no calls. Only
 * the map returned by AppUtils.toFieldMap is stored.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying a link's title and URL.
 */
public class NotesLinkDto extends BaseModelDto {
    /**
     * Both fields are null until their setters run, and nothing here checks that the URL is well
     * formed.
     */
    String t;
    String u;

    public String getLinkTitle() {
        return t;
    }

    public String getLinkUrl() {
        return u;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object o : (ArrayList) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setLinkTitle(String linkTitle) {
        this.t = linkTitle;
    }

    public void setLinkUrl(String linkUrl) {
        this.u = linkUrl;
    }
}
