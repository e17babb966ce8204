/*
 * Holds the signed-in user's session for the whole process in one shared object: the current user,
 * balances by type, betslip data and several flags. A login goes through AccountController, and on
 * success setCurrentUser stores the user, notifies observers, persists the logged-in flag and
 * refetches balances and betslip data. Observers get arguments of different kinds through
 * notifyObservers: a Boolean login state, a BalanceSummary (or null), or the user's pop-up or
 * Czech limit object. Logout runs clearUserData and then clearSession. The loggingOut flag blocks
 * new logins and repeated logouts while that runs. Default shared preferences hold the
 * walkthrough, chat-terms, last-username and logged-in flags.
 */
package common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.activities.BaseActivity;
import common.controllers.AccountController;
import common.interfaces.AuthService;
import common.interfaces.BalanceSummary;
import common.models.BalanceSeamlesBonusDto;
import common.models.BalanceSeamlessBonusArrayDto;
import common.models.BaseResponse;
import common.models.CommonSbCasinoConfiguration;
import common.models.MessageDto;
import common.models.TerritoryDto;
import common.models.UserDto;
import common.models.options.PushNotificationOptions;
import common.network.DeferredRequestManager;
import common.network.TrackingRequestManager;

import gr.valdelor.sportsbook.controllers.BetslipController;
import gr.valdelor.sportsbook.helpers.BetUpdatesSocket;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.MissionManager;
import gr.valdelor.sportsbook.helpers.NotificationSettings;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.BetAmountsDto;
import gr.valdelor.sportsbook.models.BetslipLoggedInDataDto;
import gr.valdelor.sportsbook.models.options.BetSlipOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;

/**
 * Extends Observable, so each observer must check the type of the argument it receives to tell
 * login, balance, pop-up and limit notices apart.
 */
public class SessionManager extends Observable implements AuthService, AppConfigStore {

    /**
     * Created eagerly when the class initialises, so getInstance needs no lazy setup.
     */
    private static SessionManager instance = new SessionManager();
    /**
     * Keyed by each balance's getTy() value and rebuilt in full on every successful balance fetch;
     * with duplicate keys, the later entry in the response wins.
     */
    private final HashMap<String, BalanceSeamlesBonusDto> balancesByType = new HashMap<>();
    private UserDto currentUser;
    private BetslipLoggedInDataDto betSlipData;
    private SessionTimerManager sessionListener;
    /**
     * Set to true by setCurrentUser even when the user passed in is null, and set to false only by
     * clearUserData.
     */
    private boolean loggedIn = false;
    private String sessionId;
    private boolean isReady;
    private LeagueFavouritesController loginCallback;
    /**
     * While true, logout returns at once and login ignores calls. clearSession sets it back to
     * false, and so does logout itself when no request is sent.
     */
    private boolean loggingOut;
    /**
     * Starts true, is set back to true by clearUserData, and becomes false only through
     * markFirstRunDone.
     */
    private boolean firstRun = true;
    private boolean blockedForInterAccountTransfers;

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * The app's process has its session (the push extender shows a system notification when it has not).
     */
    public static boolean isActive() {
        return instance != null;
    }

    /**
     * No screen of the app is started (it is in the background): pushes then go to the notification shade.
     */
    public boolean isPaused() {
        // Reports paused exactly when LanguageObserver is not enabled.
        return !LanguageObserver.getInstance().isEnabled();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public void setLoginCallback(LeagueFavouritesController loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Written asynchronously with apply(); hasSeenWalkthrough reads the same key and defaults to
     * false.
     */
    public void setWalkthroughSeen(Context context, boolean aValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HAS_SEEN_WALKTHROUGH", aValue);
        editor.apply();
    }

    public void saveLastUsername(String aUsername) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LAST_USERNAME", aUsername);
        editor.apply();
    }

    /**
     * Sets loggedIn before notifying, so observers receive true. With a null user, loggedIn is
     * still true, but the persisted flag is saved as false and the Crashlytics user id becomes an
     * empty string.
     */
    protected void setCurrentUser(UserDto aUser) {
        currentUser = aUser;
        loggedIn = true;

        CrashlyticsLogger.logLoggedIn(true);
        notifyLoginStateChanged();
        FirebaseCrashlytics.getInstance().setUserId(currentUser != null ? Integer.toString(currentUser.getCustomerId()) : "");
        saveLoggedInState(currentUser != null);

        // A pop-up takes precedence: when the user has both a pop-up and a Czech limit, only the
        // pop-up is sent here.
        if (null != currentUser && null != currentUser.getPopUp())
            notifyPopUp();
        else if (null != currentUser && null != currentUser.getCzechLimitForVerifiedUser()) {
            notifyCzechLimit();
        }

        // Also starts fetchBetSlipData, because fetchBalances triggers it.
        refreshBalances();
    }

    protected void saveLoggedInState(boolean aLoggedIn) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_LOGGED_IN", aLoggedIn);
        editor.apply();
    }

    /**
     * Public so the limit notice can be sent again later; it does nothing when there is no user or
     * no limit.
     */
    public void notifyCzechLimit() {
        if (null != currentUser && null != currentUser.getCzechLimitForVerifiedUser()) {
            setChanged();
            notifyObservers(currentUser.getCzechLimitForVerifiedUser());
        }
    }

    /**
     * Assumes currentUser is non-null; its only caller here checks that first.
     */
    private void notifyPopUp() {
        setChanged();
        notifyObservers(currentUser.getPopUp());
    }

    /**
     * Resets loggingOut first, so login accepts calls again once the session is torn down.
     */
    private void clearSession() {
        loggingOut = false;
        BetslipManager2.getInstance().reset();
        BetslipManager.getInstance().reset();
        balancesByType.clear();
        betSlipData = null;
        // Sent after the map is cleared, so observers receive the null that getCurrentBalance now
        // returns.
        notifyBalanceChanged();
        if (sessionListener != null)
            sessionListener.reset();
        FavouritesManager.getInstance().setLeagues(null);

        AppPrefs.clearCredentials();

        TrackingRequestManager.getInstance().reset();
        DeferredRequestManager.getInstance().reset();
    }

    /**
     * Sets loggedIn to false before notifying, so observers receive false. It also persists the
     * logged-out flag and clears the player id, missions and bet-update socket.
     */
    private void clearUserData() {
        currentUser = null;
        loggedIn = false;
        firstRun = true;
        betSlipData = null;
        saveLoggedInState(false);
        notifyLoginStateChanged();
        AppUtils.clearCookies();
        FirebaseCrashlytics.getInstance().setUserId("");
        PushNotificationHelper.getInstance().setPlayerId("");
        MissionManager.getInstance().setMissions(null);
        BetUpdatesSocket.getInstance().disconnectAndReset();
    }

    /**
     * Resumes work saved as JSON under two preference keys: a cashout-status request and a pending
     * bet placement. Each step is skipped when its parsed value is null.
     */
    private void restoreBetSlipState(Context context) {
        // Parsed into a raw ArrayList, so the element types are whatever the JSON parser yields
        // for the stored data.
        ArrayList cashoutStatusParams = GsonHelper.getInstance().fromJson(AppPrefs.getString("CASHOUT_STATUS_PARAMS", null), ArrayList.class);
        if (null != cashoutStatusParams)
            CashoutBetsManager.getInstance().requestCashoutStatus(cashoutStatusParams);

        BetSlipOptions placeBetParams = GsonHelper.getInstance().fromJson(AppPrefs.getString("PLACEBET_STATUS_PARAMS", null), BetSlipOptions.class);
        if (null != placeBetParams)
            BetslipManager2.getInstance().placeBetWithContext(placeBetParams, context);
    }

    public boolean isLoginPersisted() {
        Context context = AppUtils.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // All three must hold: the saved flag is true and both stored credentials are non-null.
        return prefs.getBoolean("IS_LOGGED_IN", false) && AppPrefs.getUsername() != null && AppPrefs.getPassword() != null;
    }

    public boolean isBlockedForInterAccountTransfers() {
        return blockedForInterAccountTransfers;
    }

    /**
     * Logs an analytics "login" event carrying the method label and the outcome.
     */
    protected void logLoginEvent(String aMethod, boolean aSucceeded) {
        Bundle params = new Bundle();
        params.putString("method", aMethod);
        params.putBoolean("success", aSucceeded);
        AnalyticsLogger.logEvent("login", params);
    }

    /**
     * The argument is the result of getCurrentBalance, which can be null when no matching balance
     * type is stored.
     */
    protected void notifyBalanceChanged() {
        setChanged();
        notifyObservers(getCurrentBalance());
    }

    protected void notifyLoginStateChanged() {
        setChanged();
        notifyObservers(loggedIn);
    }

    public void refreshBalances() {
        fetchBalances(null, null);
    }

    /**
     * Both callbacks are optional. fetchBetSlipData starts right after the balance request is
     * issued, without waiting for its outcome.
     */
    public void fetchBalances(final Runnable aOnSuccess, final Runnable aOnError) {
        new AccountController<BalanceSeamlessBonusArrayDto>().fetchBalance(SessionManager.getInstance(),
                new SuccessCallback<BaseResponse<BalanceSeamlessBonusArrayDto>>() {
                    @Override
                    public void accept(BaseResponse<BalanceSeamlessBonusArrayDto> value) {
                        // Taken from the same response as the balances, so it is updated only when
                        // a balance fetch succeeds.
                        blockedForInterAccountTransfers = value.getData().isUserBlockedforInterAccountTransfers();
                        // Cleared before refilling so types missing from the new response do not
                        // linger. For example, if the old data held "seamless" and "casino" and
                        // the new one holds only "seamless", a "casino" lookup now returns null.
                        balancesByType.clear();
                        for (BalanceSeamlesBonusDto balanceof : value.getData().getBalances()) {
                            balancesByType.put(balanceof.getTy(), balanceof);
                        }

                        notifyBalanceChanged();

                        if (null != aOnSuccess)
                            aOnSuccess.run();
                    }
                },
                //onError
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError value) {
                        // On failure the previous balances and the blocked flag stay as they were.
                        if (null != aOnError)
                            aOnError.run();
                    }
                });
        fetchBetSlipData();
    }

    public void fetchBetSlipData() {
        // No error callback is passed, so on failure betSlipData keeps its previous value.
        new BetslipController<BetslipLoggedInDataDto>().getLoggedInData(new SuccessCallback<BaseResponse<BetslipLoggedInDataDto>>() {
            @Override
            public void accept(BaseResponse<BetslipLoggedInDataDto> betslipLoggedInDataDtoBaseResponse) {
                betSlipData = betslipLoggedInDataDtoBaseResponse.getData();
                // The validation flag is always copied. Bonus tokens are set only when validation
                // is on and the free-bet list is non-empty; otherwise the manager's tokens are
                // left untouched.
                BetslipManager2.getInstance().setClientValidationFlag(betSlipData.isFreeBetClientValidation());
                if(betSlipData.isFreeBetClientValidation() && AppUtils.isNotEmpty(betSlipData.getFreeBets()))
                    BetslipManager2.getInstance().setBonusTokens(betSlipData.getFreeBets());
            }
        }, null);
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Runs logout and stops when keep-logged-in is off, or when already logged in and
     * showErrorDialog is false. When a stored username or password is empty, it returns without
     * calling any callback.
     */
    public void autoLogin(final BaseActivity aFromActivity, final boolean showErrorDialog, final Runnable aOnSuccess, final Runnable aOnKaizen, final SuccessCallback<String> aOnError) {
        // do not auto login if user doesn't want to stay logged in
        if (!AppPrefs.isKeepLoggedIn()) {
            logout();
            return;

        }
        // already logged in and showErrorDialog not set: log out instead
        if (!showErrorDialog && isLoggedIn()) {
            logout();
            return;
        }

        String username = AppPrefs.getUsername();
        String password = AppPrefs.getPassword();

        if (!AppUtils.isNonEmptyString(username)) return;
        if (!AppUtils.isNonEmptyString(password)) return;

        // Can serve as both a String callback and a Runnable: accept delegates to run, which logs
        // a failed "Auto" login and logs out.
        final SuccessCallback<String> onError = new SuccessCallback<String>() {
            @Override
            public void accept(String value) {
                this.run();
            }

            @Override
            public void run() {
                logLoginEvent("Auto", false);
                SessionManager.this.logout();
            }
        };

        // Falls back to the application context when no activity is given.
        final Context context = aFromActivity != null ? aFromActivity : AppUtils.getContext();

        // onError is passed for failure, finally, worldpay and friction cases, aOnError for the
        // Belgium case, and null for the minimum-age case.
        login(context, username, password, "auto",
                new SuccessCallback<BaseResponse<UserDto>>() {
                    @Override
                    public void accept(BaseResponse<UserDto> aUserDto) {
                        logLoginEvent("Auto", true);
                        if (null != aOnSuccess)
                            aOnSuccess.run();
                    }
                },
                onError,
                onError,
                new SuccessCallback<TerritoryDto>() {
                    @Override
                    public void accept(TerritoryDto aValue) {
                        logLoginEvent("Auto", false);
                        AppUtils.logEvent("DebugGML", "IS KAIZEN: " + aValue);
                        // Only a territory flagged by isKzn with a non-null aOnKaizen handler
                        // stops here; any other territory result goes on to showLoginDialog.
                        if (null != aValue && aValue.isKzn() && null != aOnKaizen) {
                            aOnKaizen.run();
                            return;
                        }
                        // showLoginDialog calls autoLogin again with the same showErrorDialog
                        // value and no aOnKaizen handler.
                        showLoginDialog(aFromActivity == null ? ActivityTracker.getInstance().getCurrentActivity() : aFromActivity, showErrorDialog, aOnSuccess, aOnError);
                    }
                }, onError, onError, aOnError, null);
    }


    /**
     * With double balances configured, the lookup key is the product name; otherwise it is always
     * "seamless". The result is null when no entry exists for that key.
     */
    public BalanceSummary getCurrentBalance() {
        if (SiteConfigManager.getInstance().getServerConfig().isDoubleBalanceCasinoSportsbook()) {
            return balancesByType.get(AppUtils.getProductName());
        } else {

            return balancesByType.get("seamless");
        }

    }

    /**
     * The key is used only in double-balance mode; otherwise every key returns the "seamless"
     * entry.
     */
    public BalanceSummary getBalance(String key) {
        if (SiteConfigManager.getInstance().getServerConfig().isDoubleBalanceCasinoSportsbook()) {
            return balancesByType.get(key);
        } else {

            return balancesByType.get("seamless");
        }
    }

    /**
     * Returns an empty string when logged out, when there is no current balance, or when its
     * symbol is empty.
     */
    public String getCurrencySymbol() {
        if (isLoggedIn() && getCurrentBalance() != null && AppUtils.isNonEmptyString(getCurrentBalance().getCurrencySymbol())) {
            return getCurrentBalance().getCurrencySymbol();
        }
        return "";
    }

    /**
     * Creates a default object with the auto-amount flag when none has been fetched. Any
     * predefined amount flagged auto is then replaced by the amounts 1, 5 and 10. For example, a
     * fresh default returns 1/5/10, and fetched data with autoAmount true also has its amounts
     * overwritten with 1/5/10.
     */
    public BetslipLoggedInDataDto getBetSlipData() {
        if (betSlipData == null) {
            betSlipData = new BetslipLoggedInDataDto();
            BetAmountsDto dto = new BetAmountsDto();
            dto.setAutoAmount(true);
            betSlipData.setPredefinedAmount(dto);
        }
        if (betSlipData.getPredefinedAmount() != null && betSlipData.getPredefinedAmount().getAutoAmount()) {
            BetAmountsDto autoDto = new BetAmountsDto();
            autoDto.setAmount1(1);
            autoDto.setAmount2(5);
            autoDto.setAmount3(10);
            autoDto.setAutoAmount(true);
            betSlipData.setPredefinedAmount(autoDto);
        }
        return betSlipData;
    }

    @Override
    public String getSessionToken() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        return sp.getString("LAST_USERNAME", null);
    }

    /**
     * Returns -1 when no user is set, which tells "no user" apart from zero unread messages.
     */
    public int getUnreadMessageCount() {
        if (getUser() != null)
            return getUser().getNumOfUnreadMessage();
        return -1;

    }

    /**
     * Returns null when no user is set.
     */
    public ArrayList<MessageDto> getUnreadMessages() {
        if (getUser() != null)
            return getUser().getUnreadMessages();
        return null;

    }

    public UserDto getUser() {
        return currentUser;
    }

    public boolean hasSeenWalkthrough(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("HAS_SEEN_WALKTHROUGH", false);
    }

    /**
     * The live-event chat terms dialog is shown until the user has answered it once.
     */
    public boolean shouldShowChatTerms() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        return !preferences.getBoolean("HAS_SEEN_CHAT_TERMS", false);
    }

    /**
     * After this call, shouldShowChatTerms returns false.
     */
    public void setChatTermsShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HAS_SEEN_CHAT_TERMS", true);
        editor.apply();
    }

    public boolean isReady() {
        return isReady;
    }

    public void setSessionListener(SessionTimerManager sessionListener) {
        this.sessionListener = sessionListener;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void markFirstRunDone() {
        firstRun = false;
    }

    /**
     * How many of the user's login-session limits (login time, login-logout window) are on.
     */
    public int getSessionLimitCount() {
        // Each enabled limit adds one: both enabled gives 2, only the login-logout window gives 1,
        // and no user gives 0.
        if (currentUser == null)
            return 0;
        int count = 0;
        if (currentUser.getLoginSession() != null && currentUser.getLoginSession().getEnabled())
            count++;
        if (currentUser.getLoginLogoutSession() != null && currentUser.getLoginLogoutSession().getEnabled())
            count++;
        return count;
    }

    /**
     * Stops the running session and reality-check timeouts, e.g. while the connection is lost;
     * they are scheduled again when the session is refreshed.
     */
    public void pauseSession() {
        // Does nothing when no session listener is registered.
        if (sessionListener == null)
            return;
        sessionListener.clearRealityTimeout();
        sessionListener.clearSessionTimeout();
    }

    /**
     * Returns without calling any callback while a logout is in progress or when either credential
     * is empty. The stored sid is sent only when current-login counting is enabled.
     */
    @Override
    public void login(Context context, String username, String password, String loginInitiatedFrom, final SuccessCallback<BaseResponse<UserDto>> aOnSuccess, final SuccessCallback<String> aOnFailure, final Runnable aOnFinally, final SuccessCallback<TerritoryDto> aOnKaizen, final SuccessCallback<String> aOnWorldpay, Runnable onFailFrictions, final SuccessCallback<String> aOnBelgium, SuccessCallback<String> aOnMinAge) {
        if (loggingOut) return;
        if (!(AppUtils.isNonEmptyString(username) && AppUtils.isNonEmptyString(password))) {
            return;
        }

        final CommonSbCasinoConfiguration configuration = SiteConfigManager.getInstance().getServerConfig();
        new AccountController<UserDto>().login(context, username, password, loginInitiatedFrom, configuration.isCurrentLoginCountEnabled() ? SessionStore.getInstance().getSid() : null, new SuccessCallback<BaseResponse<UserDto>>() {
            @Override
            public void accept(BaseResponse<UserDto> aUserDto) {
                String fromLanguage = Locale.getDefault().getLanguage();
                String toLanguage = aUserDto.getData().getCulture();
                // When the account's culture differs from the device language (for example, device
                // "en" and culture "el"), a restart dialog is shown and the method returns. The
                // user is then not stored and aOnSuccess does not run.
                if (AppUtils.isNonEmptyString(toLanguage) && !fromLanguage.equals(toLanguage)) {
                    ActivityTracker.getInstance().getCurrentActivity().showLanguageRestartDialog(SessionManager.this, SiteConfigManager.getInstance().getSavedTerritory(), toLanguage, false);
                    return;
                }
                if (configuration.isCurrentLoginCountEnabled() && aUserDto.getData().getSid() != null) {
                    // The sid from the response is saved for the next login only when counting is
                    // enabled and the response carries one.
                    SessionStore.getInstance().setSid(aUserDto.getData().getSid());
                }
                // Stores the user before aOnSuccess runs, so the success callback already sees the
                // logged-in state.
                setCurrentUser(aUserDto.getData());
                if (aOnSuccess != null)
                    aOnSuccess.accept(aUserDto);
                // Deferred tracking and other deferred requests are flushed only after the user is
                // set.
                TrackingRequestManager.getInstance().flushDeferred(SessionManager.getInstance());
                DeferredRequestManager.getInstance().flushDeferred(SessionManager.getInstance());

                if (NotificationSettings.getInstance().isPushNotificationsEnabled())
                    PushNotificationHelper.getInstance().retryRegistration(true);

                if (loginCallback != null)
                    loginCallback.refreshFavouriteLeagues();
                MissionManager.refreshMissions();

                // Timers are fetched only when the time-limits setting is off and a session
                // listener is registered.
                if (!SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration().getTimeLimits() && sessionListener != null) {
                    sessionListener.fetchTimers();
                }

                // Runs last, once the user, balances request and timers are in place.
                restoreBetSlipState(context);
            }
        }, aOnFailure, aOnFinally, aOnKaizen, aOnWorldpay, onFailFrictions, aOnBelgium, aOnMinAge);
    }

    @Override
    public void showLoginDialog(BaseActivity activity, boolean shouldErrorDialog, Runnable aOnSuccess, final SuccessCallback<String> aOnError) {
        // Delegates to autoLogin with no aOnKaizen handler.
        autoLogin(activity, shouldErrorDialog, aOnSuccess, null, aOnError);
    }

    @Override
    public void logout() {
        if (loggingOut)
            return;

        loggingOut = true;

        final Runnable reset = () -> clearUserData();
        final Runnable onSuccess = () -> clearSession();

        PushNotificationOptions pushNotificationDto = PushNotificationHelper.getInstance().createDefaultOptions();

        // With no live or persisted login, it only clears the flag and sends no request.
        if (!isLoggedIn() && !isLoginPersisted())
            loggingOut = false;
        else if (!new AccountController<>()
                .logout(pushNotificationDto,
                        new SuccessCallback<BaseResponse<Object>>() {
                            @Override
                            public void accept(BaseResponse<Object> aObjectBaseResponse) {
                                reset.run();
                                onSuccess.run();
                            }
                        },
                        new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError aVolleyError) {
                                reset.run();
                                onSuccess.run();
                            }
                        }
                )) {
            // When logout returns false, only clearUserData runs; clearSession does not, so
            // loggingOut is reset here instead.
            reset.run();
            loggingOut = false;
        }
    }

}
