/*
 * Declares access to the server configuration. It covers URLs, keys, polling intervals and
 * timeouts, nested configuration DTOs for betslip, casino, chat, lotto, streams and sportsbook
 * features, and many on/off flags. Because it extends FeatureFlags, an implementation answers both
 * sets of queries. replaceValues is its one method that takes an argument.
 */
package common.models;

import com.jaltalin.common.interfaces.FeatureFlags;

import common.models.casino.CasinoConfigurationDto;
import common.models.casino.CasinoTabDto;
import common.models.sportsbook.MatchComboDto;
import common.models.sportsbook.MultibetConfigDto;
import common.models.sportsbook.PushCashoutConfigurationDto;
import common.models.sportsbook.SpecialCompetitionConfigDto;
import common.models.sportsbook.SportsbookPersonalisationConfigDto;

import java.util.ArrayList;
import java.util.HashMap;

public interface ServerConfigurationIf extends FeatureFlags {
    String getAppUrl();

    /**
     * getBannerTime and getLiveCasinoPolling return long, while the other interval getters return
     * int. Their units are not stated here.
     */
    long getBannerTime();

    BetslipConfigurationDto getBetslipConfiguration();

    HashMap<String, String> getBetslipPartNote();

    int getBetslipPollingInterval();

    int getBetslipStakeMode();

    BuildInfoDto getBuildInfo();

    int getCashOutPollingInterval();

    String getCasinoBannerTop();

    CasinoConfigurationDto getCasinoConfiguration();

    String getCasinoUrl();

    ChatConfigurationDto getChatConfig();

    String getChatUrl();

    ArrayList<ConfigStatsDto> getConfigStats();

    int getDelightedDefaultTimestamp();

    String getDictationLocaleIdentifier();

    ArrayList<String> getExcludedLeaguesForLeaguePicker();

    String getFacebookAppId();

    String getFantasyUrl();

    int getFreeBetPollingInterval();

    String getKnowYourIpV4();

    long getLiveCasinoPolling();

    int getLocationRollingWindowSeconds();

    LottoConfigurationDto getLottoConfiguration();

    MatchComboDto getMatchComboConfiguration();

    int getMissionPollingInterval();

    MultibetConfigDto getMultibetConfiguration();

    String getOneSignalKey();

    int getOpenBetsPollingInterval();

    int getOpenBetsSlowPollingInterval();

    PackageConfigDto getPackageConfig();

    PlayerBetsConfigDto getPlayerBetsConfig();

    PushCashoutConfigurationDto getPushCashoutConfiguration();

    @Deprecated
    String getPushProviderKey();

    TimeLossLimitsDto getResponsibleGamingConfiguration();

    SdkDto getSdk();

    /**
     * Returns a boolean despite its get prefix; panicButtonEnabled and showCasinoBonus also lack
     * an is prefix.
     */
    boolean getSeamlessBonusBalance();

    /**
     * Several getters return ArrayList or HashMap rather than List or Map, so implementations must
     * supply those concrete classes.
     */
    ArrayList<SpecialCompetitionConfigDto> getSpecialCompetitionConfig();

    String getSportCallerDefault();

    SportsbookPersonalisationConfigDto getSportsbookPersonalisationConfig();

    String getSportsbookUrl();

    ArrayList<StreamConfigurationDto> getStreamsConfig();

    ArrayList<CasinoTabDto> getTabs();

    String getThreadMetrixOrganizationId();

    /**
     * The only float-valued member.
     */
    float getThresholdOdd();

    String getTimezone();

    boolean isCashoutAllowed();

    boolean isCasinoAvailable();

    boolean isCasinoInBrowser();

    boolean isCasinoOffersHidden();

    boolean isCasinoSessionSummaryEnabled();

    boolean isChatAvailable();

    boolean isCurrentLoginCountEnabled();

    boolean isDoubleBalanceCasinoSportsbook();

    boolean isWeldeVexEnabled();

    boolean isGreekCouponEnabled();

    @Override
    boolean isInstantGamesEnabled();

    boolean isJsValidationEnabled();

    boolean isLiveCasinoAvailable();

    boolean isMissionsAnonymousNavigationEnabled();

    boolean isMissionsEnabled();

    boolean isMyCouponEnabled();

    boolean isPortugal();

    boolean isSeamlessWallet();

    boolean isSearchEnabled();

    boolean isSportsCallerEnabled();

    boolean isStreamsDisabled();

    boolean isUnifiedOffersEnabled();

    @Override
    boolean isVirtualsEnabled();

    boolean isVirtualsUpperSection();

    boolean isVoiceRecognitionAvailable();

    boolean panicButtonEnabled();

    /**
     * The only method that takes an argument. What it copies from the CommonSbCasinoConfiguration
     * is left to the implementing class.
     */
    void replaceValues(CommonSbCasinoConfiguration configuration);

    boolean showCasinoBonus();
}
