/*
 * Groups RegionDto objects under a display name with an expanded flag. Calling initModelMap on a
 * group can reach down through its regions list to each region's own initModelMap, which in turn
 * walks that region's leagues, so one call can refresh a whole group, region and league tree.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RegionGroupDto extends BaseModelDto {
    /**
     * Defaults to false; read by isExpanded and written by setExpanded.
     */
    boolean e;
    String d;
    /**
     * Getter and setter share this list by reference; it is null until setRegions is called.
     */
    ArrayList<RegionDto> r;

    public String getGroupName() {
        return this.d;
    }

    public ArrayList<RegionDto> getRegions() {
        return this.r;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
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
            // A failure in any nested region stops the walk for the remaining entries and is only
            // logged, so later regions may be left without a refreshed map.
            AppUtils.logException(e);
        }
    }

    public boolean isExpanded() {
        return this.e;
    }

    public void setExpanded(boolean expanded) {
        this.e = expanded;
    }

    public void setGroupName(String groupName) {
        this.d = groupName;
    }

    public void setRegions(ArrayList<RegionDto> regions) {
        this.r = regions;
    }
}
