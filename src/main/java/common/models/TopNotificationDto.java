/*
 * Holds a notification's title and article URL in the short fields t and u. As a BaseModelDto,
 * initModelMap builds a field map from this object with AppUtils.toFieldMap and then calls
 * initModelMap on any nested model, or on model items inside an ArrayList value.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopNotificationDto extends BaseModelDto
{
    String t;
    String u;


    public String getArticleUrl()
    {
        return u;
    }

    public String getTitle()
    {
        return t;
    }

    @Override
    public void initModelMap()
    {
        if(mModelMap == null)
        {
            mModelMap = new HashMap<>();
        }

        try
        {
            // This replaces mModelMap with a new map, so the empty HashMap made above is kept only
            // if toFieldMap throws.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry item : mModelMap.entrySet())
            {
                if (item.getValue() != null && item.getValue() instanceof BaseModelDto)// field is a nested instance
                {
                    ((BaseModelDto) item.getValue()).initModelMap();
                }

                else if (item.getValue() instanceof ArrayList && item.getValue() != null)// field is a nested list
                {
                    // Only BaseModelDto items are visited; other list items are skipped, and an
                    // empty list does nothing.
                    for(Object listItem : (ArrayList) item.getValue())
                    {
                        if(listItem instanceof BaseModelDto)
                            ((BaseModelDto) listItem).initModelMap();

                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception from mapping or from a nested initModelMap is logged and swallowed, so
            // callers never see it and later entries in the loop are not visited.
            AppUtils.logException(ex);
        }
    }


    public void setArticleUrl(String articleUrl) {
        this.u = articleUrl;
    }

    public void setTitle(String title) {
        this.t = title;
    }
}
