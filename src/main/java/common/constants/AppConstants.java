package common.constants;

import java.util.regex.Pattern;

/**
 * Values fixed for the whole process.
 */
public class AppConstants {
    /**
     * Installed version code, set by the application at start.
     */
    public static int versionCode;

    /**
     * Base64 text (as produced by AppUtils.compress); plain JSON never matches.
     */
    public static final Pattern PATTERN = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$");
}
