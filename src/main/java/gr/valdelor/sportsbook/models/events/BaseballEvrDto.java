/*
 * Holds a baseball event's live state: base flags and a base description, innings scores, period
 * and status strings, runners text, and the out, ball and strike counts. Each value is stored and
 * returned exactly as set, with no range check on the counts. initModelMap repeats the BaseEvrDto
 * steps without calling super. It descends into the innings list for model elements and skips the
 * Boolean base list.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseballEvrDto extends BaseEvrDto {

    String basd;
    /**
     * Returned by getBase as the stored list itself, not a copy.
     */
    ArrayList<Boolean> bas;
    ArrayList<HomeAwayDto> inn;
    String per;
    String sta;
    /**
     * The int counts default to 0 until set, so an unset count reads as 0 rather than as missing.
     */
    int out;
    int bal;
    int str;
    String run;

    public int getBalls() {
        return bal;
    }

    public ArrayList<Boolean> getBase() {
        return bas;
    }

    public String getBaseDescription() {
        return basd;
    }

    public String getCurrentPeriod() {
        return per;
    }

    public ArrayList<HomeAwayDto> getInnings() {
        return inn;
    }

    public int getOuts() {
        return out;
    }

    public String getRunners() {
        return run;
    }

    public String getStatus() {
        return sta;
    }

    public int getStrikes() {
        return str;
    }

    @Override
    public void initModelMap() {
        // If toFieldMap throws, mModelMap is left as this empty map or its earlier value, not
        // null.
        if (mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
                else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
                    // Boolean elements of bas fail the BaseModelDto test and are skipped; innings
                    // elements are initialized only when they are models.
                    for (Object o : (ArrayList<?>) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Logged and swallowed, so nested models after a failure keep no map.
            AppUtils.logException(e);
        }
    }

    public void setBalls(int balls) {
        this.bal = balls;
    }

    public void setBase(ArrayList<Boolean> base) {
        this.bas = base;
    }

    public void setBaseDescription(String baseDescription) {
        this.basd = baseDescription;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.per = currentPeriod;
    }

    public void setInnings(ArrayList<HomeAwayDto> innings) {
        this.inn = innings;
    }

    public void setOuts(int outs) {
        this.out = outs;
    }

    public void setRunners(String runners) {
        this.run = runners;
    }

    public void setStatus(String status) {
        this.sta = status;
    }

    public void setStrikes(int strikes) {
        this.str = strikes;
    }
}
