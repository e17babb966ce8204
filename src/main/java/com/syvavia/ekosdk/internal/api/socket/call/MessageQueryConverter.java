package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoMessageAndUserMapper;

/**
 * Stores the messages, users and files of a message reply and returns the reply.
 */
public class MessageQueryConverter implements ResponseConverter<EkoMessageAndUserListDto> {

    @Override
    public EkoMessageAndUserListDto convert(SocketResponse response) {
        final EkoMessageAndUserListDto messageQueryDto =
                response.getData(EkoMessageAndUserListDto.class);
        EkoMessageAndUserMapper.MAPPER.map(messageQueryDto);
        return messageQueryDto;
    }
}
