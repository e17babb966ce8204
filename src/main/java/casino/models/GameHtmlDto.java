/*
 * Carries one HTML markup string for a game. It builds its field map through the shared
 * initModelMap walk, and a one-argument getHtmlMarkup stores the markup.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameHtmlDto extends BaseModelDto
{
    /**
     * Package-private field, so other classes in this package can read or write it directly as
     * well as through the accessors.
     */
    String g;

    public String getHtmlMarkup()
    {
        return g;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initModelMap()
    {
        if (mModelMap == null)
        {
            mModelMap = new HashMap<>();
        }

        try
        {
            // The map from the fields of this object becomes mModelMap.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
                // The only field is a String, so neither the DTO branch nor the list branch runs
                // for it.
                if (currEntry.getValue() != null && currEntry.getValue() instanceof BaseModelDto)
                {
                    ((BaseModelDto) currEntry.getValue()).initModelMap();
                }
                else
                {
                    if (currEntry.getValue() instanceof ArrayList && currEntry.getValue() != null)
                    {
                        for (Object currObj : (ArrayList) currEntry.getValue())
                        {
                            if (currObj instanceof BaseModelDto)
                            {
                                ((BaseModelDto) currObj).initModelMap();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is logged and dropped.
            AppUtils.logException(e);
        }
    }

    /**
     * Overload of getHtmlMarkup that takes the markup and stores it in g, acting as the setter.
     */
    public void getHtmlMarkup(String htmlMarkup)
    {
        this.g = htmlMarkup;
    }
}
