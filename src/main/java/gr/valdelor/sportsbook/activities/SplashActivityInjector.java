/*
 * Static setter that stores the injected ScriptProvider in SplashActivity's package-private
 * deepLinkHandler field.
 */
package gr.valdelor.sportsbook.activities;

import gr.valdelor.sportsbook.helpers.deeplinks.ScriptProvider;

public final class SplashActivityInjector {
    public static void setDeepLinkHandler(SplashActivity activity, ScriptProvider value) {
        activity.deepLinkHandler = value;
    }

}
