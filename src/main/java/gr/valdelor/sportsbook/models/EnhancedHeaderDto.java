/*
 * Holds a background colour string and an image URL string for a header. initModelMap builds
 * mModelMap from them through AppUtils.toFieldMap and runs the nested-model loop, which both
 * String values pass through.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnhancedHeaderDto extends BaseModelDto {

    String c;
    String u;


    /**
     * Returns the colour string exactly as it was set, since nothing here parses or checks its
     * format.
     */
    public String getBackgroundColor() {
        return c;
    }

    public String getImageUrl() {
        return u;
    }

    @Override
    public void initModelMap() {
        // Guarantees a non-null map even if toFieldMap fails, since the replacing assignment then
        // never runs.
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
            // Logging replaces any rethrow, so the method always returns normally.
            AppUtils.logException(e);
        }
    }

    public void setBackgroundColor(String backgroundColor) {
        this.c = backgroundColor;
    }

    public void setImageUrl(String imageUrl) {
        this.u = imageUrl;
    }
}
