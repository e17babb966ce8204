package de.valvidex.ai.websocket.core;

/**
 * An error frame: the backend could not handle a request. Frames of this kind carry an "error"
 * map instead of a command.
 */
public class ErrorResponse {

    public final int id;
    public final int code;
    public final String message;

    public ErrorResponse(int id, int code, String message) {
        this.id = id;
        this.code = code;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse{id=" + id + ", code=" + code + ", message=" + message + "}";
    }
}
