/*
 * Holds two lists of strings, one for the away side and one for the home side, stored and returned
 * by reference. initModelMap refreshes mModelMap; its list walk reaches a and h but calls nothing
 * on their String elements.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PenaltiesDto extends BaseModelDto {
    /**
     * Getters hand back the stored list itself, so a caller that adds to getAway() changes this
     * object's data; the setters likewise keep the caller's list rather than a copy.
     */
    ArrayList<String> a;
    ArrayList<String> h;

    public ArrayList<String> getAway() {
        return this.a;
    }

    public ArrayList<String> getHome() {
        return this.h;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                // If the map holds a or h, the ArrayList branch is taken; String elements fail the
                // BaseModelDto test, so nothing is called for them.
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
            AppUtils.logException(e);
        }
    }

    public void setAway(ArrayList<String> away) {
        this.a = away;
    }

    public void setHome(ArrayList<String> home) {
        this.h = home;
    }
}
