/*
 * Handles the user-update push: SocketEventListener.call parses its first argument with Gson into
 * an EkoUserQueryDto and hands it to onEvent, which stores it through EkoUserSingleMapper; a parse
 * or store failure is logged, not thrown.
 */
package com.syvavia.ekosdk.internal.api.event;

import com.syvavia.ekosdk.internal.api.dto.EkoUserQueryDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoUserSingleMapper;
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames;

/**
 * A pushed user update {users, files}: stored like a user reply.
 */
public class UserDidUpdateListener extends SocketEventListener<EkoUserQueryDto> {

    @Override
    public String getEvent() {
        return ChatSocketNames.EVENT_USER_DID_UPDATE;
    }

    @Override
    Class<EkoUserQueryDto> getDtoClass() {
        return EkoUserQueryDto.class;
    }

    @Override
    void onEvent(EkoUserQueryDto dto) {
        EkoUserSingleMapper.MAPPER.map(dto);
    }
}
