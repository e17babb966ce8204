/*
 * Callback pair for a request: the parsed body on success, or an error message.
 */
package de.valvidex.core.network;

public interface ResponseListener<T> {

    void onSuccess(T response);

    void onError(String errorMessage);
}
