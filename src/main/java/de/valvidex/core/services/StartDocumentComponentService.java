/*
 * Sends the start-document-component command with no payload and relies on the inherited
 * processResult to pair the answer with the saved state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * Starts an additional document; the answer names its type and input fields.
 */
public class StartDocumentComponentService extends BaseService<WebSocketResponse> {

    public StartDocumentComponentService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Document component started*");
        // Null data means the base send adds no fields to the factory-built request.
        send(Command.START_DOCUMENT_COMPONENT, this.currentState, null);
    }
}
