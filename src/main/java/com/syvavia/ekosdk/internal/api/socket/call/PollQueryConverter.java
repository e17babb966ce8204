package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoPollQueryDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoPollPersister;

/**
 * Stores the users and polls of a poll call reply and returns the reply.
 */
public class PollQueryConverter implements ResponseConverter<EkoPollQueryDto> {

    @Override
    public EkoPollQueryDto convert(SocketResponse response) {
        final EkoPollQueryDto dto = response.getData(EkoPollQueryDto.class);
        EkoPollPersister.persistQuery(dto);
        return dto;
    }
}
