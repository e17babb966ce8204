/*
 * Keeps one Socket.IO connection per signed-in account that has an access token, and sends remote
 * procedure calls and server events through it. A private singleton builds a replayed stream of
 * sockets: on each account change it creates and connects a fresh socket and disconnects the
 * previous one. rpc waits for the first real socket, attaches connection-error listeners, and
 * emits either at once or on the next connect, completing a SingleSubject from the server
 * acknowledgement. init adds listeners that relay system events only for the current socket,
 * handle global bans and server-side disconnects, and on each connect run a fixed sync chain.
 */
package com.syvavia.ekosdk.internal.api;

import com.elvivik.socialcloud.sdk.core.AmityConnectionState;
import com.elvivik.socialcloud.sdk.core.AmityGlobalBanEvent;
import com.elvivik.socialcloud.sdk.core.error.AmityError;
import com.elvivik.socialcloud.sdk.core.error.AmityException;
import com.elvivik.socialcloud.sdk.socket.AmitySocketException;
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest;
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.syvavia.ekosdk.EkoChannelReadStatus;
import com.syvavia.ekosdk.internal.api.dto.EkoInactiveChannelIdsDto;
import com.syvavia.ekosdk.internal.api.event.ChannelDidAddUsersListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidBanListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidCreateListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidJoinListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidLeaveListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidMarkSeenListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidRemoveUsersListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidUnbanListener;
import com.syvavia.ekosdk.internal.api.event.ChannelDidUpdateListener;
import com.syvavia.ekosdk.internal.api.event.MessageDidCreateListener;
import com.syvavia.ekosdk.internal.api.event.MessageDidDeleteListener;
import com.syvavia.ekosdk.internal.api.event.MessageDidUpdateListener;
import com.syvavia.ekosdk.internal.api.event.SocketEventListener;
import com.syvavia.ekosdk.internal.api.event.StreamDidStartListener;
import com.syvavia.ekosdk.internal.api.event.StreamDidStopListener;
import com.syvavia.ekosdk.internal.api.event.UserDidUpdateListener;
import com.syvavia.ekosdk.internal.api.socket.call.Call;
import com.syvavia.ekosdk.internal.api.socket.call.ChatSettingsConverter;
import com.syvavia.ekosdk.internal.api.socket.call.InactiveChannelIdsConverter;
import com.syvavia.ekosdk.internal.api.socket.request.ChannelStartReadingsRequest;
import com.syvavia.ekosdk.internal.api.socket.request.GetChatSettingsRequest;
import com.syvavia.ekosdk.internal.api.socket.request.GetInactiveChannelIdsRequest;
import com.syvavia.ekosdk.internal.data.EkoDatabase;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoAccount;
import com.syvavia.ekosdk.internal.util.RxEko;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Single;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Represents a socket connection for the current authenticated account.
 *
 * A new socket is created whenever the active account with an access token changes.
 * If the server closes the connection, it reconnects automatically.
 */
@Deprecated
public class EkoSocket {

    private static final String TAG = EkoSocket.class.getName();

    /**
     * A socket placeholder that belongs to no account and has no access token.
     *
     * @see #socket
     */
    private static final Socket PROXY = new Socket(null, null, null);

    /**
     * Shared by every socket and incremented on each emit, so log lines for one request and its
     * acknowledgement share an id; it starts at 0, is never reset, and is not sent to the server.
     */
    private static final AtomicInteger rpcId = new AtomicInteger(0);

    /**
     * Built eagerly at class load, which creates the account query below right away; the socket
     * pipeline itself only starts on its first subscriber, because of autoConnect.
     */
    private static final EkoSocket INSTANCE = new EkoSocket();

    /**
     * Static, so ban events from any socket this class created reach the same subscribers; a
     * PublishSubject delivers only events raised after a subscriber joins.
     */
    private static final PublishSubject<AmityGlobalBanEvent> globalBanEventPublisher = PublishSubject.create();

    /**
     * Relays the connection events of the current socket to the observers.
     */
    private final PublishRelay<SocketConnectionEvent> connectionEventRelay = PublishRelay.create();

    /**
     * The socket of the current active account, replayed to later subscribers.
     *
     * When the active account changes to one with an access token, the old socket is
     * disconnected and a new one is created for the new account.
     */
    private final Flowable<Socket> socket;

    /**
     * Accounts with a null or empty access token are logged and then dropped, so they never cause
     * a new socket to be created.
     */
    private final Flowable<EkoAccount> account = EkoDatabase.get()
            .accountDao()
            .getCurrentAccountFlowable()
            .doOnNext(eko -> Timber.tag(TAG).i("active account changed: %s", eko))
            .filter(eko -> !Strings.isNullOrEmpty(eko.getAccessToken()));

    private EkoSocket() {
        // The seed pairs a placeholder account with PROXY, so the first scan step has an old entry
        // whose socket is PROXY and is therefore skipped for disconnect.
        EkoAccount seed = EkoAccount.create("seed");
        EkoAuthenticatedSocket seedConnection = new EkoAuthenticatedSocket(seed, PROXY);
        // combineLatest with the one-item PROXY stream only wraps each account into a pair; the
        // real socket is built inside scan. scan emits the seed first, so subscribers see PROXY
        // before any real socket, which is why rpc filters it out. replay(1) hands each new
        // subscriber the latest socket.
        socket = Flowable
                .combineLatest(
                        account,
                        Flowable.just(PROXY),
                        EkoAuthenticatedSocket::new
                )
                .subscribeOn(Schedulers.io())
                .scan(seedConnection, (old, fresh) -> {
                    EkoAccount oldAccount = old.account;
                    Socket oldSocket = old.socket;
                    EkoAccount freshAccount = fresh.account;
                    // init may throw URISyntaxException; since scan's function may throw, such an
                    // error ends the whole socket stream.
                    Socket freshSocket = init(freshAccount);
                    Timber.tag(TAG).e("scan: oldSocket: %s (connected: %s), oldAccount: %s", Integer.toHexString(oldSocket.hashCode()), oldSocket.connected(), oldAccount);
                    Timber.tag(TAG).e("scan: newSocket: %s (connected: %s), newAccount: %s", Integer.toHexString(freshSocket.hashCode()), freshSocket.connected(), freshAccount);
                    // Only the seed holds PROXY, so every real previous socket is disconnected
                    // before the new one connects.
                    if (!PROXY.equals(oldSocket)) {
                        oldSocket.disconnect();
                        Timber.tag(TAG).e("scan: DISCONNECTING oldSocket: %s (connected: %s)", Integer.toHexString(oldSocket.hashCode()), oldSocket.connected());
                    }

                    autoDisconnectWhenAccountIsInactive(freshAccount.getUserId(), freshSocket);
                    // connect() returns the same socket, so the stored pair holds the live socket
                    // that the next scan step will disconnect.
                    return new EkoAuthenticatedSocket(fresh.account, freshSocket.connect());
                })
                .map(socket -> socket.socket)
                .replay(1)
                .autoConnect();
    }

    /**
     * Watches the account's row. On the first emission where the account is inactive, it disposes
     * its own subscription before disconnecting, so it acts at most once per socket.
     */
    private void autoDisconnectWhenAccountIsInactive(String userId, Socket socket) {
        io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
        disposable.add(
                EkoDatabase
                        .get()
                        .accountDao()
                        .getByIdFlowable(userId)
                        .filter(account -> !account.isActive())
                        .doOnNext(
                                account -> {
                                    disposable.dispose();
                                    socket.disconnect();
                                }
                        )
                        .subscribe()
        );
    }

    /**
     * Runs rpc and converts a successful response with the call's converter. An rpc error or a
     * converter exception reaches the returned Single through the subject. hide() keeps callers
     * from completing the subject.
     */
    public static <T> Single<T> call(Call<T> call) {
        io.reactivex.subjects.SingleSubject<T> single = io.reactivex.subjects.SingleSubject.create();
        rpc(call.getRequest())
                .map(s -> call.getConverter().convert(s))
                .subscribe(single);
        return single.hide();
    }

    /**
     * Collects the ids of channels stored as READING and sends them all in one start-readings
     * request; an empty list completes without any request, and the response is discarded.
     */
    private static Completable callStartReadingOnAllChannelsWithReadingStatus() {
        return UserDatabase
                .get()
                .channelExtraDao()
                .getAllIdsByReadStatus(EkoChannelReadStatus.READING)
                .filter(strings -> strings.size() > 0)
                .flatMapCompletable(strings -> rpc(new ChannelStartReadingsRequest(strings)).ignoreElement());
    }

    /**
     * BUFFER keeps every relayed event for slow subscribers instead of dropping any; the relay
     * does not replay, so a subscriber sees only later events.
     */
    public static Flowable<SocketConnectionEvent> connectionEvent() {
        return INSTANCE.connectionEventRelay.toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Requests inactive channel ids using the account's stored last-query value, then writes the
     * returned DTO back through the account DAO; only completion or failure is reported.
     */
    private static Completable deleteAllRemotelyInactiveChannels(EkoAccount account) {
        return call(Call.create(new GetInactiveChannelIdsRequest(account.getLastInactiveChannelIdsQuery()), new InactiveChannelIdsConverter()))
                .doOnSuccess((EkoInactiveChannelIdsDto dto) -> EkoDatabase.get().accountDao().updateLastInactiveChannelIdsQuery(dto))
                .ignoreElement();
    }

    /**
     * Sends a remote procedure call over the socket.
     *
     * @param socket   socket to emit the event
     * @param method   method to call
     * @param parameter json encoded request payload
     * @param single   when the response is back, notify via this single
     */
    private static void emit(Socket socket, String method, Object parameter, io.reactivex.subjects.SingleSubject<SocketResponse> single) {

        // getAndIncrement gives each emit a distinct id even when calls come from several threads.
        int rpcId = EkoSocket.rpcId.getAndIncrement();
        Timber.tag(TAG).i("rpc: %s [%s] parameter: %s", method, rpcId, parameter);

        socket.emit(method, parameter, new Ack() {
            @Override
            public void call(Object... args) {
                // Only the first acknowledgement argument is decoded. Its string form is parsed
                // into SocketResponse, and isSuccess decides whether the single succeeds or fails
                // with the server's message and code.
                SocketResponse response = EkoGson.get().fromJson(args[0].toString(), SocketResponse.class);
                if (response.isSuccess()) {
                    Timber.tag(TAG).i("rpc: %s [%s] success socket response: %s", method, rpcId, Arrays.deepToString(args));
                    single.onSuccess(response);
                } else {
                    String message = response.getMessage();
                    int code = response.getCode();
                    Timber.tag(TAG).e("rpc: %s [%s] error socket response (%s): %s", method, rpcId, code, Arrays.deepToString(args));
                    single.onError(AmitySocketException.Companion.create(message, code));
                }
            }
        });
    }

    /**
     * The converted settings value is dropped; callers learn only whether the fetch completed or
     * failed.
     */
    private static Completable fetchChatSettings() {
        return call(Call.create(new GetChatSettingsRequest(), new ChatSettingsConverter()))
                .ignoreElement();
    }

    /**
     * Maps raw event names to states. pong is decided by the event's isConnected flag. Names not
     * listed, such as ping, message, reconnect or connect_timeout, become UNKNOWN and are filtered
     * out.
     */
    public static Flowable<AmityConnectionState> getConnectionState() {
        return connectionEvent()
                .map(event -> {
                    switch (event.event) {
                        case "connect":
                            return AmityConnectionState.CONNECTED;
                        case "pong":
                            if (event.isConnected) {
                                return AmityConnectionState.CONNECTED;
                            }
                            return AmityConnectionState.DISCONNECTED;
                        case "reconnecting":
                            return AmityConnectionState.RECONNECTING;
                        case "connect_error":
                        case "reconnect_failed":
                        case "error":
                            return AmityConnectionState.FAILED;
                        case "connecting":
                            return AmityConnectionState.CONNECTING;
                        case "disconnect":
                            return AmityConnectionState.DISCONNECTED;
                        default:
                            return AmityConnectionState.UNKNOWN;
                    }
                })
                .filter(state -> state != AmityConnectionState.UNKNOWN);
    }

    public static Flowable<AmityGlobalBanEvent> getGlobalBanEvents() {
        return globalBanEventPublisher.toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Creates a socket for the given account and registers its event listeners.
     *
     * @param account whose access token authenticates the socket
     * @return the created socket, not connected yet
     * @throws URISyntaxException when the endpoint is not well formatted
     */
    private static Socket init(EkoAccount account) throws URISyntaxException {
        final String userId = account.getUserId();
        String socketUrl = EkoEndpoint.INSTANCE.getSocketUrl();
        Timber.tag(TAG).i("init new socket for: %s , url: %s", userId, socketUrl);
        IO.Options options = new IO.Options();
        // Allows 10000 ms to connect and uses only the websocket transport, with no HTTP
        // long-polling fallback.
        options.timeout = 10000;
        options.transports = new String[]{"websocket"};
        // The token is sent in the connection query string; empty tokens never reach here, because
        // the account stream drops them.
        options.query = String.format("token=%s", account.getAccessToken());

        Socket socket = IO.socket(socketUrl, options);

        // Subscribe to all the system events
        for (String event : ImmutableSet.<String>builder()
                .add("connect")
                .add("connect_error")
                .add("connect_timeout")
                .add("connecting")
                .add("disconnect")
                .add("error")
                .add("reconnect")
                .add("reconnect_attempt")
                .add("reconnect_failed")
                .add("reconnecting")
                .add("ping")
                .add("pong")
                .add("message")
                .build()) {
            // Relays the event only while this socket is the latest one replayed by the stream, so
            // events from a replaced socket that is still shutting down are not forwarded.
            socket.on(event, args -> {
                EkoSocket instance = INSTANCE;
                if (Objects.equal(socket, instance.socket.blockingFirst())) {
                    SocketConnectionEvent socketConnectionEvent = new SocketConnectionEvent(
                            userId,
                            socket,
                            event,
                            args
                    );
                    instance.connectionEventRelay.accept(socketConnectionEvent);
                }
            });
        }

        // Any disconnect reason other than this server-side one, including disconnects from scan
        // or from the inactive-account watch, leaves the socket closed.
        socket.on("disconnect", args -> {
            if (args.length > 0 && Objects.equal(args[0], "io server disconnect")) {
                // the disconnection was initiated by the server, you need to reconnect manually
                socket.connect();
            }
        });

        socket.on("error", args -> {
            try {
                // The args are printed with deepToString and parsed back as a JSON array so the
                // first element can be read as an object with message and code; a parse failure or
                // a missing field is caught and only logged.
                JsonObject data = new JsonParser()
                        .parse(java.util.Arrays.deepToString(args))
                        .getAsJsonArray()
                        .get(0)
                        .getAsJsonObject();

                AmityException exception = AmityException.create(
                        data.get("message").getAsString(),
                        null,
                        data.get("code").getAsInt()
                );

                // A global-ban code publishes a ban event for this user and clears the user's
                // local data; other error codes are ignored here.
                if (AmityError.from(exception).is(AmityError.USER_IS_GLOBAL_BANNED)) {
                    globalBanEventPublisher.onNext(new AmityGlobalBanEvent(userId));
                    EkoDatabase.get().accountDao().clearAllUserData(userId);
                }
            } catch (Exception e) {
                Timber.tag(TAG).e(e, String.format("event: error arg: %s", java.util.Arrays.deepToString(args)));
            }
        });

        // Reset the local channel state, then on every connect sync inactive channels,
        // resume reading on channels marked as reading and refresh the chat settings
        Completable resetLocalChannels = Completable.fromAction(
                () -> //noinspection CheckResult
                        UserDatabase.get().channelDao().deleteAllLocallyInactiveChannelsAndUpdateAllActiveChannelsToNotReading()
        )
                .subscribeOn(Schedulers.io())
                .cache();
        // cache() together with this eager subscribe runs the reset once, when the socket is
        // created; each later connect reuses the finished result instead of resetting again.
        resetLocalChannels.subscribe();
        // On every connect the steps run in order, each starting only after the previous one
        // completes; a failing step skips the steps after it.
        socket.on("connect", args -> resetLocalChannels
                .andThen(deleteAllRemotelyInactiveChannels(account))
                .andThen(callStartReadingOnAllChannelsWithReadingStatus())
                .andThen(fetchChatSettings())
                .subscribe()
        );

        // Subscribe to all the amity events
        subscribeSocketEvent(socket, new ChannelDidBanListener());
        subscribeSocketEvent(socket, new ChannelDidCreateListener());
        subscribeSocketEvent(socket, new ChannelDidJoinListener());
        subscribeSocketEvent(socket, new ChannelDidLeaveListener());
        subscribeSocketEvent(socket, new ChannelDidMarkSeenListener());
        subscribeSocketEvent(socket, new ChannelDidUnbanListener());
        subscribeSocketEvent(socket, new ChannelDidUpdateListener());
        subscribeSocketEvent(socket, new ChannelDidAddUsersListener());
        subscribeSocketEvent(socket, new ChannelDidRemoveUsersListener());
        subscribeSocketEvent(socket, new MessageDidCreateListener());
        subscribeSocketEvent(socket, new MessageDidDeleteListener());
        subscribeSocketEvent(socket, new MessageDidUpdateListener());
        subscribeSocketEvent(socket, new UserDidUpdateListener());
        subscribeSocketEvent(socket, new StreamDidStartListener());
        subscribeSocketEvent(socket, new StreamDidStopListener());

        return socket;
    }

    private static Flowable<Socket> socket() {
        return INSTANCE.socket;
    }

    /**
     * Registers the listener as the handler for the event name it reports, so each listener class
     * decides which server event it handles.
     */
    private static void subscribeSocketEvent(Socket socket, SocketEventListener eventListener) {
        socket.on(eventListener.getEvent(), eventListener);
    }

    /**
     * Handle the case where we cannot connect to socket
     *
     * @param socket that failed to connect
     * @param method which raised the failure
     * @param single where you can signal the error
     */
    private static void wrapConnectionError(Socket socket, String method, io.reactivex.subjects.SingleSubject<SocketResponse> single) {
        // Adds one-shot listeners on connect_error and error that fail the pending call with the
        // CONNECTION_ERROR code.
        for (String event : new String[]{"connect_error", "error"}) {
            Emitter.Listener listener = args -> {
                String message = event + ": " + Arrays.deepToString(args);
                int code = AmityError.CONNECTION_ERROR.getCode();
                single.onError(AmitySocketException.Companion.create(message, code));
                Timber.tag(TAG).e("rpc: %s error (%s): %s", method, code, message);
            };
            socket.once(event, listener);
            // The subject reports success and error alike to this subscriber, so the listener is
            // removed once the call ends either way and later socket errors do not touch a
            // finished call.
            single.subscribe((response, error) -> socket.off(event, listener));
        }
    }

    public static Single<SocketResponse> rpc(SocketRequest request) {
        return rpc(request.method(), request);
    }

    /**
     * A null parameter is passed on and becomes a null payload below.
     */
    public static Single<SocketResponse> rpc(String method) {
        return rpc(method, null);
    }

    /**
     * Calls a remote procedure, and get a result.
     *
     * @param method    to call
     * @param parameter json encoded request parameters
     * @return the encoded response payload
     */
    public static Single<SocketResponse> rpc(String method, Object parameter) {

        io.reactivex.subjects.SingleSubject<SocketResponse> single = io.reactivex.subjects.SingleSubject.create();

        // Waits on an io thread for the first socket other than PROXY; because the stream replays
        // its latest value, a call made after sign-in gets the current socket at once.
        socket()
                .subscribeOn(Schedulers.io())
                .filter(socket -> !Objects.equal(socket, PROXY))
                .firstOrError()
                .doOnSuccess(socket -> {

                    Timber.tag(TAG).i("rpc: socket: %s (connected: %s)", socket, socket.connected());
                    String json = EkoGson.get().toJson(parameter);
                    // Gson serializes the parameter, and org.json wraps the result as a JSONObject
                    // payload for the Socket.IO client; a null parameter skips parsing and sends
                    // null.
                    JSONObject object = parameter == null ? null : new JSONObject(json);
                    // Error listeners are attached before emitting, so a connection failure while
                    // waiting for connect also fails this call.
                    wrapConnectionError(socket, method, single);
                    if (socket.connected()) {
                        emit(socket, method, object, single);
                    } else {
                        // When not connected, the emit waits for the next connect event; a
                        // connect_error or error before then ends the single through
                        // wrapConnectionError.
                        socket.once("connect", args -> emit(socket, method, object, single));
                        Timber.tag(TAG).w("rpc: reschedule: %s parameter: %s", method, object);
                    }
                })
                .subscribe();
        // Errors pass through RxEko.CATCH_UNAUTHORIZED_ERROR_CONSUMER before reaching the caller;
        // hide() keeps callers from completing the subject themselves.
        return single
                .doOnError(RxEko.CATCH_UNAUTHORIZED_ERROR_CONSUMER)
                .hide();
    }

    /**
     * Pairs an account with the socket authenticated for it.
     */
    private static class EkoAuthenticatedSocket {

        final EkoAccount account;

        final Socket socket;

        EkoAuthenticatedSocket(EkoAccount account, Socket socket) {
            this.account = account;
            this.socket = socket;
        }
    }
}
