/*
 * Holds a soccer event's statistics: HomeAwayDto pairs, a PenaltiesDto, an Integer, a list of
 * ScorersDto and two Boolean flags. Each value has one getter and one setter with no checks or
 * defaults, so anything never set reads back as null. Getters marked @Override answer methods
 * declared by a supertype, either MatchStatistics or BaseEvrDto. initModelMap rebuilds the
 * inherited mModelMap from this object's fields, then walks nested BaseModelDto values, including
 * those inside lists, so their maps are built in the same call.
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

public class SoccerEvrDto extends BaseEvrDto implements MatchStatistics {
    /**
     * These fields are package-private, so classes in this package can read and write them without
     * going through the accessors.
     */
    HomeAwayDto crnr,
            extg,
            goal, penl,
            psog,
            red, shots,
            stdg,
            yell;
    PenaltiesDto pens;

    Integer etm;

    ArrayList<ScorersDto> scorers;
    Boolean sxt,
    sps;


    @Override
    public HomeAwayDto getCorners() {
        return crnr;
    }

    @Override
    public HomeAwayDto getExtraScore() {
        return extg;
    }

    public HomeAwayDto getGoals() {
        return goal;
    }

    @Override
    public Integer getInjuryTime() {
        return etm;
    }

    public HomeAwayDto getPenalties() {
        return penl;
    }

    @Override
    public PenaltiesDto getPenaltyShootOut() {
        return pens;
    }

    @Override
    public HomeAwayDto getRedCards() {
        return red;
    }

    @Override
    public ArrayList<ScorersDto> getScorers() {
        return scorers;
    }

    /**
     * Reads psog, which is written by setShoutOut, not by a setter of matching name.
     */
    public HomeAwayDto getShootoutGoals() {
        return psog;
    }

    @Override
    public HomeAwayDto getShots() {
        return shots;
    }

    @Override
    public Boolean getShowExtraTime() {
        return sxt;
    }

    @Override
    public Boolean getShowPenaltyShootout() {
        return sps;
    }

    @Override
    public HomeAwayDto getStandardScore() {
        return stdg;
    }

    @Override
    public HomeAwayDto getYellowCards() {
        return yell;
    }


    /**
     * The walk goes one container deep. A BaseModelDto value has its own initModelMap called. An
     * ArrayList value has each of its BaseModelDto elements handled. Any other value, such as an
     * Integer, a Boolean or null, is left alone.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            // The map returned by AppUtils.toFieldMap replaces whatever mModelMap held, including
            // the empty map made just above. If this call throws, that empty or earlier map stays
            // in place.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    // Elements of scorers are recursed into only when they are BaseModelDto
                    // instances; elements of any other type are skipped.
                    for (Object object : (ArrayList<Object>) entry.getValue()) {
                        if (object instanceof BaseModelDto) {
                            ((BaseModelDto) object).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception from the mapping or from a nested initModelMap is logged and not
            // rethrown, so callers get no signal, and entries after the failing one are not
            // visited.
            AppUtils.logException(e);
        }
    }

    public void setCorners(HomeAwayDto corners) {
        this.crnr = corners;
    }

    public void setExtraScore(HomeAwayDto extg) {
        this.extg = extg;
    }

    public void setGoals(HomeAwayDto goal) {
        this.goal = goal;
    }

    public void setInjuryTime(Integer injuryTime) {
        this.etm = injuryTime;
    }

    public void setPenalties(HomeAwayDto penl) {
        this.penl = penl;
    }

    public void setPenaltyShootOut(PenaltiesDto pens) {
        this.pens = pens;
    }

    public void setRedCards(HomeAwayDto red) {
        this.red = red;
    }

    public void setScorers(ArrayList<ScorersDto> scorers) {
        this.scorers = scorers;
    }

    public void setShots(HomeAwayDto shots) {
        this.shots = shots;
    }

    /**
     * Setter paired with getShootoutGoals.
     */
    public void setShoutOut(HomeAwayDto psog) {
        this.psog = psog;
    }

    public void setShowExtraTime(Boolean showExtraTime) {
        this.sxt = showExtraTime;
    }

    public void setShowPenaltyShootout(Boolean showPenaltyShootout) {
        this.sps = showPenaltyShootout;
    }

    public void setStandardScore(HomeAwayDto standardScore) {
        this.stdg = standardScore;
    }

    public void setYellowCards(HomeAwayDto yell) {
        this.yell = yell;
    }

}
