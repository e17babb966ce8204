package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoUserListMapper;

/**
 * Stores the users and files of a user reply and returns the reply (with its paging token).
 */
public class UserQueryConverter implements ResponseConverter<EkoUserListDto> {

    @Override
    public EkoUserListDto convert(SocketResponse response) {
        final EkoUserListDto userListDto = response.getData(EkoUserListDto.class);
        EkoUserListMapper.MAPPER.map(userListDto);
        return userListDto;
    }
}
