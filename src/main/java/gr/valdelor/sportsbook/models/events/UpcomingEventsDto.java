/*
 * Carries a list of EventDto items together with an error-message string; both are read and
 * written through plain accessors and are null until set. initModelMap turns the object into
 * mModelMap via AppUtils.toFieldMap and then calls initModelMap on each BaseModelDto in the event
 * list, so nested events get their maps in one pass.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpcomingEventsDto extends BaseModelDto {

    /**
     * Private, unlike the event DTO fields, so access goes through getEventList and setEventList.
     * The setter stores the given list itself, so later changes the caller makes to that list are
     * seen here.
     */
    private ArrayList<EventDto> e;

    private String em;


    public String getErrorMessage() {
        return em;
    }

    public ArrayList<EventDto> getEventList() {
        return e;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    // Only the list elements that are BaseModelDto instances get their maps built;
                    // any other element is skipped.
                    for (Object object : (ArrayList<Object>) entry.getValue()) {
                        if (object instanceof BaseModelDto) {
                            ((BaseModelDto) object).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the walk, and events later in the list are not visited.
            AppUtils.logException(e);
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.em = errorMessage;
    }

    public void setEventList(ArrayList<EventDto> eventList) {
        this.e = eventList;
    }

}
