package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoSearchChannelMembershipListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoChannelMembershipListMapper;

/**
 * Stores the page of found memberships (with their users and files) and returns the page.
 */
public class ChannelMembershipSearchQueryConverter implements ResponseConverter<EkoSearchChannelMembershipListDto> {
    @Override
    public EkoSearchChannelMembershipListDto convert(SocketResponse response) {
        final EkoSearchChannelMembershipListDto dto = response.getData(EkoSearchChannelMembershipListDto.class);
        EkoChannelMembershipListMapper.MAPPER.map(dto);
        return dto;
    }
}
