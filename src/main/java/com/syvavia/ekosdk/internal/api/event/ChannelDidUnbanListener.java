/*
 * Covers EVENT_CHANNEL_DID_UNBAN; ChannelEventListener turns the payload into a ChannelEvent and
 * stores it through its mapper.
 */
package com.syvavia.ekosdk.internal.api.event;

import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames;

public class ChannelDidUnbanListener extends ChannelEventListener {

    @Override
    public String getEvent() {
        return ChatSocketNames.EVENT_CHANNEL_DID_UNBAN;
    }
}
