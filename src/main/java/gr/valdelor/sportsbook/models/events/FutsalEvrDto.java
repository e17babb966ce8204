/*
 * Holds the result statistics of a futsal event as home/away pairs, plus a penalty shoot-out
 * record and two display flags, and serves them through MatchStatistics. Most getters return their
 * field as stored, while getInjuryTime, getShots and getScorers always return null. initModelMap
 * turns the object into mModelMap and then walks into nested models, so each part of the result
 * that is a BaseModelDto builds its own map as well.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.MatchStatistics;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.PenaltiesDto;
import gr.valdelor.sportsbook.models.ScorersDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class extends { @see BaseEvrDto } class.
 * Contains all important event result fields related to the FUTSAL sports
 */
public class FutsalEvrDto extends BaseEvrDto implements MatchStatistics
{

    /**
     * Of these fourteen fields, six (extg, pens, psog, sps, stdg, sxt) have a getter but no setter
     * in this class.
     */
    private HomeAwayDto crnr;
    private HomeAwayDto extg;
    private HomeAwayDto fpg;
    private HomeAwayDto fs;
    private HomeAwayDto ks;
    private HomeAwayDto penl;
    private PenaltiesDto pens;
    private HomeAwayDto psog;
    private HomeAwayDto red;
    private HomeAwayDto spg;
    /**
     * Boolean objects rather than primitives, so an unset flag reads as null, and a caller that
     * unboxes getShowPenaltyShootout or getShowExtraTime must allow for that.
     */
    private Boolean sps;
    private HomeAwayDto stdg;
    private Boolean sxt;
    private HomeAwayDto yell;

    @Override
    public HomeAwayDto getCorners()
    {
        return crnr;
    }

    public HomeAwayDto getCurrentHalfFouls()
    {
        return fs;
    }

    @Override
    public HomeAwayDto getExtraScore()
    {
        return extg;
    }

    public HomeAwayDto getFirstHalfScore()
    {
        return fpg;
    }

    public HomeAwayDto getPenalties()
    {
        return penl;
    }

    @Override
    public PenaltiesDto getPenaltyShootOut()
    {
        return pens;
    }

    @Override
    public HomeAwayDto getRedCards()
    {
        return red;
    }

    public HomeAwayDto getSecondHalfScore()
    {
        return spg;
    }

    public HomeAwayDto getShootoutGoals()
    {
        return psog;
    }

    /**
     * Always null, because no injury-time field is kept in this class.
     */
    @Override
    public Integer getInjuryTime()
    {
        return null;
    }

    @Override
    public Boolean getShowExtraTime()
    {
        return sxt;
    }

    @Override
    public Boolean getShowPenaltyShootout()
    {
        return sps;
    }

    @Override
    public HomeAwayDto getStandardScore()
    {
        return stdg;
    }

    @Override
    public HomeAwayDto getShots()
    {
        return null;
    }

    public HomeAwayDto getTotalFreeKicks()
    {
        return ks;
    }

    @Override
    public HomeAwayDto getYellowCards()
    {
        return yell;
    }

    /**
     * Replaces mModelMap with the map AppUtils.toFieldMap builds from this object. It then calls
     * initModelMap on every value that is a BaseModelDto and on every BaseModelDto element of an
     * ArrayList value, so nested models get their own maps in the same pass.
     */
    @Override
    public void initModelMap()
    {
        // Gives mModelMap a value before toFieldMap runs, so if that call throws, the object keeps
        // an empty map instead of null, or keeps the map it already had.
        if (mModelMap == null)
            mModelMap = new HashMap<>();

        try
        {
            mModelMap = AppUtils.toFieldMap(this);

            // Recurses one level per call, and each nested model repeats this walk for its own
            // fields. Null values and lists without model elements are passed over.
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
            // A failure is logged and not rethrown, and entries after the failing one are not
            // visited, so deeper maps can be left unbuilt.
            AppUtils.logException(e);
        }
    }

    public void setCorners(HomeAwayDto corners)
    {
        this.crnr = corners;
    }

    public void setCurrentHalfFouls(HomeAwayDto currentHalfFouls)
    {
        this.fs = currentHalfFouls;
    }

    /**
     * Always null, because no scorer list is kept in this class.
     */
    @Override
    public ArrayList<ScorersDto> getScorers()
    {
        return null;
    }

    public void setFirstHalfScore(HomeAwayDto firstHalfScore)
    {
        this.fpg = firstHalfScore;
    }

    public void setPenalties(HomeAwayDto penalties)
    {
        this.penl = penalties;
    }

    public void setRedCards(HomeAwayDto redCards)
    {
        this.red = redCards;
    }

    public void setSecondHalfScore(HomeAwayDto secondHalfScore)
    {
        this.spg = secondHalfScore;
    }

    public void setTotalFreeKicks(HomeAwayDto totalFreeKicks)
    {
        this.ks = totalFreeKicks;
    }

    public void setYellowCards(HomeAwayDto yellowCards)
    {
        this.yell = yellowCards;
    }
}
