package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

/**
 * A timed screen is over and the state's service may ask the backend for the next state;
 * userTriggered tells whether the user ended it.
 */
public class NextStateEvent extends StateChangeEvent<Object> {

    public final boolean userTriggered;

    public NextStateEvent(SessionState state, boolean userTriggered) {
        super(state, null);
        this.userTriggered = userTriggered;
    }
}
