/*
 * Asks the backend for document instructions and hands the answer unchanged to the caller. start
 * stores the event's state and sends a request with a fresh connection id and the session key.
 * processResult logs completion and wraps the response with that stored state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.DocumentInstructionResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

public class DocumentInstructionService extends BaseService<DocumentInstructionResponse> {
    public DocumentInstructionService(MessageQueue network) {
        super(network);

    }

    @Override
    public ServiceResult<DocumentInstructionResponse> processResult(WebSocketResponse object) {
        InsightsTracker.recordEvent("Document Instruction finished*");
        return new ServiceResult<>(this.currentState, object);
    }

    @Override
    public void start(StateChangeEvent event) {
        InsightsTracker.recordEvent("Document Instruction started*");
        // Stored before sending, because processResult returns this state with the response.
        this.currentState = event.state;

        ((WebSocketClient) this.network).send(RequestFactory.createDocumentInstructionRequest(
                        (((WebSocketClient) this.network)).nextConnectionId(),
                        ((WebSocketClient) this.network).sessionKey),
                this.currentState);

    }
}
