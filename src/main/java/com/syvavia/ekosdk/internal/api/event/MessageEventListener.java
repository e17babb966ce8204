package com.syvavia.ekosdk.internal.api.event;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoMessageAndUserEventMapper;

/**
 * A pushed message event {messages, users, files}: all of it is stored.
 */
abstract class MessageEventListener extends SocketEventListener<EkoMessageAndUserListDto> {

    @Override
    Class<EkoMessageAndUserListDto> getDtoClass() {
        return EkoMessageAndUserListDto.class;
    }

    @Override
    void onEvent(EkoMessageAndUserListDto dto) {
        EkoMessageAndUserEventMapper.MAPPER.map(dto);
    }
}
