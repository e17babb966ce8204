/*
 * Concrete basketball score model that adds no fields to AbstractBasketballEvrDto. Its
 * initModelMap repeats the parent's steps on the same instance instead of calling super. One call
 * therefore builds mModelMap and initializes nested models and the BaseModelDto elements of
 * ArrayList fields once, logging any failure.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BasketballEvrDto extends AbstractBasketballEvrDto {
    public BasketballEvrDto() {
        super();
    }

    @Override
    public void initModelMap() {
        // Replaced by the toFieldMap result below unless that call throws.
        if (mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
                else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
                    for (Object o : (ArrayList<?>) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
