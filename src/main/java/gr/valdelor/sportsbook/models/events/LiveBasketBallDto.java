/*
 * Live basketball event view that builds the per-period score list shown for a match and the count
 * that goes with it. The result is fetched from livedata on every call, so getAllPeriodScores,
 * getTotalNumberOfSets and getEvr return null or zero when live data or its result is missing. The
 * order of the list depends on how many regular periods the result reports. Subtotals are placed
 * between periods, and any extra periods are added at the end.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveBasketBallDto extends LiveEventDto implements ScoreSummary
{
    BasketballEvrDto evr;
    LiveDataBasketballDto livedata;

    /**
     * Builds the ordered score list. One regular period gives only the first period; two give
     * first, second and full time; any other count gives first, second, half time, third, fourth
     * and full time. Each score is added only if it is non-null, and extra periods follow in their
     * own order. For example, four periods and one extra period give period 1, period 2, half
     * time, period 3, period 4, full time and extra, which is 7 entries.
     */
    private ArrayList<HomeAwayDto> getAllPeriodScores()
    {
        if (getEvr() == null)
            return null;

        ArrayList<HomeAwayDto> scores = new ArrayList<>();

        // A missing or empty period list gives an empty list rather than null, even if the
        // single-period getters would return values.
        if (getEvr().getPeriodScores() == null || getEvr().getPeriodScores().isEmpty())
            return scores;

        if (getEvr().getRegularPeriodsCount() == 1)
        {
            if (getEvr().get_1Period() != null)
                scores.add(getEvr().get_1Period());
        }
        else if (getEvr().getRegularPeriodsCount() == 2)
        {
            if (getEvr().get_1Period() != null)
                scores.add(getEvr().get_1Period());
            if (getEvr().get_2Period() != null)
                scores.add(getEvr().get_2Period());

            if (getEvr().getFullTimeScore() != null)
                scores.add(getEvr().getFullTimeScore());
        }
        else
        {
            // Any count other than 1 or 2, including 0, takes this branch and lists four periods.
            if (getEvr().get_1Period() != null)
                scores.add(getEvr().get_1Period());
            if (getEvr().get_2Period() != null)
                scores.add(getEvr().get_2Period());

            if (getEvr().getHalfTimeScore() != null)
                scores.add(getEvr().getHalfTimeScore());

            if (getEvr().get_3Period() != null)
                scores.add(getEvr().get_3Period());
            if (getEvr().get_4Period() != null)
                scores.add(getEvr().get_4Period());

            if (getEvr().getFullTimeScore() != null)
                scores.add(getEvr().getFullTimeScore());
        }

        // Extra periods are added after full time in the order the result holds them.
        if (getEvr().getExtraPeriodScores() != null && !getEvr().getExtraPeriodScores().isEmpty())
            for (HomeAwayDto extraPeriodScore : getEvr().getExtraPeriodScores())
                scores.add(extraPeriodScore);

        return scores;
    }

    @Override
    public ArrayList<HomeAwayDto> getAllPeriodsScore()
    {
        return getAllPeriodScores();
    }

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
    public LiveEventDataDto getLiveData()
    {
        return livedata;
    }

    @Override
    public int getTotalNumberOfSets()
    {
        if (getEvr() == null)
            return 0;

        // Follows the list layout: the regular periods, plus no subtotals for one period, 1 for
        // two periods (full time) and 2 otherwise (half and full time), plus the extra periods.
        // For example, 4 periods and 1 extra give 4 + 2 + 1 = 7. Slots are counted whether or not
        // their score is null, so the count can be larger than the list.
        return getEvr().getRegularPeriodsCount() + (getEvr().getRegularPeriodsCount() == 1 ? 0 : getEvr().getRegularPeriodsCount() == 2 ? 1 : 2) + (getEvr().getExtraPeriodScores() == null ? 0 : getEvr().getExtraPeriodScores().size());
    }

    @Override
    public void initModelMap()
    {
        // The parent fills mModelMap first, and this class's fields are then copied into that same
        // map.
        super.initModelMap();

        try
        {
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
            // Errors are logged and swallowed, so nested models after a failure stay
            // uninitialised.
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
    public void setEvr(BasketballEvrDto evr)
    {
        LiveEventDataDto livedata = this.livedata;
        if (livedata != null)
            livedata.setEvr(evr);
    }

    @Override
    public BasketballEvrDto getEvr()
    {
        return livedata != null ? livedata.getEvr() : null;
    }
}
