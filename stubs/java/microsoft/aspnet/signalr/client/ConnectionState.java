// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork), which no
// reachable registry serves: the states a hub connection goes through.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
