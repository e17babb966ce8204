/*
 * Carries a single EnhancedHeaderDto in eh. initModelMap rebuilds this object's field map and then
 * calls initModelMap on eh when it is set, so the header's own map is rebuilt in the same pass.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveHeaderDto extends BaseModelDto {

  EnhancedHeaderDto eh;

  public EnhancedHeaderDto getEnhancedHeader() {
    return eh;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(LiveHeaderDto.this);
      for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {

        // A null eh fails both tests and is skipped; an exception from the nested call is caught
        // below and only logged.
        if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
          ((BaseModelDto) entry.getValue()).initModelMap();
        } else if(entry.getValue() instanceof ArrayList && entry.getValue() != null){
          for (Object listObject : (ArrayList<BaseModelDto>) entry.getValue()) {
            if (listObject instanceof  BaseModelDto) {
              ((BaseModelDto) listObject).initModelMap();
            }
          }
        }

      }
    } catch (Exception e){
      AppUtils.logException(e);
    }
  }

  public void setEnhancedHeader(EnhancedHeaderDto enhancedHeader) {
    this.eh = enhancedHeader;
  }
}
