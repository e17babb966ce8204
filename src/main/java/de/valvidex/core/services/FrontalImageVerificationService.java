/*
 * Sends a JPEG of a freshly taken frame with the frontal-verification command. The inherited
 * processResult pairs the answer with the state recorded at start.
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
 * Sends a frontal selfie for verification.
 */
public class FrontalImageVerificationService extends BaseService<WebSocketResponse> {

    public final SessionData dataStore;
    public final ImageOperations imageOperations;

    public FrontalImageVerificationService(MessageQueue network, SessionData dataStore, ImageOperations imageOperations) {
        super(network);
        this.dataStore = dataStore;
        this.imageOperations = imageOperations;
    }

    @Override
    public void start(StateChangeEvent event) {
        // Set first because request() is built with it, capture chooses the CaptureData slots from
        // it, and a later answer is reported under it. A second start before that answer makes the
        // answer report the newer state.
        this.currentState = event.state;
        InsightsTracker.recordEvent("FrontalImageVerificationService started*");
        WebSocketRequest request = request(Command.FRONTAL_IMAGE_VERIFICATION, this.currentState);
        request.put("image", capture(this.currentState, imageOperations));
        send(request);
    }
}
