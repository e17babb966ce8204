package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

/**
 * The UI entered a state: the controller starts the service of that state's command.
 */
public class StateChangeEvent<T> {

    public final SessionState state;
    public final T data;

    public StateChangeEvent(SessionState state, T data) {
        this.state = state;
        this.data = data;
    }
}
