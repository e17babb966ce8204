/*
 * Pairs a name in n and a type in t behind getName, getType and their setters. initModelMap
 * rebuilds the field map, and with only String fields the nested walk has nothing to initialize.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketSortDto extends BaseModelDto {
  String n;
  String t;

  public String getName() {
    return n;
  }

  public String getType() {
    return t;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      // If toFieldMap throws, the catch logs it and mModelMap keeps the empty map made above
      // rather than staying null.
      mModelMap = AppUtils.toFieldMap(MarketSortDto.this);
      for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {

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

  public void setName(String name) {
    this.n = name;
  }

  public void setType(String type) {
    this.t = type;
  }
}
