package com.syvavia.ekosdk.internal.api.event;

import com.syvavia.ekosdk.internal.api.dto.ChannelEvent;
import com.syvavia.ekosdk.internal.api.mapper.EkoChannelEventMapper;

/**
 * A pushed channel event {channels, channelUsers, users, files}: all of it is stored.
 */
abstract class ChannelEventListener extends SocketEventListener<ChannelEvent> {

    @Override
    Class<ChannelEvent> getDtoClass() {
        return ChannelEvent.class;
    }

    @Override
    void onEvent(ChannelEvent dto) {
        EkoChannelEventMapper.MAPPER.map(dto);
    }
}
