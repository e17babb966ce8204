/*
 * Subscribes to EVENT_MESSAGE_DID_CREATE; MessageEventListener parses the payload as
 * EkoMessageAndUserListDto and maps it.
 */
package com.syvavia.ekosdk.internal.api.event;

import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames;

public class MessageDidCreateListener extends MessageEventListener {

    @Override
    public String getEvent() {
        return ChatSocketNames.EVENT_MESSAGE_DID_CREATE;
    }
}
