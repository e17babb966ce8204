/*
 * Confirm action of the language restart dialog. A logged-in user's culture is first sent to the
 * server, and both the success and error listeners then apply the same local change. Otherwise the
 * language and territory are applied directly. The fields are package-visible because both
 * listeners read them.
 */
package common.activities;

import common.controllers.AccountController;
import common.helpers.LocaleHelper;
import common.helpers.SiteConfigManager;
import common.interfaces.AuthService;
import common.models.TerritoryDto;

class LanguageChangeTask implements Runnable {

    final BaseActivity activity;
    final boolean loggedIn;
    final AuthService authService;
    final String language;
    final TerritoryDto territory;

    LanguageChangeTask(BaseActivity activity, boolean loggedIn, AuthService authService, String language, TerritoryDto territory) {
        this.activity = activity;
        this.loggedIn = loggedIn;
        this.authService = authService;
        this.language = language;
        this.territory = territory;
    }

    @Override
    public void run() {
        // The local change happens inside the listeners, only after the server call completes.
        if (loggedIn) {
            AccountController<Object> controller = new AccountController<>();
            controller.setCulture(authService, language, new LanguageChangeSuccessListener(this), new LanguageChangeErrorListener(this));
        } else {
            LocaleHelper.setManualLanguage(activity, language);
            SiteConfigManager.getInstance().setTerritory(activity, territory, "sportsbook", null);
        }
    }
}
