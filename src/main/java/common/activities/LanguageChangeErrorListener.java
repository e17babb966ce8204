/*
 * Error path of the logged-in language change: even when the server call fails, the chosen
 * language and territory are applied locally with the "sportsbook" section.
 */
package common.activities;

import com.android.volley.VolleyError;

import common.helpers.LocaleHelper;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;

class LanguageChangeErrorListener extends SuccessCallback<VolleyError> {

    final LanguageChangeTask task;

    LanguageChangeErrorListener(LanguageChangeTask task) {
        this.task = task;
    }

    @Override
    public void accept(VolleyError response) {
        LocaleHelper.setManualLanguage(task.activity, task.language);
        SiteConfigManager.getInstance().setTerritory(task.activity, task.territory, "sportsbook", null);
    }
}
