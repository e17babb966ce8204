/*
 * Holds a basketball event's live score state: the current period number, up to four period
 * scores, extra-period scores, full-time and half-time scores, a foul bonus pair, and intermission
 * and post-match flags. getPeriodScores gathers the four period fields into one reused list and
 * skips any that are null. The other getters and setters each read or write a single field.
 * initModelMap, which BasketballEvrDto repeats unchanged, builds mModelMap and initializes nested
 * models.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.HomeAwayGenericDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AbstractBasketballEvrDto extends BaseEvrDto {

    private int cp;
    /**
     * Cache reused by getPeriodScores; it is filled only when that method runs, not by the period
     * setters.
     */
    private ArrayList<HomeAwayDto> periodScores;
    private HomeAwayDto _1;
    private HomeAwayDto _2;
    private HomeAwayDto _3;
    private HomeAwayDto _4;
    private boolean itm;

    private HomeAwayGenericDto<Boolean> flbb;

    private HomeAwayDto tt;
    private ArrayList<HomeAwayDto> exp;
    private HomeAwayDto ht;
    private boolean psm;
    /**
     * Returned by getRegularPeriodsCount; it is set on its own and does not limit how many of _1
     * to _4 getPeriodScores returns.
     */
    private int rpn;

    public int getCurrentPeriodNumber() {
        return cp;
    }

    public ArrayList<HomeAwayDto> getExtraPeriodScores() {
        return exp;
    }

    public HomeAwayGenericDto<Boolean> getFoulBonus() {
        return flbb;
    }

    public HomeAwayDto getFullTimeScore() {
        return tt;
    }

    public HomeAwayDto getHalfTimeScore() {
        return ht;
    }

    /**
     * Package-private. It rebuilds the list on every call but returns the same instance each time,
     * so a list a caller kept is cleared and refilled by the next call.
     */
    ArrayList<HomeAwayDto> getPeriodScores() {
        if (periodScores == null) {
            periodScores = new ArrayList<>();
        }
        else {
            // Clearing first stops repeated calls from appending the periods again; without it,
            // two calls would return each period twice.
            periodScores.clear();
        }

        // Non-null periods are added in order 1 to 4, so positions shift past a gap: with _1 and
        // _3 set and _2 null, the result is [_1, _3] and index 1 holds period 3.
        if (_1 != null) {
            periodScores.add(_1);
        }
        if (_2 != null) {
            periodScores.add(_2);
        }
        if (_3 != null) {
            periodScores.add(_3);
        }
        if (_4 != null) {
            periodScores.add(_4);
        }

        // When all four periods are null, this returns an empty list, never null.
        return periodScores;
    }

    public int getRegularPeriodsCount() {
        return rpn;
    }

    public HomeAwayDto get_1Period() {
        return _1;
    }

    public HomeAwayDto get_2Period() {
        return _2;
    }

    public HomeAwayDto get_3Period() {
        return _3;
    }

    public HomeAwayDto get_4Period() {
        return _4;
    }

    // Builds the model map from the fields and initializes the nested models, including those inside lists.
    @Override
    public void initModelMap() {
        // If toFieldMap throws, the map stays as it was, or as this empty map, instead of null.
        if (mModelMap == null)
            mModelMap = new HashMap<>();
        try {
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
                else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
                    // Elements of list fields such as the extra-period scores are initialized only
                    // when they are BaseModelDto instances.
                    for (Object o : (ArrayList<?>) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // The error is logged and swallowed, so nested models after the failing one keep no
            // map.
            AppUtils.logException(e);
        }
    }

    public boolean isDuringIntermission() {
        return itm;
    }

    public boolean isPostMatch() {
        return psm;
    }

    public void setCurrentPeriodNumber(int currentPeriodNumber) {
        this.cp = currentPeriodNumber;
    }

    public void setDuringIntermission(boolean duringIntermission) {
        this.itm = duringIntermission;
    }

    public void setExtraPeriodScores(ArrayList<HomeAwayDto> extraPeriodScores) {
        this.exp = extraPeriodScores;
    }

    public void setFoulBonus(HomeAwayGenericDto<Boolean> foulBonus) {
        this.flbb = foulBonus;
    }

    public void setFullTimeScore(HomeAwayDto fullTimeScore) {
        this.tt = fullTimeScore;
    }

    public void setHalfTimeScore(HomeAwayDto halfTimeScore) {
        this.ht = halfTimeScore;
    }

    public void setPostMatch(boolean postMatch) {
        this.psm = postMatch;
    }

    public void setRegularPeriodsCount(int regularPeriodsCount) {
        this.rpn = regularPeriodsCount;
    }

    public void set_1Period(HomeAwayDto _1) {
        this._1 = _1;
    }

    public void set_2Period(HomeAwayDto _2) {
        this._2 = _2;
    }

    public void set_3Period(HomeAwayDto _3) {
        this._3 = _3;
    }

    public void set_4Period(HomeAwayDto _4) {
        this._4 = _4;
    }
}
