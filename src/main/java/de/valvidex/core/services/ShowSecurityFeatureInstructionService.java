/*
 * Sends the security-feature instruction command with no extra data. The inherited processResult
 * wraps the answer with the state stored by start.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * The security-feature instruction is shown; the answer carries the time the user gets.
 */
public class ShowSecurityFeatureInstructionService extends BaseService<WebSocketResponse> {

    public ShowSecurityFeatureInstructionService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Security instruction started*");
        // Passing null leaves the request exactly as RequestFactory built it for this state.
        send(Command.SHOW_SECURITY_FEATURE_INSTRUCTION, this.currentState, null);
    }
}
