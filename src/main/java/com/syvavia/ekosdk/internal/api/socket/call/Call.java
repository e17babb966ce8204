/*
 * Pairs a SocketRequest with the ResponseConverter that turns its SocketResponse into a T. Both
 * are fixed at construction and exposed through getters. create is the public factory, and the
 * protected constructor also allows subclasses.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest;

public class Call<T> {

    private final SocketRequest request;
    private final ResponseConverter<T> converter;

    protected Call(SocketRequest request, ResponseConverter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    public static <T> Call<T> create(SocketRequest request, ResponseConverter<T> converter) {
        return new Call<>(request, converter);
    }

    public ResponseConverter<T> getConverter() {
        return converter;
    }

    public SocketRequest getRequest() {
        return request;
    }
}
