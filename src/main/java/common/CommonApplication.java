/*
 * Sets up process-wide helpers when the application starts and hands out a cached analytics
 * tracker. onCreate stores the application context, reloads the site configuration, installs the
 * cookie handler, and then gives the context to the network, preference, encryption and session
 * singletons. After that it records the version code, makes sure a key-store key exists, and
 * starts the translation manager. getAnalytics creates its tracker lazily and replaces it when the
 * saved tracking id differs from the one requested.
 */
package common;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import common.constants.AppConstants;
import common.encryption.AesEncryptor;
import common.encryption.KeyStoreHelper;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.LanguageObserver;
import common.helpers.NetworkMonitor;
import common.helpers.SessionStore;
import common.helpers.SiteConfigManager;
import common.helpers.TranslationManager;

public abstract class CommonApplication extends MultiDexApplication {
    Context context;
    private Tracker analyticsTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppUtils.initialize(this);
        SiteConfigManager.getInstance().reloadConfig();
        AppUtils.setCookieHandler();
        NetworkMonitor.getInstance().setContext(context);
        AppPrefs.getInstance().setContext(context);
        AesEncryptor.getInstance().setContext(context);
        SessionStore.getInstance().setContext(context);
        LanguageObserver.register(this);
        try {
            // Version lookup and key creation share one try block, so if getPackageInfo throws,
            // createKeyIfNeeded is skipped and the exception is only logged.
            AppConstants.versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            KeyStoreHelper.createKeyIfNeeded(context);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        TranslationManager.getInstance().initRestring(this);
    }

    /**
     * Synchronized so that concurrent callers cannot each create a tracker and overwrite the
     * cached one.
     */
    public synchronized Tracker getAnalytics(String gaTrackedId) {
        // An id rejected by isNonEmptyString returns null and leaves any cached tracker and the
        // saved id untouched.
        if (!AppUtils.isNonEmptyString(gaTrackedId)){
            return null;
        }

        String savedId = SiteConfigManager.getInstance().getGaId();

        // A cached tracker is reused when no id is saved yet, even if a different id is requested.
        // For example, with saved id A, a request for A reuses the tracker, while a request for B
        // creates a new tracker and saves B.
        if (analyticsTracker == null || (AppUtils.isNonEmptyString(savedId) && !savedId.equals(gaTrackedId))) {
            analyticsTracker = GoogleAnalytics.getInstance(this).newTracker(gaTrackedId);
            SiteConfigManager.getInstance().saveGaId(gaTrackedId);
        }
        return analyticsTracker;
    }
}
