package common.helpers;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Holds the one java.net.CookieManager of the process. It is installed as the default
 * CookieHandler, so the session cookies of the API calls are kept and sent again, and the bet
 * updates socket can copy them into its headers.
 */
public class CookieManagerHolder {
    private static final CookieManagerHolder instance = new CookieManagerHolder();

    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static CookieManagerHolder getInstance() {
        return instance;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public CookieHandler getCookieHandler() {
        return cookieManager;
    }

    public void clear() {
        cookieManager.getCookieStore().removeAll();
    }
}
