/*
 * Extends the shared event result with a current-period label and a list of per-period home/away
 * scores. initModelMap rebuilds mModelMap from the object's fields and then initialises each
 * BaseModelDto found in the period list.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HockeyFootballEvrDto extends BaseEvrDto
{
    /**
     * Package-private, so other classes in this package can read and write these fields directly
     * without the setters.
     */
    String per;
    /**
     * Ordered list of period scores, which is null until it is set.
     */
    ArrayList<HomeAwayDto> prd;

    public String getCurrentPeriod()
    {
        return per;
    }

    public ArrayList<HomeAwayDto> getPeriodScores()
    {
        return prd;
    }

    @Override
    public void initModelMap()
    {
        if (mModelMap == null)
            mModelMap = new HashMap<>();

        try
        {
            // Builds the map with toFieldMap instead of adding to a parent map, and BaseEvrDto's
            // own initModelMap is not called here.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet())
            {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto)
                    ((BaseModelDto) entry.getValue()).initModelMap();
                else if (entry.getValue() instanceof ArrayList && entry.getValue() != null)
                    for (Object object : (ArrayList) entry.getValue())
                        if (object instanceof BaseModelDto)
                            ((BaseModelDto) object).initModelMap();
            }
        }
        catch (Exception e)
        {
            // Failures are logged and swallowed, which can leave the period scores without their
            // own maps.
            AppUtils.logException(e);
        }
    }

    public void setCurrentPeriod(String currentPeriod)
    {
        this.per = currentPeriod;
    }

    public void setPeriodScores(ArrayList<HomeAwayDto> periodScores)
    {
        this.prd = periodScores;
    }
}
