package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;

import java.io.IOException;

/**
 * Turns a successful socket reply into the call's result, storing what it carries.
 */
public interface ResponseConverter<T> {

    T convert(SocketResponse response) throws IOException;
}
