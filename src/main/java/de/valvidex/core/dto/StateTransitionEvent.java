/*
 * Event for a move between states: the inherited state is the one entered, previousState the one
 * left, and data is always null.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

/**
 * The UI moved into state from previousState.
 */
public class StateTransitionEvent extends StateChangeEvent<Object> {

    public final SessionState previousState;

    public StateTransitionEvent(SessionState state, SessionState previousState) {
        super(state, null);
        this.previousState = previousState;
    }
}
