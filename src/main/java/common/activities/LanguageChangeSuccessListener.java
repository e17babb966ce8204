/*
 * Success path of the logged-in language change: once the server accepts the culture, the chosen
 * language and territory are applied locally with the "sportsbook" section.
 */
package common.activities;

import common.helpers.LocaleHelper;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

class LanguageChangeSuccessListener extends SuccessCallback<BaseResponse<Object>> {

    final LanguageChangeTask task;

    LanguageChangeSuccessListener(LanguageChangeTask task) {
        this.task = task;
    }

    @Override
    public void accept(BaseResponse<Object> response) {
        LocaleHelper.setManualLanguage(task.activity, task.language);
        SiteConfigManager.getInstance().setTerritory(task.activity, task.territory, "sportsbook", null);
    }
}
