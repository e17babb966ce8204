package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * Sends what the user typed for the additional document: data.inputs, a map of field key to value.
 */
public class SubmitDocumentDataInputService extends BaseService<WebSocketResponse> {

    public SubmitDocumentDataInputService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Document data input started*");
        send(Command.SUBMIT_DOCUMENT_DATA_INPUT, this.currentState, Collections.<String, Object>singletonMap("inputs", event.data));
    }
}
