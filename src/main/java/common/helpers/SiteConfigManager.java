package common.helpers;

import common.models.CommonSbCasinoConfiguration;
import common.models.TerritoryDto;

/**
 * The site configuration as the screens see it: the same process-wide object as AppManager
 * (AppManager.getInstance() holds an instance of this class), with the names the screens use for
 * the server configuration, the update choice and the base-URL override.
 */
public class SiteConfigManager extends AppManager {

    public static SiteConfigManager getInstance() {
        return (SiteConfigManager) AppManager.getInstance();
    }

    /**
     * Points every API call at the given base URL (e.g. a local backend), before any territory
     * URL. Null removes the override.
     */
    public static void setBaseUrlOverride(String url) {
        ApiConfig.setBaseUrlOverride(url);
    }

    public CommonSbCasinoConfiguration getConfig() {
        return getServerConfig();
    }

    public CommonSbCasinoConfiguration getSiteConfig() {
        return getServerConfig();
    }

    public CommonSbCasinoConfiguration getConfiguration() {
        return getServerConfig();
    }

    public CommonSbCasinoConfiguration getCasinoConfiguration() {
        return getServerConfig();
    }

    public CommonSbCasinoConfiguration getServerConfiguration() {
        return getServerConfig();
    }

    public void addConfigReadyListener(ConfigReadyListener listener) {
        addListener(listener);
    }

    public void removeConfigReadyListener(ConfigReadyListener listener) {
        removeListener(listener);
    }

    /**
     * An update may be skipped while the installed build meets the minimum or skips remain.
     */
    public boolean isUpdateOptional() {
        return canContinue();
    }

    public void skipUpdate() {
        decrementSkips();
    }

    /**
     * The country code of the saved territory, or null before one is chosen.
     */
    public String getSiteCode() {
        TerritoryDto territory = getSavedTerritory();
        return territory != null ? territory.getCountry() : null;
    }
}
