/*
 * Handles EVENT_MESSAGE_DID_UPDATE pushes through MessageEventListener, which reads
 * EkoMessageAndUserListDto and stores it through its mapper.
 */
package com.syvavia.ekosdk.internal.api.event;

import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames;

public class MessageDidUpdateListener extends MessageEventListener {

    @Override
    public String getEvent() {
        return ChatSocketNames.EVENT_MESSAGE_DID_UPDATE;
    }
}
