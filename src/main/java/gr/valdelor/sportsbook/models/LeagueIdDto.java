/*
 * Groups one sport, lists of sports, league blocks, market tabs and next-hours entries behind
 * getters and setters over the short fields. initModelMap rebuilds the field map from the current
 * field values and then initializes the nested DTOs, so it should run after the setters have
 * filled the fields.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeagueIdDto extends BaseModelDto {
  SportDto s;
  ArrayList<NextHoursDto> nextHours;
  ArrayList<SportDto> as;
  ArrayList<LeagueBlockDto> b;
  ArrayList<MarketTabDto> t;

  /**
   * Returns s, which only the setAvailableSports overload taking a single SportDto assigns.
   */
  public SportDto getAvailableSport() {
    return s;
  }

  public ArrayList<SportDto> getAvailableSports() {
    return as;
  }

  public ArrayList<LeagueBlockDto> getLeagueBlocks() {
    return b;
  }

  public ArrayList<MarketTabDto> getMarketTabs() {
    return t;
  }

  public ArrayList<NextHoursDto> getNextHours() {
    return nextHours;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      // If toFieldMap throws, the empty map made above stays in place rather than null, and the
      // exception is only logged.
      mModelMap = AppUtils.toFieldMap(LeagueIdDto.this);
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

  public void setAvailableSports(ArrayList<SportDto> availableSports) {
    this.as = availableSports;
  }

  public void setLeagueBlocks(ArrayList<LeagueBlockDto> leagueBlocks) {
    this.b = leagueBlocks;
  }

  public void setMarketTabs(ArrayList<MarketTabDto> marketTabs) {
    this.t = marketTabs;
  }

  public void setNextHours(ArrayList<NextHoursDto> nextHours) {
    this.nextHours = nextHours;
  }

  /**
   * This overload fills s, while the ArrayList form fills as; a bare null argument matches both
   * and does not compile without a cast.
   */
  public void setAvailableSports(SportDto availableSport) {
    this.s = availableSport;
  }
}
