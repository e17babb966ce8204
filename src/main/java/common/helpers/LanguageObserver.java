package common.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities to know whether the app is in the foreground. Registered once by
 * the application. Listeners hear when the session is paused (last activity stopped) and resumed
 * (first activity started again); NetworkMonitor is told the same.
 */
public class LanguageObserver implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onSessionPaused();

        void onSessionResumed();
    }

    static LanguageObserver instance;
    private static boolean registered;

    private final List<Listener> listeners = new ArrayList<>();
    private int startedActivities;
    protected boolean foreground;

    public static LanguageObserver getInstance() {
        if (instance == null)
            instance = new DeviceHelper();
        return instance;
    }

    /**
     * Registers once per process; later calls do nothing.
     */
    public static void register(Application application) {
        if (registered)
            return;
        registered = true;
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * True while an activity of the app is started.
     */
    public boolean isEnabled() {
        return foreground;
    }

    public boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    protected void onForeground() {
        NetworkMonitor.getInstance().notifyForeground(null);
        for (Listener listener : new ArrayList<>(listeners))
            listener.onSessionResumed();
    }

    protected void onBackground() {
        NetworkMonitor.getInstance().notifyBackground();
        for (Listener listener : new ArrayList<>(listeners))
            listener.onSessionPaused();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (!foreground) {
            foreground = true;
            onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0)
            startedActivities--;
        if (startedActivities == 0 && foreground) {
            foreground = false;
            onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
