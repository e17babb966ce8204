package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoPostAndUserMapper;

/**
 * Stores a page of a post query (the posts with their users, files, communities, comments, feeds,
 * streams and polls) and returns it.
 */
public class GlobalPostQueryConverter implements ResponseConverter<EkoPostQueryDto> {

    @Override
    public EkoPostQueryDto convert(SocketResponse response) {
        final EkoPostQueryDto dto = response.getData(EkoPostQueryDto.class);
        EkoPostAndUserMapper.MAPPER.map(dto);
        return dto;
    }
}
