package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoFollowQueryMapper;

/**
 * Stores a followings page (follows, users, files) for the paging mediator and returns the reply.
 */
public class FollowingPagingQueryConverter implements ResponseConverter<EkoFollowQueryDto> {

    @Override
    public EkoFollowQueryDto convert(SocketResponse response) {
        final EkoFollowQueryDto dto = response.getData(EkoFollowQueryDto.class);
        EkoFollowQueryMapper.MAPPER.map(dto);
        return dto;
    }
}
