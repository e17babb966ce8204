/*
 * Immutable pair of a status code and a message, handed to the result listener when an ident ends.
 */
package de.valvidex.core;

/**
 * The outcome of an ident, handed to the app's IDnowSDK.IDnowResultListener.
 */
public class IDnowResult {

    /**
     * ERROR is the code that startIdent and its REST steps report when setup or a request fails.
     */
    public enum IDnowStatusCode {
        FINISHED,
        CANCELLED,
        FAILED,
        ERROR
    }

    public final IDnowStatusCode statusCode;
    public final String message;

    public IDnowResult(IDnowStatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public IDnowStatusCode getIDnowStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IDnowResult{" + statusCode + ", " + message + "}";
    }
}
