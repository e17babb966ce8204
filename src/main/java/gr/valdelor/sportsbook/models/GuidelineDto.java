/*
 * Holds a title and a URL string, read through getTitle and getCashoutUrl. Its fields are private,
 * and initModelMap passes this object to AppUtils.toFieldMap before running the nested-model loop,
 * which the two String values pass through.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GuidelineDto extends BaseModelDto {
    private String t;
    private String u;

    public String getCashoutUrl() {
        return u;
    }

    public String getTitle() {
        return t;
    }

    @Override
    public void initModelMap() {
        // Creates an empty map first, so mModelMap is non-null even when toFieldMap throws.
        if (mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> model : mModelMap.entrySet()) {
                if (model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto) model.getValue();
                    baseModelDto.initModelMap();
                } else if (model.getValue() instanceof ArrayList && model.getValue() != null) {
                    ArrayList list = (ArrayList) model.getValue();
                    for (Object o : list) {
                        if (o instanceof BaseModelDto) {
                            BaseModelDto baseModelDto = (BaseModelDto) o;
                            baseModelDto.initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, and the caller sees a normal return.
            AppUtils.logException(e);
        }
    }


    /**
     * Writes field u, the same field getCashoutUrl returns.
     */
    public void setCashoutUrl(String cashoutUrl) {
        this.u = cashoutUrl;
    }

    public void setTitle(String title) {
        this.t = title;
    }

}
