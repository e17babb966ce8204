package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * A processed response on its way to the UI, with the state whose service processed it.
 */
public class ServiceResult<T extends WebSocketResponse> {

    public final SessionState state;
    public final WebSocketResponse response;

    public ServiceResult(SessionState state, WebSocketResponse response) {
        this.state = state;
        this.response = response;
    }
}
