package com.syvavia.ekosdk.internal.api.event;

import com.google.gson.JsonObject;
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames;

import timber.log.Timber;

/**
 * A pushed video-stream event. The app keeps no streams, so the event is only logged.
 */
public class StreamDidStartListener extends SocketEventListener<JsonObject> {

    @Override
    public String getEvent() {
        return ChatSocketNames.EVENT_STREAM_DID_START;
    }

    @Override
    Class<JsonObject> getDtoClass() {
        return JsonObject.class;
    }

    @Override
    void onEvent(JsonObject dto) {
        Timber.tag("StreamDidStartListener").i("stream event: %s", dto);
    }
}
