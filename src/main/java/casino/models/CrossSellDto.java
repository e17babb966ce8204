/*
 * Cross-sell model with a show flag, a title and button text. It builds its own field map through
 * the same initModelMap walk as the other DTOs. It has no DTO or list fields, so the nested loop
 * finds nothing to call.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrossSellDto extends BaseModelDto
{
    /**
     * Show flag read through showCrossSell; it defaults to false.
     */
    private boolean s;
    private String t;
    private String bt;

    public String getButtonText()
    {
        return bt;
    }

    public String getTitle()
    {
        return t;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initModelMap()
    {
        // Ensures a non-null map if the mapping call below throws.
        if (mModelMap == null)
        {
            mModelMap = new HashMap<>();
        }

        try
        {
            // Rebuilt from the current fields on every call, so setters used after this need
            // another call to show up in the map.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
                // None of this class's fields is a BaseModelDto or an ArrayList, so with these
                // fields both branches are skipped.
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
            // Errors are logged and the method returns normally.
            AppUtils.logException(e);
        }
    }

    public void setButtonText(String buttonText)
    {
        this.bt = buttonText;
    }

    public void setShowCrossSell(boolean showCrossSell)
    {
        this.s = showCrossSell;
    }

    public void setTitle(String title) 
    {
        this.t = title;
    }

    /**
     * Getter for s, named as a predicate instead of the usual is or get form.
     */
    public boolean showCrossSell()
    {
        return s;
    }
}
