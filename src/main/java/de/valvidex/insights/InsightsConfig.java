/*
 * Builder-style settings handed to Insights.init. The constructor fixes the context, app key and
 * server URL. Each setter changes one field and returns the same object, so calls can be chained.
 */
package de.valvidex.insights;

import android.content.Context;

/**
 * Settings of the analytics: where events go and what is tracked automatically.
 */
public class InsightsConfig {

    public final Context context;
    public final String appKey;
    public final String serverUrl;
    public boolean loggingEnabled;
    public String deviceId;
    public boolean crashReporting;
    /**
     * Calling setAutoTrackingExceptions with no arguments replaces this with another empty array.
     */
    public Class<?>[] autoTrackingExceptions = new Class<?>[0];
    public boolean trackOrientationChanges;
    public boolean recordAllThreadsWithCrash;
    public boolean viewTracking;
    public boolean autoTrackingUseShortName;
    public boolean manualSessionControl;
    /**
     * The matching setter names its parameter seconds.
     */
    public int updateSessionTimerDelay = 60;

    public InsightsConfig(Context context, String appKey, String serverUrl) {
        this.context = context;
        this.appKey = appKey;
        this.serverUrl = serverUrl;
    }

    public InsightsConfig setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public InsightsConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * Like setRecordAllThreadsWithCrash and enableManualSessionControl, this only switches the
     * flag on. No setter takes false.
     */
    public InsightsConfig enableCrashReporting() {
        crashReporting = true;
        return this;
    }

    public InsightsConfig setAutoTrackingExceptions(Class<?>... exceptions) {
        // The varargs array is stored by reference, so a caller that passes its own array still
        // shares it.
        autoTrackingExceptions = exceptions;
        return this;
    }

    public InsightsConfig setTrackOrientationChanges(boolean track) {
        trackOrientationChanges = track;
        return this;
    }

    public InsightsConfig setRecordAllThreadsWithCrash() {
        recordAllThreadsWithCrash = true;
        return this;
    }

    public InsightsConfig setViewTracking(boolean enabled) {
        viewTracking = enabled;
        return this;
    }

    public InsightsConfig setAutoTrackingUseShortName(boolean enabled) {
        autoTrackingUseShortName = enabled;
        return this;
    }

    public InsightsConfig enableManualSessionControl() {
        manualSessionControl = true;
        return this;
    }

    public InsightsConfig setUpdateSessionTimerDelay(int seconds) {
        updateSessionTimerDelay = seconds;
        return this;
    }
}
