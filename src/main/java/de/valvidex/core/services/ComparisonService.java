/*
 * Captures a fresh frame, converts it to a JPEG and sends it with the comparison command. The
 * inherited processResult wraps the backend's answer together with the state recorded when start
 * ran.
 */
package de.valvidex.core.services;

import android.content.Context;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

/**
 * Sends a selfie to compare with the document photo; data.result of the answer tells whether they match.
 */
public class ComparisonService extends BaseService<WebSocketResponse> {

    public ComparisonService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("ComparisonService started*");
        WebSocketRequest request = request(Command.COMPARISON, this.currentState);
        // With null operations, capture converts through the orchestrator's imageOperations. For
        // FACE_COMPARISON, store puts the frame in faceFrame and defaultFrame and the JPEG in
        // defaultImage.
        request.put("image", capture(this.currentState, null));
        send(request);
    }
}
