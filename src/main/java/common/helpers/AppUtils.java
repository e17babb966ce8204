/*
 * Static helper hub that keeps the application instance passed to initialize and uses it to reach
 * resources, system services, package info and display metrics. Resource lookups prefer the
 * activity reported by ActivityTracker and fall back to the application. The other helpers cover
 * reflection over DTO fields, keyboard and cookie control, toasts and AlertDialog builders, date
 * and number formatting, gzip plus Base64 compression, and logging to Firebase Crashlytics and to
 * the current activity's log channel. initialize must run before any method that dereferences
 * appContext. Analytics and Facebook setup read their ids from AppManager's server configuration
 * or from preferences.
 */
package common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kaizengaming.betano.R;

import common.CommonApplication;
import common.activities.BaseActivity;
import common.adapters.SelectableArrayAdapter;
import common.constants.AppConstants;
import common.models.BaseModelDto;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Various utility methods static accessors.
 */
@SuppressWarnings("unused")
public class AppUtils {

    /**
     * Application captured by initialize and shared by every helper that needs a Context. It stays
     * null until initialize runs, which is why getAppResources and the toast helpers check it.
     */
    private static CommonApplication appContext;
    /**
     * Becomes true only when the installed package carries FLAG_DEBUGGABLE, and nothing in this
     * class sets it back to false.
     */
    private static boolean debuggable = false;
    /**
     * Empty means no override has been set, and getProductName then falls back to the product
     * string resource.
     */
    private static String productName = "";
    /**
     * Set only by setInitialized and read only through getInitialized; nothing here clears it.
     */
    private static boolean initialized;

    /**
     * Stores the application first, so the package lookup that follows can use it. If the lookup
     * fails, only the stack trace is printed and debuggable stays false.
     */
    public static void initialize(CommonApplication context) {
        AppUtils.appContext = context;
        PackageManager pm = appContext.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            // Bitmask test: the masked value equals the flag only when that single bit is set in
            // ai.flags.
            if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
                debuggable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    public static CommonApplication getApp() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    // Collects declared fields up the hierarchy until BaseModelDto is reached
    public static List<Field> getAllFields(Class<?> type) {
        // The do-while adds the starting class's own fields before any check. It then walks up and
        // stops once the next superclass is BaseModelDto, so BaseModelDto's own fields are not
        // included. Example: for C extends B extends BaseModelDto, C's fields come first, then
        // B's. getDeclaredFields also returns private and static fields.
        List<Field> fields = new ArrayList<Field>();
        do {
            Collections.addAll(fields, type.getDeclaredFields());
            type = type.getSuperclass();
        } while (!type.equals(BaseModelDto.class));
        return fields;
    }

    /**
     * Builds a name-to-value map of the object's fields using getAllFields. Fields are visited
     * subclass first, so if a subclass and a superclass declare the same field name, the
     * superclass value is put later and wins.
     */
    public static HashMap<String, Object> toFieldMap(Object object)
            throws IllegalArgumentException, IllegalAccessException {

        Class<?> objClass = object.getClass();
        HashMap<String, Object> map = new HashMap<String, Object>();
        List<Field> fields = getAllFields(objClass);
        for (int i = 0; i < fields.size(); i++) {
            // setAccessible is what allows private fields to be read; without it Field.get throws
            // IllegalAccessException.
            fields.get(i).setAccessible(true);
            map.put(fields.get(i).getName(), fields.get(i).get(object));
        }
        return map;

    }

    /**
     * Same walk as toFieldMap, but it writes into the caller's map. Existing keys with matching
     * field names are overwritten, and other keys are left as they were.
     */
    public static void copyFieldsToMap(HashMap<String, Object> map, Object object)
            throws IllegalArgumentException, IllegalAccessException {

        Class<?> objClass = object.getClass();
        List<Field> fields = getAllFields(objClass);
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).setAccessible(true);
            map.put(fields.get(i).getName(), fields.get(i).get(object));
        }
    }

    /**
     * Acts only when some view has focus. toggleSoftInput shows the keyboard when it is hidden and
     * hides it when it is shown. Any exception is swallowed.
     */
    public static void toggleKeyboard(Activity a) {
        try {
            if (a.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Needs the focused view's window token to hide the keyboard, so with no focused view nothing
     * happens. Exceptions are swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            if (activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * With clearSession, the CookieManagerHolder store is emptied too; setCookieHandler installs
     * that store as the default CookieHandler. WebView cookies are always removed.
     */
    public static void clearAllCookies(boolean clearSession) {

        if (clearSession)
            CookieManagerHolder.getInstance().clear();

        // From API 22, removeAllCookies followed by flush persists the removal. Older versions
        // need a CookieSyncManager started around the removal and synced afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(appContext);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * On NameNotFoundException the exception is logged and an empty PackageInfo is returned
     * instead of null. Callers then see default field values, such as a null versionName or a
     * versionCode of 0.
     */
    public static PackageInfo getPackageInfo() {
        PackageManager pm = appContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.logException(e);
            pi = new PackageInfo();
        }
        return pi;
    }

    /**
     * The main brand always shows the plain deposit button; other packages ask the
     * personalisation service for a deposit button variant.
     */
    public static boolean usesDefaultDepositButton() {
        return isMainBrandPackage();
    }

    /**
     * Plain substring test on the package name, so any package id containing the fixed brand
     * fragment counts as the main brand.
     */
    public static boolean isMainBrandPackage() {
        PackageInfo pi = getPackageInfo();
        String name = pi.packageName;
        return name.contains("examplebrand");
    }

    /**
     * A labelRes of 0 means the label was declared as a literal rather than a resource, so
     * nonLocalizedLabel is used instead.
     */
    public static String getAppName() {
        ApplicationInfo applicationInfo = appContext.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : appContext.getString(stringId);
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * Installs the holder's handler as the process-wide default, so java.net connections share the
     * cookie store that clearAllCookies(true) empties.
     */
    public static void setCookieHandler() {
        CookieManagerHolder manager = CookieManagerHolder.getInstance();
        CookieHandler.setDefault(manager.getCookieHandler());
    }

    public static void clearCookies() {
        clearAllCookies(true);
    }

    /**
     * Null is rejected before matching. matches() requires the whole string to fit
     * AppConstants.PATTERN, not just a part of it.
     */
    public static boolean matchesPattern(String a) {
        return a != null && AppConstants.PATTERN.matcher(a).matches();
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static File getCacheDir() {
        return appContext.getCacheDir();
    }

    public static Drawable getDrawable(int drawableId) {
        return androidx.core.content.ContextCompat.getDrawable(appContext, drawableId);
    }

    public static int getColor(int colorId) {
        return androidx.core.content.ContextCompat.getColor(appContext, colorId);
    }

    /**
     * Creates the drawable with the application theme, so theme attributes inside the vector
     * resource can resolve.
     */
    public static Drawable getVectorDrawable(int drawableId) {
        return androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getContext().getResources(), drawableId, getContext().getTheme());
    }

    /**
     * The one resources getter here that copes with a missing initialize call: it returns null
     * instead of throwing.
     */
    public static Resources getAppResources() {

        if (appContext == null) return null;
        else
            return appContext.getResources();
    }

    /**
     * The active network also counts while it is still connecting. If there is no active network,
     * the result is false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Reads the application configuration. With a square or undefined orientation, both
     * isLandscape and isPortrait return false.
     */
    public static boolean isLandscape() {
        return getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Prefers the current activity's resources, so the visible activity's configuration and locale
     * apply. Without an activity it uses the application, and it returns null before initialize.
     */
    public static String getFormattedString(int resourceId, Object... args) {
        if (ActivityTracker.getInstance().getCurrentActivity() != null)
            return ActivityTracker.getInstance().getCurrentActivity().getResources().getString(resourceId, args);
        else
            return getAppResources() != null ? getAppResources().getString(resourceId, args) : null;
    }

    public static Configuration getConfiguration() {
        return getAppResources().getConfiguration();
    }

    public static String getString(int resId) {
        if (ActivityTracker.getInstance().getCurrentActivity() != null)
            return ActivityTracker.getInstance().getCurrentActivity().getResources().getString(resId);
        else
            return getAppResources() != null ? getAppResources().getString(resId) : null;
    }

    /**
     * The quantity both picks the plural form and fills the single format argument; for example, a
     * quantity of 3 selects the "other" or "few" form and substitutes 3.
     */
    public static String getQuantityString(int resId, int quantity) {
        AppCompatActivity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null)
            return activity.getResources().getQuantityString(resId, quantity, Integer.valueOf(quantity));
        // Unlike getString, this fallback does not check appContext for null.
        return appContext.getResources().getQuantityString(resId, quantity, Integer.valueOf(quantity));
    }

    // Dimension resource in pixels, resolved from the current activity when there is one
    public static int getDimensionPixels(int id) {
        // The activity's resources take priority. The cast truncates toward zero, so a 12.7px
        // dimension becomes 12.
        if (ActivityTracker.getInstance().getCurrentActivity() != null)
            return (int) ActivityTracker.getInstance().getCurrentActivity().getResources().getDimension(id);
        // -1 is returned as a sentinel when the application is not yet set.
        if (getAppResources() == null)
            return -1;
        return (int) getAppResources().getDimension(id);

    }

    /**
     * Returns the raw float from application resources, without rounding and without preferring
     * the activity.
     */
    public static float getDimension(int resId) {
        return appContext.getResources().getDimension(resId);
    }

    public static boolean isNotEmpty(Collection<?> obj) {
        return (obj != null && !obj.isEmpty());
    }

    /**
     * Only null and "" count as empty, so a whitespace-only string is non-empty.
     */
    public static boolean isNonEmptyString(String val) {
        return val != null && !val.equals("");
    }

    /**
     * The pattern uses the default locale. The zone is Europe/Lisbon when the server config
     * reports Portugal, and the device's default zone otherwise.
     */
    public static String formatTimestamp(long timestamp, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        TimeZone tz = AppManager.getInstance().getServerConfig().isPortugal() ? TimeZone.getTimeZone("Europe/Lisbon") : Calendar.getInstance().getTimeZone();
        sdf.setTimeZone(tz);

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestamp);
        String formattedDate = sdf.format(calendar.getTime());

        return formattedDate;
    }

    /**
     * Same formatting as formatTimestamp, but the caller picks the zone directly, with no
     * server-config lookup.
     */
    public static String formatTimestampInZone(long timestamp, String format, TimeZone tz) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(tz);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestamp);
        String formattedDate = sdf.format(calendar.getTime());

        return formattedDate;
    }

    /**
     * Starts with the release string and appends the name of each VERSION_CODES constant whose
     * value equals SDK_INT, giving a result such as "11 (R)". If several constants share that
     * value, each of them is appended.
     */
    public static String getAndroidVersionInfo() {

        StringBuilder strBuild = new StringBuilder();
        strBuild.append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // The fields are static, so the object argument is ignored. A failed read leaves
                // -1, which never equals a real SDK_INT.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                strBuild.append(" (").append(fieldName).append(")");
            }
        }

        return strBuild.toString();
    }

    /**
     * If the model string already begins with the manufacturer (case-sensitive), the model alone
     * is returned, so the brand is not repeated. Otherwise the result is the capitalized
     * manufacturer, a space and the model.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return capitalize(manufacturer) + " " + model;
    }

    public static boolean isTrue(Boolean val) {
        return val != null && val;
    }

    /**
     * Null and unparsable input return 0; unparsable input is also logged.
     */
    public static double parseDoubleSafe(String str) {
        if (str == null) return 0;
        try {
            // Commas become dots, so "1,5" parses as 1.5.
            if (str.contains(","))
                str = str.replaceAll(",", ".");
            return Double.parseDouble(str);
        } catch (Exception ex) {
            logDebug("Parse Float Error " + str);
            return 0;
        }
    }

    /**
     * Accepts whatever Double.parseDouble accepts, including forms like "1e3", " 2 " and "NaN".
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Reads the whole asset through the application's AssetManager and decodes it as UTF-8. It
     * returns null when the asset cannot be opened or read.
     */
    public static String readAssetFromApp(String fileName) {

        try {
            InputStream fis = getContext().getAssets().open(fileName);

            // The buffer is sized from available(), and a single read call fills it.
            int size = fis.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();

            // Convert the buffer into a string.
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same as readAssetFromApp, but it uses the caller's context to reach the assets.
     */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream fis = context.getAssets().open(fileName);

            int size = fis.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();

            // Convert the buffer into a string.
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * First logs the message under the "Error" title through logEvent, skipping null messages and
     * swallowing any failure there. The throwable is recorded in Crashlytics only when at least
     * one FirebaseApp exists.
     */
    public static void logException(Throwable e) {
        try {
            if (e.getMessage() != null)
                logEvent("Error", e.getMessage());
        } catch (Exception ex) {
            //consume
        }
        if (!com.google.firebase.FirebaseApp.getApps(getContext()).isEmpty())
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void logDebug(String message) {
        logEvent("GML", message);
    }

    /**
     * Content longer than 100 characters is passed through compress, and that gzip plus Base64
     * text is what goes to Crashlytics. Content of 100 characters or less goes to Crashlytics
     * unchanged.
     */
    public static void logEvent(String title, String content) {

        String decompressedContent = null;

        if (content != null && content.length() > 100) {
            try {
                decompressedContent = compress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Entries titled "DebugGML" skip Crashlytics but still reach the activity channel;
        // logDebug uses "GML", so its entries do reach Crashlytics.
        if (!title.equals("DebugGML")) {
            // One random id is shared by all split parts of a single entry, so they can be matched
            // up later.
            int id = ThreadLocalRandom.current().nextInt();
            // Only compressed text longer than 15000 characters is split. For example, 32000
            // characters give parts 0, 1 and 2, of 15000, 15000 and 2000 characters.
            if (isNonEmptyString(decompressedContent) && decompressedContent.length() > 15000) {
                int step = 15000;
                // long payloads are logged in numbered parts
                for (int i = 0; i < decompressedContent.length(); i = i + step) {
                    // Each part is tagged with the shared id and its index, computed as i / step.
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.format("%s:(#%s_SplitPart:%s)%s", title, id, i / step, decompressedContent.substring(i, Math.min(i + step, decompressedContent.length()))));
                }
            } else
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(String.format("%s:%s", title, !AppUtils.isNonEmptyString(decompressedContent) ? content : decompressedContent));
        }

        // The current activity's channel always gets the original, uncompressed content.
        if (ActivityTracker.getInstance().getCurrentActivity() != null) {
            ActivityTracker.getInstance().getCurrentActivity().logToChannel(title, content);
        } else if (title.equals("Error")) {
        }


    }

    /**
     * The streams are chained gzip into Base64 into a byte buffer. Closing gzip first writes the
     * gzip trailer through the Base64 stream, and closing b64 then emits the final Base64
     * characters. Flag 0 is Base64.DEFAULT, which pads and wraps lines. Any throwable yields null.
     */
    public static String compress(String str) throws IOException {
        try {
            ByteArrayOutputStream obj = new ByteArrayOutputStream();
            Base64OutputStream b64 = new Base64OutputStream(obj, 0);
            GZIPOutputStream gzip = new GZIPOutputStream(b64);
            gzip.write(str.getBytes("UTF-8"));
            gzip.close();
            b64.close();
            return new String(obj.toByteArray(), "UTF-8");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the platform ANDROID_ID setting through the application's content resolver.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Both analytics init methods ignore their arguments. They only ask the application for the
     * tracker keyed by the configured Google Analytics id.
     */
    public static void initAnalyticsTracker(String countryCode, String deviceId) {
        appContext.getAnalytics(AppManager.getInstance().getServerConfig().getGoogleAnalytics());
    }

    public static void initAnalytics(String country, String deviceId) {
        appContext.getAnalytics(AppManager.getInstance().getServerConfig().getGoogleAnalytics());
    }


    /**
     * Reports one screen view named "MainActivity " plus the product name, and does nothing when
     * the application returns no tracker.
     */
    public static void trackScreenView() {

        com.google.android.gms.analytics.Tracker t = appContext.getAnalytics(AppManager.getInstance().getServerConfig().getGoogleAnalytics());


        if (t == null)
            return;
        t.setScreenName(String.format("MainActivity %s", getProductName()));
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()
                .build());
    }


    /**
     * Uses data.getCountry() as the event name and converts the params to a Bundle. It is skipped
     * until the Facebook SDK is initialized.
     */
    public static void logFacebookEvent(EventMarketParams data) {
        if (com.facebook.FacebookSdk.isInitialized())
            com.facebook.appevents.AppEventsLogger.newLogger(getContext()).logEvent(data.getCountry(), FirebaseEventTracker.BundleFactory.toBundle(data.getParams().getValues()));
    }

    // Uses the stored id when none is given; re-initializes the SDK when the id changed
    public static void initFacebookEvents(String facebookId, boolean active) {
        // Without an explicit id, the id last saved under the "facebookId" preference is used. If
        // neither exists, the method does nothing.
        if (!isNonEmptyString(facebookId)) {
            facebookId = PreferenceUtils.getString(getContext(), "facebookId", null);
        }
        if (isNonEmptyString(facebookId)) {
            // Re-initializes the SDK only when it is uninitialized, has no application id, or has
            // a different one. Switching ids therefore restarts it, while repeating the same id
            // does not.
            if (!com.facebook.FacebookSdk.isInitialized() || !isNonEmptyString(com.facebook.FacebookSdk.getApplicationId()) || !com.facebook.FacebookSdk.getApplicationId().equals(facebookId)) {
                com.facebook.FacebookSdk.setApplicationId(facebookId);
                // The init callback is the empty no-op method.
                com.facebook.FacebookSdk.sdkInitialize(getContext(), () -> empty());
                // Saving the id lets a later call without an id reuse it.
                PreferenceUtils.saveString("facebookId", facebookId);
            }
            // Activation and the activate or deactivate event run on every call that has an id,
            // not just when the SDK was re-initialized.
            com.facebook.appevents.AppEventsLogger.activateApp(getApp(), facebookId);
            com.facebook.appevents.AppEventsLogger.newLogger(getContext()).logEvent(active ? "fb_mobile_activate_app" : "fb_mobile_deactivate_app");
        }
    }

    public static boolean getInitialized() {
        return initialized;
    }

    public static void setInitialized() {
        initialized = true;
    }

    /**
     * Divides by density and truncates: 300px at density 2.75 gives 109.09, which becomes 109.
     */
    public static int toDp(int px) {
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        return (int) (px / displayMetrics.density);
    }

    /**
     * Multiplies by density and truncates: 16dp at density 2.625 gives 42, and 10dp at density 1.5
     * gives 15.
     */
    public static int toPx(int dp) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Scales the existing alpha rather than replacing it. For example, an opaque color (255) with
     * alpha 0.5 becomes round(127.5) = 128, while the RGB channels stay the same.
     */
    public static int colorWithAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * Skipped when NetworkMonitor says the app is not in the foreground, and also before
     * initialize. The offsets are in pixels and are applied relative to the gravity.
     */
    public static void showToastFull(String msg, int duration, int where, int leftOrRight, int topOrBottom) {
        if (!NetworkMonitor.getInstance().isForeground()) return;
        if (appContext != null) {
            Toast toast = Toast.makeText(appContext, msg, duration);
            toast.setGravity(where, leftOrRight, topOrBottom);
            toast.show();
        }
    }

    /**
     * Inflates the warning_toast layout, puts the message in tv_text and shows it for a long
     * duration, 90dp below the top. Unlike the other toasts, it is not gated on the foreground
     * check. Empty or null messages are ignored, and failures are logged through logDebug.
     */
    public static void showWarningToast(String message) {
        try {
            if (message != null && !message.equals("")) {
                if (appContext != null) {
                    LayoutInflater imageInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = imageInflater.inflate(R.layout.warning_toast, null);

                    TextView tv = (TextView) layout.findViewById(R.id.tv_text);
                    tv.setText(message);

                    Toast toast = new Toast(appContext);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                            0, toPx(90));
                    toast.setView(layout);
                    toast.show();
                }
            }
        } catch (Exception e) {
            AppUtils.logDebug(e.getMessage());
        }
    }

    /**
     * Plain long toast in the same top position as showWarningToast, gated on the foreground check
     * and on appContext being set.
     */
    public static void showToastForApp(String message) {
        if (!NetworkMonitor.getInstance().isForeground()) return;
        if (appContext != null) {
            Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    0, toPx(90));
            toast.show();
        }
    }

    public static void showToastWithGravity(String msg, int duration, int gravity) {
        showToastFull(msg, duration, gravity, 0, 0);
    }

    public static void showToastTop(String msg, int duration) {
        showToastWithGravity(msg, duration, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The callback fires only when the entered text is non-empty; an empty OK just dismisses the
     * dialog. Cancel never calls the callback.
     */
    public static void showInputDialog(Context context, String title, String msg, final SuccessCallback<String> callback) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(msg);

        // Set an EditText view to get user input 
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                if (AppUtils.isNonEmptyString(value))
                    callback.accept(value);
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Shows an OK and Cancel dialog with no actions, so both buttons only close it.
     */
    public static void showAlertDialog(final Context context, final String title, final String msg) {
        showOkCancelDialog(context, title, msg, false);
    }

    /**
     * Button labels come from string resources. Touch-outside is passed as true through
     * showConfirmDialog, and cancelOnTouch becomes the dialog's cancelable flag.
     */
    public static void showOkCancelDialog(final Context context, final String title, final String msg, boolean cancelOnTouch) {
        showConfirmDialog(context, title, msg, getString(R.string.generic___ok_caps), getString(R.string.generic___cancel), null, null, cancelOnTouch);
    }

    /**
     * Passes -1 as the selected index to the adapter.
     */
    public static void showSingleChoiceDialog(Context context, String title, ArrayList<String> items, SuccessCallback<Integer> callback, Runnable cancelAction) {
        showSingleChoiceDialogAt(context, title, items, -1, callback, cancelAction);
    }

    /**
     * The adapter gets selectedIndex to mark the current row. An item click reports its position
     * through the callback, and the platform dismisses the dialog for a plain adapter list. With
     * setCancelable(false), back does nothing, so the only other exit is the cancel button, which
     * runs cancelAction.
     */
    public static void showSingleChoiceDialogAt(Context context, String title, ArrayList<String> items, int selectedIndex, SuccessCallback<Integer> callback, Runnable cancelAction) {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(title);
        final SelectableArrayAdapter arrayAdapter = new SelectableArrayAdapter(context, R.layout.row_single_selection, items, selectedIndex);
        builderSingle.setNegativeButton(AppUtils.getString(R.string.generic___cancel_caps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (cancelAction != null)
                    cancelAction.run();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null)
                    callback.accept(which);
            }
        });
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * Builds and shows the common dialog. The message is rendered as HTML through fromHtml. Both
     * the negative button and a cancel by back or outside touch run negativeButtonAction, so that
     * action covers both exits. Exceptions are logged and no dialog appears.
     */
    public static void showDialogInternal(final Context context, final String title, final String message, final String positiveButtonText, final String negativeButtonText, final boolean isCancelableAreaTouched, final Runnable positiveButtonAction, final Runnable negativeButtonAction, final boolean showNegativeButton, final boolean isCancelable) {
        try {
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            if (title != null)
                alertBuilder.setTitle(title);
            if (message != null)
                alertBuilder.setMessage(fromHtml(message));
            alertBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveButtonAction != null) {
                        positiveButtonAction.run();
                    }
                }
            });
            alertBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeButtonAction != null)
                        negativeButtonAction.run();
                }
            });
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (negativeButtonAction != null)
                        negativeButtonAction.run();
                }
            });
            // Creating and showing are deferred into one Runnable, so they can run on the UI
            // thread when the caller is elsewhere.
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    final AlertDialog dialog = alertBuilder.create();
                    dialog.setCanceledOnTouchOutside(isCancelableAreaTouched);
                    dialog.setCancelable(isCancelable);
                    dialog.show();
                    // The negative button is hidden only after show(), because AlertDialog creates
                    // its buttons when it is shown.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);
                }
            };
            // For a BaseActivity, runOnUiThread runs the action at once if already on the UI
            // thread and otherwise posts it. Any other context runs the action on the calling
            // thread.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).runOnUiThread(action);
            } else action.run();

        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * No-op used as the Facebook SDK init callback.
     */
    private static void empty() {

    }

    /**
     * Same setup as showDialogInternal, but it returns the created, unshown dialog and always
     * keeps the negative button. It returns null if building fails.
     */
    public static AlertDialog createDialog(final Context context, final String title, final String message, final String positiveButtonText, final String negativeButtonText, final boolean isCancelableAreaTouched, final Runnable positiveButtonAction, final Runnable negativeButtonAction, final boolean isCancelable) {
        try {
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            if (title != null)
                alertBuilder.setTitle(title);
            if (message != null)
                alertBuilder.setMessage(AppUtils.fromHtml(message));
            alertBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveButtonAction != null) {
                        positiveButtonAction.run();
                    }
                }
            });
            alertBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeButtonAction != null) {
                        negativeButtonAction.run();
                    }
                }
            });
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (negativeButtonAction != null)
                        negativeButtonAction.run();
                }
            });
            final AlertDialog dialog = alertBuilder.create();
            dialog.setCanceledOnTouchOutside(isCancelableAreaTouched);
            dialog.setCancelable(isCancelable);
            return dialog;
        } catch (Exception ex) {
            AppUtils.logException(ex);
            return null;
        }

    }

    /**
     * Fixes touch-outside cancellation to true and delegates.
     */
    public static void showConfirmDialog(
            final Context context,
            final String title,
            final String message,
            final String positiveButtonText,
            final String negativeButtonText,
            final Runnable positiveButtonAction,
            final Runnable negativeButtonAction,
            boolean isCancelable) {
        showConfirmDialogWithCancel(context, title, message, positiveButtonText, negativeButtonText, true, positiveButtonAction, negativeButtonAction, isCancelable);
    }

    /**
     * Always shows the negative button when delegating to showDialogInternal.
     */
    public static void showConfirmDialogWithCancel(
            final Context context,
            final String title,
            final String message,
            final String positiveButtonText,
            final String negativeButtonText,
            final boolean isCancelableAreaTouched,
            final Runnable positiveButtonAction,
            final Runnable negativeButtonAction,
            boolean isCancelable) {
        showDialogInternal(context, title, message, positiveButtonText, negativeButtonText, isCancelableAreaTouched, positiveButtonAction, negativeButtonAction, true, isCancelable);
    }

    /**
     * Reads the default display size in pixels through the application's WindowManager.
     */
    public static Point getDisplaySize() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    /**
     * Returns {width, height} in pixels from the activity's default display metrics.
     */
    public static int[] getScreenSize(Activity activity) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        int[] ret = new int[2];
        ret[0] = width;
        ret[1] = height;
        return ret;
    }

    /**
     * Parses with the default locale and returns null when the text does not match the format.
     */
    public static Date parseDate(String value, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return simpleDateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The "##.###" pattern has no grouping and keeps at most 3 fraction digits unless
     * maxFractionDigits is non-zero. For example, (2.5, 2, 0, US) gives "2.50", and (12345.6789,
     * 0, 0, US) gives "12345.679". The locale's symbols choose the decimal separator.
     */
    public static String formatDecimal(double value, int minFractionDigits, int maxFractionDigits, Locale locale) {
        java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols(locale);
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("##.###", symbols);
        decimalFormat.setMinimumFractionDigits(minFractionDigits);
        if (maxFractionDigits != 0)
            decimalFormat.setMaximumFractionDigits(maxFractionDigits);
        return decimalFormat.format(value);
    }

    public static String formatDecimalWithDigits(double value, int minFractionDigits, Locale locale) {
        return formatDecimal(value, minFractionDigits, 0, locale);
    }

    /**
     * Formats with the default locale, no minimum fraction digits and the pattern's 3-digit
     * maximum, so 1.23456 gives "1.235" in an English locale.
     */
    public final static String formatNumber(double value) {
        return formatDecimalWithDigits(value, 0, Locale.getDefault());
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "SAMSUNG" becomes "Samsung".
     */
    public static String capitalize(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }

    /**
     * Parses the input as UTC. It shows "today" plus "dd/MM - HH:mm" when the date falls on the
     * current year and day of year, and otherwise the weekday name plus day, month and time.
     * Output uses the Lisbon zone when the server config reports Portugal.
     */
    public static String formatRelativeDate(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        TimeZone tz = AppManager.getInstance().getServerConfig().isPortugal() ? TimeZone.getTimeZone("Europe/Lisbon") : Calendar.getInstance().getTimeZone();

        Calendar cal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        try {
            cal.setTime(fmt.parse(date));
        } catch (ParseException e) {
            // If parsing fails, cal keeps the current time, so the result reads as today at the
            // present time.
            e.printStackTrace();
        }
        // This comparison uses the calendars' default zone, not the output zone chosen above.
        if (cal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR)) {
            fmt = new SimpleDateFormat("dd/MM - HH:mm", Locale.getDefault());
            fmt.setTimeZone(tz);
            return AppUtils.getString(R.string.generic___today) + " " + fmt.format(cal.getTime());
        } else {
            fmt = new SimpleDateFormat("EEEE dd/MM - HH:mm", Locale.getDefault());
            fmt.setTimeZone(tz);
            return fmt.format(cal.getTime());
        }
    }

    /**
     * Returns the same bundle so calls can be chained.
     */
    public static Bundle putDouble(Bundle bundle, String key, double value) {
        bundle.putDouble(key, value);
        return bundle;
    }

    /**
     * Returns the same bundle so calls can be chained.
     */
    public static Bundle putString(Bundle bundle, String key, String value) {
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Accepts forms such as "#RRGGBB" and "#AARRGGBB", plus the named colors Color supports. Other
     * input throws IllegalArgumentException.
     */
    public static int parseColor(String value) {

        return Color.parseColor(value);

    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or "" if the algorithm is
     * unavailable.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            // Masking with 0xFF turns signed bytes into 0 to 255, so -1 prints as "ff". "%02x"
            // pads small values such as 10 to "0a".
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * readLine strips line terminators, so the decompressed "a\nb" comes back as "ab".
     */
    private static String gunzip(byte[] compressed) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
        GZIPInputStream gzis = new GZIPInputStream(bais);
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzis, "UTF-8"));
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }

        reader.close();
        gzis.close();
        bais.close();

        return out.toString();
    }

    /**
     * Decodes the Base64 input with the NO_PADDING flag and then gunzips it. It returns null when
     * decoding or decompression fails.
     */
    public static String decompress(String compressed) {
        byte[] zipped = Base64.decode(compressed, Base64.NO_PADDING);
        String html = null;
        try {
            html = gunzip(zipped);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return html;
    }

    /**
     * An unset or empty override falls back to the product string resource.
     */
    public static String getProductName() {
        if (!isNonEmptyString(productName)) return getString(R.string.product);
        return productName;
    }

    public static void setProductName(String productName) {
        AppUtils.productName = productName;
    }

    /**
     * On API 24 and above, uses compact mode; older versions use the single-argument form.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Long toast attached to the given activity, shown 90dp below the top. It is skipped when the
     * activity is null or the app is in the background.
     */
    public static void showToast(BaseActivity activity, String msg) {
        if (!NetworkMonitor.getInstance().isForeground()) return;
        if (activity != null) {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    0, toPx(90));
            toast.show();
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension. It returns 0 when that resource id is
     * not found.
     */
    public static int getStatusBarHeight() {
        int height = 0;
        int resourceId = getAppResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getAppResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
