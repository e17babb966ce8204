/*
 * Registers or unregisters this device for push notifications with the server, driven by push
 * tokens and push configs stored in the local database. The constructor starts a pipeline that
 * pairs the latest FCM and Baidu tokens, each combined with the latest push config and the current
 * API key. For each pair it sends a register call when the config state is REGISTERED and an
 * unregister call otherwise. When both tokens are present, prioritizeFcmToken decides. The public
 * insert and update methods only write tokens to the database, and the pipeline watches those
 * stored tokens.
 */
package com.syvavia.ekosdk.internal.push;

import android.util.Pair;

import com.elvivik.socialcloud.sdk.push.EkoPushContract;
import com.syvavia.ekosdk.internal.api.EkoApi;
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceForPushNotificationRequest;
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceForPushNotificationResponse;
import com.syvavia.ekosdk.internal.api.http.request.UnregisterDeviceForPushNotificationRequest;
import com.syvavia.ekosdk.internal.api.http.request.UnregisterDeviceForPushNotificationResponse;
import com.syvavia.ekosdk.internal.data.EkoDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoAccount;
import com.syvavia.ekosdk.internal.data.model.EkoApiKey;
import com.syvavia.ekosdk.internal.data.model.EkoBaiduToken;
import com.syvavia.ekosdk.internal.data.model.EkoFcmToken;
import com.syvavia.ekosdk.internal.data.model.EkoPushConfig;
import com.github.davidmoten.guavamini.Objects;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class EkoPushContractImpl implements EkoPushContract {
  /**
   * Each constant carries the provider string sent as the last field of a register request; it is
   * separate from the EkoApiKey passed as the first argument of each API call.
   */
  enum Provider {
    FCM("fcm"),
    BAIDU("baidu");
    private final String apiKey;

    Provider(final String apiKey) {
      this.apiKey = apiKey;
    }

    public String getApiKey() {
      return apiKey;
    }
  }

  /**
   * One combined snapshot from combineLatest. initPushService also builds an all-null instance as
   * a seed, so any code reading these fields must allow for null.
   */
  class TokenConfigAndApiKey<TOKEN> {
    TOKEN token;
    EkoPushConfig config;
    EkoApiKey apiKey;

    TokenConfigAndApiKey(TOKEN token, EkoPushConfig config, EkoApiKey apiKey) {
      this.token = token;
      this.config = config;
      this.apiKey = apiKey;
    }
  }

  /**
   * Built once when the class loads, so the database must be usable by then. Each user id is taken
   * only the first time it appears over the stream's whole life. Each user's config stream drops
   * consecutive equal configs, and configs of different users are merged, so whichever arrives
   * last is what combineLatest sees.
   */
  private static Flowable<EkoPushConfig> PUSH_CONFIG = EkoDatabase
      .get()
      .accountDao()
      .getAll()
      .flatMapIterable(i -> i)
      .distinct(EkoAccount::getUserId)
      .flatMap(ekoAccount -> EkoDatabase
          .get()
          .pushConfigDao()
          .getPushConfig(ekoAccount.getUserId())
          .distinctUntilChanged(i -> i));

  /**
   * Also created at class load and shared by both providers as the key for every register and
   * unregister call.
   */
  private static Flowable<EkoApiKey> API_KEY = EkoDatabase.get().apiKeyDao().getCurrentApiKeyFlowable();

  /**
   * Subscribing here starts the pipeline as soon as an instance exists; no handle is kept, so it
   * cannot be stopped from this class.
   */
  public EkoPushContractImpl() {
    initPushService();
  }

  private Completable handleBaiduToken(final TokenConfigAndApiKey<EkoBaiduToken> tokenConfigAndApiKey) {
    // A null state also fails this comparison, so it leads to unregistering. On registration the
    // Baidu token, user id and channel id are serialized together as JSON and sent as the token
    // field.
    if (Objects.equal(EkoPushConfig.State.REGISTERED, tokenConfigAndApiKey.config.getState())) {
      final RegisterDeviceForPushNotificationRequest request = RegisterDeviceForPushNotificationRequest
          .create(
              tokenConfigAndApiKey.config.getUserId(),
              tokenConfigAndApiKey.config.getDeviceId(),
              new Gson()
                  .toJson(
                      new RegisterDeviceForPushNotificationRequest.BaiduToken(
                          tokenConfigAndApiKey.token.getToken(),
                          tokenConfigAndApiKey.token.getUserId(),
                          tokenConfigAndApiKey.token.getChannelId()
                      )
                  ),
              Provider.BAIDU.apiKey
          );

      Timber
          .tag(getClass().getName())
          .i(String.format("baidu registration request:%s", new Gson().toJson(request)));

      // The response is only logged and then discarded, so the Completable completes on success or
      // fails with the call's own error.
      return EkoApi
          .INSTANCE
          .notification()
          .registerNotificationToken(tokenConfigAndApiKey.apiKey.getApiKey(), request)
          .doOnSuccess(
              responseBody ->
                  Timber
                      .tag(getClass().getName())
                      .i(String.format("baidu response:%s", new Gson().toJson(responseBody)))
          )
          .ignoreElement();
    } else {
      final UnregisterDeviceForPushNotificationRequest request = UnregisterDeviceForPushNotificationRequest
          .create(tokenConfigAndApiKey.config.getUserId(), tokenConfigAndApiKey.config.getDeviceId());

      Timber
          .tag(getClass().getName())
          .i(String.format("baidu un-registration request:%s", new Gson().toJson(request)));

      return EkoApi
          .INSTANCE
          .notification()
          .unregisterNotificationToken(tokenConfigAndApiKey.apiKey.getApiKey(), request)
          .doOnSuccess(
              responseBody ->
                  Timber
                      .tag(getClass().getName())
                      .i(String.format("baidu response:%s", new Gson().toJson(responseBody)))
          )
          .ignoreElement();
    }
  }

  /**
   * Same flow as the Baidu handler, except the FCM token string is sent as it is rather than
   * wrapped in JSON.
   */
  private Completable handleFcmToken(final TokenConfigAndApiKey<EkoFcmToken> tokenConfigAndApiKey) {
    if (Objects.equal(EkoPushConfig.State.REGISTERED, tokenConfigAndApiKey.config.getState())) {
      final RegisterDeviceForPushNotificationRequest request = RegisterDeviceForPushNotificationRequest
          .create(
              tokenConfigAndApiKey.config.getUserId(),
              tokenConfigAndApiKey.config.getDeviceId(),
              tokenConfigAndApiKey.token.getToken(),
              Provider.FCM.getApiKey()
          );

      Timber
          .tag(getClass().getName())
          .i(String.format("fcm registration request:%s", new Gson().toJson(request)));

      return EkoApi
          .INSTANCE
          .notification()
          .registerNotificationToken(tokenConfigAndApiKey.apiKey.getApiKey(), request)
          .doOnSuccess(
              responseBody ->
                  Timber.tag(getClass().getName()).i(String.format("fcm response:%s", new Gson().toJson(responseBody)))
          )
          .ignoreElement();
    } else {
      final UnregisterDeviceForPushNotificationRequest request = UnregisterDeviceForPushNotificationRequest
          .create(tokenConfigAndApiKey.config.getUserId(), tokenConfigAndApiKey.config.getDeviceId());

      Timber
          .tag(getClass().getName())
          .i(String.format("fcm un-registration request:%s", new Gson().toJson(request)));

      return EkoApi
          .INSTANCE
          .notification()
          .unregisterNotificationToken(tokenConfigAndApiKey.apiKey.getApiKey(), request)
          .doOnSuccess(
              responseBody ->
                  Timber.tag(getClass().getName()).i(String.format("fcm response:%s", new Gson().toJson(responseBody)))
          )
          .ignoreElement();
    }
  }

  @Override
  public Flowable<Boolean> hasRegisteredConfig() {
    return EkoDatabase.get().pushConfigDao().hasRegisteredConfig();
  }

  @Override
  public Completable insertFcmToken(String token) {
    // fromAction defers the insert until subscription; the token is not stored unless the caller
    // subscribes.
    return Completable.fromAction(() -> EkoDatabase.get().fcmTokenDao().insert(new EkoFcmToken(token)));
  }

  @Override
  public Completable insertBaiduApiKey(String apiKey) {
    // Builds the record from the given string alone, through insertOrUpdate; updateBaiduToken
    // fills in token, user id and channel id later.
    return Completable.fromAction(() -> EkoDatabase.get().baiduTokenDao().insertOrUpdate(new EkoBaiduToken(apiKey)));
  }

  @Override
  public Completable updateBaiduToken(final String token, final String userId, final String channelId) {
    return Completable.fromAction(
        () -> EkoDatabase.get().baiduTokenDao().updateToken(token, userId, channelId)
    );
  }

  private Flowable<TokenConfigAndApiKey<EkoBaiduToken>> initBaidu() {
    // combineLatest emits nothing until the token, config and key sources have each emitted once,
    // then emits again whenever any of them changes.
    return Flowable
        .combineLatest(
            EkoDatabase
                .get()
                .baiduTokenDao()
                .getBaiduToken()
                .distinctUntilChanged(token -> token),
            PUSH_CONFIG,
            API_KEY,
            TokenConfigAndApiKey::new
        )
        .filter(it -> it.token.getUserId() != null && it.token.getChannelId() != null);
  }

  /**
   * Unlike initBaidu, FCM snapshots are not filtered, so any stored FCM token is acted on.
   */
  private Flowable<TokenConfigAndApiKey<EkoFcmToken>> initFcm() {
    return Flowable.combineLatest(
        EkoDatabase.get().fcmTokenDao().getFcmToken().distinctUntilChanged(token -> token),
        PUSH_CONFIG,
        API_KEY,
        TokenConfigAndApiKey::new
    );
  }

  /**
   * Each side starts with an all-null seed so a pair can be emitted while only one provider has
   * data; skip(1) drops the first pair, which is both seeds. For example, FCM emitting F gives (F,
   * seed) and calls handleFcmToken, and a later Baidu emission B gives (F, B) and calls
   * prioritizeFcmToken. flatMapCompletable has no concurrency limit here, so requests from
   * successive pairs may overlap.
   */
  private void initPushService() {
    Flowable
        .combineLatest(
            initFcm()
                .startWith(
                    new TokenConfigAndApiKey<>(
                        null,
                        null,
                        null
                    )
                ),
            initBaidu()
                .startWith(
                    new TokenConfigAndApiKey<>(
                        null,
                        null,
                        null
                    )
                ),
            Pair::new
        )
        .skip(1)
        .flatMapCompletable(
            by -> {
              TokenConfigAndApiKey<EkoFcmToken> fcmTokenConfigAndApiKey =
                  by.first;
              TokenConfigAndApiKey<EkoBaiduToken> baiduTokenConfigAndApiKey =
                  by.second;

              // The null checks are needed because a seed snapshot has a null config.
              Timber
                  .d(
                      "fcm: " +
                          (fcmTokenConfigAndApiKey.config != null && fcmTokenConfigAndApiKey.config.getState() != null
                              ? fcmTokenConfigAndApiKey.config
                              .getState()
                              .getApiKey()
                              : "null") +
                          " token:" +
                          (fcmTokenConfigAndApiKey.token != null ? fcmTokenConfigAndApiKey.token.getToken() : "null")
                  );
              Timber
                  .d(
                      "baidu: " +
                          (baiduTokenConfigAndApiKey.config != null && baiduTokenConfigAndApiKey.config.getState() != null
                              ? baiduTokenConfigAndApiKey.config
                              .getState()
                              .getApiKey()
                              : "null") +
                          " token:" +
                          (baiduTokenConfigAndApiKey.token != null
                              ? baiduTokenConfigAndApiKey.token.getToken()
                              : "null")
                  );

              // RxJava 2 sources cannot emit null, so a null token only comes from a seed. In the
              // final branch the FCM side is therefore the seed, and the Baidu side is real.
              if (fcmTokenConfigAndApiKey.token != null && baiduTokenConfigAndApiKey.token != null) {
                // Each request's error is logged and turned into completion so one failed call
                // does not end the whole push pipeline.
                return prioritizeFcmToken(
                    fcmTokenConfigAndApiKey,
                    baiduTokenConfigAndApiKey
                ).doOnError(e -> Timber.e(e)).onErrorComplete();
              } else if (fcmTokenConfigAndApiKey.token != null) {
                return handleFcmToken(fcmTokenConfigAndApiKey).doOnError(e -> Timber.e(e)).onErrorComplete();
              } else {
                return handleBaiduToken(baiduTokenConfigAndApiKey).doOnError(e -> Timber.e(e)).onErrorComplete();
              }
            }
        )
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  private Completable prioritizeFcmToken(
      TokenConfigAndApiKey<EkoFcmToken> fcmTokenConfigAndApiKey,
      TokenConfigAndApiKey<EkoBaiduToken> baiduTokenConfigAndApiKey
  ) {
    // Only the FCM config state is checked. When it is REGISTERED, Baidu is unregistered with its
    // own config and key, then FCM is registered. andThen starts the FCM call only after the Baidu
    // unregister succeeds, so a failed unregister leaves FCM unregistered.
    if (Objects.equal(EkoPushConfig.State.REGISTERED, fcmTokenConfigAndApiKey.config.getState())) {
      final RegisterDeviceForPushNotificationRequest request = RegisterDeviceForPushNotificationRequest
          .create(
              fcmTokenConfigAndApiKey.config.getUserId(),
              fcmTokenConfigAndApiKey.config.getDeviceId(),
              fcmTokenConfigAndApiKey.token.getToken(),
              Provider.FCM.getApiKey()
          );

      final UnregisterDeviceForPushNotificationRequest unregisterDeviceRequest = UnregisterDeviceForPushNotificationRequest
          .create(
              baiduTokenConfigAndApiKey.config.getUserId(),
              baiduTokenConfigAndApiKey.config.getDeviceId()
          );

      final EkoApi api = EkoApi.INSTANCE;
      // unregister the Baidu token first, then register the FCM token
      return api
          .notification()
          .unregisterNotificationToken(
              baiduTokenConfigAndApiKey.apiKey.getApiKey(),
              unregisterDeviceRequest
          )
          .ignoreElement()
          .andThen(
              api
                  .notification()
                  .registerNotificationToken(fcmTokenConfigAndApiKey.apiKey.getApiKey(), request)
                  .doOnSuccess(
                      responseBody ->
                          Timber
                              .tag(getClass().getName())
                              .i(String.format("fcm response:%s", new Gson().toJson(responseBody)))
                  )
                  .ignoreElement()
          );
    } else {
      // Unregisters the FCM token only; no call is made for the Baidu token in this branch.
      final UnregisterDeviceForPushNotificationRequest request = UnregisterDeviceForPushNotificationRequest
          .create(
              fcmTokenConfigAndApiKey.config.getUserId(),
              fcmTokenConfigAndApiKey.config.getDeviceId()
          );

      Timber
          .tag(getClass().getName())
          .i(String.format("fcm un-registration request:%s", new Gson().toJson(request)));

      return EkoApi
          .INSTANCE
          .notification()
          .unregisterNotificationToken(fcmTokenConfigAndApiKey.apiKey.getApiKey(), request)
          .doOnSuccess(
              responseBody ->
                  Timber.tag(getClass().getName()).i(String.format("fcm response:%s", new Gson().toJson(responseBody)))
          )
          .ignoreElement();
    }
  }
}
