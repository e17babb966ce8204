/*
 * Offer shown on the home screen, adding body text and a button label to the base offer fields. It
 * overrides initModelMap with the same steps as the parent: build mModelMap from toFieldMap(this),
 * then have every nested BaseModelDto, directly or inside an ArrayList, build its own map.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CasinoOfferHomeDto extends CasinoOfferDto
{
    private String bl;
    private String b;

    public String getBodyText()
    {
        return b;
    }

    public String getButtonLabel()
    {
        return bl;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initModelMap()
    {
        // Leaves a non-null map in place in case the mapping call fails.
        if (mModelMap == null)
        {
            mModelMap = new HashMap<>();
        }

        try
        {
            // Built from this instance, so the map reflects whatever toFieldMap collects for this
            // subclass.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
                // A list element that is not a BaseModelDto is left alone; only DTOs are called.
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
            // A failure is logged only, and the method returns normally.
            AppUtils.logException(e);
        }
    }

    public void setBodyText(String bodyText)
    {
        this.b = bodyText;
    }

    public void setButtonLabel(String buttonLabel)
    {
        this.bl = buttonLabel;
    }
}
