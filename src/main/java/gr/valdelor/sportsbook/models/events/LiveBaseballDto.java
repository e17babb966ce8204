/*
 * Live baseball event view that reads its result through the live data object instead of holding
 * it. getEvr, setEvr, getAllPeriodsScore and getTotalNumberOfSets all go through livedata, so
 * without live data they report null or zero, and setEvr has no effect. getCurrentScore also comes
 * from livedata, and the innings list serves as the per-period score list for ScoreSummary.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveBaseballDto extends LiveEventDto implements ScoreSummary
{
    LiveDataBaseballDto livedata;

    @Override
    public ArrayList<HomeAwayDto> getAllPeriodsScore()
    {
        // Returns the result's own innings list rather than a copy, so a caller that changes it
        // changes the result.
        return getEvr() != null && getEvr().getInnings() != null ? getEvr().getInnings() : null;
    }

    /**
     * Returns null, which pairs with supportsCustomDescriptors returning false.
     */
    public ArrayList<String> getCustomDescriptors()
    {
        return null;
    }

    @Override
    public HomeAwayDto getCurrentScore()
    {
        return livedata != null ? livedata.getScores() : null;
    }

    @Override
    public int getTotalNumberOfSets()
    {
        // Innings count, or 0 when there is no result or innings are null.
        BaseballEvrDto evr = getEvr();
        // Keeps evr in a local variable so the lookup through livedata runs once instead of up to
        // three times.
        return evr != null && evr.getInnings() != null ? evr.getInnings().size() : 0;
    }

    @Override
    public void initModelMap()
    {
        // The parent fills mModelMap first, and this class's fields are then copied into that same
        // map, so they sit next to the parent's entries.
        super.initModelMap();

        try
        {
            AppUtils.copyFieldsToMap(mModelMap, this);
            // Walks every entry, including those the parent added, and initialises each nested
            // model it finds, such as livedata when it is in the map.
            for (Map.Entry<String, Object> entry : mModelMap.entrySet())
            {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto)
                {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
                else if (entry.getValue() instanceof ArrayList && entry.getValue() != null)
                {
                    for (Object object : (ArrayList) entry.getValue())
                    {
                        if (object instanceof BaseModelDto)
                            ((BaseModelDto) object).initModelMap();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Errors are logged only, so a failure partway through leaves the later nested maps
            // unbuilt.
            AppUtils.logException(e);
        }
    }

    public boolean supportsCustomDescriptors()
    {
        return false;
    }

    /**
     * Stores the result in the live data object. When livedata is null, the result is dropped and
     * getEvr keeps returning null.
     */
    public void setEvr(BaseballEvrDto evr)
    {
        LiveEventDataDto livedata = this.livedata;
        if (livedata != null)
            livedata.setEvr(evr);
    }

    @Override
    public BaseballEvrDto getEvr()
    {
        return livedata != null ? livedata.getEvr() : null;
    }

    @Override
    public LiveDataBaseballDto getLiveData()
    {
        return livedata;
    }
}
