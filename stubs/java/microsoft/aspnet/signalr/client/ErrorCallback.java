// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork), which no
// reachable registry serves: the callback SignalRFuture.onError runs with the failure.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
