/*
 * Tells the backend the instruction screen is finished by sending the show-instruction command
 * with no payload. The answer is paired with the state saved at start.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * An instruction screen is done; the backend answers with the next state.
 */
public class ShowInstructionService extends BaseService<WebSocketResponse> {

    public ShowInstructionService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Instruction started*");
        // Null data skips putAll, so only the factory-built request goes out.
        send(Command.SHOW_INSTRUCTION, this.currentState, null);
    }
}
