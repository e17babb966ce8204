/*
 * Holds a live chat URL and one flag behind plain accessors. Neither field is a model or a list,
 * so initModelMap only builds this object's own map and its recursive step makes no calls.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying information for the "Live Chat" feature.
 */
public class LiveChatDto extends BaseModelDto {

    /**
     * z defaults to false and is read through isZendesk; c is null until setLiveChatUrl runs.
     */
    private boolean z;
    private String c;

    public String getLiveChatUrl() {
        return c;
    }

    @Override
    public void initModelMap() {
        // If toFieldMap throws, this empty map is what stays in mModelMap.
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

    public boolean isZendesk() {
        return z;
    }

    public void setLiveChatUrl(String liveChatUrl) {
        this.c = liveChatUrl;
    }

    public void setZendesk(boolean zendesk) {
        this.z = zendesk;
    }
}
