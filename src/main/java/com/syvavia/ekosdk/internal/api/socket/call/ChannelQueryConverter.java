package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelAndChannelMembershipListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoChannelListMapper;

/**
 * Stores the channels, memberships, users and files of a channel reply and returns the reply.
 */
public class ChannelQueryConverter implements ResponseConverter<EkoChannelAndChannelMembershipListDto> {

    @Override
    public EkoChannelAndChannelMembershipListDto convert(SocketResponse response) {
        final EkoChannelAndChannelMembershipListDto dto = response.getData(EkoChannelAndChannelMembershipListDto.class);
        EkoChannelListMapper.MAPPER.map(dto);
        return dto;
    }
}
