/*
 * Holds a boxed success flag in s, a message in d and a list of MissionDto in m. initModelMap
 * rebuilds the field map and then initializes each BaseModelDto element of m, logging any
 * exception instead of throwing it.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MissionArrayHolderDto extends BaseModelDto {

  Boolean s;
  String d;
  ArrayList<MissionDto> m;

  public String getMessage() {
    return d;
  }

  public ArrayList<MissionDto> getMissionsList() {
    return m;
  }

  /**
   * Returns the boxed flag, so null is possible when s was never set, and unboxing it would throw.
   */
  public Boolean hasSucceeded() {
    return s;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(MissionArrayHolderDto.this);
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

  public void setMessage(String message) {
    this.d = message;
  }

  /**
   * Writes the same field s that hasSucceeded reads.
   */
  public void setSucceded(Boolean succeeded) {
    this.s = succeeded;
  }
}
