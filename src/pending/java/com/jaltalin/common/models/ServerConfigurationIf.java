/*
 * Declares a read-only view of server-supplied configuration: product URLs, polling intervals,
 * feature toggles, and nested configuration objects for chat, casino, sportsbook, betslip and
 * streams. It extends FeatureFlags, so any implementation also answers those flags. replaceValues
 * is the only method that takes input, a CommonSbCasinoConfiguration; every other method is a
 * parameterless query.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.interfaces.FeatureFlags;
import com.jaltalin.common.models.casino.CasinoConfigurationDto;
import com.jaltalin.common.models.casino.CasinoTabDto;
import com.jaltalin.common.models.sportsbook.MatchComboDto;
import com.jaltalin.common.models.sportsbook.MultibetConfigDto;
import com.jaltalin.common.models.sportsbook.PushCashoutConfigurationDto;
import com.jaltalin.common.models.sportsbook.SpecialCompetitionConfigDto;
import com.jaltalin.common.models.sportsbook.SportsbookPersonalisationConfigDto;

import java.util.ArrayList;
import java.util.HashMap;

public interface ServerConfigurationIf extends FeatureFlags {

    boolean showCasinoBonus();

    ChatConfigurationDto getChatConfig();

    String getChatUrl();

    String getAppUrl();

    String getCasinoUrl();

    String getSportsbookUrl();

    String getFantasyUrl();

    String getOneSignalKey();

    /**
     * Marked deprecated, so callers compiling against it get a warning, but it is still part of
     * the contract and every implementation must provide it.
     */
    @Deprecated
    String getPushProviderKey();

    /**
     * The interval getters carry no unit in their types. Most return int, but getLiveCasinoPolling
     * returns long, as does getBannerTime further down.
     */
    int getOpenBetsPollingInterval();

    int getCashOutPollingInterval();

    long getLiveCasinoPolling();

    int getFreeBetPollingInterval();

    TimeLossLimitsDto getResponsibleGamingConfiguration();

    SportsbookPersonalisationConfigDto getSportsbookPersonalisationConfig();

    boolean isSearchEnabled();

    int getOpenBetsSlowPollingInterval();

    boolean getSeamlessBonusBalance();

    MatchComboDto getMatchComboConfiguration();

    SdkDto getSdk();

    PackageConfigDto getPackageConfig();

    boolean isCurrentLoginCountEnabled();

    boolean isChatAvailable();

    int getDelightedDefaultTimestamp();

    /**
     * Collection getters expose the concrete ArrayList and HashMap types. Implementations must
     * therefore return those classes or their subclasses, not any other List or Map.
     */
    ArrayList<ConfigStatsDto> getConfigStats();

    PushCashoutConfigurationDto getPushCashoutConfiguration();

    boolean isLiveCasinoAvailable();

    boolean isCasinoAvailable();

    boolean isUnifiedOffersEnabled();

    String getThreadMetrixOrganizationId();

    BuildInfoDto getBuildInfo();

    String getCasinoBannerTop();

    boolean isJsValidationEnabled();

    boolean isCasinoOffersHidden();

    /**
     * Redeclared from FeatureFlags with the same signature, so one implementing method satisfies
     * both interfaces; the same holds for isInstantGamesEnabled.
     */
    @Override
    boolean isVirtualsEnabled();

    CasinoConfigurationDto getCasinoConfiguration();

    long getBannerTime();

    ArrayList<StreamConfigurationDto> getStreamsConfig();

    ArrayList<SpecialCompetitionConfigDto> getSpecialCompetitionConfig();

    boolean isStreamsDisabled();

    @Override
    boolean isInstantGamesEnabled();

    ArrayList<CasinoTabDto> getTabs();

    boolean panicButtonEnabled();

    boolean isSeamlessWallet();

    boolean isCasinoSessionSummaryEnabled();

    boolean isWeldeVexEnabled();

    String getKnowYourIpV4();

    String getTimezone();

    PlayerBetsConfigDto getPlayerBetsConfig();

    boolean isCasinoInBrowser();

    boolean isPortugal();

    HashMap<String, String> getBetslipPartNote();

    MultibetConfigDto getMultibetConfiguration();

    boolean isGreekCouponEnabled();

    boolean isMissionsEnabled();

    boolean isMissionsAnonymousNavigationEnabled();

    int getMissionPollingInterval();

    String getSportCallerDefault();

    boolean isSportsCallerEnabled();

    boolean isDoubleBalanceCasinoSportsbook();

    int getBetslipStakeMode();

    int getLocationRollingWindowSeconds();

    int getBetslipPollingInterval();

    String getDictationLocaleIdentifier();

    String getFacebookAppId();

    BetslipConfigurationDto getBetslipConfiguration();

    float getThresholdOdd();

    boolean isVirtualsUpperSection();

    boolean isVoiceRecognitionAvailable();

    boolean isCashoutAllowed();
    boolean isMyCouponEnabled();

    /**
     * The only method here that returns nothing and takes an argument. It lets any holder of this
     * interface push new configuration in, while every other method only reads.
     */
    void replaceValues(CommonSbCasinoConfiguration data);
}
