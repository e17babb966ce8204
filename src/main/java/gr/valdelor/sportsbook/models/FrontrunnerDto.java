/*
 * Holds a list of NavItemDto entries. initModelMap maps the object and then walks the list,
 * calling initModelMap on each element that is a BaseModelDto so every item gets its own map.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FrontrunnerDto extends BaseModelDto {

    ArrayList<NavItemDto> n;


    public ArrayList<NavItemDto> getNavItems() {
        return n;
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
                    // The raw cast drops the generic type, and each element's type is checked at
                    // runtime before it is used.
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
            // An exception thrown by one item's initModelMap stops the loop, and the items after
            // it keep their old maps.
            AppUtils.logException(e);
        }
    }

    public void setNavItems(ArrayList<NavItemDto> navItems) {
        this.n = navItems;
    }
}
