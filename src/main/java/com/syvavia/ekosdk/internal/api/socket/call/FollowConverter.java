package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoFollowListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoFollowListMapper;

/**
 * Stores the follow rows of a follow action's reply and returns the reply.
 */
public class FollowConverter implements ResponseConverter<EkoFollowListDto> {

    @Override
    public EkoFollowListDto convert(SocketResponse response) {
        final EkoFollowListDto dto = response.getData(EkoFollowListDto.class);
        EkoFollowListMapper.MAPPER.map(dto);
        return dto;
    }
}
