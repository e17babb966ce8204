/*
 * Fetches the territory list and the site configuration. Unlike the other controllers, these calls
 * take an absolute base or endpoint rather than a brand-prefixed path, and an empty endpoint is
 * rebuilt from the saved territory. All of them go through sendSimple with addSession false and no
 * cache.
 */
package common.controllers;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import common.constants.ApiUrls;
import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.CommonSbCasinoConfiguration;
import common.models.TerritoryDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigController<T> extends BaseController<T> {

    public void fetchTerritories(String baseUrl, String locationCode, SuccessCallback<BaseResponse<T>> success,
                          SuccessCallback<VolleyError> error) {
        String territories_url = String.format("%s%s/%s",
                baseUrl, "api/territories", !AppUtils.isNonEmptyString(locationCode)
                        ? "" : locationCode
                );

        Type territories_type = new TypeToken<ArrayList<TerritoryDto>>() {}.getType();

        sendSimple(territories_url, Request.Method.GET, territories_type, null,
                null, false, success, error);
    }

    /**
     * Skips prefixForBrand, so casino and sportsbook request the same configuration path.
     */
    public boolean fetchConfiguration(SuccessCallback<BaseResponse<T>> success,
                                   SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), "api/configuration");
        return fetchConfigurationForUrl(url, success, error);
    }

    /**
     * Returns false without a request when the endpoint is empty and no territory is saved;
     * otherwise it returns sendSimple's result.
     */
    public boolean fetchConfigurationForUrl(String endpoint, SuccessCallback<BaseResponse<T>> success,
                                            SuccessCallback<VolleyError> error) {
        String url = endpoint;

        if (!AppUtils.isNonEmptyString(url)) {
            TerritoryDto territory = SiteConfigManager.getInstance().getSavedTerritory();

            if (territory == null) {
                return false;
            } else {
                url = String.format("%s%s", String
                                .format("https://%s.%s%s",
                                        territory.getSubdomainPerLocale().get(territory.getLocale()),
                                        territory.getHost(),
                                        territory.getPathPerProduct().getSportsbook()),
                        "api/configuration");
            }
        }

        Map<String, String> headers = new HashMap<>();

        headers.put("X-ResourceVersion", "5");

        Type type = new TypeToken<CommonSbCasinoConfiguration>() {}.getType();

        return sendSimple(url, Request.Method.GET, type, headers, null, false,
                success, error);
    }
}
