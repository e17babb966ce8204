/*
 * Wraps one list of league id strings behind getLeagueIds and setLeagueIds, plus the shared
 * initModelMap walk that refreshes the inherited mModelMap.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PostLiveLeagues extends BaseModelDto {
    /**
     * Null until setLeagueIds is called; the getter returns this list itself, not a copy, and does
     * not replace null with an empty list.
     */
    ArrayList<String> l;

    public ArrayList<String> getLeagueIds() {
        return this.l;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // The fresh map from toFieldMap replaces any previous one; the loop then recurses only
            // into BaseModelDto values and BaseModelDto elements of ArrayList values.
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
            // Logged and swallowed, so initModelMap never passes an Exception on to its caller.
            AppUtils.logException(e);
        }
    }

    public void setLeagueIds(ArrayList<String> leagueIds) {
        this.l = leagueIds;
    }
}
