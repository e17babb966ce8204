/*
 * Game category that can nest sub-categories of its own type, with flags for popular and
 * favourite. initModelMap builds the base class's field map and then walks nested DTOs so that
 * each one builds its own map too.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CasinoGameCategoryDto extends BaseModelDto
{
    private String i;
    private String d;
    private boolean p;
    private boolean f;
    private ArrayList<CasinoGameCategoryDto> c;

    public ArrayList<CasinoGameCategoryDto> getCategories()
    {
        return c;
    }

    public String getId()
    {
        return i;
    }

    public String getName()
    {
        return d;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initModelMap()
    {
        // If toFieldMap throws, this map stays, so mModelMap is never left null after the call.
        if (mModelMap == null)
        {
            mModelMap = new HashMap<>();
        }

        try
        {
            // Replaces mModelMap with the field map built from this object.
            mModelMap = AppUtils.toFieldMap(this);

            // Goes one level down: a BaseModelDto value, or a BaseModelDto element of an ArrayList
            // value, runs its own initModelMap. That call repeats the walk for its children, so
            // the sub-categories in c are reached through this loop.
            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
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
            // A failure is logged and not rethrown, so the caller cannot tell a partial map from a
            // complete one.
            AppUtils.logException(e);
        }
    }

    public boolean isFavourite()
    {
        return f;
    }

    /**
     * A category counts as popular when p is set or when it holds at least one sub-category. For
     * example, p false with two sub-categories still returns true, and p false with null or empty
     * c returns false.
     */
    public boolean isPopular()
    {
        return p || (c != null && !c.isEmpty());
    }

    public void setCategories(ArrayList<CasinoGameCategoryDto> categories)
    {
        this.c = categories;
    }

    public void setFavourite(boolean favourite)
    {
        this.f = favourite;
    }

    public void setId(String id)
    {
        this.i = id;
    }

    public void setName(String name)
    {
        this.d = name;
    }

    public void setPopular(boolean popular)
    {
        this.p = popular;
    }
}
