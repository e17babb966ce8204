package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoChannelMembershipListMapper;

/**
 * Stores the page of memberships (with their users and files) and returns the page.
 */
public class ChannelMembershipGetQueryConverter implements ResponseConverter<EkoChannelMembershipListDto> {
    @Override
    public EkoChannelMembershipListDto convert(SocketResponse response) {
        final EkoChannelMembershipListDto dto = response.getData(EkoChannelMembershipListDto.class);
        EkoChannelMembershipListMapper.MAPPER.map(dto);
        return dto;
    }
}
