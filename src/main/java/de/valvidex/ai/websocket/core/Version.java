package de.valvidex.ai.websocket.core;

/**
 * Version of the WebSocket protocol this client speaks. Only the major number, before the first
 * dot, is compared with the backend's.
 */
public class Version {

    public static final String CURRENT = "1.0.0";

    public static String getCurrent() {
        return CURRENT;
    }
}
