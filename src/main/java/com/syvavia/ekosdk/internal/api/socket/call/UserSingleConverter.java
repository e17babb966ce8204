/*
 * Wraps one decoded user in an EkoUserQueryDto holding just that user, sends it through
 * EkoUserSingleMapper.MAPPER, and returns the original user DTO.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoUserDto;
import com.syvavia.ekosdk.internal.api.dto.EkoUserQueryDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoUserSingleMapper;
import com.google.common.collect.Lists;

public class UserSingleConverter implements ResponseConverter<EkoUserDto> {
    @Override
    public EkoUserDto convert(SocketResponse response) {
        final EkoUserDto userDto = response.getData(EkoUserDto.class);
        final EkoUserQueryDto queryDto = new EkoUserQueryDto();
        // Only the users list is set on the wrapper, so files stay at whatever EkoUserQueryDto's
        // constructor leaves them.
        queryDto.setUsers(Lists.newArrayList(new EkoUserDto[]{userDto}));
        EkoUserSingleMapper.MAPPER.map(queryDto);
        return userDto;
    }
}
