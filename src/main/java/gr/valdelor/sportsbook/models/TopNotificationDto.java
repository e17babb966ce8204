/*
 * Holds two strings exposed as an article url and a title. initModelMap builds mModelMap by
 * passing this object to AppUtils.toFieldMap, then calls initModelMap on each nested BaseModelDto,
 * including any inside an ArrayList value.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TopNotificationDto extends BaseModelDto {
    /**
     * Both strings start null and are set only through setArticleUrl and setTitle; nothing here
     * checks their format.
     */
    String u;
    String t;

    public String getArticleUrl() {
        return u;
    }

    public String getTitle() {
        return t;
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
                // Recursion relies on each nested DTO's own initModelMap, so a nested object's map
                // is built before the loop moves on to the next entry.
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
            AppUtils.logException(ignore);
        }
    }

    public void setArticleUrl(String articleUrl) {
        this.u = articleUrl;
    }

    public void setTitle(String title) {
        this.t = title;
    }
}
