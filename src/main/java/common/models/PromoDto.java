/*
 * Holds a promotion's title, subtitle, date, image URL, more-link URL and external-link flag as
 * raw values with get/set pairs. It builds the inherited model map recursively.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PromoDto extends BaseModelDto {
    /**
     * dt keeps the exact string passed to setDate; nothing here parses it or checks its format.
     */
    String dt;
    boolean e;
    String ui;
    String um;
    String st;
    String t;

    public String getDate() {
        return this.dt;
    }

    public String getImageUrl() {
        return this.ui;
    }

    public String getMoreUrl() {
        return this.um;
    }

    public String getSubtitle() {
        return this.st;
    }

    public String getTitle() {
        return this.t;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            // Entries are visited in the map's own order. A BaseModelDto value, or a BaseModelDto
            // element of a list, gets initModelMap called on it; everything else is left
            // untouched.
            for (Map.Entry entry : this.mModelMap.entrySet()) {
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
            // Inside this block, e is the caught Exception and shadows the boolean field e.
            AppUtils.logException(e);
        }
    }

    /**
     * A primitive flag that stays false until setExternalLink(true) is called.
     */
    public boolean isExternalLink() {
        return this.e;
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
