/*
 * Holds session-timer settings: a check interval, an interval, a timeout in seconds, enabled and
 * timed-out flags, and an optional logout flag. getCheckInterval scales its stored value by 1000,
 * and shouldLogOut defaults to true when no logout flag was given.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionTimerConfigurationDto extends BaseModelDto {
    int ci;
    boolean e;
    int in;
    boolean isTimedOut;
    /**
     * Boxed so that null can mean "not supplied"; shouldLogOut treats null as true.
     */
    Boolean slo;
    int to;

    public int getCheckInterval() {
        // Multiplies the stored value by 1000. For example, setCheckInterval(30) makes this return
        // 30000, and any value above 2147483 overflows int.
        return this.ci * 1000;
    }

    public int getInterval() {
        // Unlike getCheckInterval, this is returned without scaling.
        return this.in;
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

    public boolean isTimedOut() {
        return this.isTimedOut;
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

    public void setSlo(Boolean slo) {
        this.slo = slo;
    }

    public void setTimeOutSeconds(int timeOutSeconds) {
        this.to = timeOutSeconds;
    }

    public void setTimedOut(boolean timedOut) {
        this.isTimedOut = timedOut;
    }

    public Boolean shouldLogOut() {
        // Reads the field once into a local. Null or TRUE gives true and only FALSE gives false,
        // so the result is never null.
        Boolean slo = this.slo;
        return slo == null || slo.booleanValue();
    }
}
