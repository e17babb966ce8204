package common.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks used while parsing stream data.
 */
public class ParserHelper {

    /**
     * True when the active network is a mobile (cellular) connection; false on Wi-Fi, other
     * networks or when there is no active network.
     */
    public static boolean is3GOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
