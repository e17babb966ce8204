/*
 * Holds a session timer's own check interval, interval, timeout, enabled, timed-out and
 * reality-check values, plus an optional SessionTimerConfigurationDto. These scalar fields are
 * separate copies and are not read from that configuration, yet shouldLogOut is decided entirely
 * by it. initModelMap builds the inherited map the same way as the other models.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionTimerDto extends BaseModelDto {
    int ci;
    boolean e;
    int in;
    boolean isTimedOut;
    private boolean isRealityCheck;
    /**
     * May be null, in which case shouldLogOut returns false.
     */
    private SessionTimerConfigurationDto stc;
    int to;

    public int getCheckInterval() {
        // Scaled by 1000 like the configuration's getter: a ci of 5 gives 5000, and a ci above
        // 2147483 overflows int.
        return this.ci * 1000;
    }

    public int getInterval() {
        return this.in;
    }

    public SessionTimerConfigurationDto getSessionTimerConfiguration() {
        return this.stc;
    }

    public int getTimeOutSeconds() {
        return this.to;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        Iterator<Object> list = ((ArrayList) entry.getValue()).iterator();
                        while (list.hasNext()) {
                            Object obj = list.next();
                            if (obj instanceof BaseModelDto) {
                                ((BaseModelDto) obj).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public boolean isEnabled() {
        return this.e;
    }

    /**
     * Reports this object's own flag, not the configuration's isTimedOut.
     */
    public boolean isTimedOut() {
        return this.isTimedOut;
    }

    public boolean isRealityCheck() {
        // False until setRealityCheck(true) is called; it does not depend on the configuration
        // object.
        return this.isRealityCheck;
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

    public void setRealityCheck(final boolean isRealityCheck) {
        this.isRealityCheck = isRealityCheck;
    }

    public void setSessionTimerConfiguration(SessionTimerConfigurationDto sessionTimerConfiguration) {
        this.stc = sessionTimerConfiguration;
    }

    public void setTimeOutSeconds(int timeOutSeconds) {
        this.to = timeOutSeconds;
    }

    public void setTimedOut(boolean timedOut) {
        this.isTimedOut = timedOut;
    }

    public Boolean shouldLogOut() {
        // With no configuration the result is false; otherwise the configuration's answer is used.
        // That answer is never null, so the fallback false is reached only when stc is null. As a
        // result, stc present with slo unset gives true, while stc absent gives false.
        return getSessionTimerConfiguration() != null && getSessionTimerConfiguration().shouldLogOut() != null
                ? getSessionTimerConfiguration().shouldLogOut().booleanValue() : false;
    }
}
