/*
 * Wraps a list of EventDto objects in d, read and written through getEvents and setEvents.
 * initModelMap rebuilds the field map and then calls initModelMap on each BaseModelDto in that
 * list.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveCalendar extends BaseModelDto {
  ArrayList<EventDto> d;

  public ArrayList<EventDto> getEvents() {
    return d;
  }

  @Override
  public void initModelMap() {
    if (mModelMap == null) {
      mModelMap = new HashMap<>();
    }

    try {
      mModelMap = AppUtils.toFieldMap(LiveCalendar.this);
      for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {

        if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
          ((BaseModelDto) entry.getValue()).initModelMap();
        } else if(entry.getValue() instanceof ArrayList && entry.getValue() != null){
          // Only ArrayList values reach this loop; null elements and elements that are not
          // BaseModelDto fail the instanceof test and are skipped.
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

  public void setEvents(ArrayList<EventDto> events) {
    this.d = events;
  }
}
