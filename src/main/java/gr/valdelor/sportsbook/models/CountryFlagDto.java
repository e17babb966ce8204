/*
 * Wraps a single country flag URL string. initModelMap maps it into mModelMap through
 * AppUtils.toFieldMap, and the String field itself matches neither branch of the nested-model
 * loop.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CountryFlagDto extends BaseModelDto {

    String u;


    public String getCountryFlagUrl() {
        return u;
    }


    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for(Map.Entry<String, Object> model: mModelMap.entrySet()) {
                // instanceof is false for null, so a null value matches neither branch and is left
                // as it is.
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
            // The exception is only logged, so mModelMap keeps whatever value it had when the
            // failure happened.
            AppUtils.logException(e);
        }
    }

    public void setCountryFlagUrl(String countryFlagUrl) {
        this.u = countryFlagUrl;
    }
}
