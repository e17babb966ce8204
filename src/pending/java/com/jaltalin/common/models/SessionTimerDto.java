/*
 * Holds a session timer's state: its own enabled flag, interval, check interval and timeout, a
 * reality-check flag, and an optional nested SessionTimerConfigurationDto. Only that nested
 * configuration decides whether the session should be logged out; this object's own fields play no
 * part. initModelMap rebuilds the inherited map and also initialises the nested configuration when
 * toModelMap's result holds it.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SessionTimerDto extends BaseModelDto {

    int ci;
    boolean e;
    int in;
    private boolean isRealityCheck;
    /**
     * Starts false explicitly; setTimedOut is the only code shown that changes it.
     */
    boolean isTimedOut = false;
    private SessionTimerConfigurationDto stc;
    int to;

    /**
     * The stored value times 1000, so a stored 45 returns 45000; stored values above 2147483
     * overflow int.
     */
    public int getCheckInterval() {
        return ci * 1000;
    }

    public int getInterval() {
        return in;
    }

    public SessionTimerConfigurationDto getSessionTimerConfiguration() {
        return stc;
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

    public boolean isRealityCheck() {
        return isRealityCheck;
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

    public void setRealityCheck(boolean realityCheck) {
        isRealityCheck = realityCheck;
    }

    public void setSessionTimerConfiguration(SessionTimerConfigurationDto sessionTimerConfiguration) {
        this.stc = sessionTimerConfiguration;
    }

    public void setTimeOutSeconds(int timeOutSeconds) {
        this.to = timeOutSeconds;
    }

    public void setTimedOut(boolean isTimedOut) {
        this.isTimedOut = isTimedOut;
    }

    /**
     * With no nested configuration this returns false. A configuration whose logout switch was
     * never set returns true, so attaching an empty configuration flips the answer from false to
     * true.
     */
    public Boolean shouldLogOut() {
        if (getSessionTimerConfiguration() != null && getSessionTimerConfiguration().shouldLogOut() != null)
            return getSessionTimerConfiguration().shouldLogOut();
        return false;
    }
}
