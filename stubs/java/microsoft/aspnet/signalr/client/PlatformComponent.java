// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork), which no
// reachable registry serves: the platform the client runs on (it names the OS in the User-Agent).
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
    String getOSName();
}
