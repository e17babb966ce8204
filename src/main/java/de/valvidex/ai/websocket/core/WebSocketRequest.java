package de.valvidex.ai.websocket.core;

import de.valvidex.ai.websocket.SessionState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request frame: id, command, session key, the state it belongs to and its payload. The
 * payload values are Strings, numbers, booleans, byte arrays, lists and maps of those.
 */
public class WebSocketRequest {

    public final int id;
    public final Command command;
    public final String sessionKey;
    public final SessionState state;
    public final String version;
    public final Map<String, Object> data;

    public WebSocketRequest(int id, Command command, String sessionKey, SessionState state) {
        this.id = id;
        this.command = command;
        this.sessionKey = sessionKey;
        this.state = state;
        this.version = Version.getCurrent();
        this.data = new LinkedHashMap<>();
    }

    public int getId() {
        return id;
    }

    public Command getCommand() {
        return command;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public SessionState getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public WebSocketRequest put(String key, Object value) {
        data.put(key, value);
        return this;
    }
}
