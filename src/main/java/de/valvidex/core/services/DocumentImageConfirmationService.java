/*
 * Reports the user's decision on the additional-document picture as a single confirmed flag and
 * leaves the answer to the inherited processResult.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * The user accepted (or rejected) the additional document picture: data.confirmed.
 */
public class DocumentImageConfirmationService extends BaseService<WebSocketResponse> {

    public DocumentImageConfirmationService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Document image confirmation started*");
        // Confirmed is true when the event carries no data or Boolean.TRUE. Boolean.FALSE, or any
        // other object such as the string "true", sends false.
        send(Command.DOCUMENT_IMAGE_CONFIRMATION, this.currentState, Collections.<String, Object>singletonMap("confirmed", event.data == null || Boolean.TRUE.equals(event.data)));
    }
}
