/*
 * Groups four lists with a sport id string: top leagues, additional sports, region groups and next
 * hours. initModelMap rebuilds mModelMap by converting this object with AppUtils.toFieldMap, then
 * recursing into each nested BaseModelDto it finds, either as a value or one list level down.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SportsIdDto extends BaseModelDto {
    ArrayList<LeagueDto> t;
    ArrayList<AdditionalSportDto> a;
    ArrayList<RegionGroupDto> g;
    ArrayList<NextHoursDto> nextHours;
    String i;

    public ArrayList<AdditionalSportDto> getAdditionalSports() {
        return a;
    }

    public ArrayList<NextHoursDto> getNextHours() {
        return nextHours;
    }

    public ArrayList<RegionGroupDto> getRegionGroups() {
        return g;
    }

    public String getSportId() {
        return i;
    }

    public ArrayList<LeagueDto> getTopLeagues() {
        return t;
    }

    @Override
    public void initModelMap() {
        // The empty HashMap made here is replaced on the next line, so it only survives if
        // toFieldMap throws and the map was null before.
        if(mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);
            Iterator<Map.Entry<String, Object>> iter = mModelMap.entrySet().iterator();
            Object value;
            Map.Entry<String, Object> field;
            while(iter.hasNext()){
                field = iter.next();
                // Any map value that is neither a BaseModelDto nor an ArrayList, a String for
                // instance, is left untouched by the walk.
                value = field.getValue();
                if(value != null && value instanceof BaseModelDto){
                    ((BaseModelDto) value).initModelMap();
                }
                else if(value instanceof ArrayList && value != null){
                    // A list nested inside a list is not descended into; only its direct elements
                    // are checked.
                    for(Object element : (ArrayList) value){
                        if(element instanceof BaseModelDto){
                            ((BaseModelDto) element).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception ignore){
            AppUtils.logException(ignore);
        }
    }

    public void setAdditionalSports(ArrayList<AdditionalSportDto> additionalSports) {
        this.a = additionalSports;
    }

    public void setNextHours(ArrayList<NextHoursDto> nextHours) {
        this.nextHours = nextHours;
    }

    public void setRegionGroups(ArrayList<RegionGroupDto> regionGroups) {
        this.g = regionGroups;
    }

    public void setSportId(String sportId) {
        this.i = sportId;
    }

    public void setTopLeagues(ArrayList<LeagueDto> topLeagues) {
        this.t = topLeagues;
    }
}
