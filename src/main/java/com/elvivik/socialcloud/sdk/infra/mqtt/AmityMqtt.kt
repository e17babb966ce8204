/*
 * Keeps one authenticated MQTT connection for the logged-in account and routes incoming broker
 * messages to event listeners. init watches the stored account, and each emission with an access
 * token triggers connect. connect builds a new client and, once the broker accepts it, retires the
 * previous active client and its subscriptions before installing the new one. activeClient and
 * activeDisposables are shared state: the disconnect listener, the event stream and obsoleteClient
 * all compare client ids against activeClient to decide whether a client is stale. subscribe and
 * unsubscribe look up the active client when the topic is produced, and they fail if no client is
 * connected.
 */
package com.elvivik.socialcloud.sdk.infra.mqtt

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.core.events.AmityTopic
import com.elvivik.socialcloud.sdk.infra.mqtt.listener.MqttEventListener
import com.elvivik.socialcloud.sdk.infra.mqtt.listener.MqttEventListeners
import com.elvivik.socialcloud.sdk.infra.mqtt.payload.MqttPayload
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.internal.api.EkoEndpoint
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.mqtt3.Mqtt3RxClient
import com.hivemq.client.mqtt.mqtt3.exceptions.Mqtt3ConnAckException
import com.hivemq.client.mqtt.mqtt3.message.connect.connack.Mqtt3ConnAckReturnCode
import com.hivemq.client.mqtt.mqtt3.message.subscribe.Mqtt3Subscribe
import com.hivemq.client.mqtt.mqtt3.message.subscribe.suback.Mqtt3SubAck
import com.hivemq.client.mqtt.mqtt3.message.unsubscribe.Mqtt3Unsubscribe
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.amity.types.ObjectId
import timber.log.Timber

@Suppress("ObjectPropertyName")
internal object AmityMqtt {

    const val TAG = "AmityMqtt"

    /**
     * Holds the client whose connection most recently completed. It is null before the first
     * success or after obsoleteClient clears it, and every staleness check compares against its
     * clientId.
     */
    private var activeClient: AuthenticatedMqttClient? = null

    /**
     * Holds the listeners of activeClient. They are disposed when a newer client connects, which
     * stops the old account watch and event stream.
     */
    private var activeDisposables: CompositeDisposable? = null

    /**
     * Every account emission with a non-empty token opens a fresh connection, even for an
     * unchanged account. The returned Disposable is not kept, so nothing here ever stops this
     * watch.
     */
    fun init() {
        EkoDatabase.get()
                .accountDao()
                .currentAccountFlowable
                .filter { !it.accessToken.isNullOrEmpty() }
                .doOnNext { connect(it) }
                .doOnError { }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun connect(account: EkoAccount) {
        val clientId = generateClientId(account)
        val mqttClient = initMqttClient(clientId)
        // The user's mid becomes the MQTT username; if the user row is missing, an empty username
        // is sent.
        val mid = UserDatabase.get()
                .userDao()
                .getByIdNow(account.userId)
                ?.mid ?: ""
        // cleanSession(false) asks the broker to keep session state per client id. Because every
        // connect uses a new id, no subscriptions carry over from earlier clients. Keep-alive is
        // 60 seconds.
        mqttClient
                .connectWith()
                .cleanSession(false)
                .simpleAuth()
                .username(mid)
                .password(account.accessToken.toByteArray())
                .applySimpleAuth()
                .keepAlive(60)
                .applyConnect()
                .ignoreElement()
                .doOnComplete {
                    // This block runs only after the broker accepts the connection. A failed
                    // connect leaves the previous client active, and its error is discarded by the
                    // empty handlers.
                    val authClient = AuthenticatedMqttClient(
                        clientId = clientId,
                        account = account,
                        mqttClient = mqttClient
                    )
                    // The old client is retired before the swap. obsoleteClient clears
                    // activeClient because it still matches and disconnects it, and then the new
                    // client takes its place.
                    activeClient?.let { obsoleteClient(it) }
                    activeDisposables?.dispose()
                    activeClient = authClient
                    addClientListeners(authClient)
                }
                .doOnError { }
                .subscribe({ }, { })
    }

    /**
     * TODO
     * What about switching the current account?
     */
    private fun generateClientId(newAccount: EkoAccount): String {
        // One id per connection: the obsolescence checks tell a replaced client from its successor by it.
        return "${newAccount.deviceId}_${ObjectId().toHexString()}"
    }

    /**
     * The client connects on port 443 with the default TLS configuration and has automatic
     * reconnect enabled. The disconnected listener below decides on each disconnect whether
     * reconnecting continues.
     */
    private fun initMqttClient(clientId: String): Mqtt3RxClient {
        return MqttClient.builder()
                .useMqttVersion3()
                .identifier(clientId)
                .serverHost(EkoEndpoint.getMqttUrl())
                .serverPort(443)
                .sslWithDefaultConfig()
                .automaticReconnectWithDefaultConfig()
                .addConnectedListener { }
                .addDisconnectedListener { context ->
                    val cause = context.cause

                    // This is also true while activeClient is null or still the previous client.
                    // So if a disconnect happens before this client's first connect completes, its
                    // reconnect attempts end.
                    val isMqttClientObsolete = activeClient?.clientId != clientId
                    val isInvalidCredential = if (cause is Mqtt3ConnAckException) {
                        // These four CONNACK codes are treated as permanent rejections. Any other
                        // cause, including other return codes, leaves reconnecting running.
                        cause.mqttMessage.returnCode == Mqtt3ConnAckReturnCode.IDENTIFIER_REJECTED ||
                                cause.mqttMessage.returnCode == Mqtt3ConnAckReturnCode.UNSUPPORTED_PROTOCOL_VERSION ||
                                cause.mqttMessage.returnCode == Mqtt3ConnAckReturnCode.BAD_USER_NAME_OR_PASSWORD ||
                                cause.mqttMessage.returnCode == Mqtt3ConnAckReturnCode.NOT_AUTHORIZED
                    } else {
                        false
                    }
                    // stop reconnecting clients that were replaced or were rejected by the broker
                    if (isMqttClientObsolete || isInvalidCredential) {
                        context.reconnector.reconnect(false)
                    }
                }
                .buildRx()
    }

    /**
     * The CompositeDisposable is stored as activeDisposables before anything is added, so a later
     * connect disposes both subscriptions made here.
     */
    private fun addClientListeners(client: AuthenticatedMqttClient) {
        val accountId = client.account.userId

        val disposables = CompositeDisposable()
        activeDisposables = disposables

        disposables.add(
            EkoDatabase.get()
                .accountDao()
                .getByIdFlowable(accountId)
                .filter { !it.isActive }
                .doOnNext {
                    // Disposing first stops this watch and the event stream before the client is
                    // disconnected.
                    disposables.dispose()
                    obsoleteClient(client)
                }
                .doOnEach { }
                .subscribe()
        )

        val eventSubscription =
                createEventSubscription(client)
        disposables.add(eventSubscription)
    }

    private fun createEventSubscription(
        authClient: AuthenticatedMqttClient
    ): Disposable {
        // Receives every publish on this client, whatever its topic, on an io thread.
        return authClient.mqttClient
                .publishes(MqttGlobalPublishFilter.ALL)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    // A message arriving on a replaced client is dropped, and that client is
                    // disconnected. This covers clients whose stream outlived a swap.
                    if (authClient.clientId != activeClient?.clientId) {
                        obsoleteClient(authClient)
                        return@doOnNext
                    }
                    // The payload is UTF-8 JSON decoded into MqttPayload, and eventType selects a
                    // listener. Events with no listener or null data are ignored. Malformed JSON
                    // or an exception thrown by a listener is caught, so one bad message does not
                    // end the stream.
                    try {
                        val payload = it.payloadAsBytes.toString(Charsets.UTF_8)
                        Timber.tag(TAG).d("received event: $payload")
                        val model = EkoGson.get()
                                .fromJson(payload, MqttPayload::class.java)
                        // The unchecked cast relies on each registered listener accepting the data
                        // type Gson produced for its event.
                        @Suppress("UNCHECKED_CAST")
                        val listener = MqttEventListeners.map[model.eventType] as MqttEventListener<Any>?
                        if (listener != null) {
                            model.data?.let { data -> listener.onEvent(data) }
                        }
                    } catch (exception: Exception) {
                    }
                }
                .doOnError { }
                .subscribe()
    }

    /**
     * Subscribe to an MQTT Topic
     */
    @Suppress("MethodNameUnits")
    fun subscribe(
        mqttTopic: AmityTopic
    ): Completable {
        // The client is looked up only when generateTopic emits, so a subscribe made before any
        // connection completes fails instead of waiting. QoS 1 means at-least-once delivery, so a
        // listener may receive the same event twice.
        val topicCompletable = mqttTopic
                .generateTopic()
                .flatMapCompletable { topic ->
                    getCurrentClient().flatMapCompletable { client ->
                        val subscription = Mqtt3Subscribe.builder()
                                .topicFilter(topic)
                                .qos(MqttQos.AT_LEAST_ONCE)
                                .build()
                        client.subscribe(subscription)
                                .doOnSuccess {
                                    Timber.tag(TAG).d("Subscribed to $topic")
                                }
                                .onErrorResumeNext {
                                    Timber.tag(TAG).e("Failed to subscribe $topic")
                                    // Any subscribe failure is replaced by a generic UNKNOWN
                                    // AmityException, and the original cause is not passed on.
                                    Single.error<Mqtt3SubAck>(
                                        AmityException.create(
                                            "Failed to subscribe",
                                            null,
                                            AmityError.UNKNOWN
                                        )
                                    )
                                }
                                .ignoreElement()
                    }
                }
        return topicCompletable
    }

    /**
     * Unsubscribe from an MQTT Topic
     */
    @Suppress("MethodNameUnits")
    fun unsubscribe(
        mqttTopic: AmityTopic
    ): Completable {
        val topicCompletable = mqttTopic
                .generateTopic()
                .flatMapCompletable { topic ->
                    getCurrentClient().flatMapCompletable { client ->
                        val unsubscription = Mqtt3Unsubscribe.builder()
                                .topicFilter(topic)
                                .build()
                        // Unlike subscribe, errors from the broker reach the caller unchanged.
                        client.unsubscribe(unsubscription)
                    }
                }
        return topicCompletable
    }

    /**
     * Reads activeClient once, at call time. With no active client, the Single fails with an
     * UNKNOWN AmityException.
     */
    private fun getCurrentClient(): Single<Mqtt3RxClient> {
        val mqttClient = activeClient?.mqttClient
        val rxSingle = mqttClient?.let { Single.just(mqttClient) }
                ?: run {
                    val error = AmityException.create(
                        "Failed to subscribe",
                        null,
                        AmityError.UNKNOWN
                    )
                    Single.error<Mqtt3RxClient>(error)
                }
        return rxSingle
    }

    private fun obsoleteClient(client: AuthenticatedMqttClient) {
        // activeClient is cleared only when it is this same client, so a newer client already
        // installed in its place survives. The disconnect below happens in every case.
        val isObsolete = client.clientId == activeClient?.clientId ?: ""
        if (isObsolete) {
            activeClient = null
        }
        client.mqttClient
                .disconnect()
                .subscribeOn(Schedulers.io())
                .doOnError { }
                .subscribe({ }, { })
    }

    /**
     * Ties the HiveMQ client to the id it connected with and to the account whose token
     * authenticated it. Staleness checks compare the id, and the account watch follows this
     * account's userId.
     */
    data class AuthenticatedMqttClient(
        val clientId: String,
        val account: EkoAccount,
        val mqttClient: Mqtt3RxClient
    )
}
