/*
 * Builds a request for the additional-document capture command, attaches a JPEG of a freshly taken
 * frame and sends it on the shared socket. The inherited processResult pairs the answer with the
 * state saved when start ran.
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
 * Sends a picture of the additional document.
 */
public class AdditionalDocumentImageCaptureService extends BaseService<WebSocketResponse> {

    public AdditionalDocumentImageCaptureService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("AdditionalDocumentImageCaptureService started*");
        WebSocketRequest request = request(Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, this.currentState);
        // A null operations argument makes capture convert with the orchestrator's
        // imageOperations. The frame and JPEG also land in the CaptureData slots that store picks
        // for this state.
        request.put("image", capture(this.currentState, null));
        send(request);
    }
}
