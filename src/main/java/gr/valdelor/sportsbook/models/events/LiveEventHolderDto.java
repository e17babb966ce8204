/*
 * Wraps one LiveEventDto and builds a model map for itself. It replaces mModelMap with a field map
 * of this object, then initializes each nested model, so the held event's map is also built when
 * that event appears in the field map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A holder for a single live event.
 *
 */
public class LiveEventHolderDto extends BaseModelDto {

    LiveEventDto e;

    /**
     * Returns the live event held by this class.
     */
    public LiveEventDto getEvent() {
        return e;
    }

    /* (non-Javadoc)
     * @see common.models.BaseModelDto#initModelMap()
     */
    @Override
    public void initModelMap() {
        // Creates an empty map first so mModelMap stays non-null if toFieldMap throws below.
        if (mModelMap == null) mModelMap = new HashMap<String, Object>();

        try {
            // Unlike the event classes, this replaces the map rather than adding to one, and it
            // does not call the parent's initModelMap.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList) {
                    if (entry.getValue() != null) {
                        for (Object inArray : (ArrayList<?>) entry.getValue()) {
                            if (inArray instanceof BaseModelDto) {
                                ((BaseModelDto) inArray).initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

}
