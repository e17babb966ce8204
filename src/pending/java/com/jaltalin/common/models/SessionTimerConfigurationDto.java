/*
 * Carries session timer settings: an enabled flag, a check interval, an interval, a timeout in
 * seconds, a timed-out flag and an optional logout switch. Getters return the stored values with
 * two exceptions. getCheckInterval scales its field, and shouldLogOut turns the nullable switch
 * into a definite answer. initModelMap builds the inherited model map and recurses into nested
 * models.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SessionTimerConfigurationDto extends BaseModelDto {

    int ci;
    boolean e;
    int in;
    boolean isTimedOut;
    /**
     * Boxed so that an absent value stays null and can be told apart from false in shouldLogOut.
     */
    Boolean slo;
    int to;

    /**
     * Multiplies the stored value by 1000 without storing the result, so setCheckInterval(30) then
     * yields 30000. Stored values above 2147483 overflow int and wrap.
     */
    public int getCheckInterval() {
        return ci * 1000;
    }

    public int getInterval() {
        return in;
    }

    public int getTimeOutSeconds() {
        return to;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null)
            this.mModelMap = new HashMap<>();
        try {
            this.mModelMap = ModelUtils.toModelMap(this);
            for (Map.Entry<String, Object> property : this.mModelMap.entrySet()) {
                if (property.getValue() != null && property.getValue() instanceof BaseModelDto) {
                    BaseModelDto model = (BaseModelDto) property.getValue();
                    model.initModelMap();
                } else if (property.getValue() instanceof ArrayList) {
                    if (property.getValue() != null) {
                        for (Object obj : (ArrayList) property.getValue()) {
                            if (obj instanceof BaseModelDto) {
                                BaseModelDto model = (BaseModelDto) obj;
                                model.initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ModelUtils.logException(ex);
        }
    }

    public boolean isEnabled() {
        return e;
    }

    public boolean isTimedOut() {
        return isTimedOut;
    }

    public void setCheckInterval(int checkInterval) {
        this.ci = checkInterval;
    }

    public void setEnabled(boolean enabled) {
        this.e = enabled;
    }

    public void setInterval(int interval) {
        this.in = interval;
    }

    public void setSlo(Boolean logOut) {
        this.slo = logOut;
    }

    public void setTimeOutSeconds(int timeOutSeconds) {
        this.to = timeOutSeconds;
    }

    public void setTimedOut(boolean isTimedOut) {
        this.isTimedOut = isTimedOut;
    }

    /**
     * Null and true both yield true; only an explicit false yields false. The result is never
     * null.
     */
    public Boolean shouldLogOut() {
        return (null == slo || slo);
    }
}
