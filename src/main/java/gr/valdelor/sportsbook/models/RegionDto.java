/*
 * Holds a region: id, name, an expanded-by-default flag and the list of LeagueDto objects under
 * it. initModelMap refreshes this object's mModelMap and, when the map holds the leagues list,
 * gives each element that is a BaseModelDto its own initModelMap call, so one call on a region can
 * reach its leagues.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RegionDto extends BaseModelDto {
    /**
     * Primitive, so isExpandedByDefault returns false unless setExpandedByDefault(true) was
     * called.
     */
    boolean e;
    /**
     * Held by reference; getLeagues returns this same list, so changes made through it show up in
     * this region.
     */
    ArrayList<LeagueDto> l;
    String i;
    String d;

    public ArrayList<LeagueDto> getLeagues() {
        return this.l;
    }

    public String getRegionId() {
        return this.i;
    }

    public String getRegionName() {
        return this.d;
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
                    // Example: a region whose l holds three LeagueDto objects leads to up to three
                    // nested initModelMap calls, one per element that is a BaseModelDto; a null l
                    // fails the instanceof test and is skipped.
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

    public boolean isExpandedByDefault() {
        return this.e;
    }

    public void setExpandedByDefault(boolean expandedByDefault) {
        this.e = expandedByDefault;
    }

    public void setLeagues(ArrayList<LeagueDto> leagues) {
        this.l = leagues;
    }

    public void setRegionId(String regionId) {
        this.i = regionId;
    }

    public void setRegionName(String regionName) {
        this.d = regionName;
    }
}
