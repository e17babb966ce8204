/*
 * Holds the fields that every response frame shares. The MessagePack reader fills them, and copyTo
 * then moves them into a subclass chosen by command. The static helpers turn the loose values of a
 * decoded frame into Java types. A missing or mistyped value falls back to null, a default, false
 * or an empty collection, so reading a field never throws.
 */
package de.valvidex.ai.websocket.core;

import de.valvidex.ai.websocket.SessionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One response frame. The command says which request it answers, nextState where the session goes
 * next; data holds the command's payload, which the typed subclasses read.
 */
public class WebSocketResponse {

    /**
     * These fields are public and mutable so the reader can set them one at a time and copyTo can
     * assign them to a subclass instance.
     */
    public int id;
    public Command command;
    public SessionState nextState = SessionState.NONE;
    public String version;
    public Map<String, Object> data = Collections.emptyMap();
    public List<Message> feedbackMessages = new ArrayList<>();
    public List<ConfirmMessage> confirmMessages = new ArrayList<>();

    public int getId() {
        return id;
    }

    public Command getCommand() {
        return command;
    }

    public SessionState getNextState() {
        return nextState;
    }

    public String getVersion() {
        return version;
    }

    public List<Message> getFeedbackMessages() {
        return feedbackMessages;
    }

    public List<ConfirmMessage> getConfirmMessages() {
        return confirmMessages;
    }

    public Map<String, Object> getRawData() {
        return data;
    }

    /**
     * Copies the frame fields into a typed response.
     */
    public <T extends WebSocketResponse> T copyTo(T target) {
        // Only references are assigned, so the target shares the same data map and message lists,
        // and a change to a list shows in both objects.
        target.id = id;
        target.command = command;
        target.nextState = nextState;
        target.version = version;
        target.data = data;
        target.feedbackMessages = feedbackMessages;
        target.confirmMessages = confirmMessages;
        return target;
    }

    public static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Only Number values count: Integer 5 gives 5, while the String "5" gives the fallback.
     */
    public static int num(Object value, int fallback) {
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public static double dbl(Object value, double fallback) {
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    public static boolean bool(Object value) {
        return value instanceof Boolean && (Boolean) value;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object value) {
        // A non-map value, null included, yields an immutable empty map. The cast does not check
        // the key type.
        return value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : Collections.emptyList();
    }
}
