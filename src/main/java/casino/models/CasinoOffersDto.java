/*
 * Container offer that carries two offer lists, sliding offers and home offers, plus a legacy
 * flag, on top of the base offer fields. Its initModelMap walks both lists through the generic
 * ArrayList branch, so each contained offer builds its own map.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CasinoOffersDto extends CasinoOfferDto
{
    /**
     * Defaults to false, so getIsLegacy returns false unless the value is filled in from
     * elsewhere; the class has no setter for it.
     */
    private boolean l = false;
    private ArrayList<CasinoOfferDto> so;
    private ArrayList<CasinoOfferHomeDto> ho;

    public ArrayList<CasinoOfferHomeDto> getHomeOffers()
    {
        return ho;
    }

    public boolean getIsLegacy()
    {
        return this.l;
    }

    public ArrayList<CasinoOfferDto> getSlidingOffers()
    {
        return so;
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
            // The field map replaces mModelMap before the nested walk starts.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
                if (currEntry.getValue() != null && currEntry.getValue() instanceof BaseModelDto)
                {
                    ((BaseModelDto) currEntry.getValue()).initModelMap();
                }
                else
                {
                    // This branch reaches the so and ho lists when they are non-null and calls
                    // initModelMap on every offer in them.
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
            // Logged and swallowed, so offers after a failing one in the same pass are not
            // initialised.
            AppUtils.logException(e);
        }
    }
}
