/*
 * Groups two lists, BetAdDto items in b exposed as bets of the day and SportDto items in l exposed
 * as live events. initModelMap rebuilds the field map and then initializes each BaseModelDto
 * element it reaches in both lists, in the map's iteration order.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveHomeDto extends BaseModelDto {
  ArrayList<BetAdDto> b;
  ArrayList<SportDto> l;

  public ArrayList<BetAdDto> getBetsOfDay() {
    return b;
  }

  public ArrayList<SportDto> getLiveEvents() {
    return l;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(LiveHomeDto.this);
      for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
        if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
          ((BaseModelDto) entry.getValue()).initModelMap();
        } else if(entry.getValue() instanceof ArrayList && entry.getValue() != null){
          // A null list fails the instanceof test and is skipped, while an empty list simply runs
          // zero iterations.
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

  public void setBetsOfDay(ArrayList<BetAdDto> betsOfDay) {
    this.b = betsOfDay;
  }

  public void setLiveEvents(ArrayList<SportDto> liveEvents) {
    this.l = liveEvents;
  }
}
