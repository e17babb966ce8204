/*
 * Declares no fields of its own and only overrides initModelMap. That method fills mModelMap from
 * AppUtils.toFieldMap(this) and recurses into any BaseModelDto found as a value or as an ArrayList
 * element.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SubdomainPerLocaleDto extends BaseModelDto {

    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            // With no declared fields, what the map holds depends entirely on toFieldMap and the
            // inherited state of BaseModelDto.
            mModelMap = AppUtils.toFieldMap(this);
            Iterator<Map.Entry<String, Object>> iter = mModelMap.entrySet().iterator();
            Object value;
            Map.Entry<String, Object> field;
            while(iter.hasNext()){
                field = iter.next();
                value = field.getValue();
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
            // A failure is logged and swallowed, and the caller carries on.
            AppUtils.logException(ignore);
        }
    }
    
}
