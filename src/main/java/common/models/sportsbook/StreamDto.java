/*
 * Names a stream's sportsbook entry by id and name and links it to a sport id. As a BaseModelDto,
 * initModelMap builds this object's field map with AppUtils.toFieldMap and then initialises any
 * nested model or model list found among its values.
 */
package common.models.sportsbook;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StreamDto extends BaseModelDto
{
    /**
     * d holds the sportsbook name, i the sportsbook id and sid the sport id; here sid is not a
     * session id.
     */
    String d, i, sid;


    public String getSportId()
    {
        return sid;
    }

    public String getSportsBookId()
    {
        return i;
    }

    public String getSportsBookName()
    {
        return d;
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
            // The map is replaced by the toFieldMap result, so the HashMap made above is only kept
            // if this call throws.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry item : mModelMap.entrySet())
            {
                if (item.getValue() != null && item.getValue() instanceof BaseModelDto)// field is a nested instance
                {
                    ((BaseModelDto) item.getValue()).initModelMap();
                }

                else if (item.getValue() instanceof ArrayList && item.getValue() != null)// field is a nested list
                {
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
            // Any failure is logged and swallowed, so callers get no exception and must not assume
            // the map was filled.
            AppUtils.logException(ex);
        }
    }


    public void setSportId(String sportId) {
        this.sid = sportId;
    }

    public void setSportsBookId(String sportsBookId) {
        this.i = sportsBookId;
    }

    public void setSportsBookName(String sportsBookName) {
        this.d = sportsBookName;
    }
}
