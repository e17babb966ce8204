/*
 * Copies the server's chat settings into a new ChatSettingsEntity: enabled flag, mention option
 * and both timestamps.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.ChatSettingsEntity;
import com.syvavia.ekosdk.internal.api.dto.ChatSettingsDto;

/**
 * Builds the stored chat settings (one row) from the server's settings.
 */
public final class ChatSettingsEntityMappers {

    private ChatSettingsEntityMappers() {
    }

    public static ChatSettingsEntity toChatSettingsEntity(ChatSettingsDto source) {
        ChatSettingsEntity entity = new ChatSettingsEntity();
        entity.setEnabled(source.getEnabled());
        // A reply without a mention block counts as mentions of channels being off, so the flag is
        // false rather than a null failure.
        entity.setAllowMentionedChannelEnabled(source.getMention() != null && source.getMention().isAllowMentionedChannelEnabled());
        entity.setCreatedAt(source.getCreatedAt());
        entity.setUpdatedAt(source.getUpdatedAt());
        return entity;
    }
}
