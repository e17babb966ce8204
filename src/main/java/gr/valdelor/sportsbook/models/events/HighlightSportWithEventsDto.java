/*
 * Holds one sport's highlight entry: the sport as a string, the ids of its events and an error
 * message. Every field is a String or a list of strings, so after toFieldMap fills mModelMap the
 * nested walk finds no model to recurse into.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HighlightSportWithEventsDto extends BaseModelDto
{
    /**
     * Event ids are kept as plain strings, and no event objects are resolved in this class.
     */
    private ArrayList<String> ei;
    private String em;
    private String s;

    public String getErrorMessage()
    {
        return em;
    }

    public ArrayList<String> getEventIds()
    {
        return ei;
    }

    public String getSport()
    {
        return s;
    }

    @Override
    public void initModelMap()
    {
        // Ensures mModelMap is non-null if toFieldMap throws; when toFieldMap succeeds, its map
        // replaces this one.
        if (mModelMap == null)
            mModelMap = new HashMap<>();

        try
        {
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet())
            {
                // Every value is a String or a list of strings, so neither branch makes a
                // recursive call for this class.
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto)
                    ((BaseModelDto) entry.getValue()).initModelMap();
                else if (entry.getValue() instanceof ArrayList && entry.getValue() != null)
                    for (Object object : (ArrayList) entry.getValue())
                        if (object instanceof BaseModelDto)
                            ((BaseModelDto) object).initModelMap();
            }
        }
        catch (Exception e)
        {
            // Errors are logged and not rethrown, so callers cannot tell from the return that the
            // map is incomplete.
            AppUtils.logException(e);
        }
    }

    public void setErrorMessage(String errorMessage)
    {
        this.em = errorMessage;
    }

    public void setEventIds(ArrayList<String> eventIds)
    {
        this.ei = eventIds;
    }

    public void setSport(String sport)
    {
        this.s = sport;
    }
}
