package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

/**
 * Tells whether the UI is busy in a state (e.g. a message on screen); it starts no service.
 */
public class StateFlagEvent {

    public final SessionState state;
    public final boolean busy;

    public StateFlagEvent(SessionState state, boolean busy) {
        this.state = state;
        this.busy = busy;
    }
}
