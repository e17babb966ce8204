/*
 * Shared single object that tracks whether the app is in the foreground and tells keyed listeners
 * about each change. notifyForeground and notifyBackground act only on a real transition, so
 * repeated calls in the same state do nothing and, in particular, onConnected runs only when
 * moving to the foreground. Registering under an existing key replaces that listener.
 * getNetworkType needs setContext to have been called first.
 */
package common.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class NetworkMonitor {
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static NetworkMonitor instance = new NetworkMonitor();

    private Map<String, ForegroundListener> listeners = new HashMap<>();
    /**
     * Starts false, so the first notifyForeground always notifies.
     */
    private boolean foreground;
    private Context context;

    private NetworkMonitor() {
        HashMap<String, ForegroundListener> foreground = new HashMap<>();
        HashMap<String, ForegroundListener> background = new HashMap<>();
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void registerListener(String key, ForegroundListener listener) {
        listeners.put(key, listener);
    }

    public void notifyBackground() {
        // Already in the background: no listener is called.
        if (!foreground) {
            return;
        }
        foreground = false;

        if (listeners != null) {
            for (Map.Entry<String, ForegroundListener> l : listeners.entrySet()) {
                l.getValue().onBackground();
            }
        }
    }

    public void notifyForeground(Runnable onConnected) {
        if (foreground) {
            return;
        }
        foreground = true;
        if (listeners != null) {
            for (Map.Entry<String, ForegroundListener> l : listeners.entrySet()) {
                l.getValue().onForeground();
            }
        }

        // Runs after all listeners have seen onForeground.
        if (onConnected != null) {
            onConnected.run();
        }
    }

    /**
     * Returns the active network's ConnectivityManager type constant, or -1 when there is no
     * active network.
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int networkType = -1;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            networkType = info.getType();
        }

        return networkType;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
