/*
 * Wraps a highlights response made of a list of per-sport entries and an error message.
 * initModelMap flattens the object into mModelMap and then builds the map of each
 * HighlightSportWithEventsDto in the list, because every element of that list is a BaseModelDto.
 * The walk therefore runs from this class into the per-sport entries.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HighlightEventsDto extends BaseModelDto
{
    private ArrayList<HighlightSportWithEventsDto> e;
    private String em;

    public String getErrorMessage()
    {
        return em;
    }

    public ArrayList<HighlightSportWithEventsDto> getSportsWithEventsList()
    {
        return e;
    }

    @Override
    public void initModelMap()
    {
        if (mModelMap == null)
            mModelMap = new HashMap<>();

        try
        {
            // The new map replaces any earlier one, and the list held in e is then walked element
            // by element.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet())
            {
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
            // Errors are logged only, so a failure stops the walk and leaves later per-sport
            // entries without maps.
            AppUtils.logException(e);
        }
    }

    public void setErrorMessage(String errorMessage)
    {
        this.em = errorMessage;
    }

    /**
     * Sets the same list that getSportsWithEventsList returns, even though the two names differ.
     */
    public void setEventList(ArrayList<HighlightSportWithEventsDto> sportsWithEventsList)
    {
        this.e = sportsWithEventsList;
    }
}
