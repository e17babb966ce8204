/*
 * Process-wide singleton that checks location permission and settings, keeps a time window in
 * which a recent location check counts as valid, and announces location results through an
 * in-process broadcast carrying the site's country code. requestLocation either navigates through
 * the ActivityNavigator set by setListener and broadcasts when that navigation calls back, or
 * broadcasts at once; pending is set only on the first path and cleared when that broadcast is
 * sent. showResidenceDialog hands residence lookup to SiteConfigManager and reports completion
 * through the LocationCallback set with setCallback.
 */
package common.helpers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.kaizengaming.betano.R;

import common.activities.BaseActivity;
import common.interfaces.ActivityNavigator;

public class LocationHelper {

    private static LocationHelper instance = new LocationHelper();

    /**
     * Read when showResidenceDialog's dismiss runnable runs, not when it is built, so a later
     * setCallback still takes effect; null means nobody is notified.
     */
    private LocationCallback callback = null;

    /**
     * True from a navigated requestLocation until its broadcast is sent.
     */
    private boolean pending = false;

    /**
     * Must be set through setListener before bindActivity or the navigating path of
     * requestLocation, since both call it without a null check.
     */
    private ActivityNavigator listener;

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        return instance;
    }

    public void clearRecentLocationTime() {
        PreferenceUtils.remove(AppUtils.getContext(), "RECENT_LOCATION_TIME");
    }

    /**
     * Stores the expiry instant, not the save time: with a 300-second window, saving at 1,000,000
     * ms stores 1,300,000.
     */
    public void saveRecentLocationTime() {
        long time = System.currentTimeMillis() + SiteConfigManager.getInstance().getServerConfig().getLocationRollingWindowSeconds() * 1000;
        PreferenceUtils.putLong("RECENT_LOCATION_TIME", time);
    }

    /**
     * Valid only strictly inside the window: with 1,300,000 stored and a 300-second window, now
     * 1,150,000 passes, while 1,300,000 or anything up to 1,000,000 fails. The lower bound also
     * rejects a clock set back before the save, and a missing key reads as 0, which never lies in
     * the future.
     */
    public boolean isRecentLocationValid() {
        long time = PreferenceUtils.getLong(AppUtils.getContext(), "RECENT_LOCATION_TIME", 0L);
        long now = System.currentTimeMillis();
        return now < time && time - SiteConfigManager.getInstance().getServerConfig().getLocationRollingWindowSeconds() * 1000 < now;
    }

    /**
     * Both fine and coarse location must be granted; any exception counts as not granted.
     */
    public boolean hasLocationPermission() {
        try {
            int permissionState1 =
                    androidx.core.content.ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionState2 =
                    androidx.core.content.ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            return permissionState1 == PackageManager.PERMISSION_GRANTED &&
                    permissionState2 == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return false;
    }

    public void setListener(ActivityNavigator listener) {
        this.listener = listener;
    }

    /**
     * Only high-accuracy mode counts as enabled; sensors-only, battery-saving or off all return
     * false, as does a missing setting.
     */
    public boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    public boolean isLocationAvailable() {
        return false;
    }

    public void requestLocation(BaseActivity activity) {
        if (isLocationAvailable()) {
            pending = true;
            listener.navigateWithCallback(activity, () -> {
                sendLocationBroadcast();
            });
        } else {
            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // it; the action name comes from a string resource.
            Intent intent = new Intent(AppUtils.getString(R.string.location_broadcast_intent));
            intent.putExtra("countryCode", SiteConfigManager.getInstance().getCountryCode());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppUtils.getContext()).sendBroadcast(intent);
        }
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Clears pending before broadcasting, so a receiver already sees the request as finished.
     */
    private void sendLocationBroadcast() {
        pending = false;
        Intent intent = new Intent(AppUtils.getString(R.string.location_broadcast_intent));
        intent.putExtra("countryCode", SiteConfigManager.getInstance().getCountryCode());
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppUtils.getContext()).sendBroadcast(intent);
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Navigates straight away without a completion callback, so pending is not touched.
     */
    public void bindActivity(BaseActivity activity) {
        listener.navigateTo(activity);
    }

    public interface LocationCallback {

        void onFinished();

    }

    /**
     * If residence cannot be determined, a toast is shown and the app exits; otherwise dismissal
     * calls the current callback if one is set. The remaining arguments go to SiteConfigManager
     * unchanged.
     */
    public void showResidenceDialog(BaseActivity activity, String countryCode) {
        Runnable onNotDetermined = new Runnable() {
            @Override
            public void run() {
                AppUtils.showToastForApp(AppUtils.getString(R.string.splash___residence_location_not_determined));
                activity.exitApp();
            }
        };
        Runnable onDismiss = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        };
        SiteConfigManager.getInstance().tryFetchBaseUrls(activity, 0, countryCode, true, AppUtils.getProductName(), onDismiss, onNotDetermined);
    }

}
