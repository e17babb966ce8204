/*
 * Handles the first page of a channel's message query by wiping that channel's stored messages and
 * then mapping the response's messages and users into storage.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoMessageAndUserMapper;
import com.syvavia.ekosdk.internal.data.UserDatabase;

public class MessageQueryFirstPageConverter implements ResponseConverter<EkoMessageAndUserListDto> {
    /**
     * Channel whose cached messages are replaced by the first page.
     */
    private final String channelId;

    public MessageQueryFirstPageConverter(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public EkoMessageAndUserListDto convert(SocketResponse response) {
        final EkoMessageAndUserListDto messageQueryDto =
                response.getData(EkoMessageAndUserListDto.class);
        // The hard delete runs before mapping, so the first page replaces the cache. Reversing the
        // two steps would erase the messages just stored.
        UserDatabase.get().messageDao().hardDeleteAllFromChannel(channelId);
        EkoMessageAndUserMapper.MAPPER.map(messageQueryDto);
        return messageQueryDto;
    }
}
