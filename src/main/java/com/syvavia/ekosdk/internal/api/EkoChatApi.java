package com.syvavia.ekosdk.internal.api;

/**
 * The chat part of the SDK's HTTP API. Chat goes over the socket, so it declares no call.
 */
public interface EkoChatApi {
}
