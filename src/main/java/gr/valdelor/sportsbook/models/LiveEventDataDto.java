/*
 * Abstract base for live event state: a clock, scores, a period text, a server number and two
 * string lists for sets. Subclasses must supply getEvr, and because setEvr does nothing here, a
 * subclass that keeps an evr value has to override it. initModelMap catches and logs any
 * Exception, so a failing nested DTO stops the walk without reaching the caller.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.BaseEvrDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class LiveEventDataDto extends BaseModelDto {
    ClockDto t;
    HomeAwayDto sc;
    String pd;
    Integer srv;

    ArrayList<String> sh;
    ArrayList<String> sa;

    public ClockDto getClockTime() {
        return t;
    }

    public String getPeriodDescription() {
        return pd;
    }

    public HomeAwayDto getScores() {
        return sc;
    }

    public Integer getServer() {
        return srv;
    }

    public ArrayList<String> getSetsAway() {
        return sa;
    }

    public ArrayList<String> getSetsHome() {
        return sh;
    }

    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            // Passes this, which at run time is always a subclass instance because this class is
            // abstract.
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {

                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    // The String lists sh and sa are ArrayLists too, so they are iterated here,
                    // but their elements fail the BaseModelDto test and nothing is called on them.
                    for (Object listObject : (ArrayList<Object>) entry.getValue()) {
                        if (listObject instanceof BaseModelDto) {
                            ((BaseModelDto) listObject).initModelMap();
                        }
                    }
                }

            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Writes t, the same field that getClockTime returns.
     */
    public void setCl(ClockDto time) {
        this.t = time;
    }

    public void setPeriodDescription(String desc) {
        this.pd = desc;
    }

    public void setScores(HomeAwayDto scores) {
        this.sc = scores;
    }

    public void setServer(Integer server) {
        this.srv = server;
    }

    public void setSetAway(ArrayList<String> setsAway) {
        this.sa = setsAway;
    }

    public void setSetsHome(ArrayList<String> setsHome) {
        this.sh = setsHome;
    }

    public abstract BaseEvrDto getEvr();

    public void setEvr(BaseEvrDto evr) {
        // No-op by default.
    }
}
