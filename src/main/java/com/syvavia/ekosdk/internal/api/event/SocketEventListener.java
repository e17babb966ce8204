package com.syvavia.ekosdk.internal.api.event;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;

import io.socket.emitter.Emitter;
import timber.log.Timber;

/**
 * Handles one event the chat server pushes: the first argument (a JSON object) is read as T and
 * stored.
 */
public abstract class SocketEventListener<T> implements Emitter.Listener {

    public abstract String getEvent();

    abstract Class<T> getDtoClass();

    abstract void onEvent(T dto);

    @Override
    public void call(Object... args) {
        try {
            T dto = EkoGson.get().fromJson(args[0].toString(), getDtoClass());
            onEvent(dto);
        } catch (Exception e) {
            Timber.tag(getClass().getSimpleName()).e(e, "event: %s", getEvent());
        }
    }
}
