/*
 * Holds five string filter keys, for sport, type, event, class and market sort, that are set all
 * at once through the constructor or one by one through setters. initModelMap turns them into
 * mModelMap through AppUtils.toFieldMap. All of them are Strings, so none of them is recursed into
 * by the nested-model loop.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FiltersDto extends BaseModelDto {

    String sid;
    String tid;
    String eid;
    String cid;
    String ms;


    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public FiltersDto() { }

    /**
     * Argument order is sport, type, event, class, market sort. For example, new FiltersDto("1",
     * "2", "3", "4", "5") gives getEventId() "3" and getClassId() "4", so swapping two middle
     * strings puts them in the wrong fields without any error.
     */
    public FiltersDto(String sportId, String typeId, String eventId, String classId, String marketSort) {
        this.sid = sportId;
        this.tid = typeId;
        this.eid = eventId;
        this.cid = classId;
        this.ms = marketSort;
    }

    public String getClassId() {
        return cid;
    }

    public String getEventId() {
        return eid;
    }

    public String getMarketSort() {
        return ms;
    }

    public String getSportId() {
        return sid;
    }

    public String getTypeId() {
        return tid;
    }


    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for(Map.Entry<String, Object> model: mModelMap.entrySet()) {
                if(model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto)model.getValue();
                    baseModelDto.initModelMap();
                }  else if(model.getValue() instanceof ArrayList && model.getValue() != null) {
                    ArrayList list = (ArrayList)model.getValue();
                    for(Object o: list) {
                        if(o instanceof BaseModelDto) {
                            BaseModelDto baseModelDto = (BaseModelDto) o;
                            baseModelDto.initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The failure is only logged, and the filters themselves are unaffected.
            AppUtils.logException(e);
        }
    }

    public void setClassId(String classId) {
        this.cid = classId;
    }

    public void setEventId(String eventId) {
        this.eid = eventId;
    }

    public void setMarketSort(String marketSort) {
        this.ms = marketSort;
    }

    public void setSportId(String sportId) {
        this.sid = sportId;
    }

    public void setTypeId(String typeId) {
        this.tid = typeId;
    }
}
