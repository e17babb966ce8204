/*
 * Holds the user's favourite games as a list of strings, with a getter and a setter. It builds its
 * field map through the shared initModelMap walk.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoriteCasinoGamesDto extends BaseModelDto
{
    /**
     * Game identifiers as plain strings, so the list walk in initModelMap finds no DTOs to call.
     */
    private ArrayList<String> fg;

    public ArrayList<String> getFavoriteGames()
    {
        return fg;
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
            // The map built from this object's fields replaces the current mModelMap.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
                if (currEntry.getValue() != null && currEntry.getValue() instanceof BaseModelDto)
                {
                    ((BaseModelDto) currEntry.getValue()).initModelMap();
                }
                else
                {
                    // fg passes this test when non-null, but its String elements fail the
                    // BaseModelDto check, so nothing more happens.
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
            // A mapping failure is logged, not thrown.
            AppUtils.logException(e);
        }
    }

    /**
     * Stores the given list itself; the getter returns that same list.
     */
    public void setFavoriteGames(ArrayList<String> favoriteGames)
    {
        this.fg = favoriteGames;
    }
}
