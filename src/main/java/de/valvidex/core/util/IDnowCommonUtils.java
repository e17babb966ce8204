/*
 * Static helpers with no shared state: one reports whether a network is connected, one applies a
 * font from FontStore to a TextView, one forces a view to redraw and re-measure, and one decides
 * whether the device counts as a tablet.
 */
package de.valvidex.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import de.valvidex.core.store.FontStore;

public class IDnowCommonUtils {

    /**
     * Without a context the network cannot be asked, and the caller goes on as if it were there.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager also counts as available, just like a null context.
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network or when the active one is not connected.
        return info != null && info.isConnected();
    }

    public static void applyFont(Context context, TextView view, String style) {
        if (view != null) {
            view.setTypeface(FontStore.getTypeface(context, style));
        }
    }

    public static void refresh(Context context, View view) {
        if (view != null) {
            view.invalidate();
            view.requestLayout();
        }
    }

    public static boolean isTablet() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // Reads the system configuration, not the app's. A smallest width of 600dp counts as a
        // tablet, and 599dp does not.
        return configuration.smallestScreenWidthDp >= 600;
    }
}
