/*
 * Keeps the app's language, country and timezone in default SharedPreferences and turns them into
 * a localized Context. wrap and refreshConfiguration read the stored values and pass them to
 * updateLocale, which trims the language tag, persists the choices, may restart the app when the
 * language changes, and then calls localize. localize builds a Configuration through
 * createConfiguration, which also resets the JVM default Locale and reloads translations, and
 * either returns a new configuration Context on API 17 and above or updates the existing resources
 * in place.
 */
package common.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.TimeZone;

public class LocaleHelper {

    /**
     * An empty or missing country becomes "", giving a language-only Locale such as new
     * Locale("el", ""). Locale.setDefault runs before loadTranslations, and it also changes what
     * getSelectedLanguage falls back to on later calls.
     */
    private static Configuration createConfiguration(Context context, String lang) {
        String country = getSelectedCountry(context);
        if (!AppUtils.isNonEmptyString(country)) {
            country = "";
        }
        Locale locale = new Locale(lang, country);
        Locale.setDefault(locale);
        TranslationManager.getInstance().loadTranslations();
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        return configuration;
    }

    /**
     * The stored country is lowercased on read, so "PT" comes back as "pt"; missing or empty gives
     * null.
     */
    public static String getSelectedCountry(Context context) {
        String res = getPref(context, "Locale.Helper.Selected.Country", null);
        return AppUtils.isNonEmptyString(res) ? res.toLowerCase() : null;
    }

    /**
     * With nothing stored, falls back to the current default locale's language, which
     * createConfiguration itself sets.
     */
    private static String getSelectedLanguage(Context context) {
        return getPref(context, "Locale.Helper.Selected.Language", Locale.getDefault().getLanguage());
    }

    public static String getManualLanguage(Context context) {
        return getPref(context, "Locale.Helper.Manual.Selected.Language", null);
    }

    /**
     * On an exception this returns null rather than defValue, so callers must handle null even
     * when they pass a default.
     */
    private static String getPref(Context context, String name, String defValue) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getString(name, defValue);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    private static String getSelectedTimezone(Context context) {
        return getPref(context, "Locale.Helper.Selected.Timezone", "");
    }

    /**
     * Because the stored language is passed back in, updateLocale saves the same value and
     * compares it with itself, so with unchanged preferences no restart follows; stored "en" gives
     * selLang "en" and lang "en".
     */
    public static Context wrap(Context context) {
        String lang = getSelectedLanguage(context);
        String country = getSelectedCountry(context);
        String timezone = getSelectedTimezone(context);
        return updateLocale(context, lang, timezone, country);
    }

    private static void savePrefString(Context context, String name, String value) {
        savePref(context, name, value, false);
    }

    /**
     * now selects commit, which writes synchronously, instead of apply, which queues the disk
     * write; failures are logged and the value is not stored.
     */
    private static void savePref(Context context, String name, String value, boolean now) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name, value);
            if (now) {
                editor.commit();
            } else {
                editor.apply();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * A null country keeps the stored country from being rewritten and skips the timezone step in
     * updateLocale. The Context it returns is discarded; what matters is that createConfiguration
     * has set the default Locale, which is then copied into the passed configuration.
     */
    public static void refreshConfiguration(Context context, Configuration configuration) {
        String lang = getSelectedLanguage(context);
        String timezone = getSelectedTimezone(context);
        updateLocale(context, lang, timezone, null);
        if (configuration != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(Locale.getDefault());
        } else {
            //noinspection deprecation
            Resources resources = context.getResources();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Uses commit so the language is on disk before updateLocale may restart the application right
     * after.
     */
    private static void saveLanguage(Context context, String lang) {
        savePref(context, "Locale.Helper.Selected.Language", lang, true);
    }

    /**
     * A region suffix is dropped, so "pt-BR" is stored and applied as "pt". The previous language
     * is read before saving so the comparison sees the old value: switching from "en" to "el" with
     * a current activity logs and restarts, while "en" to "en" only localizes. An empty pLanguage
     * skips all saving and uses the stored language.
     */
    static Context updateLocale(Context context, String pLanguage, String pTimezone, String pCountry) {

        String lang;

        if (!AppUtils.isNonEmptyString(pLanguage)) {
            lang = getSelectedLanguage(context);
        } else {

            if (pLanguage.contains("-")) {
                pLanguage = pLanguage.substring(0, pLanguage.indexOf("-"));
            }
            String selLang = getSelectedLanguage(context);
            saveLanguage(context, pLanguage);
            lang = pLanguage;
            if (AppUtils.isNonEmptyString(pCountry)) {
                savePrefString(context, "Locale.Helper.Selected.Country", pCountry);
            }

            if (AppUtils.isNonEmptyString(pCountry)) {
                // The timezone is stored and applied only when the country equals "pt" ignoring
                // case, such as "PT", and a non-empty timezone was given.
                if (pCountry.toLowerCase().equals("pt") && AppUtils.isNonEmptyString(pTimezone)) {
                    setTimezone(context, pTimezone);
                }
            }

            if (!lang.equals(selLang)) {
                if (ActivityTracker.getInstance().getCurrentActivity() != null) {
                    AppUtils.logEvent("DebugGML", String.format("LANG: Default: %s , new: %s, Activity: %s",
                            Locale.getDefault().getLanguage(),
                            lang,
                            ActivityTracker.getInstance().getCurrentActivity()));

                    ActivityTracker.getInstance().getCurrentActivity().restartApplication();
                    // Localization still runs after the restart request so the caller gets a
                    // Context for the new language.
                    return localize(context, lang);
                }

            }

        }
        return localize(context, lang);

    }

    public static void setManualLanguage(Context context, String language) {
        savePrefString(context, "Locale.Helper.Manual.Selected.Language", language);
    }

    /**
     * Changes the process-wide default TimeZone immediately and also persists it for later
     * getSelectedTimezone reads.
     */
    private static void setTimezone(Context context, String timezone) {
        TimeZone.setDefault(TimeZone.getTimeZone(timezone));
        savePrefString(context, "Locale.Helper.Selected.Timezone", timezone);
    }

    /**
     * An empty language or a null context returns c unchanged. Otherwise the language is sent to
     * the crash logger, and on API 17 and above a new configuration Context is returned, while
     * below that c's own resources are updated and c itself is returned.
     */
    private static Context localize(Context c, String language) {
        if (AppUtils.getAppResources() != null) {
            AppUtils.logEvent("DebugGML", String.format("Locales: H:%s %s:%s Default:%s",
                    AppUtils.getAppResources() != null && AppUtils.getAppResources().getConfiguration() != null ? AppUtils.getAppResources().getConfiguration().locale : "null",
                    c,
                    language,
                    Locale.getDefault().getLanguage()));
        }

        if (AppUtils.isNonEmptyString(language)) {
            if (c != null) {
                CrashlyticsLogger.logLocale(language);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return createLocaleContext(c, language);
                } else {
                    return updateResources(c, language);
                }
            }
        }
        return c;
    }

    private static Context updateResources(Context context, String language) {
        Configuration configuration = createConfiguration(context, language);
        //noinspection deprecation
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    /**
     * Returns a new Context built from the configuration instead of updating c's resources the way
     * updateResources does.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {
        Configuration configuration = createConfiguration(context, language);
        return context.createConfigurationContext(configuration);
    }

}
