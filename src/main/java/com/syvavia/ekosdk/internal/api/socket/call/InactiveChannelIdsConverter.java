package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoInactiveChannelIdsDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

/**
 * Removes the channels the server reports inactive from the local store and returns the reply.
 */
public class InactiveChannelIdsConverter implements ResponseConverter<EkoInactiveChannelIdsDto> {

    @Override
    public EkoInactiveChannelIdsDto convert(SocketResponse response) {
        final EkoInactiveChannelIdsDto dto = response.getData(EkoInactiveChannelIdsDto.class);
        if (dto.getChannelIds() != null && !dto.getChannelIds().isEmpty()) {
            UserDatabase.get().channelDao().deleteByIds(dto.getChannelIds());
        }
        return dto;
    }
}
