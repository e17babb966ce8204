/*
 * Copies a server message into a new stored message entity field by field, fills defaults where
 * the server sent nothing, and marks the result as synced.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage;
import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.syvavia.ekosdk.internal.EkoMessageEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoMessageDto;

import java.util.Collections;

/**
 * Builds the stored message from a server message; a message from the server is synced.
 */
public final class MessageMapping {

    /**
     * A private constructor, since the class holds only a static helper.
     */
    private MessageMapping() {
    }

    public static EkoMessageEntity map(EkoMessageDto dto) {
        EkoMessageEntity entity = new EkoMessageEntity();
        entity.setMessageId(dto.getMessageId());
        entity.setChannelId(dto.getChannelId());
        entity.setUserId(dto.getUserId());
        entity.setParentId(dto.getParentId());
        entity.setFileId(dto.getFileId());
        entity.setChannelSegment(dto.getChannelSegment());
        entity.setChildrenNumber(dto.getChildrenNumber());
        entity.setEditedAt(dto.getEditedAt());
        entity.setDeleted(dto.isDeleted());
        entity.setReadByCount(dto.getReadByCount());
        entity.setFlagCount(dto.getFlagCount());
        // Null tags become an empty tag set, so the entity built here never holds null tags.
        entity.setTags(dto.getTags() != null ? dto.getTags() : new AmityTags());
        // Reactions are set only when the server sends them; otherwise the entity keeps whatever
        // its constructor gave it.
        if (dto.getReactions() != null) {
            entity.setReactions(dto.getReactions());
        }
        entity.setReactionCount(dto.getReactionCount());
        entity.setType(dto.getType());
        entity.setData(dto.getData());
        entity.setMetadata(dto.getMetadata());
        // Missing mentionees and own reactions become empty lists rather than null, the same rule
        // as for tags.
        entity.setMentionees(dto.getMentionees() != null ? dto.getMentionees() : Collections.emptyList());
        entity.setMyReactions(dto.getMyReactions() != null ? dto.getMyReactions() : Collections.emptyList());
        // Each message mapped here came from the server, so it is stored as synced.
        entity.setSyncState(AmityMessage.State.SYNCED.getStateName());
        entity.setCreatedAt(dto.getCreatedAt());
        entity.setUpdatedAt(dto.getUpdatedAt());
        return entity;
    }
}
