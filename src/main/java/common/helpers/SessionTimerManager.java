/*
 * Tracks two server-configured timers, a reality check and a session timer, and notifies
 * Observable observers when either reaches its deadline or its timeout. fetchTimers loads both;
 * each enabled one persists its start time in default SharedPreferences and schedules a check on
 * the shared Handler. Each check compares now with start time plus interval, reposting itself
 * until that passes. setTimedOut then records a timeout start and stops the check. The timeout
 * check polls each second until timeOutSeconds have elapsed, marks the configuration timed out,
 * notifies observers again and clears the timeout start.
 */
package common.helpers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import common.models.BaseResponse;
import common.models.SessionTimerConfigurationDto;
import common.models.SessionTimerDto;
import gr.valdelor.sportsbook.controllers.SportsbookApi;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;

public class SessionTimerManager extends Observable {
    /**
     * Start times live in preferences under these keys rather than in fields; getDeadline reads
     * them back on each call.
     */
    private static final String REALITY_TIMER_STARTED = "REALITY_TIMER_STARTED";
    private static final String SESSION_TIMER_STARTED = "SESSION_TIMER_STARTED";

    protected Handler handler;
    private LanguageObserver userManager;
    private SessionTimerDto realityCheckTimer;
    private SessionTimerDto sessionTimer;
    /**
     * Zero means no timeout is running; setTimedOut sets it to the current time and the clear
     * methods reset it. While it is non-zero, the schedule methods hand over to the timeout
     * checks.
     */
    private long realityTimeoutStart;
    private long sessionTimeoutStart;
    /**
     * Kept as fields so the same instances reach removeCallbacks; a fresh method reference would
     * not match the one that was posted.
     */
    private Runnable sessionCheckRunnable = this::onSessionCheckTick;
    private Runnable realityCheckRunnable = this::onRealityCheckTick;
    private Runnable sessionTimeoutRunnable = this::onSessionTimeoutTick;
    private Runnable realityTimeoutRunnable = this::onRealityTimeoutTick;

    public SessionTimerManager(LanguageObserver userManager, Handler handler) {
        this.userManager = userManager;
        this.handler = handler;
    }

    private void fetchRealityCheck() {
        new SportsbookApi<SessionTimerDto>().getRealityCheck(new SuccessCallback<BaseResponse<SessionTimerDto>>() {
            @Override
            public void accept(BaseResponse<SessionTimerDto> data) {
                realityCheckTimer = data.getData();

                if (realityCheckTimer == null)
                    return;

                // Only the reality DTO gets this flag, and observers receive the DTO itself, so
                // the flag is what tells the two notifications apart.
                realityCheckTimer.setRealityCheck(true);

                // When the response has no nested configuration, one is built from the DTO's flat
                // fields, since all scheduling code reads values only from the configuration.
                if (realityCheckTimer.getSessionTimerConfiguration() == null) {
                    SessionTimerConfigurationDto configuration = new SessionTimerConfigurationDto();
                    configuration.setCheckInterval(realityCheckTimer.getCheckInterval());
                    configuration.setTimeOutSeconds(realityCheckTimer.getTimeOutSeconds());
                    configuration.setTimedOut(realityCheckTimer.isTimedOut());
                    configuration.setEnabled(realityCheckTimer.isEnabled());
                    configuration.setInterval(realityCheckTimer.getInterval());
                    realityCheckTimer.setSessionTimerConfiguration(configuration);
                }

                AppUtils.isDebuggable();

                if (realityCheckTimer.getSessionTimerConfiguration().isEnabled()) {
                    // The start time is the current time, so each successful fetch restarts the
                    // interval.
                    startRealityTimer(System.currentTimeMillis());
                }
            }
        }, null);
    }

    private void fetchSessionTimer() {
        new SportsbookApi<SessionTimerDto>().getSessionTimer(new SuccessCallback<BaseResponse<SessionTimerDto>>() {
            @Override
            public void accept(BaseResponse<SessionTimerDto> data) {
                sessionTimer = data.getData();
                if (sessionTimer == null)
                    return;

                if (sessionTimer.getSessionTimerConfiguration() == null) {
                    SessionTimerConfigurationDto configuration = new SessionTimerConfigurationDto();
                    configuration.setCheckInterval(sessionTimer.getCheckInterval());
                    configuration.setTimeOutSeconds(sessionTimer.getTimeOutSeconds());
                    configuration.setTimedOut(sessionTimer.isTimedOut());
                    configuration.setEnabled(sessionTimer.isEnabled());
                    configuration.setInterval(sessionTimer.getInterval());
                    sessionTimer.setSessionTimerConfiguration(configuration);
                }

                if (sessionTimer.getSessionTimerConfiguration().isEnabled()) {
                    startSessionTimer(System.currentTimeMillis());
                }
            }
        }, null);
    }


    /**
     * Returns null while the chosen DTO is missing. Otherwise the deadline is the stored start
     * time plus the configured interval in seconds; e.g. a start of 1,000,000 ms and an interval
     * of 3600 give 4,600,000 ms.
     */
    private GregorianCalendar getDeadline(boolean isRealityCheckTimerDeadline) {
        if (isRealityCheckTimerDeadline) {
            if (realityCheckTimer == null)
                return null;
        } else {
            if (sessionTimer == null)
                return null;
        }

        GregorianCalendar deadline = new GregorianCalendar();
        if (isRealityCheckTimerDeadline) {
            deadline.setTimeInMillis(getRealityTimerStarted());
        } else {
            deadline.setTimeInMillis(getSessionTimerStarted());
        }

        // Add the configured interval to the stored start time
        deadline.add(Calendar.SECOND, (isRealityCheckTimerDeadline ? realityCheckTimer : sessionTimer).getSessionTimerConfiguration().getInterval());


        return deadline;
    }

    /**
     * Each tick ends its loop once the user is logged out; otherwise it reruns the matching
     * schedule or check method, which reposts the runnable.
     */
    private void onSessionCheckTick() {
        if (!userManager.isLoggedIn()) return;

        scheduleSessionCheck();
    }

    private void onRealityCheckTick() {
        if (!userManager.isLoggedIn()) return;

        scheduleRealityCheck();
    }

    private void onSessionTimeoutTick() {
        if (!userManager.isLoggedIn()) return;

        checkSessionTimeout();
    }

    private void onRealityTimeoutTick() {
        if (!userManager.isLoggedIn()) return;

        checkRealityTimeout();
    }

    private void notifyRealityCheckChanged() {
        // setChanged must come first, otherwise notifyObservers sends nothing.
        setChanged();
        notifyObservers(realityCheckTimer);
    }

    private void notifySessionChanged() {
        setChanged();
        notifyObservers(sessionTimer);
    }

    public void startRealityTimer(long started) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the getDeadline call that follows sees the new start time.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext()).edit();
        prefs.putLong(REALITY_TIMER_STARTED, started);
        prefs.apply();

        scheduleRealityCheck();
    }

    public void startSessionTimer(long started) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext()).edit();
        prefs.putLong(SESSION_TIMER_STARTED, started);
        prefs.apply();

        scheduleSessionCheck();
    }


    /**
     * Does nothing unless a timeout is running. The pending poll is removed first so at most one
     * stays queued. For example, a timeout started at T with 30 timeout seconds reposts every 1000
     * ms until now passes T + 30,000 ms.
     */
    public void checkRealityTimeout() {
        if (realityTimeoutStart == 0)
            return;

        handler.removeCallbacks(realityTimeoutRunnable);

        if (!LanguageObserver.getInstance().isLoggedIn())
            return;

        if (realityCheckTimer == null || realityCheckTimer.getSessionTimerConfiguration() == null || !realityCheckTimer.getSessionTimerConfiguration().isEnabled())
            return;

        GregorianCalendar deadline = new GregorianCalendar();
        deadline.setTimeInMillis(realityTimeoutStart);

        deadline.add(Calendar.SECOND, realityCheckTimer.getSessionTimerConfiguration().getTimeOutSeconds());

        // On expiry the configuration is marked timed out and observers are told. Clearing the
        // timeout start ends the one-second polling and lets scheduleRealityCheck run normal
        // checks again.
        if (deadline.getTimeInMillis() != 0 && System.currentTimeMillis() > deadline.getTimeInMillis()) {
            realityCheckTimer.getSessionTimerConfiguration().setTimedOut(true);
            notifyRealityCheckChanged();
            handler.removeCallbacks(realityTimeoutRunnable);
            clearRealityTimeout();
        } else {
            handler.postDelayed(realityTimeoutRunnable, 1000);
        }

    }

    /**
     * Clears any queued check, then defers to the timeout check while a timeout is running. With
     * the user logged in and the timer enabled, a passed deadline switches to timeout mode;
     * otherwise the check is posted again after checkInterval. postDelayed counts that value in
     * milliseconds, while getDeadline adds the interval in seconds.
     */
    public void scheduleRealityCheck() {
        handler.removeCallbacks(realityCheckRunnable);

        if (realityTimeoutStart != 0) {
            checkRealityTimeout();
            return;
        }

        if (!LanguageObserver.getInstance().isLoggedIn())
            return;

        if (realityCheckTimer == null || realityCheckTimer.getSessionTimerConfiguration() == null || !realityCheckTimer.getSessionTimerConfiguration().isEnabled())
            return;

        GregorianCalendar deadline = getDeadline(true);
        if (deadline == null) {
            return;
        }

        if (System.currentTimeMillis() > deadline.getTimeInMillis()) {
            setTimedOut(true);
        } else {
            handler.postDelayed(realityCheckRunnable, realityCheckTimer.getSessionTimerConfiguration().getCheckInterval());
        }
    }

    /**
     * Same flow as scheduleRealityCheck for the session timer, using sessionTimeoutStart and the
     * session configuration.
     */
    public void scheduleSessionCheck() {

        handler.removeCallbacks(sessionCheckRunnable);

        if (sessionTimeoutStart != 0) {
            checkSessionTimeout();
            return;
        }
        if (!LanguageObserver.getInstance().isLoggedIn())
            return;

        if (sessionTimer == null || sessionTimer.getSessionTimerConfiguration() == null || !sessionTimer.getSessionTimerConfiguration().isEnabled())
            return;
        GregorianCalendar deadline = getDeadline(false);
        if (deadline == null) {
            return;
        }

        if (System.currentTimeMillis() > deadline.getTimeInMillis()) {
            setTimedOut(false);
        } else {
            handler.postDelayed(sessionCheckRunnable, sessionTimer.getSessionTimerConfiguration().getCheckInterval());
        }
    }

    /**
     * Session counterpart of checkRealityTimeout: it polls each second from sessionTimeoutStart
     * until timeOutSeconds have elapsed.
     */
    public void checkSessionTimeout() {
        if (sessionTimeoutStart == 0)
            return;

        handler.removeCallbacks(sessionTimeoutRunnable);

        if (!LanguageObserver.getInstance().isLoggedIn())
            return;

        if (sessionTimer == null || sessionTimer.getSessionTimerConfiguration() == null || !sessionTimer.getSessionTimerConfiguration().isEnabled())
            return;

        GregorianCalendar deadline = new GregorianCalendar();
        deadline.setTimeInMillis(sessionTimeoutStart);

        deadline.add(Calendar.SECOND, sessionTimer.getSessionTimerConfiguration().getTimeOutSeconds());

        if (deadline.getTimeInMillis() != 0 && System.currentTimeMillis() > deadline.getTimeInMillis()) {
            sessionTimer.getSessionTimerConfiguration().setTimedOut(true);
            notifySessionChanged();
            handler.removeCallbacks(sessionTimeoutRunnable);
            clearSessionTimeout();
        } else {
            handler.postDelayed(sessionTimeoutRunnable, 1000);
        }

    }

    public SessionTimerDto getRealityCheckTimer() {
        return realityCheckTimer;
    }

    public long getRealityTimerStarted() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        // Reads 0 when no start time was ever stored.
        return settings.getLong(REALITY_TIMER_STARTED, 0);
    }

    public void fetchTimers() {
        // Both requests start together; each callback starts its own timer independently.
        fetchRealityCheck();
        fetchSessionTimer();
    }

    public long getSessionTimerStarted() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        return settings.getLong(SESSION_TIMER_STARTED, 0);
    }

    public SessionTimerDto getSessionTimer() {
        return sessionTimer;
    }

    /**
     * Records when the timeout began and notifies observers before the configuration is marked
     * timed out, then cancels the periodic check. It does not post the timeout runnable; polling
     * begins when a schedule or check method is next called.
     */
    public void setTimedOut(boolean isRealityCheck) {
        if (isRealityCheck) {
            realityTimeoutStart = System.currentTimeMillis();
            notifyRealityCheckChanged();
            handler.removeCallbacks(realityCheckRunnable);
        } else {
            sessionTimeoutStart = System.currentTimeMillis();
            notifySessionChanged();
            handler.removeCallbacks(sessionCheckRunnable);
        }
    }

    /**
     * Drops both DTOs. Queued runnables stay posted but stop at their null checks without
     * reposting; stored start times and timeout starts are kept.
     */
    public void reset() {
        sessionTimer = null;
        realityCheckTimer = null;
    }

    public void clearRealityTimeout() {
        realityTimeoutStart = 0;
    }

    public void clearSessionTimeout() {
        sessionTimeoutStart = 0;
    }
}
