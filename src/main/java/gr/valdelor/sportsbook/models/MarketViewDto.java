/*
 * Holds a market view id and name in the capitalized fields Id and Name, filled by the constructor
 * and changeable through setters. initModelMap rebuilds the field map, and with only String fields
 * it finds no nested DTO to initialize.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketViewDto extends BaseModelDto {
  String Id;
  String Name;

  /**
   * Takes name before id, the reverse of the field order, and routes both through the setters, so
   * a subclass override of setName or setId would run during construction.
   */
  public MarketViewDto(String name, String id) {
    super();
    setName(name);
    setId(id);
  }

  public String getId() {
    return Id;
  }

  public String getName() {
    return Name;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(MarketViewDto.this);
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

  public void setId(String id) {
    Id = id;
  }

  public void setName(String name) {
    Name = name;
  }
}
