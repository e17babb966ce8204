/*
 * Holds a home/away description and a minutes list, both as Strings, with plain accessors and the
 * shared initModelMap refresh of the inherited mModelMap.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScorersDto extends BaseModelDto {
    /**
     * ha backs the home/away description accessors; nothing limits it to particular values.
     */
    String ha;
    /**
     * gd backs getMinutesListString: the minutes stay as one String, and nothing here splits or
     * validates it.
     */
    String gd;

    public String getHomeAwayDescription() {
        return this.ha;
    }

    public String getMinutesListString() {
        return this.gd;
    }

    @Override // common.models.BaseModelDto
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // Replaces any earlier map; with only String fields declared here, the loop finds no
            // nested model of this class's own to forward to.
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
            // Logged and swallowed, leaving mModelMap non-null thanks to the check above.
            AppUtils.logException(e);
        }
    }

    public void setHomeAwayDescription(String homeAwayDescription) {
        this.ha = homeAwayDescription;
    }

    public void setMinutesListString(String minutesListString) {
        this.gd = minutesListString;
    }
}
