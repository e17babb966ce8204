/*
 * Holds the app-wide configuration as a single shared object: it settles which territory and base
 * URL the app talks to, fetches and caches the server configuration, and tracks update versions
 * and skip counts. Base URL resolution starts in fetchBaseUrlsForActivity, which walks candidate
 * URLs through tryFetchBaseUrls and tryBaseUrl until one returns territories.
 * TerritoryResponseCallback then calls setTerritory, which builds and persists the URLs and calls
 * loadConfiguration. That reads the bundled JSON file once and starts the server config request,
 * whose success path stores the config, sets the update flags and notifies ConfigReadyListeners.
 * Many values are mirrored into default SharedPreferences, so the getters can fall back to them
 * after a restart.
 */
package common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.kaizengaming.betano.R;

import common.activities.BaseActivity;
import common.controllers.ConfigController;
import common.helpers.serializers.GsonSerializer;
import common.models.BaseResponse;
import common.models.BuildInfoDto;
import common.models.CommonSbCasinoConfiguration;
import common.models.FileConfigurationDto;
import common.models.TerritoryDto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class AppManager {
    /**
     * Created eagerly; getInstance hands every caller this one object.
     */
    private static AppManager instance = new SiteConfigManager();

    /**
     * In-memory server configuration. The first successful file read in loadConfiguration resets
     * it to an empty object for sportsbook or casino, and each fetch success fills it through
     * replaceValues.
     */
    private CommonSbCasinoConfiguration serverConfig;
    /**
     * Parsed from the bundled JsonFile.json asset and null until then; tryFetchBaseUrls reads its
     * URL lists, so loadConfiguration has to run before base URL resolution.
     */
    private FileConfigurationDto fileConfig;

    /**
     * Cached base URL; getBaseUrl fills it lazily from preferences when empty.
     */
    private String baseUrl;
    private String myAccountUrl;

    /**
     * Both update flags stay false until applyServerConfig compares the server build info with the
     * installed versionCode.
     */
    private boolean mandatoryUpdateAvailable;
    private boolean optionalUpdateAvailable;

    /**
     * Set false when a fetch starts and true only after a successful response.
     */
    private boolean configLoaded;

    /**
     * Stops loadConfiguration from starting a second fetch while one is outstanding; both fetch
     * callbacks clear it.
     */
    private boolean requestPending = false;

    /**
     * Set by setTerritory, or lazily from preferences in getMyAccountUrl.
     */
    private TerritoryDto territory;

    /**
     * Notified in the order they were added; a listener added twice is called twice, and
     * removeListener drops only its first occurrence.
     */
    private final List<ConfigReadyListener> listeners = new ArrayList<>();

    /**
     * Fired after a successful config fetch, but only when the response carried build info.
     */
    public interface ConfigReadyListener {
        void onConfigLoaded();
    }

    /**
     * Requests territories from the URL at index. Success goes to TerritoryResponseCallback; a
     * network error moves on to index + 1 through tryFetchBaseUrls, so URLs are tried in list
     * order until one answers or the list runs out.
     */
    private void tryBaseUrl(final AppCompatActivity activity, final ArrayList<String>  baseUrl, final int index, final String language, final boolean checkCache,
                            final String suffix, final Runnable onResolved, final Runnable onDismiss) {
        new ConfigController<ArrayList<TerritoryDto>>().fetchTerritories(baseUrl.get(index), language,
                new TerritoryResponseCallback(this, activity, suffix, onResolved, onDismiss),
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError e) {
                        // On error, try the next base URL in the list
                        tryFetchBaseUrls(activity, index + 1, language, checkCache, suffix, onResolved, onDismiss);
                    }
                });
    }

    /**
     * Persists first, then sets the URL in ApiConfig for later requests, logs it and updates the
     * cached field.
     */
    private void setBaseUrl(String url) {
        saveLastBaseUrl(url);
        ApiConfig.setBaseUrl(url);
        AppUtils.logEvent("DebugGML", "baseUrl: " + url);
        baseUrl = url;
    }

    /**
     * The key has to match the one loadSavedBaseUrl reads; apply updates the in-memory preferences
     * at once and writes to disk in the background.
     */
    private void saveLastBaseUrl(String url) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Last.Base.Url.v2", url);
        editor.apply();
    }

    private void saveMyAccountUrl(String url) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Last.MyAccount.Url", url);
        editor.apply();
    }

    /**
     * Stored as JSON so getSavedTerritory can read it back with the same serializer.
     */
    private void saveTerritory(TerritoryDto territoryDto) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Saved.Territory", GsonSerializer.getInstance().toJson(territoryDto));
        editor.apply();
    }

    private void saveServerConfig(CommonSbCasinoConfiguration configuration) {
        String json = GsonSerializer.getInstance().toJson(configuration);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Last.Server.Config", json);
        editor.apply();
    }

    private void saveBuildInfo(BuildInfoDto buildInfo) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        // These puts are only staged until apply, which is why the reads below still return the
        // old values.
        editor.putInt("Latest.Mandatory.Version", buildInfo.getMinimumMandatory());
        editor.putInt("Latest.Optional.Version", buildInfo.getCurrentBuildNumber());

        // The editor is not applied yet, so these are the previously stored versions
        int latestMandatory = prefs.getInt("Latest.Mandatory.Version", -1);
        int latestOptional = prefs.getInt("Latest.Optional.Version", -1);

        // Skips are reset only when the minimum mandatory version changes. For example, stored 100
        // and incoming 105 resets the count to the server's number of skips, while a repeated 105
        // keeps whatever skips the user has left.
        if (buildInfo.getMinimumMandatory() != latestMandatory)
            editor.putInt("Number.Of.Skips", buildInfo.getNumberOfSkips());

        // A new current build number makes the optional update prompt eligible to show again.
        if (buildInfo.getCurrentBuildNumber() != latestOptional)
            editor.putBoolean("Has.Seen.Optional.Update", false);

        editor.apply();
    }

    private void updateMyAccountUrl(String url) {
        saveMyAccountUrl(url);
        myAccountUrl = url;
    }

    /**
     * Builds the base and account URLs from the current territory; it does nothing when no
     * territory is set or the language is empty.
     */
    private void applyTerritoryUrls(Context context, String language, String suffix) {
        if (territory == null || !AppUtils.isNonEmptyString(language))
            return;

        String path = territory.getPathPerProduct().getSportsbook();
        String subdomain = territory.getSubdomainPerLocale().get(language);

        // A language without its own subdomain falls back to the subdomain of the territory's own
        // locale.
        if (!AppUtils.isNonEmptyString(subdomain))
            subdomain = territory.getSubdomainPerLocale().get(territory.getLocale());
        // When neither lookup gives a subdomain, the current activity is asked to exit the app.
        if (!AppUtils.isNonEmptyString(subdomain)) {
            ActivityTracker.getInstance().getCurrentActivity().exitApp();
        }

        setBaseUrl(String.format("https://%s.%s%s",subdomain, territory.getHost(), path));
        // The account URL leaves out the product path; getMyAccountUrl adds or strips the casino
        // path later.
        updateMyAccountUrl(String.format("https://%s.%s/myaccount/", subdomain, territory.getHost()));
        // Called after the new URL is stored and set in ApiConfig; it skips the request if one is
        // already pending.
        loadConfiguration();

        saveTerritory(territory);
        // Uses whatever serverConfig holds at this moment, or an empty timezone when there is
        // none.
        final String timezone = serverConfig != null ? serverConfig.getTimezone() : "";
        LocaleHelper.updateLocale(context, language, timezone, territory.getCountry());
    }

    private void setConfigLoaded(boolean loaded) {
        this.configLoaded = loaded;
    }

    /**
     * Persists the fresh config and marks it loaded even when build info is missing; listeners are
     * notified only when build info exists and the package lookup succeeds.
     */
    private void applyServerConfig() {
        BuildInfoDto buildInfo = serverConfig.getBuildInfo();
        saveServerConfig(serverConfig);

        setConfigLoaded(true);
        if (buildInfo == null)
            return;

        saveBuildInfo(buildInfo);

        int buildNumber;
        try {
            PackageManager pm = AppUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppUtils.getContext().getPackageName(), 0);
            buildNumber = pi.versionCode;

            // With installed versionCode 100, current build 102 and minimum 101, both flags are
            // true; with minimum 100 only the optional flag is set.
            optionalUpdateAvailable = buildInfo.getCurrentBuildNumber() > buildNumber;
            mandatoryUpdateAvailable = buildInfo.getMinimumMandatory() > buildNumber;

            AppUtils.initFacebookEvents(serverConfig.getFacebookAppId(), true);

            // Null entries are skipped rather than called.
            for (ConfigReadyListener listener : listeners) {
                if (listener != null)
                    listener.onConfigLoaded();
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Marks the config as not loaded and starts one fetch. The lowercased product string resource
     * picks the branch, and the branches differ only in which key is stored as the push provider
     * id.
     */
    private void loadServerConfig() {
        setConfigLoaded(false);

        switch (AppUtils.getString(R.string.product).toLowerCase()) {
            case "sportsbook":
                // requestPending holds the value fetchConfiguration returns.
                requestPending = new ConfigController<CommonSbCasinoConfiguration>().fetchConfiguration(
                        new SuccessCallback<BaseResponse<CommonSbCasinoConfiguration>>() {
                            @Override
                            public void accept(BaseResponse<CommonSbCasinoConfiguration> response) {
                                requestPending = false;
                                if (serverConfig == null)
                                    serverConfig = new CommonSbCasinoConfiguration();
                                    // replaceValues runs on every success, whether or not the
                                    // object was just created.
                                    serverConfig.replaceValues(response.getData());
                                savePushProviderId(AppUtils.isNonEmptyString(serverConfig.getOneSignalKey()) ?
                                        serverConfig.getOneSignalKey() : serverConfig.getPushProviderKey());
                                // Listeners called inside applyServerConfig run before the two
                                // AppPrefs flags below are updated.
                                applyServerConfig();
                                AppPrefs.setShowCasinoBalance(!serverConfig.isSeamlessWallet());
                                AppPrefs.setShowCasinoBonus(serverConfig.showCasinoBonus());
                            }
                        }, new SuccessCallback<VolleyError>() {
                            // On failure only the pending flag is cleared; configLoaded stays
                            // false and nothing retries from here.
                            @Override
                            public void accept(VolleyError e) {
                                requestPending = false;
                            }
                        });
                break;

            case "casino":
                requestPending = new ConfigController<CommonSbCasinoConfiguration>().fetchConfiguration(
                        new SuccessCallback<BaseResponse<CommonSbCasinoConfiguration>>() {
                            @Override
                            public void accept(BaseResponse<CommonSbCasinoConfiguration> response) {
                                requestPending = false;
                                if (serverConfig == null)
                                    serverConfig = new CommonSbCasinoConfiguration();
                                    serverConfig.replaceValues(response.getData());
                                // The casino branch stores the push provider key and never looks
                                // at the OneSignal key.
                                savePushProviderId(serverConfig.getPushProviderKey());
                                applyServerConfig();
                                AppPrefs.setShowCasinoBalance(!serverConfig.isSeamlessWallet());
                                AppPrefs.setShowCasinoBonus(serverConfig.showCasinoBonus());
                            }
                        }, new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError e) {
                                requestPending = false;
                            }
                });
                break;

            default:
                requestPending = new ConfigController<CommonSbCasinoConfiguration>().fetchConfiguration(
                        new SuccessCallback<BaseResponse<CommonSbCasinoConfiguration>>() {
                            @Override
                            public void accept(BaseResponse<CommonSbCasinoConfiguration> response) {
                                requestPending = false;
                                if (serverConfig == null)
                                    serverConfig = new CommonSbCasinoConfiguration();
                                    serverConfig.replaceValues(response.getData());
                                savePushProviderId(AppUtils.isNonEmptyString(serverConfig.getOneSignalKey()) ?
                                        serverConfig.getOneSignalKey() : serverConfig.getPushProviderKey());
                                applyServerConfig();
                                AppPrefs.setShowCasinoBalance(!serverConfig.isSeamlessWallet());
                                AppPrefs.setShowCasinoBonus(serverConfig.showCasinoBonus());
                            }
                        }, new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError e) {
                                requestPending = false;
                            }
                });
                break;
        }
    }
    
    /**
     * Rebuilds the base URL from the saved territory and returns it, or returns null when none is
     * saved. It prefers the manual language, then the territory locale, and falls back to the
     * locale's subdomain when the first lookup is empty.
     */
    private String resolveBaseUrl() {
        TerritoryDto dto = getSavedTerritory();

        if (dto == null)
            return null;

        String language = LocaleHelper.getManualLanguage(AppUtils.getContext());
        String subdomain = dto.getSubdomainPerLocale().get(AppUtils.isNonEmptyString(language) ? language : dto.getLocale());

        if (!AppUtils.isNonEmptyString(subdomain))
            subdomain = dto.getSubdomainPerLocale().get(dto.getLocale());
        if (!AppUtils.isNonEmptyString(subdomain))
            ActivityTracker.getInstance().getCurrentActivity().exitApp();

        String path = dto.getPathPerProduct().getSportsbook();
        // Besides returning the URL, this persists it and sets it in ApiConfig.
        setBaseUrl(String.format("https://%s.%s%s", subdomain, dto.getHost(), path));
        return baseUrl;
    }

    // For this package only the "ro" and "de" territories are offered
    final ArrayList<TerritoryDto> filterTerritories(ArrayList<TerritoryDto> result) {
        // Any other package name gets the list back unchanged; the locale match ignores case and
        // keeps the input order.
        if (!AppUtils.getContext().getPackageName().equals("com.kaizengaming.betano"))
            return result;

        ArrayList<TerritoryDto> filtered = new ArrayList<>();

        for (final TerritoryDto terr : result) {
            if (terr.getLocale().equalsIgnoreCase("ro") || terr.getLocale().equalsIgnoreCase("de")) {
                filtered.add(terr);
            }
        }

        return filtered;
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * The default argument is evaluated before the lookup, so resolveBaseUrl runs on every call,
     * and when a territory is saved it also stores and applies the URL it derives.
     */
    private String loadSavedBaseUrl() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        return prefs.getString("Last.Base.Url.v2", resolveBaseUrl());
    }

    private String loadSavedMyAccountUrl() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        return prefs.getString("Last.MyAccount.Url", null);
    }

    /**
     * Prefers the stored JSON copy and falls back to the in-memory serverConfig when nothing is
     * stored or parsing yields null.
     */
    private CommonSbCasinoConfiguration loadSavedServerConfig() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        if (prefs == null)
            return null;

        String json = prefs.getString("Last.Server.Config", null);
        if (AppUtils.isNonEmptyString(json)) {
            CommonSbCasinoConfiguration config = (CommonSbCasinoConfiguration) GsonSerializer.getInstance().fromJson(json, CommonSbCasinoConfiguration.class);
            return config == null ? serverConfig : config;
        }
        else
            return serverConfig;
    }

    /**
     * Before any build info has been saved, the user gets 2 skips.
     */
    private int getSkipCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        return prefs.getInt("Number.Of.Skips", 2);
    }

    /**
     * The count has no lower bound: after two skips from the default it reaches 0, and
     * canContinue's skip test then fails. It also marks the optional update as seen.
     */
    public void decrementSkips() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Number.Of.Skips", getSkipCount() - 1);
        editor.putBoolean("Has.Seen.Optional.Update", true);
        editor.apply();
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Reads the file configuration once and requests the server configuration unless a request is pending.
     */
    public void loadConfiguration() {
        try {
            if (AppUtils.getContext() == null)
                return;

            // This block runs only while fileConfig is null; once the asset is parsed, later calls
            // go straight to the fetch.
            if (fileConfig == null) {
                String jsonConfigurationFileContent = AppUtils.readAsset(AppUtils.getContext(), "JsonFile.json");

                if (jsonConfigurationFileContent != null) {
                    InputStream stream = new ByteArrayInputStream(jsonConfigurationFileContent.getBytes());
                    Reader streamReader = new InputStreamReader(stream);

                    Gson gson = new Gson();
                    fileConfig = gson.fromJson(streamReader, FileConfigurationDto.class);
                }

                // Uses getProductName, while loadServerConfig uses the product string resource;
                // other product names leave serverConfig as it is.
                switch (AppUtils.getProductName()) {
                    case "sportsbook":
                        serverConfig = new CommonSbCasinoConfiguration();
                        break;

                    case "casino":
                        serverConfig = new CommonSbCasinoConfiguration();
                        break;
                }
            }

            if (!requestPending)
                loadServerConfig();
        }
        catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Chooses the source in this order: the override URL, the saved territory when checkCache is
     * set, the staging or beta list in debug builds, then the production list. An index past the
     * end of the list returns without running onResolved or onDismiss.
     */
    void tryFetchBaseUrls(final AppCompatActivity activity, final int index, final String language, final boolean checkCache, final String suffix,
                          final Runnable onResolved, final Runnable onDismiss) {
        TerritoryDto dto = getSavedTerritory();
        String override = ApiConfig.getBaseUrlOverride();
        // The override is tried only at index 0, so its failure (which retries with index 1) ends
        // the attempt.
        if (override != null && (dto == null || !checkCache)) {
            if (index == 0)
                tryBaseUrl(activity, new ArrayList<>(java.util.Collections.singletonList(override)), index, language, checkCache, suffix, onResolved, onDismiss);
            return;
        }

        // A cached territory is applied straight away with no network request.
        if (dto != null && checkCache) {
            setTerritory(activity, dto, suffix, onResolved);
            return;
        }

        // Debug builds may use the staging or beta URL list; anything else uses the production list
        if (AppUtils.isDebuggable()) {
            if (PreferenceUtils.getPref(AppUtils.getContext(), AppUtils.getString(R.string.urlType), AppUtils.getString(R.string.typeProduction)).equals(AppUtils.getString(R.string.typeStaging))) {
                // An index past the end stops quietly, as does a missing list.
                if (getInstance().getFileConfig().getBaseUrlListStaging() != null && index <= getInstance().getFileConfig().getBaseUrlListStaging().size() - 1)
                    tryBaseUrl(activity, getInstance().getFileConfig().getBaseUrlListStaging(), index, language, checkCache, suffix, onResolved, onDismiss);

                return;
            }

            if (PreferenceUtils.getPref(AppUtils.getContext(), AppUtils.getString(R.string.urlType), AppUtils.getString(R.string.typeProduction)).equals(AppUtils.getString(R.string.typeBeta))) {
                if (getInstance().getFileConfig().getBaseUrlListBeta() != null && index <= getInstance().getFileConfig().getBaseUrlListBeta().size() - 1)
                    tryBaseUrl(activity, getInstance().getFileConfig().getBaseUrlListBeta(), index, language, checkCache, suffix, onResolved, onDismiss);

                return;
            }
        }

        // With a three-URL list, failures at indexes 0, 1 and 2 lead to index 3, which exceeds
        // size - 1 = 2, and resolution stops.
        if (getInstance().getFileConfig().getBaseUrlList() == null || index > getInstance().getFileConfig().getBaseUrlList().size() - 1)
            return;

        tryBaseUrl(activity, getInstance().getFileConfig().getBaseUrlList(), index, language, checkCache, suffix, onResolved, onDismiss);
    }

    /**
     * Fetches the territories from the configured base URLs, moving on to the next URL on error.
     * A resolved or selected territory is applied and onResolved runs; dismissing the country
     * dialog runs onDismissed.
     */
    public void fetchBaseUrlsForActivity(final BaseActivity activity, final int index, final String language, final String suffix,
                                         final Runnable onResolved, final Runnable onDismissed) {
        // Passes checkCache as false, so a saved territory is never reused from here; the override
        // or a URL list is always queried.
        tryFetchBaseUrls(activity, index, language, false, suffix, onResolved, onDismissed);
    }

    /**
     * Re-fetches territories from the current base URL with an empty language, and saves the entry
     * whose country matches the saved territory, flagged as resolved. No error callback is passed.
     */
    public void fetchTerritories() {
        new ConfigController<ArrayList<TerritoryDto>>().fetchTerritories(AppManager.getInstance().getBaseUrl(), "", new SuccessCallback<BaseResponse<ArrayList<TerritoryDto>>>() {
            @Override
            public void accept(BaseResponse<ArrayList<TerritoryDto>> response) {
                TerritoryDto currentTerritory = getSavedTerritory();
                ArrayList<TerritoryDto> territories = response.getData();

                // An empty or missing list leaves the saved territory untouched.
                if (territories == null || territories.isEmpty())
                    return;

                if (currentTerritory != null && AppUtils.isNonEmptyString(currentTerritory.getCountry())) {
                    for (TerritoryDto dto : response.getData()) {
                        // Only the first matching country is saved.
                        if (dto.getCountry().equals(currentTerritory.getCountry())) {
                            dto.setResolved(true);
                            saveTerritory(dto);
                            break;
                        }
                    }
                }
            }
        }, null);
    }

    public void removeListener(ConfigReadyListener listener) {
        listeners.remove(listener);
    }

    public void reloadConfig() {
        loadConfiguration();
    }

    public void saveGaId(String id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Last.GAnalytics.Id", id);
        editor.apply();
    }

    public void saveCountryCode(String code) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Last.Country.Code", code);
        editor.apply();
    }

    /**
     * Written on each successful config fetch as well as by outside callers.
     */
    public void savePushProviderId(String id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Last.Push.provider.Id", id);
        editor.apply();
    }

    /**
     * Stores a {@link TerritoryDto} as the current territory, then evaluates the provided
     * 'onSelect' runnable.
     */
    public void setTerritory(Context context, TerritoryDto territoryDto, String suffix, Runnable onSelect) {
        this.territory = territoryDto;

        String lang = LocaleHelper.getManualLanguage(context);
        // A manual language wins over the territory's own locale.
        String language = AppUtils.isNonEmptyString(lang) ? lang : this.territory.getLocale();
        // URLs are built, persisted and the config request started before the kaizen flag, the
        // analytics call and onSelect run.
        applyTerritoryUrls(context, language, suffix);

        AppPrefs.setKaizen(territoryDto.isKzn());
        AnalyticsLogger.logCountry(territoryDto.getCountry());

        if (onSelect != null)
            onSelect.run();
    }

    /**
     * Allows the app to go on when the installed build meets the stored mandatory minimum or skips
     * remain. For example, build 100 with minimum 105 passes while the skip count is 2 and fails
     * once it is 0. The default of -1 lets any build pass before build info exists.
     */
    public boolean canContinue() {
        try {
            PackageManager pm = AppUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppUtils.getContext().getPackageName(), 0);
            int buildNumber = pi.versionCode;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

            int latestMandatory = prefs.getInt("Latest.Mandatory.Version", -1);

            return buildNumber >= latestMandatory || getSkipCount() > 0;
        } catch (PackageManager.NameNotFoundException e) { AppUtils.logException(e); }

        // If the package lookup fails, the app is allowed to continue.
        return true;
    }

    public void addListener(ConfigReadyListener listener) {
        listeners.add(listener);
    }

    public String getArticleUrl() {
        if (!AppUtils.isNonEmptyString(getBaseUrl()))
            return null;

        return getBaseUrl().concat("api/article/index/");
    }

    public String getBaseUrl() {
        // An override is returned without touching the cached field.
        if (ApiConfig.getBaseUrlOverride() != null)
            return ApiConfig.getBaseUrlOverride();
        // If the current BaseUrl is not set, try loading the saved version
        if (!AppUtils.isNonEmptyString(baseUrl))
            baseUrl = loadSavedBaseUrl();

        // In debug builds with a branch name set, the staging marker text in the URL is replaced
        // with the formatted branch name; the result is kept in the field but not persisted.
        if (AppUtils.isDebuggable() && AppUtils.isNonEmptyString(baseUrl) && baseUrl
                .contains(AppUtils.getString(R.string.text_to_replace_on_staging)) && AppUtils
                .isNonEmptyString(PreferenceUtils.getPref(AppUtils.getContext(), AppUtils.getString(R.string.branchNameKey), ""))) {
            baseUrl = baseUrl.replace(AppUtils.getString(R.string.text_to_replace_on_staging), String.format(AppUtils.getString(R.string.replacement_text_on_staging),
                    PreferenceUtils.getPref(AppUtils.getContext(), AppUtils.getString(R.string.branchNameKey), "")));
        }

        return baseUrl;
    }

    public FileConfigurationDto getFileConfig() {
        return fileConfig;
    }

    public String getGaId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        return prefs.getString("Last.GAnalytics.Id", null);
    }

    public String getCountryCode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        return prefs.getString("Last.Country.Code", null);
    }

    public String getPushProviderId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());

        return prefs.getString("Last.Push.provider.Id", null);
    }

    public TerritoryDto getSavedTerritory() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        String json = prefs.getString("Saved.Territory", null);

        return (TerritoryDto) GsonSerializer.getInstance().fromJson(json, TerritoryDto.class);
    }

    public String getMyAccountUrl() {
        // With an override, the account URL is the override followed by "myaccount/".
        if (ApiConfig.getBaseUrlOverride() != null)
            return ApiConfig.getBaseUrlOverride() + "myaccount/";
        // Debug builds whose base URL contains "staging" derive the account URL from the base URL
        // on every call.
        if (AppUtils.isDebuggable() && getBaseUrl().contains("staging")) {
            myAccountUrl = String.format("%smyaccount/", getBaseUrl());
        }
        else {
            if (!AppUtils.isNonEmptyString(myAccountUrl))
                myAccountUrl = loadSavedMyAccountUrl();

            if (!AppUtils.isNonEmptyString(myAccountUrl)) {
                if (territory == null)
                    territory = getSavedTerritory();
                // With no stored URL and no territory, the empty or null value is returned as is.
                if (territory == null)
                    return myAccountUrl;

                String lang = LocaleHelper.getManualLanguage(AppUtils.getContext());
                String language = AppUtils.isNonEmptyString(lang) ? lang : territory.getLocale();
                String subdomain = territory.getSubdomainPerLocale().get(language);
                if (!AppUtils.isNonEmptyString(subdomain))
                    subdomain = territory.getSubdomainPerLocale().get(territory.getLocale());
                updateMyAccountUrl(String.format("https://%s.%s/myaccount/",
                        subdomain, territory.getHost()));
            }
        }
        if(AppUtils.isNonEmptyString(getSavedTerritory().getPathPerProduct().getCasino())){
            if(AppUtils.getProductName().equals("sportsbook")){
                if(myAccountUrl.contains(getSavedTerritory().getPathPerProduct().getCasino())){
                    myAccountUrl = myAccountUrl.replace(getSavedTerritory().getPathPerProduct().getCasino(), "/");
                }
            } else {
                if(!myAccountUrl.contains(getSavedTerritory().getPathPerProduct().getCasino())){
                    myAccountUrl = myAccountUrl.replace("/myaccount", getSavedTerritory().getPathPerProduct().getCasino() + "myaccount");
                }
            }
        }

        return myAccountUrl;
    }

    /**
     * Reads the stored copy on every call; the in-memory field is used only when nothing parses
     * from preferences.
     */
    public CommonSbCasinoConfiguration getServerConfig() {
        return loadSavedServerConfig();
    }

    public boolean isMandatoryUpdate() {
        return mandatoryUpdateAvailable;
    }

    /**
     * decrementSkips sets this to true, and saveBuildInfo resets it to false when a new current
     * build number arrives.
     */
    public boolean hasSeenOptionalUpdate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        return prefs.getBoolean("Has.Seen.Optional.Update", false);
    }

    public boolean isOptionalUpdate() {
        return optionalUpdateAvailable;
    }
}
