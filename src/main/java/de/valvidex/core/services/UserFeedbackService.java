/*
 * Begins the user-feedback step: on a state change it keeps the new state as the current one,
 * records the start for insights, then sends a user-feedback command with that state over the
 * queue given to the constructor.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.Collections;

/**
 * Acknowledges the feedback shown to the user; its answers never count as newer.
 */
public class UserFeedbackService extends BaseService<WebSocketResponse> {

    public UserFeedbackService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        // Stored before the send so the command carries this event's state.
        this.currentState = event.state;
        InsightsTracker.recordEvent("User feedback started*");
        send(Command.USER_FEEDBACK, this.currentState, null);
    }
}
