/*
 * Holds a maintenance notice: title, subtitle, body text, a status page URL, start and stop
 * values, and a ChatOptionsDto. initModelMap reflects the fields into mModelMap and recurses only
 * into cc, when it is a non-null BaseModelDto. The strings and Longs are never visited.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying information for the "Maintenance" feature.
 */
public class MaintenanceDto extends BaseModelDto {
    ChatOptionsDto cc;
    String b;
    /**
     * df and dt are boxed Longs returned by getStartDate and getStopDate; either may be null, so
     * unboxing them to compare against a current time throws NullPointerException when one is
     * missing.
     */
    Long df;
    Long dt;
    String t;
    /**
     * p is returned by getSubtitle and t by getTitle.
     */
    String p;
    String spu;

    public String getBody() {
        return b;
    }

    public ChatOptionsDto getChatChannels() {
        return cc;
    }

    public Long getStartDate() {
        return df;
    }

    public String getStatusPageUrl() {
        return spu;
    }

    public Long getStopDate() {
        return dt;
    }

    public String getSubtitle() {
        return p;
    }

    public String getTitle() {
        return t;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                // Of this class's fields, only cc can pass this test.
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

    public void setBody(String body) {
        this.b = body;
    }

    public void setChatChannels(ChatOptionsDto chatChannels) {
        this.cc = chatChannels;
    }

    public void setStartDate(Long startDate) {
        this.df = startDate;
    }

    public void setStatusPageUrl(String statusPageUrl) {
        this.spu = statusPageUrl;
    }

    public void setStopDate(Long stopDate) {
        this.dt = stopDate;
    }

    public void setSubtitle(String subtitle) {
        this.p = subtitle;
    }

    public void setTitle(String title) {
        this.t = title;
    }
}
