/*
 * Keeps this device's OneSignal identity and mirrors its server-side notification subscriptions
 * for sports, events and bets. initOneSignal configures the SDK. Once OneSignal reports a
 * subscribed user id and push token, at start or later through onOSSubscriptionChanged, that id is
 * stored as playerId and the device is registered with the sportsbook API. Most later requests
 * return early without a playerId. Subscribe and unsubscribe requests go through a queue that
 * keeps one in flight, and each success is followed by refreshSubscriptions, which rebuilds the
 * bet and event lookup maps before running the caller's onSuccess.
 */
package gr.valdelor.sportsbook.helpers;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.android.volley.VolleyError;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import common.helpers.AppConfigStore;
import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.PushNotificationsForEventDto;
import common.models.options.PushNotificationOptions;
import common.views.eventactions.interfaces.PushNotificationsRepository;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.ActiveSubscriptionDto;
import gr.valdelor.sportsbook.models.ActiveSubscriptionsDto;
import gr.valdelor.sportsbook.models.SportsWithNotificationsDto;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public class PushNotificationHelper implements PushNotificationsRepository, OSSubscriptionObserver {
    /**
     * Created in the static initializer and assigned nowhere else, so getInstance never returns
     * null.
     */
    private static PushNotificationHelper instance;

    /**
     * The last list returned by refreshSubscriptions; null until a refresh returns one.
     */
    private ArrayList<ActiveSubscriptionDto> activeSubscriptions;
    /**
     * Active subscriptions with notification type 7, keyed by bet id; null until the first refresh
     * fills it.
     */
    private HashMap<String, ActiveSubscriptionDto> betSubscriptions;
    /**
     * All other active subscriptions, keyed by event id; also null until the first refresh.
     */
    private HashMap<String, ActiveSubscriptionDto> eventSubscriptions;

    /**
     * The OneSignal user id, taken from the device state or the subscription observer. Without it,
     * nearly every server request is skipped.
     */
    private String playerId;
    private String pushToken;
    private String oneSignalUserId;

    private String deviceModel = Build.MODEL;
    /**
     * Sport ids from loadAvailableSports; set back to null after clearSubscriptions succeeds.
     */
    private ArrayList<String> availableSports;
    /**
     * Counts initOneSignal attempts made by retryRegistration while no playerId exists; reset
     * after each registration attempt.
     */
    private int registrationRetries = 0;

    static {
        instance = new PushNotificationHelper();
    }

    private PushNotificationHelper() {}

    public static PushNotificationHelper getInstance() {
        return instance;
    }

    private String getPlayerId() {
        return playerId;
    }

    /**
     * Asks OneSignal for the device state anew for each check. The state must exist and be
     * subscribed, and carry a user id and push token that are both non-null and non-empty.
     */
    private boolean hasValidSubscription() {
        return (OneSignal.getDeviceState() != null && OneSignal.getDeviceState().isSubscribed() &&
                OneSignal.getDeviceState().getUserId() != null &&
                OneSignal.getDeviceState().getPushToken() != null &&
                !OneSignal.getDeviceState().getUserId().isEmpty() &&
                !OneSignal.getDeviceState().getPushToken().isEmpty());
    }

    /**
     * Sends pushToken, playerId and the device model only when a playerId exists, the in-app push
     * setting is on and the system allows notifications. The constant 4 passed here is the same
     * value given to the other option builders and to getActiveSubscriptions. The outcome is only
     * logged.
     */
    private void registerUser(boolean forceRegister) {
        String playerId = getPlayerId();
        AppConfigStore.getInstance().load();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId) ||
                !NotificationSettings.getInstance().isPushNotificationsEnabled() ||
                !isNotificationsEnabled()) {
            return;
        }
        PushNotificationOptions options = new PushNotificationOptions(pushToken, playerId, 4, deviceModel);
        new SportsbookApi<Object>().registerPushNotifications(options,
                new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> arg0) {
                        AppUtils.logEvent("PushNotification", "User Registered");
                    }
                },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                        AppUtils.logEvent("PushNotification", "User Registration Error");
                    }
                });
    }

    /**
     * Does nothing without an app context, a server config, and a non-empty OneSignal key in that
     * config. The SDK gets the context before the app id. An existing subscription is registered
     * at once. The observer is added afterwards, so later subscription changes register again.
     */
    public void initOneSignal() {
        if (common.helpers.AppUtils.getContext() == null ||
                SiteConfigManager.getInstance().getServerConfig() == null ||
                !common.helpers.AppUtils.isNonEmptyString(SiteConfigManager.getInstance().getServerConfig().getOneSignalKey())) {
            return;
        }
        OneSignal.initWithContext(common.helpers.AppUtils.getContext());
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.setAppId(SiteConfigManager.getInstance().getServerConfig().getOneSignalKey());
        if (hasValidSubscription()) {
            oneSignalUserId = OneSignal.getDeviceState().getUserId();
            pushToken = OneSignal.getDeviceState().getPushToken();
            setPlayerId(oneSignalUserId);
            registerUser(true);
        }
        OneSignal.addSubscriptionObserver(this);
    }

    /**
     * Subscription changes go out one at a time, each once the one before has its answer: sent together, the server
     * could take them in another order (a tap and the tap taking it back), and a second one to the same address while
     * the first is in flight (until its callback has returned) is dropped as a duplicate (TrackingRequestManager).
     */
    private final ArrayDeque<Runnable> changes = new ArrayDeque<>();

    /**
     * Runs send immediately only when it is the sole queued item; otherwise it waits until the
     * requests ahead of it finish. Each send's callbacks must call changed() exactly once, or
     * every later change stays queued. Example: two quick taps run the first, queue the second,
     * and the first's answer starts the second.
     */
    private void change(Runnable send) {
        changes.add(send);
        if (changes.size() == 1) send.run();
    }

    /**
     * Posting the next request to the main looper, rather than running it inline, means it starts
     * only after the current callback has returned.
     */
    private void changed() {
        changes.poll();
        if (!changes.isEmpty()) new Handler(Looper.getMainLooper()).post(changes.peek());
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * If push is off in settings or at system level, onError runs immediately. Without a playerId
     * the method returns silently, with no callback. onSuccess waits for the follow-up refresh, so
     * a failed refresh reports onError even though the subscribe call succeeded.
     */
    public void addSportsNotifications(
            final ArrayList<String> sportsList,
            final Integer notificationTypeId,
            final SuccessCallback onSuccess,
            final SuccessCallback onError) {
        if (!NotificationSettings.getInstance().isPushNotificationsEnabled() ||
                !isNotificationsEnabled()) {
            if (onError != null) onError.run();
            return;
        }

        String playerId = getPlayerId();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId)) return;

        // Built before queueing, so the queued request sends the lists as they were passed in.
        PushNotificationOptions options = new PushNotificationOptions(playerId, sportsList, notificationTypeId);

        change(() -> new SportsbookApi<Object>().subscribePushNotifications(options,
                new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> arg0) {
                        changed();
                        refreshSubscriptions(false, onSuccess, onError);
                    }
                },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                        changed();
                        if (onError != null) onError.run();
                    }
                }));
    }

    /**
     * Gated and reported like addSportsNotifications. Only the first id in eventsList is sent; an
     * empty list throws IndexOutOfBoundsException before anything is queued.
     */
    public void addEventNotifications(
            final ArrayList<String> eventsList,
            final ArrayList<Integer> notificationTypeIds,
            final SuccessCallback onSuccess,
            final SuccessCallback onError) {
        if (!NotificationSettings.getInstance().isPushNotificationsEnabled() ||
                !isNotificationsEnabled()) {
            if (onError != null) onError.run();
            return;
        }

        String playerId = getPlayerId();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId)) return;

        PushNotificationOptions options = new PushNotificationOptions(playerId, eventsList.get(0), notificationTypeIds);

        change(() -> new SportsbookApi<Object>().subscribeEventNotifications(options,
                new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> notifications) {
                        changed();
                        refreshSubscriptions(false, onSuccess, onError);
                    }
                },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                        changed();
                        if (onError != null) onError.run();
                    }
                }));
    }

    /**
     * Unlike the other changes, this call skips the in-app push setting check and bypasses the
     * queue, so it is not ordered against pending subscription changes. Errors are ignored, and
     * success only drops availableSports.
     */
    public void clearSubscriptions() {
        String playerId = getPlayerId();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId) ||
                !isNotificationsEnabled()) {
            return;
        }
        PushNotificationOptions options = new PushNotificationOptions(playerId, 4);
        new SportsbookApi<Object>().unregisterPushNotifications(options,
                new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> arg0) {
                        availableSports = null;
                    }
                },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                    }
                });

    }

    /**
     * Same gating and callbacks as addSportsNotifications, sending the unsubscribe request
     * instead.
     */
    public void removeSportsNotifications(
            final ArrayList<String> sportsList,
            final Integer notificationTypeId,
            final SuccessCallback onSuccess,
            final SuccessCallback onError) {
        if (!NotificationSettings.getInstance().isPushNotificationsEnabled() ||
                !isNotificationsEnabled()) {
            if (onError != null) onError.run();
            return;
        }

        String playerId = getPlayerId();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId)) return;

        PushNotificationOptions options = new PushNotificationOptions(playerId, sportsList, notificationTypeId);

        change(() -> new SportsbookApi<Object>().unsubscribePushNotifications(options,
                new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> notifications) {
                        changed();
                        // As with adding, onSuccess waits for the following refresh.
                        refreshSubscriptions(false, onSuccess, onError);
                    }
                },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                        changed();
                        if (onError != null) onError.run();
                    }
                }));
    }

    /**
     * Same gating and callbacks as addEventNotifications; only the first id in eventsList is sent.
     */
    public void removeEventNotifications(
            final ArrayList<String> eventsList,
            final ArrayList<Integer> notificationTypeIds,
            final SuccessCallback onSuccess,
            final SuccessCallback onError) {
        if (!NotificationSettings.getInstance().isPushNotificationsEnabled() ||
                !isNotificationsEnabled()) {
            if (onError != null) onError.run();
            return;
        }

        String playerId = getPlayerId();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId)) return;

        PushNotificationOptions options = new PushNotificationOptions(playerId, eventsList.get(0), notificationTypeIds);

        change(() -> new SportsbookApi<Object>().unsubscribeEventNotifications(options,
                new SuccessCallback<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> arg0) {
                        changed();
                        // As with sports removal, onSuccess waits for the refresh.
                        refreshSubscriptions(false, onSuccess, onError);
                    }
                },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                        changed();
                        if (onError != null) onError.run();
                    }
                }));
    }

    /**
     * Reflects the system-level notification permission for the app, which is separate from the
     * in-app push setting in NotificationSettings.
     */
    public boolean isNotificationsEnabled() {
        return NotificationManagerCompat.from(common.helpers.AppUtils.getContext()).areNotificationsEnabled();
    }

    /* OSSubscriptionObserver */
    @Override
    public void onOSSubscriptionChanged(final OSSubscriptionStateChanges stateChanges) {
        if (stateChanges.getTo().isSubscribed()) {
            oneSignalUserId = stateChanges.getTo().getUserId();
            pushToken = stateChanges.getTo().getPushToken();
            if (common.helpers.AppUtils.isNonEmptyString(oneSignalUserId) &&
                    common.helpers.AppUtils.isNonEmptyString(pushToken)) {
                setPlayerId(oneSignalUserId);
                registerUser(true);
            }
        }
    }

    /**
     * availableSports is replaced only when the response carries data; on an error the previous
     * list is kept.
     */
    public void loadAvailableSports() {
        SportsbookApi<SportsWithNotificationsDto> sportsbook = new SportsbookApi<>();
        sportsbook.getSportsWithNotifications(new SuccessCallback<BaseResponse<SportsWithNotificationsDto>>() {
            @Override
            public void accept(BaseResponse<SportsWithNotificationsDto> response) {
                if (response != null && response.getData() != null) {
                    availableSports = response.getData().getAvailableSport();
                }
            }
        },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                        AppUtils.logDebug("Some error");
                    }
                });
    }

    /**
     * Returns null when no playerId is known.
     */
    public PushNotificationOptions createDefaultOptions() {
        String playerId = getPlayerId();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId)) return null;
        return new PushNotificationOptions(playerId, 4);
    }

    /**
     * Returns false when AppUtils.isNotEmpty rejects the list. Otherwise it matches
     * case-insensitively, and a null sportId matches nothing.
     */
    public boolean isSportAvailable(final String sportId) {
        if (!AppUtils.isNotEmpty(availableSports)) {
            return false;
        }
        for (String availableSport : availableSports) {
            if (availableSport.equalsIgnoreCase(sportId)) return true;
        }
        return false;
    }

    /**
     * False until a refresh has built the map.
     */
    public boolean hasBetSubscription(String internalId) {
        return betSubscriptions != null && betSubscriptions.containsKey(internalId);
    }

    public boolean hasEventSubscription(String internalId) {
        return eventSubscriptions != null && eventSubscriptions.containsKey(internalId);
    }

    /**
     * checkOnly is passed through to the API. Without a playerId the method returns with no
     * callback. A response without data runs onError. A null subscription list returns with
     * neither callback and leaves the maps as they were. Otherwise both maps are cleared and
     * refilled in place; entries sharing a key keep the last one.
     */
    public void refreshSubscriptions(boolean checkOnly, final Runnable onSuccess, final Runnable onError) {
        final String playerId = getPlayerId();
        if (!common.helpers.AppUtils.isNonEmptyString(playerId)) return;

        SportsbookApi<ActiveSubscriptionsDto> sportsbook = new SportsbookApi<>();
        sportsbook.getActiveSubscriptions(playerId, 4, checkOnly, new SuccessCallback<BaseResponse<ActiveSubscriptionsDto>>() {
            @Override
            public void accept(BaseResponse<ActiveSubscriptionsDto> response) {

                if (response.getData() == null) {
                    if (onError != null) onError.run();
                    return;
                }
                activeSubscriptions = response.getData().getActiveSubsriptions();

                if (activeSubscriptions == null) return;

                if (betSubscriptions == null) {
                    betSubscriptions = new HashMap<>();
                } else {
                    betSubscriptions.clear();
                }
                if (eventSubscriptions == null) {
                    eventSubscriptions = new HashMap<>();
                } else {
                    eventSubscriptions.clear();
                }

                for (ActiveSubscriptionDto activeSubscription : activeSubscriptions) {
                    if (activeSubscription.getNotificationTypeId() == 7) {
                        betSubscriptions.put(activeSubscription.getBetId(), activeSubscription);
                    } else {
                        eventSubscriptions.put(activeSubscription.getEventId(), activeSubscription);
                    }
                }

                if (onSuccess != null) onSuccess.run();
            }
        },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {
                        if (onError != null) onError.run();
                    }
                });
    }

    /**
     * Checks run in order: system notifications, then the retry limit, then the OneSignal switch
     * in app config. The counter starts at 0 and stops retries once above 3, so initOneSignal is
     * tried at most four times. Having a playerId sends a registration instead and resets the
     * counter.
     */
    public void retryRegistration(boolean checkOnly) {
        if (!isNotificationsEnabled() || registrationRetries > 3) return;

        if (!AppConfigStore.getInstance().isOneSignalEnabled()) return;

        if (!AppUtils.isNonEmptyString(getPlayerId())) {
            initOneSignal();
            registrationRetries++;
        } else {
            registerUser(checkOnly);
            registrationRetries = 0;
        }
    }

    /* PushNotificationsRepository */
    @Override
    public void enablePush(String bundleId, int typeId, SuccessCallback<kotlin.Unit> successCallback, SuccessCallback<kotlin.Unit> failCallback) {
        ArrayList<String> bundleIds = new ArrayList<>();
        bundleIds.add(bundleId);
        addSportsNotifications(bundleIds, typeId, successCallback, failCallback);
    }

    @Override
    public void disablePush(String bundleId, int typeId, SuccessCallback<kotlin.Unit> successCallback, SuccessCallback<kotlin.Unit> failCallback) {
        ArrayList<String> bundleIds = new ArrayList<>();
        bundleIds.add(bundleId);
        removeSportsNotifications(bundleIds, typeId, successCallback, failCallback);
    }

    @Override
    public void enableMultiplePush(String bundleId, ArrayList<Integer> typeIds, SuccessCallback<kotlin.Unit> successCallback, SuccessCallback<kotlin.Unit> failCallback) {

        ArrayList<String> bundleIds = new ArrayList<>();
        bundleIds.add(bundleId);
        addEventNotifications(bundleIds, typeIds, successCallback, failCallback);

    }

    @Override
    public void disableMultiplePush(String bundleId, ArrayList<Integer> typeIds, SuccessCallback<kotlin.Unit> successCallback, SuccessCallback<kotlin.Unit> failCallback) {
        ArrayList<String> bundleIds = new ArrayList<>();
        bundleIds.add(bundleId);
        removeEventNotifications(bundleIds, typeIds, successCallback, failCallback);
    }

    @Override
    public void loadNotifications(String bundleId, final Function1<? super ArrayList<PushNotificationsForEventDto>, kotlin.Unit> callback) {
        String playerId = getPlayerId();
        PushNotificationOptions options = new PushNotificationOptions(playerId, bundleId);

        SportsbookApi<ArrayList<PushNotificationsForEventDto>> sportsbook = new SportsbookApi<>();
        sportsbook.getNotificationsForEvent(
                options, new SuccessCallback<BaseResponse<ArrayList<PushNotificationsForEventDto>>>() {
                    @Override
                    public void accept(BaseResponse<ArrayList<PushNotificationsForEventDto>> response) {
                        callback.invoke(response.getData());
                    }
                }, new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError arg0) {

                    }
                }
        );
    }

    @Override
    public ArrayList<String> getPushNotificationIds() {
        return availableSports;
    }
}
