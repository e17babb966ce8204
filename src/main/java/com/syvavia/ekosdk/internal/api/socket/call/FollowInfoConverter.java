package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoFollowInfoListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoFollowInfoListMapper;

/**
 * Stores the follow counts and follow rows of a follow-info reply and returns the reply.
 */
public class FollowInfoConverter implements ResponseConverter<EkoFollowInfoListDto> {

    @Override
    public EkoFollowInfoListDto convert(SocketResponse response) {
        final EkoFollowInfoListDto dto = response.getData(EkoFollowInfoListDto.class);
        EkoFollowInfoListMapper.MAPPER.map(dto);
        return dto;
    }
}
