/*
 * Live data for an F1 event that carries an F1EvrDto, which getEvr returns with the sport-specific
 * type in place of the parent's. initModelMap lets the parent fill mModelMap, copies this class's
 * fields into it and then initialises every nested model, so the result's own map is built
 * together with the live data.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDataF1Dto extends LiveEventDataDto
{
    /**
     * Package-private with no setter in this class, and getEvr returns it as stored.
     */
    F1EvrDto evr;

    @Override
    public void initModelMap()
    {
        super.initModelMap();

        try
        {
            // Adds this class's fields to the parent's map rather than replacing it, so the
            // parent's entries stay and the walk covers them too.
            AppUtils.copyFieldsToMap(mModelMap, this);
            for (Map.Entry<String, Object> entry : mModelMap.entrySet())
            {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto)
                {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
                else if (entry.getValue() instanceof ArrayList && entry.getValue() != null)
                {
                    for (Object object : (ArrayList) entry.getValue())
                    {
                        if (object instanceof BaseModelDto)
                            ((BaseModelDto) object).initModelMap();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged only, so a failure partway through leaves later entries
            // uninitialised.
            AppUtils.logException(e);
        }
    }

    @Override
    public F1EvrDto getEvr()
    {
        return evr;
    }
}
