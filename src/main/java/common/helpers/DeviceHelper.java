/*
 * Adds connectivity state and two kinds of foreground/background listeners to the shared
 * LanguageObserver instance. initialize must run once with the Application. It stores the context,
 * calls register, records the current connectivity and installs a CONNECTIVITY_ACTION receiver
 * that feeds onConnectivityChanged. That method tells the single ConnectionListener only about
 * real changes. The foreground and background hooks run the superclass logic first, then notify
 * the AppStateListeners, then the activation Listeners.
 */
package common.helpers;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-state tracker of LanguageObserver (one shared instance) seen from the screens: app
 * foreground/background, network connectivity and device class.
 */
public class DeviceHelper extends LanguageObserver {
    public interface Listener {
        void onActivated();

        void onDeactivated();
    }

    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    private final List<Listener> activationListeners = new ArrayList<>();
    private final List<AppStateListener> appStateListeners = new ArrayList<>();
    private ConnectionListener connectionListener;
    private Context context;
    private boolean connected = true;

    public static DeviceHelper getInstance() {
        return (DeviceHelper) LanguageObserver.getInstance();
    }

    /**
     * Needs both the shared instance and a stored context, so it stays false until initialize has
     * run.
     */
    public static boolean isInitialized() {
        return instance != null && getInstance().context != null;
    }

    /**
     * A non-null context serves as the "already done" mark. A second call returns the same helper
     * without registering another receiver or reading connectivity again. Connectivity is read
     * before the receiver is installed, so the first broadcast is compared against the real state
     * and not the default true.
     */
    public static DeviceHelper initialize(Application application) {
        DeviceHelper helper = getInstance();
        if (helper.context == null) {
            helper.context = application;
            register(application);
            helper.connected = AppUtils.isNetworkConnected();
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getInstance().onConnectivityChanged(AppUtils.isNetworkConnected());
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return helper;
    }

    /**
     * Only a real change notifies. For example, connected=true followed by a broadcast reporting
     * true does nothing, while a switch from true to false calls onDisconnected exactly once. With
     * no listener set, the state is still updated.
     */
    private void onConnectivityChanged(boolean nowConnected) {
        if (nowConnected == connected)
            return;
        connected = nowConnected;
        if (connectionListener != null) {
            if (connected)
                connectionListener.onConnected();
            else
                connectionListener.onDisconnected();
        }
    }

    /**
     * Null and duplicate listeners are ignored, so adding the same listener twice still gives one
     * callback per event.
     */
    public void addListener(Listener listener) {
        if (listener != null && !activationListeners.contains(listener))
            activationListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        activationListeners.remove(listener);
    }

    public void addListener(AppStateListener listener) {
        if (listener != null && !appStateListeners.contains(listener))
            appStateListeners.add(listener);
    }

    public void removeListener(AppStateListener listener) {
        appStateListeners.remove(listener);
    }

    /**
     * Only one ConnectionListener is held. Each call replaces the previous one, and null stops the
     * notifications.
     */
    public void setListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * True while the app is in the foreground.
     */
    public boolean isReady() {
        return isEnabled();
    }

    /**
     * Streams are not played while the app is in the background.
     */
    public boolean isPlaybackBlocked() {
        return !isEnabled();
    }

    /**
     * Uses the application context when initialize has not run. With neither context available it
     * reports false.
     */
    public boolean isLowEndDevice() {
        Context ctx = context != null ? context : AppUtils.getContext();
        if (ctx == null)
            return false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * Both loops iterate over copies, so a listener may add or remove itself during its callback
     * without a ConcurrentModificationException.
     */
    @Override
    protected void onForeground() {
        super.onForeground();
        for (AppStateListener listener : new ArrayList<>(appStateListeners))
            listener.onForeground();
        for (Listener listener : new ArrayList<>(activationListeners))
            listener.onActivated();
    }

    /**
     * Same order as onForeground: superclass first, then AppStateListeners, then activation
     * Listeners, each over a copy of its list.
     */
    @Override
    protected void onBackground() {
        super.onBackground();
        for (AppStateListener listener : new ArrayList<>(appStateListeners))
            listener.onBackground();
        for (Listener listener : new ArrayList<>(activationListeners))
            listener.onDeactivated();
    }
}
