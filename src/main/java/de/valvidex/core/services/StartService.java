package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

/**
 * The answer to START opens the first step. The first START is sent by the controller when the
 * socket opens; started again, this service sends it on the orchestrator's socket.
 */
public class StartService implements ResponseHandler {

    @Override
    public ServiceResult processResult(WebSocketResponse response) {
        InsightsTracker.recordEvent("Start finished*");
        return new ServiceResult(SessionState.START, response);
    }

    @Override
    public void start(StateChangeEvent event) {
        WebSocketClient client = (WebSocketClient) IDnowOrchestrator.getInstance().messageQueue;
        if (client != null) {
            client.send(RequestFactory.createStartRequest(client.nextConnectionId(), client.sessionKey), SessionState.START);
        }
    }
}
