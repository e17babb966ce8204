/*
 * Sends the user's verdict on the read data as one confirmed flag. The answer comes back through
 * the inherited processResult.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * The user checked the read document data: data.confirmed.
 */
public class OcrConfirmationService extends BaseService<WebSocketResponse> {

    public OcrConfirmationService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("OCR confirmation started*");
        // True for missing data or Boolean.TRUE. Boolean.FALSE and every non-Boolean value send
        // false.
        send(Command.OCR_CONFIRMATION, this.currentState, Collections.<String, Object>singletonMap("confirmed", event.data == null || Boolean.TRUE.equals(event.data)));
    }
}
