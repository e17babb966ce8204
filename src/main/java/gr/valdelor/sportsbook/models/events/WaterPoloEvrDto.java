/*
 * Holds water polo scores as eight HomeAwayDto values plus an int current period, each behind a
 * plain getter and setter with no validation. Unset scores read back as null and the period reads
 * back as 0. initModelMap rebuilds the inherited mModelMap from the fields through
 * AppUtils.toFieldMap, then calls initModelMap on each field value that is a BaseModelDto and on
 * each BaseModelDto element of any ArrayList value.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaterPoloEvrDto extends BaseEvrDto {
    /**
     * The slots are read by getFullTimeScore, getHalfTimeScore, getOvertimeScore, getPoloPenalties
     * and getQuarterScore1 to getQuarterScore4; any of them may be null.
     */
    HomeAwayDto tt,
            ht,
            ot,
            pnl,
            q1,
            q2,
            q3,
            q4;

    /**
     * 0 is returned before setCurrentPeriodNumber is called, and any int passed in is stored
     * unchecked.
     */
    int cp;

    public int getCurrentPeriodNumber() {
        return cp;
    }

    public HomeAwayDto getFullTimeScore() {
        return tt;
    }

    public HomeAwayDto getHalfTimeScore() {
        return ht;
    }

    public HomeAwayDto getOvertimeScore() {
        return ot;
    }

    public HomeAwayDto getPoloPenalties() {
        return pnl;
    }

    /**
     * The four quarters are separate fields with no array behind them, so adding a period needs a
     * new field, getter and setter.
     */
    public HomeAwayDto getQuarterScore1() {
        return q1;
    }

    public HomeAwayDto getQuarterScore2() {
        return q2;
    }

    public HomeAwayDto getQuarterScore3() {
        return q3;
    }

    public HomeAwayDto getQuarterScore4() {
        return q4;
    }

    /**
     * The HomeAwayDto fields reach the BaseModelDto branch only when their runtime values are
     * BaseModelDto instances; the int period never does.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object object : (ArrayList<Object>) entry.getValue()) {
                        if (object instanceof BaseModelDto) {
                            ((BaseModelDto) object).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged and not rethrown; any field not yet reached keeps its nested map unbuilt.
            AppUtils.logException(e);
        }
    }

    public void setCurrentPeriodNumber(int currentPeriodNumber) {
        this.cp = currentPeriodNumber;
    }

    public void setFullTimeScore(HomeAwayDto fullTimeScore) {
        this.tt = fullTimeScore;
    }

    public void setHalfTimeScore(HomeAwayDto halfTimeScore) {
        this.ht = halfTimeScore;
    }

    public void setOvertimeScore(HomeAwayDto overtimeScore) {
        this.ot = overtimeScore;
    }

    public void setPoloPenalties(HomeAwayDto poloPenalties) {
        this.pnl = poloPenalties;
    }

    public void setQuarterScore1(HomeAwayDto quarterScore1) {
        this.q1 = quarterScore1;
    }

    public void setQuarterScore2(HomeAwayDto quarterScore2) {
        this.q2 = quarterScore2;
    }

    public void setQuarterScore3(HomeAwayDto quarterScore3) {
        this.q3 = quarterScore3;
    }

    public void setQuarterScore4(HomeAwayDto quarterScore4) {
        this.q4 = quarterScore4;
    }
}
