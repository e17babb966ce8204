package common.helpers;

import gr.valdelor.sportsbook.helpers.NotificationSettings;

/**
 * The user-side settings the push and deep-link code reads: login state, whether push
 * notifications are on and whether the push provider is configured. SessionManager is the
 * store (getInstance returns it).
 */
public interface AppConfigStore {

    static AppConfigStore getInstance() {
        return SessionManager.getInstance();
    }

    boolean isLoggedIn();

    /**
     * Makes the stored notification settings readable (they are kept in the default
     * SharedPreferences of the application).
     */
    default void load() {
        NotificationSettings.getInstance().setContext(AppUtils.getContext());
    }

    /**
     * The user has not turned push notifications off.
     */
    default boolean isPushNotificationsEnabled() {
        load();
        return NotificationSettings.getInstance().isPushNotificationsEnabled();
    }

    /**
     * The server configuration named a push provider (OneSignal) key.
     */
    default boolean isOneSignalEnabled() {
        return AppUtils.isNonEmptyString(SiteConfigManager.getInstance().getPushProviderId());
    }
}
