package de.valvidex.core.network;

/**
 * The channel requests go out on and responses come in from; WebSocketClient is the one kind.
 */
public interface MessageQueue {
}
