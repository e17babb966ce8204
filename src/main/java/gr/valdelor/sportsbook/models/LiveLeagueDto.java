/*
 * Holds a list of LeagueDescriptionDto objects in ld, set and read through the league description
 * accessors. initModelMap rebuilds the field map and initializes each description in the list, so
 * the list should be set before calling it.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveLeagueDto extends BaseModelDto {
  ArrayList<LeagueDescriptionDto> ld;

  public ArrayList<LeagueDescriptionDto> getLeagueDescriptions() {
    return ld;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(LiveLeagueDto.this);
      for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {

        if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
          ((BaseModelDto) entry.getValue()).initModelMap();
        } else if(entry.getValue() instanceof ArrayList && entry.getValue() != null){
          // If one description's initModelMap throws, the catch below logs it and the descriptions
          // after it are left without a rebuilt map.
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

  public void setLeagueDescriptions(ArrayList<LeagueDescriptionDto> leagueDescriptions) {
    this.ld = leagueDescriptions;
  }
}
