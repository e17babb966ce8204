/*
 * Describes one market tab with an id in i, a display name in d and a boxed flag in c marking the
 * current tab. initModelMap rebuilds the field map, and since all fields are String or Boolean,
 * the nested walk initializes nothing.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketTabDto extends BaseModelDto {
  String i;
  String d;
  /**
   * Boxed, so getCurrentTab may return null for a tab that was never marked, and unboxing that
   * null throws a NullPointerException.
   */
  Boolean c;

  public Boolean getCurrentTab() {
    return c;
  }

  public String getId() {
    return i;
  }

  public String getTabName() {
    return d;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(MarketTabDto.this);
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

  public void setCurrentTab(Boolean currentTab) {
    this.c = currentTab;
  }

  public void setId(String id) {
    this.i = id;
  }

  public void setTabName(String tabName) {
    this.d = tabName;
  }
}
