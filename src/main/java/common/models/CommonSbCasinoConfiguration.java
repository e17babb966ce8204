/*
 * Holds the sportsbook and casino settings served through ServerConfigurationIf, with one
 * short-named field per setting and a getter that returns it. The constructor seeds the analytics
 * and push ids from SiteConfigManager and sets fixed defaults for the location window and the
 * polling intervals. replaceValues later overwrites every field from another instance, taking most
 * values from its getters and computing the timezone and the Portugal flag locally. Most getters
 * return the field as stored; getFantasyUrl strips slashes, and isCashoutAllowed and
 * isCurrentLoginCountEnabled map a null Boolean to a default. Some setters are private, so in the
 * shown code those fields change only in the constructor and in replaceValues.
 */
package common.models;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.models.casino.CasinoConfigurationDto;
import common.models.casino.CasinoTabDto;
import common.models.sportsbook.MatchComboDto;
import common.models.sportsbook.MultibetConfigDto;
import common.models.sportsbook.PushCashoutConfigurationDto;
import common.models.sportsbook.SpecialCompetitionConfigDto;
import common.models.sportsbook.SportsbookPersonalisationConfigDto;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonSbCasinoConfiguration implements ServerConfigurationIf {

    // sb/casino
    private BetslipConfigurationDto bc;
    /**
     * Read by getBetslipPartNote; replaceValues assigns the source's map by reference, so both
     * instances then hold the same map.
     */
    private HashMap<String,String> bpn;
    private String url;
    private BuildInfoDto bi;
    private boolean pn;
    private boolean pp;
    private boolean ca;
    private PlayerBetsConfigDto plbt;
    private ChatConfigurationDto chatConfig;
    private String cu;
    private boolean scb;
    private boolean sm;
    /**
     * Still written by the constructor and by replaceValues, and returned by the deprecated
     * getPushProviderKey.
     */
    @Deprecated
    private String pk;
    private String ga;
    private String csu;
    private LottoConfigurationDto lottoConfig;
    private boolean lca;
    private String osk;
    private String fbi;
    private boolean sbb;
    private String toi;
    private String sbu;
    /**
     * Never taken from a source: replaceValues always sets it to "UTC+00:00".
     */
    private String t;
    private String kv4;
    /**
     * In seconds; it starts at 21600 (6 * 3600), and replaceValues falls back to that value when
     * the source gives 0 or less.
     */
    private int lsrw;
    private int bsi;
    private int cai;
    private int obi;
    /**
     * Starts at 60000 (6 * 10 * 1000); replaceValues uses the same 60000 when the source value is
     * not positive.
     */
    private int obil;
    private boolean gc;
    private boolean mca;
    private int bsm;
    /**
     * Boxed so that an unset value can be told apart: isCashoutAllowed reads null as true.
     */
    private Boolean ac;
    private int msi;
    private boolean se;
    private boolean ve;
    private boolean mse;
    /**
     * Stored as given; getFantasyUrl removes the slashes only when the value is read.
     */
    private String fu;
    private PushCashoutConfigurationDto pushc;
    private MatchComboDto mc;
    private boolean msan;
    private boolean sa;
    private long bt;
    private String ctb;
    private boolean ica;
    private MultibetConfigDto mb;
    /**
     * Not copied from the source in replaceValues but recomputed there from SiteConfigManager's
     * saved territory.
     */
    private boolean isPortugal;
    private long lci;
    private boolean coh;
    private ArrayList<CasinoTabDto> tbs;
    /**
     * Read by the no-argument setHasCasinoTournaments() and written by its boolean overload.
     */
    private boolean cte;
    //speech recognition
    private boolean vra;
    private  float mofs;
    private String dli;
    private boolean cssa;
    private boolean dbcs;
    private int dlgt;
    private boolean ige;
    private TimeLossLimitsDto clt;
    private SportsbookPersonalisationConfigDto sbp;
    private ArrayList<ConfigStatsDto> stats;
    private boolean pbe;
    private boolean cib;
    private ArrayList<SpecialCompetitionConfigDto> scc;
    private ArrayList<StreamConfigurationDto> streamsConfig;
    private boolean dye;
    private CasinoConfigurationDto casinoConfig;
    private PackageConfigDto sbtb;
    private boolean sclr;
    private String sclrdef;
    private boolean vus;
    private boolean uoe;
    /**
     * Boxed; isCurrentLoginCountEnabled reads null as false, and null is the state only until
     * setCurrentLoginCountEnabled first runs.
     */
    private Boolean lcle;
    private int pirtm;
    private SdkDto sdk;
    private boolean jsve;
    private ArrayList<String> eol;

    /**
     * Calls SiteConfigManager.getInstance() twice, so the singleton must be usable before
     * construction. Fields not set here keep Java defaults (false, 0, null) until replaceValues
     * runs; ac and lcle stay null, which isCashoutAllowed and isCurrentLoginCountEnabled read as
     * true and false.
     */
    public CommonSbCasinoConfiguration() {
        setGoogleAnalytics(SiteConfigManager.getInstance().getGaId());
        setPushProviderKey(SiteConfigManager.getInstance().getPushProviderId());
        // 6 * 3600 = 21600 seconds, the same value replaceValues uses when the source value is not
        // positive.
        setLocationRollingWindowSeconds(6 * 3600); // 6 hours
        // This default and the next two hold only until replaceValues, which copies the source
        // values without a check, so a source value of 0 replaces them with 0.
        setCashOutPollingInterval(5000);
        setBetslipPollingInterval(5000);
        setOpenBetsPollingInterval(3000);
        // 6 * 10 * 1000 = 60000, equal to the 10 * 6000 fallback in replaceValues.
        setOpenBetsSlowPollingInterval(6 * 10 * 1000);
    }

    /**
     * Private, yet replaceValues can call it on its argument because Java allows private access
     * within the same class; pn and pp have no public getter here.
     */
    private boolean isPushNotificationsEnabled() {
        return pn;
    }

    private boolean isPushProviderUp() {
        return pp;
    }

    /**
     * Private setters such as this one are reached, in the shown code, only from the constructor
     * and from replaceValues.
     */
    private void setAppUrl(String appUrl) {
        this.url = appUrl;
    }

    private void setBetslipPartNote(HashMap<String, String> betslipPartNote) {
        this.bpn = betslipPartNote;
    }

    private void setBetslipPollingInterval(int betslipPollingInterval) {
        this.bsi = betslipPollingInterval;
    }

    private void setBetslipStakeMode(int betslipStakeMode) {
        this.bsm = betslipStakeMode;
    }

    private void setBuildInfo(BuildInfoDto buildInfo) {
        this.bi = buildInfo;
    }

    private void setCashOutPollingInterval(int cashOutPollingInterval) {
        this.cai = cashOutPollingInterval;
    }

    /**
     * Takes a Boolean, but replaceValues passes the already resolved isCashoutAllowed() of the
     * source, so ac is non-null after that call.
     */
    private void setCashoutAllowed(Boolean cashoutAllowed) {
        this.ac = cashoutAllowed;
    }

    private void setCasinoBannerTop(String casinoBannerTop) {
        this.ctb = casinoBannerTop;
    }

    private void setChatAvailable(boolean chatAvailable) {
        this.ca = chatAvailable;
    }

    private void setGoogleAnalytics(String googleAnalytics) {
        this.ga = googleAnalytics;
    }

    private void setGreekCouponEnabled(boolean greekCouponEnabled) {
        this.gc = greekCouponEnabled;
    }

    private void setMyCouponEnabled(boolean myCouponEnabled) {
        this.mca = myCouponEnabled;
    }

    private void setOpenBetsPollingInterval(int openBetsPollingInterval) {
        this.obi = openBetsPollingInterval;
    }

    private void setOpenBetsSlowPollingInterval(int openBetsSlowPollingInterval) {
        this.obil = openBetsSlowPollingInterval;
    }

    private void setPushNotificationsEnabled(boolean pushNotificationsEnabled) {
        this.pn = pushNotificationsEnabled;
    }

    /**
     * Deprecated, yet the constructor and replaceValues still call it, so pk keeps being filled.
     */
    @Deprecated
    private void setPushProviderKey(String pushProviderKey) {
        this.pk = pushProviderKey;
    }

    private void setPushProviderUp(boolean pushProviderUp) {
        this.pp = pushProviderUp;
    }

    private void setSeamlessWallet(boolean seamlessWallet) {
        this.sm = seamlessWallet;
    }

    private void setShowCasinoBonus(boolean showCasinoBonus) {
        this.scb = showCasinoBonus;
    }

    @Override
    public String getAppUrl() {
        return url;
    }

    @Override
    public long getBannerTime() {
        return bt;
    }

    @Override
    public BetslipConfigurationDto getBetslipConfiguration() {
        // Returns bc as it is, null included.
        return bc != null ? bc : null;
    }

    @Override
    public HashMap<String, String> getBetslipPartNote() {
        return bpn;
    }

    @Override
    public int getBetslipPollingInterval() {
        return bsi;
    }

    @Override
    public int getBetslipStakeMode() {
        return bsm;
    }

    @Override
    public BuildInfoDto getBuildInfo() {
        return bi;
    }

    @Override
    public int getCashOutPollingInterval() {
        return cai;
    }

    @Override
    public String getCasinoBannerTop() {
        return ctb;
    }

    @Override
    public CasinoConfigurationDto getCasinoConfiguration() {
        return casinoConfig;
    }

    @Override
    public String getCasinoUrl() {
        return csu;
    }

    @Override
    public ChatConfigurationDto getChatConfig() {
        return chatConfig;
    }

    @Override
    public String getChatUrl() {
        return cu;
    }

    @Override
    public ArrayList<ConfigStatsDto> getConfigStats() {
        return stats;
    }

    @Override
    public int getDelightedDefaultTimestamp() {
        return dlgt;
    }

    @Override
    public String getDictationLocaleIdentifier() {
        return dli;
    }

    @Override
    public ArrayList<String> getExcludedLeaguesForLeaguePicker() {
        return eol;
    }

    @Override
    public String getFacebookAppId() {
        return fbi;
    }

    @Override
    public String getFantasyUrl() {
        // Removes every "/", not only the leading or trailing ones: "/fantasy/" gives "fantasy"
        // and "a/b" gives "ab". When AppUtils.isNonEmptyString(fu) is false, it returns null.
        // Because replaceValues stores this result, the fu of a copied instance already has no
        // slashes.
        return AppUtils.isNonEmptyString(fu) ? fu.replace("/","") : null;
    }

    @Override
    public int getFreeBetPollingInterval() {
        // Backed by pirtm, which no default sets, so it reads 0 until replaceValues or
        // setFreeBetPollingInterval writes a value.
        return pirtm;
    }

    public String getGoogleAnalytics() {
        return ga;
    }

    @Override
    public String getKnowYourIpV4() {
        return kv4;
    }

    @Override
    public long getLiveCasinoPolling() {
        return lci;
    }

    @Override
    public int getLocationRollingWindowSeconds() {
        // The value is in seconds, 21600 unless replaceValues copied a positive value from the
        // source.
        return lsrw;
    }

    @Override
    public LottoConfigurationDto getLottoConfiguration() {
        // Returns lottoConfig as it is, null included.
        return lottoConfig != null ? lottoConfig : null;
    }

    @Override
    public MatchComboDto getMatchComboConfiguration() {
        return mc;
    }

    @Override
    public int getMissionPollingInterval() {
        // Backed by msi, which has no default, so it reads 0 until a value is set.
        return msi;
    }

    @Override
    public MultibetConfigDto getMultibetConfiguration() {
        return mb;
    }

    @Override
    public String getOneSignalKey() {
        return osk;
    }

    @Override
    public int getOpenBetsPollingInterval() {
        return obi;
    }

    @Override
    public int getOpenBetsSlowPollingInterval() {
        return obil;
    }

    @Override
    public PackageConfigDto getPackageConfig() {
        return sbtb;
    }

    @Override
    public PlayerBetsConfigDto getPlayerBetsConfig() {
        return plbt;
    }

    @Override
    public PushCashoutConfigurationDto getPushCashoutConfiguration() {
        return pushc;
    }

    @Override
    @Deprecated
    public String getPushProviderKey() {
        return pk;
    }

    @Override
    public TimeLossLimitsDto getResponsibleGamingConfiguration() {
        return clt;
    }

    @Override
    public SdkDto getSdk() {
        return sdk;
    }

    @Override
    public boolean getSeamlessBonusBalance() {
        return sbb;
    }

    @Override
    public ArrayList<SpecialCompetitionConfigDto> getSpecialCompetitionConfig() {
        return scc;
    }

    @Override
    public String getSportCallerDefault() {
        return sclrdef;
    }

    @Override
    public SportsbookPersonalisationConfigDto getSportsbookPersonalisationConfig() {
        return sbp;
    }

    @Override
    public String getSportsbookUrl() {
        return sbu;
    }

    @Override
    public ArrayList<StreamConfigurationDto> getStreamsConfig() {
        return streamsConfig;
    }

    @Override
    public ArrayList<CasinoTabDto> getTabs() {
        return tbs;
    }

    @Override
    public String getThreadMetrixOrganizationId() {
        return toi;
    }

    @Override
    public float getThresholdOdd() {
        return mofs;
    }

    @Override
    public String getTimezone() {
        return t;
    }

    @Override
    public boolean isCashoutAllowed() {
        // A null ac, its state on a fresh instance, reads as true, so a newly built configuration
        // allows cashout until a value is set.
        return ac != null ? ac : true;
    }

    @Override
    public boolean isCasinoAvailable() {
        return ica;
    }

    @Override
    public boolean isCasinoInBrowser() {
        return cib;
    }

    @Override
    public boolean isCasinoOffersHidden() {
        return coh;
    }

    @Override
    public boolean isCasinoSessionSummaryEnabled() {
        return cssa;
    }

    @Override
    public boolean isChatAvailable() {
        return ca;
    }

    @Override
    public boolean isCurrentLoginCountEnabled() {
        // A null lcle reads as false; once setCurrentLoginCountEnabled has run, the field holds
        // the boxed boolean and is never null again.
        return lcle != null ? lcle : false;
    }

    @Override
    public boolean isDoubleBalanceCasinoSportsbook() {
        return dbcs;
    }

    @Override
    public boolean isWeldeVexEnabled() {
        return dye;
    }

    @Override
    public boolean isGreekCouponEnabled() {
        return gc;
    }

    @Override
    public boolean isInstantGamesEnabled() {
        return ige;
    }

    @Override
    public boolean isJsValidationEnabled() {
        return jsve;
    }

    @Override
    public boolean isLiveCasinoAvailable() {
        return lca;
    }

    @Override
    public boolean isMissionsAnonymousNavigationEnabled() {
        return msan;
    }

    @Override
    public boolean isMissionsEnabled() {
        return mse;
    }

    @Override
    public boolean isMyCouponEnabled() {
        return mca;
    }

    @Override
    public boolean isPortugal() {
        // Reflects SiteConfigManager's saved territory at the time of the last replaceValues or
        // setPortugal call; a later change of territory does not show here.
        return isPortugal;
    }

    @Override
    public boolean isSeamlessWallet() {
        return sm;
    }

    @Override
    public boolean isSearchEnabled() {
        return se;
    }

    @Override
    public boolean isSportsCallerEnabled() {
        return sclr;
    }

    @Override
    public boolean isStreamsDisabled() {
        return sa;
    }

    @Override
    public boolean isUnifiedOffersEnabled() {
        return uoe;
    }

    @Override
    public boolean isVirtualsEnabled() {
        return ve;
    }

    @Override
    public boolean isVirtualsUpperSection() {
        return vus;
    }

    @Override
    public boolean isVoiceRecognitionAvailable() {
        return vra;
    }

    @Override
    public boolean panicButtonEnabled() {
        return pbe;
    }

    /**
     * Overwrites this instance from values, one field at a time. values must be non-null, or the
     * first call on it throws a NullPointerException. Lists, maps and DTOs are assigned by
     * reference, so both instances share them afterwards. Getter results are copied, not the raw
     * fields, so derived forms land in the fields: the stripped fantasy URL, and cashout and
     * login-count flags that are never null.
     */
    @Override
    public void replaceValues(CommonSbCasinoConfiguration values) {
        // common embedded values
        setPushNotificationsEnabled(values.isPushNotificationsEnabled());
        setPushProviderUp(values.isPushProviderUp());

        // sb/casino
        setAppUrl(values.getAppUrl());
        setBuildInfo(values.getBuildInfo());
        setChatAvailable(values.isChatAvailable());
        setChatUrl(values.getChatUrl());
        setShowCasinoBonus(values.showCasinoBonus());
        setSeamlessWallet(values.isSeamlessWallet());
        setPushProviderKey(values.getPushProviderKey());
        // Replaces the value the constructor read from SiteConfigManager with the source's value,
        // even when that value is null.
        setGoogleAnalytics(values.getGoogleAnalytics());
        setCasinoUrl(values.getCasinoUrl());
        setLiveCasinoAvailable(values.isLiveCasinoAvailable());
        setOneSignalKey(values.getOneSignalKey());
        setFacebookAppId(values.getFacebookAppId());
        setSeamlessBonusBalance(values.getSeamlessBonusBalance());
        setThreadMetrixOrganizationId(values.getThreadMetrixOrganizationId());
        // A fixed value; getTimezone() of the source is never read.
        setTimezone("UTC+00:00");
        setSportsbookUrl(values.getSportsbookUrl());
        // A non-positive source value falls back to 21600 seconds; for example, 0 or -5 gives
        // 21600, while 3600 stays 3600.
        setLocationRollingWindowSeconds(values.getLocationRollingWindowSeconds() > 0 ? values.getLocationRollingWindowSeconds() : 6 * 3600); // 6 hours
        // No fallback applies to this interval or the next two: a 0 in values is copied as 0 and
        // replaces the constructor's 5000, 5000 and 3000.
        setBetslipPollingInterval(values.getBetslipPollingInterval());
        setCashOutPollingInterval(values.getCashOutPollingInterval());
        setOpenBetsPollingInterval(values.getOpenBetsPollingInterval());
        // 10 * 6000 = 60000, equal to the constructor default; a source value of 0 gives 60000,
        // while 30000 stays 30000.
        setOpenBetsSlowPollingInterval(values.getOpenBetsSlowPollingInterval() > 0 ? values.getOpenBetsSlowPollingInterval() : 10 * 6000); // 1 minute
        setGreekCouponEnabled(values.isGreekCouponEnabled());
        setMyCouponEnabled(values.isMyCouponEnabled());
        setBetslipStakeMode(values.getBetslipStakeMode());
        // values.isCashoutAllowed() already maps null to true, so a null ac in the source arrives
        // here as true.
        setCashoutAllowed(values.isCashoutAllowed());
        setBetslipPartNote(values.getBetslipPartNote());
        setMissionPollingInterval(values.getMissionPollingInterval());
        setSearchEnabled(values.isSearchEnabled());
        setVirtualsEnabled(values.isVirtualsEnabled());
        setMissionsEnabled(values.isMissionsEnabled());
        setMissionsAnonymousNavigationEnabled(values.isMissionsAnonymousNavigationEnabled());
        // getFantasyUrl returns the form without slashes, so fu is stored stripped, or as null
        // when the source's value is empty.
        setFantasyUrl(values.getFantasyUrl());
        setPushCashoutConfiguration(values.getPushCashoutConfiguration());
        setMatchComboConfiguration(values.getMatchComboConfiguration());
        setKnowYourIpV4(values.getKnowYourIpV4());
        setStreamsDisabled(values.isStreamsDisabled());
        setBannerTime(values.getBannerTime());
        setCasinoBannerTop(values.getCasinoBannerTop());
        setIsCasinoAvailable(values.isCasinoAvailable());
        setMultibetConfiguration(values.getMultibetConfiguration());
        // True only when SiteConfigManager.getInstance().getSavedTerritory() is non-null and its country, lower-cased,
        // equals "pt", so "PT" also matches. The result depends on site state at the time of the
        // call, not on values.
        setPortugal(SiteConfigManager.getInstance().getSavedTerritory() != null && AppUtils.isNonEmptyString(SiteConfigManager.getInstance().getSavedTerritory().getCountry()) && SiteConfigManager.getInstance().getSavedTerritory().getCountry().toLowerCase().equals("pt"));
        setLiveCasinoPolling(values.getLiveCasinoPolling());
        setCasinoOffersHidden(values.isCasinoOffersHidden());
        setTabs(values.getTabs());
        // The no-argument setHasCasinoTournaments() returns the cte of the source, which the
        // boolean overload then stores here.
        setHasCasinoTournaments(values.setHasCasinoTournaments());
        setVoiceRecognitionAvailable(values.isVoiceRecognitionAvailable());
        setDictationLocaleIdentifier(values.getDictationLocaleIdentifier());
        setCasinoSessionSummaryEnabled(values.isCasinoSessionSummaryEnabled());
        setThresholdOdd(values.getThresholdOdd());
        setBetslipConfiguration(values.getBetslipConfiguration());
        setDoubleBalanceCasinoSportsbook(values.isDoubleBalanceCasinoSportsbook());
        setDelightedDefaultTimestamp(values.getDelightedDefaultTimestamp());
        setInstantGamesEnabled(values.isInstantGamesEnabled());
        setResponsibleGamingConfiguration(values.getResponsibleGamingConfiguration());
        setSportsbookPersonalisationConfig(values.getSportsbookPersonalisationConfig());
        setConfigStats(values.getConfigStats());
        setPanicButtonEnabled(values.panicButtonEnabled());
        setCasinoInBrowser(values.isCasinoInBrowser());
        setSpecialCompetitionConfig(values.getSpecialCompetitionConfig());
        setStreamsConfig(values.getStreamsConfig());
        setWeldeVexEnabled(values.isWeldeVexEnabled());
        setCasinoConfiguration(values.getCasinoConfiguration());
        setLottoConfiguration(values.getLottoConfiguration());
        setPackageConfig(values.getPackageConfig());
        setSportCallerEnabled(values.isSportsCallerEnabled());
        setSportCallerDefault(values.getSportCallerDefault());
        setVirtualsUpperSection(values.isVirtualsUpperSection());
        setPlayerBetsConfig(values.getPlayerBetsConfig());
        setUnifiedOffersEnabled(values.isUnifiedOffersEnabled());
        // Boxes the resolved boolean, so lcle becomes non-null, and a null in the source arrives
        // as false.
        setCurrentLoginCountEnabled(values.isCurrentLoginCountEnabled());
        setChatConfig(values.getChatConfig());
        setFreeBetPollingInterval(values.getFreeBetPollingInterval());
        setSdk(values.getSdk());
        setJsValidationEnabled(values.isJsValidationEnabled());
        setExcludedLeaguesForLeaguePicker(values.getExcludedLeaguesForLeaguePicker());
    }

    public void setBannerTime(long bannerTime) {
        this.bt = bannerTime;
    }

    public void setBetslipConfiguration(BetslipConfigurationDto betslipConfiguration) {
        this.bc = betslipConfiguration;
    }

    public void setCasinoConfiguration(CasinoConfigurationDto casino) {
        this.casinoConfig = casino;
    }

    public void setCasinoInBrowser(boolean casinoInBrowser) {
        this.cib = casinoInBrowser;
    }

    public void setCasinoOffersHidden(boolean casinoOffersHidden) {
        this.coh = casinoOffersHidden;
    }

    public void setCasinoSessionSummaryEnabled(boolean casinoSessionSummaryEnabled) {
        this.cssa = casinoSessionSummaryEnabled;
    }

    public void setCasinoUrl(String casinoUrl) {
        this.csu = casinoUrl;
    }

    public void setChatConfig(ChatConfigurationDto chatConfig) {
        this.chatConfig = chatConfig;
    }

    public void setChatUrl(String chatUrl) {
        this.cu = chatUrl;
    }

    public void setConfigStats(ArrayList<ConfigStatsDto> configStats) {
        this.stats = configStats;
    }

    /**
     * Autoboxes into the Boolean field, so no public method can set lcle back to null.
     */
    public void setCurrentLoginCountEnabled(boolean currentLoginCountEnabled) {
        this.lcle = currentLoginCountEnabled;
    }

    public void setDelightedDefaultTimestamp(int delightedDefaultTimestamp) {
        this.dlgt = delightedDefaultTimestamp;
    }

    public void setDictationLocaleIdentifier(String dictationLocaleIdentifier) {
        this.dli = dictationLocaleIdentifier;
    }

    public void setDoubleBalanceCasinoSportsbook(boolean doubleBalanceCasinoSportsbook) {
        this.dbcs = doubleBalanceCasinoSportsbook;
    }

    public void setWeldeVexEnabled(boolean weldeVexEnabled) {
        this.dye = weldeVexEnabled;
    }

    public void setExcludedLeaguesForLeaguePicker(ArrayList<String> excludedLeaguesForLeaguePicker) {
        this.eol = excludedLeaguesForLeaguePicker;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.fbi = facebookAppId;
    }

    /**
     * Stored unchanged; the slashes are removed only when the value is read through getFantasyUrl.
     */
    public void setFantasyUrl(String fantasyUrl) {
        this.fu = fantasyUrl;
    }

    public void setFreeBetPollingInterval(int freeBetPollingInterval) {
        this.pirtm = freeBetPollingInterval;
    }

    /**
     * Takes no argument and returns cte; replaceValues calls it on the source to read that flag.
     */
    public boolean setHasCasinoTournaments() {
        return cte;
    }

    public void setInstantGamesEnabled(boolean instantGamesEnabled) {
        this.ige = instantGamesEnabled;
    }

    public void setIsCasinoAvailable(boolean casinoAvailable) {
        this.ica = casinoAvailable;
    }

    public void setJsValidationEnabled(boolean jsValidationEnabled) {
        this.jsve = jsValidationEnabled;
    }

    public void setKnowYourIpV4(String knowYourIpV4) {
        this.kv4 = knowYourIpV4;
    }

    public void setLiveCasinoAvailable(boolean liveCasinoAvailable) {
        this.lca = liveCasinoAvailable;
    }

    public void setLiveCasinoPolling(long liveCasinoPolling) {
        this.lci = liveCasinoPolling;
    }

    /**
     * Not checked here, unlike in replaceValues, which replaces a non-positive value with 21600.
     */
    public void setLocationRollingWindowSeconds(int locationRollingWindowSeconds) {
        this.lsrw = locationRollingWindowSeconds;
    }

    public void setLottoConfiguration(LottoConfigurationDto lottoConfig) {
        this.lottoConfig = lottoConfig;
    }

    public void setMatchComboConfiguration(MatchComboDto matchComboConfiguration) {
        this.mc = matchComboConfiguration;
    }

    public void setMissionPollingInterval(int missionPollingInterval) {
        this.msi = missionPollingInterval;
    }

    public void setMissionsAnonymousNavigationEnabled(boolean missionsAnonymousNavigationEnabled) {
        this.msan = missionsAnonymousNavigationEnabled;
    }

    public void setMissionsEnabled(boolean missionsEnabled) {
        this.mse = missionsEnabled;
    }

    public void setMultibetConfiguration(MultibetConfigDto multibetConfiguration) {
        this.mb = multibetConfiguration;
    }

    public void setOneSignalKey(String oneSignalKey) {
        this.osk = oneSignalKey;
    }

    public void setPackageConfig(PackageConfigDto packageConfig) {
        this.sbtb = packageConfig;
    }

    public void setPanicButtonEnabled(boolean panicButtonEnabled) {
        this.pbe = panicButtonEnabled;
    }

    public void setPlayerBetsConfig(PlayerBetsConfigDto playerBetsConfig) {
        this.plbt = playerBetsConfig;
    }

    /**
     * A value set here lasts only until the next replaceValues, which recomputes isPortugal from
     * site state.
     */
    public void setPortugal(boolean portugal) {
        isPortugal = portugal;
    }

    public void setPushCashoutConfiguration(PushCashoutConfigurationDto pushCashoutConfiguration) {
        this.pushc = pushCashoutConfiguration;
    }

    public void setResponsibleGamingConfiguration(TimeLossLimitsDto responsibleGamingConfiguration) {
        this.clt = responsibleGamingConfiguration;
    }

    public void setSdk(SdkDto sdk) {
        this.sdk = sdk;
    }

    public void setSeamlessBonusBalance(boolean seamlessBonusBalance) {
        this.sbb = seamlessBonusBalance;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.se = searchEnabled;
    }

    public void setSpecialCompetitionConfig(ArrayList<SpecialCompetitionConfigDto> specialCompetitionConfig) {
        this.scc = specialCompetitionConfig;
    }

    public void setSportCallerDefault(String sportCallerDefault) {
        this.sclrdef = sportCallerDefault;
    }

    public void setSportCallerEnabled(boolean sportCallerEnabled) {
        this.sclr = sportCallerEnabled;
    }

    public void setSportsbookPersonalisationConfig(SportsbookPersonalisationConfigDto sportsbookPersonalisationConfig) {
        this.sbp = sportsbookPersonalisationConfig;
    }

    public void setSportsbookUrl(String sportsbookUrl) {
        this.sbu = sportsbookUrl;
    }

    public void setStreamsConfig(ArrayList<StreamConfigurationDto> streamsConfig) {
        this.streamsConfig = streamsConfig;
    }

    public void setStreamsDisabled(boolean streamsDisabled) {
        this.sa = streamsDisabled;
    }

    public void setTabs(ArrayList<CasinoTabDto> tabs) {
        this.tbs = tabs;
    }

    public void setThreadMetrixOrganizationId(String threadMetrixOrganizationId) {
        this.toi = threadMetrixOrganizationId;
    }

    public void setThresholdOdd(float thresholdOdd) {
        this.mofs = thresholdOdd;
    }

    /**
     * The next replaceValues overrides any value set here with "UTC+00:00".
     */
    public void setTimezone(String timezone) {
        this.t = timezone;
    }

    public void setUnifiedOffersEnabled(boolean unifiedOffersEnabled) {
        this.uoe = unifiedOffersEnabled;
    }

    public void setVirtualsEnabled(boolean virtualsEnabled) {
        this.ve = virtualsEnabled;
    }

    public void setVirtualsUpperSection(boolean virtualsUpperSection) {
        this.vus = virtualsUpperSection;
    }

    public void setVoiceRecognitionAvailable(boolean voiceRecognitionAvailable) {
        this.vra = voiceRecognitionAvailable;
    }

    /**
     * Reads scb, which replaceValues copies through the private setShowCasinoBonus.
     */
    @Override
    public boolean showCasinoBonus() {
        return scb;
    }

    /**
     * Writes cte; the no-argument method of the same name reads it back.
     */
    public void setHasCasinoTournaments(boolean hasCasinoTournaments) {
        this.cte = hasCasinoTournaments;
    }
}
