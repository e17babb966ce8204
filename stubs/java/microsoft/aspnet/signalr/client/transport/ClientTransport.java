// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork), which no
// reachable registry serves: the way a HubConnection reaches the hub (here one WebSocket).
package microsoft.aspnet.signalr.client.transport;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public interface ClientTransport {
    String getName();

    /** Opens the socket to url (ws:// or wss://); frames and the close arrive at listener. */
    WebSocket connect(String url, WebSocketListener listener);
}
