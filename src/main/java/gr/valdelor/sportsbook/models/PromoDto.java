/*
 * Holds a promotion card: date, title, subtitle, image URL, a "more" URL and a flag for whether
 * that link is external. All values are plain fields with matching accessors, and the date is kept
 * as a String with no parsing here. initModelMap rebuilds the inherited mModelMap from the current
 * fields.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PromoDto extends BaseModelDto {
    String dt;
    /**
     * Primitive boolean, so isExternalLink is false until setExternalLink(true) is called.
     */
    boolean e;
    /**
     * ui feeds getImageUrl and um feeds getMoreUrl; neither is checked or normalised on the way in
     * or out.
     */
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
            // Each call assigns a fresh result of toFieldMap, so refreshing after a setter means
            // calling initModelMap again; the old map is dropped.
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        ArrayList list = (ArrayList) entry.getValue();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof BaseModelDto) {
                                ((BaseModelDto) next).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // An exception here is logged and otherwise ignored.
            AppUtils.logException(e);
        }
    }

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
