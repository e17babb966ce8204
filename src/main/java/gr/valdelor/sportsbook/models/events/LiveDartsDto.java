/*
 * Live darts event view whose score summary is a fixed set of rows taken from the darts result.
 * When the result reports sets, the rows are match score, leg score and the get180 value;
 * otherwise they are the leg score and the get180 value, and getTotalNumberOfSets returns 3 or 2
 * to match. The result is read through livedata on each call. The current score comes from the
 * inherited getScore rather than from livedata.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDartsDto extends LiveEventDto implements ScoreSummary
{
    LiveDataDartsDto livedata;

    @Override
    public ArrayList<HomeAwayDto> getAllPeriodsScore()
    {
        // Expects live data with a result to be present, because getEvr() is used directly on each
        // line.
        ArrayList<HomeAwayDto> scores = new ArrayList<>();
        if (getEvr().hasSets())
            scores.add(getEvr().getMatchScore());

        // Rows are added whatever their value, so null entries can appear in the list.
        scores.add(getEvr().getLegScore());
        scores.add(getEvr().get180());

        return scores;
    }

    public ArrayList<String> getCustomDescriptors()
    {
        return null;
    }

    @Override
    public HomeAwayDto getCurrentScore()
    {
        // Uses the inherited getScore rather than livedata.getScores as the baseball and
        // basketball views do.
        return getScore();
    }

    @Override
    public LiveEventDataDto getLiveData()
    {
        return livedata;
    }

    @Override
    public int getTotalNumberOfSets()
    {
        // Matches the size of getAllPeriodsScore: 3 rows when the result has sets and 2 when it
        // does not.
        return getEvr().hasSets() ? 3 : 2;
    }

    @Override
    public void initModelMap()
    {
        super.initModelMap();

        try
        {
            // This class's fields are added to the map the parent just filled, and the walk then
            // covers both sets of entries.
            AppUtils.copyFieldsToMap(mModelMap, this);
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
            // Errors are logged only, so a failure leaves the rest of the walk undone.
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
    public void setEvr(DartsEvrDto evr)
    {
        LiveEventDataDto livedata = this.livedata;
        if (livedata != null)
            livedata.setEvr(evr);
    }

    @Override
    public DartsEvrDto getEvr()
    {
        return livedata != null ? livedata.getEvr() : null;
    }
}
