// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork), which no
// reachable registry serves: a handler for a hub push without arguments.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler {
    void run();
}
