package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;

/**
 * The service of one command: start sends its request when the UI enters a state, processResult
 * turns the backend's answer into a result for the UI.
 */
public interface ResponseHandler {

    ServiceResult processResult(WebSocketResponse response);

    void start(StateChangeEvent event);
}
