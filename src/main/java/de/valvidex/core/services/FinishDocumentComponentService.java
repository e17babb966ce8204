/*
 * Sends the finish-document-component command without a payload. The answer is paired with the
 * state saved at start.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * Ends the additional document.
 */
public class FinishDocumentComponentService extends BaseService<WebSocketResponse> {

    public FinishDocumentComponentService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Finish document component started*");
        // Null data makes the base send skip putAll, so the request carries only what the request
        // factory put into it.
        send(Command.FINISH_DOCUMENT_COMPONENT, this.currentState, null);
    }
}
