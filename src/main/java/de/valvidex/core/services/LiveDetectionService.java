/*
 * Captures a fresh frame, sends it as a JPEG with the live-detection command, and leaves the
 * answer to the inherited processResult.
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
 * Sends a selfie for the liveness check.
 */
public class LiveDetectionService extends BaseService<WebSocketResponse> {

    public final Context context;

    public LiveDetectionService(MessageQueue network, Context context) {
        super(network);
        this.context = context;
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("LiveDetectionService started*");
        WebSocketRequest request = request(Command.LIVE_DETECTION, this.currentState);
        // Null operations make capture convert with the orchestrator's imageOperations. For
        // FACE_LIVENESS the frame lands in faceFrame and defaultFrame, and the JPEG in
        // defaultImage.
        request.put("image", capture(this.currentState, null));
        send(request);
    }
}
