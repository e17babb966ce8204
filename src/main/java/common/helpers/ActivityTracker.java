package common.helpers;

import common.activities.BaseActivity;

/**
 * Process-wide state of the screens: the activity in front, whether a maintenance or country-ban
 * screen is up (requests are then held back and back navigation leaves the app), and a pending
 * logging ticket opened through a deep link.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    private BaseActivity currentActivity;
    private boolean maintenanceShown;
    private boolean countryBanned;
    private boolean active;
    private boolean appRunning = true;
    private boolean appInBackground;
    private String pendingLogId;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        this.currentActivity = activity;
    }

    public boolean isMaintenanceShown() {
        return maintenanceShown;
    }

    public void setMaintenanceShown(boolean shown) {
        this.maintenanceShown = shown;
    }

    public void setUnderMaintenance(boolean underMaintenance) {
        this.maintenanceShown = underMaintenance;
    }

    public void setCountryBanned(boolean banned) {
        this.countryBanned = banned;
    }

    /**
     * Marks a blocking popup (reality check) as up or answered.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAppRunning(boolean running) {
        this.appRunning = running;
    }

    public void setAppInBackground(boolean inBackground) {
        this.appInBackground = inBackground;
    }

    public boolean shouldBlockRequests() {
        return maintenanceShown || countryBanned;
    }

    public boolean isBlockingRequests() {
        return shouldBlockRequests();
    }

    public boolean isBlocked() {
        return maintenanceShown || countryBanned;
    }

    public boolean isBusy() {
        return active || isBlocked();
    }

    public boolean shouldExitApp() {
        return maintenanceShown || countryBanned;
    }

    public String getPendingLogId() {
        return pendingLogId;
    }

    public void openLoggingTicket(BaseActivity activity, String logId) {
        this.pendingLogId = logId;
    }

    public void startLoggingTicket(BaseActivity activity, String logId) {
        openLoggingTicket(activity, logId);
    }

    public void clearPending(BaseActivity activity, Runnable onCleared) {
        this.pendingLogId = null;
        if (onCleared != null)
            onCleared.run();
    }
}
