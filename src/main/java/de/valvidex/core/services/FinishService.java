package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * All steps are done: asks the backend to process the data. The answer leads to FINISHED.
 */
public class FinishService extends BaseService<WebSocketResponse> {

    public FinishService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Finish started*");
        send(Command.FINISH, this.currentState, null);
    }
}
