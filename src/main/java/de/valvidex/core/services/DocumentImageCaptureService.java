/*
 * Sends the document-capture command with a JPEG of a fresh frame, converted by the operations
 * given at construction. The inherited processResult pairs the answer with the saved state.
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
 * Sends the picture of a document side.
 */
public class DocumentImageCaptureService extends BaseService<WebSocketResponse> {

    public final ImageOperations imageOperations;

    public DocumentImageCaptureService(MessageQueue network, ImageOperations imageOperations) {
        super(network);
        this.imageOperations = imageOperations;
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("DocumentImageCaptureService started*");
        WebSocketRequest request = request(Command.DOCUMENT_IMAGE_CAPTURE, this.currentState);
        // This hands over the injected operations, and capture falls back to the orchestrator's
        // only when they are null. Front states keep the frame in selfieFrame and idFrame, back
        // states in frontFrame and frontPreviewFrame.
        request.put("image", capture(this.currentState, imageOperations));
        send(request);
    }
}
