package common.helpers;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Serves the app's texts in the language the user or the territory selected: contexts handed to
 * the screens are wrapped with the selected locale (LocaleHelper), and the language in use is
 * taken again whenever the locale changes.
 */
public class TranslationManager {
    private static final TranslationManager instance = new TranslationManager();

    private Context appContext;

    public static TranslationManager getInstance() {
        return instance;
    }

    public void initRestring(Application application) {
        this.appContext = application;
        loadTranslations();
    }

    /**
     * Points the application's resources at the current default locale, so texts read outside
     * an activity come in the same language as the screens.
     */
    @SuppressWarnings("deprecation")
    public void loadTranslations() {
        if (appContext == null)
            return;
        Resources resources = appContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.getDefault());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public Context wrapContext(Context base) {
        if (base == null)
            return null;
        return LocaleHelper.wrap(base);
    }
}
