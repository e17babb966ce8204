package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoFollowQueryMapper;

/**
 * Stores the follows, users and files of a follower/following page and returns the reply (with its paging cursors).
 */
public class FollowQueryConverter implements ResponseConverter<EkoFollowQueryDto> {

    @Override
    public EkoFollowQueryDto convert(SocketResponse response) {
        final EkoFollowQueryDto dto = response.getData(EkoFollowQueryDto.class);
        EkoFollowQueryMapper.MAPPER.map(dto);
        return dto;
    }
}
