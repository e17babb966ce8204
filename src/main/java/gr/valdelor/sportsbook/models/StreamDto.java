/*
 * Holds a provider id int plus three strings exposed as sport id, sports book id and sports book
 * name. Like its siblings, it fills mModelMap through AppUtils.toFieldMap, then recurses into
 * nested DTO values and list elements.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StreamDto extends BaseModelDto {
    String d;
    String i;
    /**
     * As a primitive, the provider id reads 0 until setProviderId is called and can never be null.
     */
    int pid;
    String sid;

    public int getProviderId() {
        return pid;
    }

    public String getSportId() {
        return sid;
    }

    public String getSportsBookId() {
        return i;
    }

    public String getSportsBookName() {
        return d;
    }

    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);
            Iterator<Map.Entry<String, Object>> iter = mModelMap.entrySet().iterator();
            Object value;
            Map.Entry<String, Object> field;
            while(iter.hasNext()){
                field = iter.next();
                value = field.getValue();
                // None of the declared fields is a BaseModelDto or an ArrayList, so for this class
                // these branches only matter if toFieldMap yields other kinds of value.
                if(value != null && value instanceof BaseModelDto){
                    ((BaseModelDto) value).initModelMap();
                }
                else if(value instanceof ArrayList && value != null){
                    for(Object element : (ArrayList) value){
                        if(element instanceof BaseModelDto){
                            ((BaseModelDto) element).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception ignore){
            // Failures are logged rather than thrown, so callers get no signal that the map may be
            // incomplete.
            AppUtils.logException(ignore);
        }
    }

    public void setProviderId(int pid) {
        this.pid = pid;
    }

    public void setSportId(String sid) {
        this.sid = sid;
    }

    public void setSportsBookId(String sportsBookId) {
        this.i = sportsBookId;
    }

    public void setSportsBookName(String sportsBookName) {
        this.d = sportsBookName;
    }
}
