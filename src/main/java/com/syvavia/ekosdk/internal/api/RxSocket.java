package com.syvavia.ekosdk.internal.api;

import com.syvavia.ekosdk.internal.data.EkoDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoAccount;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableSet;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

/**
 * Keeps one Socket.io connection for a single user. The connection is replaced whenever that
 * user's stored access token changes. Disposing this object ends the account subscription.
 */
public class RxSocket implements Disposable {

  private static final String TAG = RxSocket.class.getName();

  /**
   * Only the event names listed here are forwarded to the connection relay. A socket event that is
   * not listed reaches no subscriber.
   */
  private static final ImmutableSet<String> CONNECTION_EVENTS =
      ImmutableSet.<String>builder()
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
          .build();

  /*
   * A dummy proxy that does nothing
   */
  private static final Socket PROXY =
      new Socket(null, null, null) {
        // This placeholder fills the socket slot before any real socket exists, so the slot is
        // never null.
        @Override
        public Socket close() {
          return this;
        }

        @Override
        public Socket connect() {
          return this;
        }

        @Override
        public boolean connected() {
          // The placeholder always reports itself as not connected.
          return false;
        }

        @Override
        public String id() {
          // A fixed id, so log lines show "proxy" when no real socket has been created yet.
          return "proxy";
        }
      };

  /* A disposable to dispose our account subscription */
  private final AtomicReference<Disposable> disposable = new AtomicReference<>();
  private final String userId;
  /**
   * This starts as PROXY, so the first getAndSet in init() returns a non-null old socket, and the
   * terminate handler always has a socket to disconnect.
   */
  private final AtomicReference<Socket> socket = new AtomicReference<>(PROXY);
  /* A relay for connection events such as connect, connecting, disconnect, etc */
  private com.jakewharton.rxrelay2.PublishRelay<ConnectionEvent> connectionEventRelay = com.jakewharton.rxrelay2.PublishRelay.create();

  /**
   * The constructor opens nothing. No connection is made until init() is called.
   */
  public RxSocket(String userId) {
    this.userId = userId;
  }

  /**
   * Creates a new Socket.io client.
   *
   * <p>For each event inside {@link RxSocket#CONNECTION_EVENTS}, we're going to take an action
   * when a socket emits an event. When the socket emits an event, we're doing nothing but
   * dispatching it to {@code relay} to handle.
   *
   * @param account The account that came from database.
   * @param relay A relay to post event to.
   * @throws URISyntaxException Invalid socket url.
   */
  private static Socket createSocket(EkoAccount account, Relay<ConnectionEvent> relay)
      throws URISyntaxException {
    // The user id is taken from the account, not from this instance, and travels with every event
    // this socket emits.
    final String userId = account.getUserId();
    Timber.tag(TAG).i("create new socket for: %s", userId);

    IO.Options options = new IO.Options();
    // Only the websocket transport is allowed, so there is no polling fallback.
    options.transports = new String[] {"websocket"};
    // The access token is sent as a query parameter. A token change therefore needs a new socket
    // and cannot be applied to an existing one.
    options.query = String.format("token=%s", account.getAccessToken());

    // this creates a new client.
    Socket socket = IO.socket(EkoEndpoint.INSTANCE.getSocketUrl(), options);
    // Listeners are attached before the caller connects, so early events such as "connecting" are
    // not lost.
    for (String event : CONNECTION_EVENTS) {
      // Each event carries the socket that emitted it, so subscribers can tell a replaced socket's
      // late events from the current one's.
      socket.on(event, args -> relay.accept(new ConnectionEvent(userId, socket, event, args)));
    }

    return socket;
  }

  /**
   * Return a stream that contains all socket connection events.
   *
   * @return a stream that contains all socket connection events, keeping the latest one under
   *     backpressure.
   */
  public Flowable<ConnectionEvent> getConnectionEvent() {
    // A slow subscriber sees only the newest event, and events in between are dropped. Check
    // getEvent() rather than assuming every transition arrives.
    return connectionEventRelay.toFlowable(BackpressureStrategy.LATEST);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Start to observe user account from the database.
   *
   * <p>When a user is observed and its {@code accessToken} changes, it closes the previous socket
   * connection and opens a new socket connection with the new {@code user token}.
   */
  public void init() {
    // A new socket is made only when the access token differs from the previous emission. Other
    // account field changes do not reconnect.
    Disposable subscription =
        EkoDatabase.get()
            .accountDao()
            .getByIdFlowable(userId)
            .takeUntil(account -> !account.isActive())
            .distinctUntilChanged(
                (before, after) -> {
                  final String beforeAccessToken = before.getAccessToken();
                  final String afterAccessToken = after.getAccessToken();
                  final boolean sameToken = Objects.equal(beforeAccessToken, afterAccessToken);
                  Timber.tag(TAG)
                      .i(
                          "distinctUntilChanged: sameToken: %s %s -> %s",
                          sameToken,
                          org.apache.commons.lang3.StringUtils.left(beforeAccessToken, 10),
                          org.apache.commons.lang3.StringUtils.left(afterAccessToken, 10));
                  return sameToken;
                })
            .doOnNext(
                user -> {
                  // The socket is created before the swap, so if createSocket throws, the current
                  // socket stays in place.
                  final Socket newSocket = createSocket(user, connectionEventRelay);
                  // The atomic swap lets the terminate handler always see the newest socket. The
                  // old one is disconnected before the new one connects, so the user never has two
                  // live connections here.
                  final Socket oldSocket = socket.getAndSet(newSocket);

                  // disconnect old socket connection
                  oldSocket.disconnect();
                  Timber.tag(TAG).w("disconnect oldSocket: %s", oldSocket.id());

                  // connect to new socket
                  newSocket.connect();
                  Timber.tag(TAG).w("connect newSocket: %s", newSocket.id());
                })
            .doFinally(
                () -> {
                  // This may be PROXY if no account emission ever produced a socket.
                  final Socket s = socket.get();
                  Timber.tag(TAG).i("onTerminate: socketId: %s userId: %s", s.id(), userId);
                  s.disconnect();
                })
            .subscribe();
    // This replaces any earlier subscription and disposes it. If this object is already disposed,
    // the new subscription is disposed at once, so calling init() after dispose() does nothing
    // lasting.
    DisposableHelper.set(disposable, subscription);
  }

  @Override
  public void dispose() {
    DisposableHelper.dispose(disposable);
  }

  @Override
  public boolean isDisposed() {
    return DisposableHelper.isDisposed(disposable.get());
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this).add("hashCode", hashCode()).add("userId", userId).toString();
  }

  /** Represents a socket event. */
  public static class ConnectionEvent {

    final String userId;
    final Socket socket;
    final String event;
    final Object[] args;

    public String getEvent() {
      return event;
    }

    public Socket getSocket() {
      return socket;
    }

    public boolean isConnected() {
      return socket.connected();
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this)
          .add("userId", userId)
          .add("socket", socket.id())
          .add("event", event)
          .add("args", Arrays.deepToString(args))
          .toString();
    }

    /**
     * Private, so only RxSocket creates these events.
     */
    private ConnectionEvent(String userId, Socket socket, String event, Object[] args) {
      this.userId = userId;
      this.socket = socket;
      this.event = event;
      this.args = args;
    }
  }
}
