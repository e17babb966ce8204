/*
 * Parses the chat settings payload, maps it to an entity, writes that entity through the chat
 * settings DAO and returns the same instance.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.ChatSettingsEntity;
import com.syvavia.ekosdk.internal.api.dto.ChatSettingsDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoChatSettingsMapper;
import com.syvavia.ekosdk.internal.data.UserDatabase;

/**
 * Stores the network's chat settings and returns them.
 */
public class ChatSettingsConverter implements ResponseConverter<ChatSettingsEntity> {

    @Override
    public ChatSettingsEntity convert(SocketResponse response) {
        final ChatSettingsDto dto = response.getData(ChatSettingsDto.class);
        final ChatSettingsEntity entity = EkoChatSettingsMapper.MAPPER.map(dto);
        // The insert runs before the return, so callers receive settings that are already held
        // locally.
        UserDatabase.get().chatSettingsDao().insert(entity);
        return entity;
    }
}
