package common.helpers;

/**
 * The base-URL setting of the API. An override, set with setBaseUrlOverride or through the
 * system property "app.baseUrlOverride" (tests and the start point the app at a local backend
 * this way), comes before the URL built from the territory, which setBaseUrl reports.
 */
public class ApiConfig {
    public static final String OVERRIDE_PROPERTY = "app.baseUrlOverride";

    private static String baseUrlOverride;

    public static void setBaseUrlOverride(String url) {
        baseUrlOverride = url;
    }

    /**
     * The override with a trailing slash, or null when none is set.
     */
    public static String getBaseUrlOverride() {
        String url = AppUtils.isNonEmptyString(baseUrlOverride) ? baseUrlOverride : System.getProperty(OVERRIDE_PROPERTY);
        if (!AppUtils.isNonEmptyString(url))
            return null;
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The chat service's address: the override when one is set (the backend it names serves the chat
     * service too), else the given one.
     */
    public static String chatServer(String url) {
        return getBaseUrlOverride() != null ? getBaseUrlOverride() : url;
    }

    static void setBaseUrl(String url) {
        if (getBaseUrlOverride() != null)
            AppUtils.logEvent("ApiConfig", "territory base URL " + url + " is shadowed by " + getBaseUrlOverride());
    }
}
