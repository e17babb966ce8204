/*
 * Wrapper DTO that holds one cross-sell model in cs. Its initModelMap builds the map for this
 * object and then, since cs is a BaseModelDto, has cs build its own map. The one-argument
 * getCrossSell stores a value instead of reading it.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrossSellContainerDto extends BaseModelDto
{
    /**
     * Nested DTO reached by the initModelMap walk when it is non-null.
     */
    private CrossSellDto cs;

    public CrossSellDto getCrossSell()
    {
        return cs;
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
            // The resulting map replaces mModelMap, and the loop below starts from its entries.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
                // A non-null cs value is a BaseModelDto, so it runs its own initModelMap here.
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
            // A failure in cs's mapping is logged here and not passed on.
            AppUtils.logException(e);
        }
    }

    /**
     * An overload of getCrossSell that takes an argument and returns nothing: it assigns the given
     * value to cs, so it does the setter's job.
     */
    public void getCrossSell(CrossSellDto crossSell)
    {
        this.cs = crossSell;
    }
}
