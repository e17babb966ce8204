/*
 * Builds a new channel membership entity by copying the DTO's channel, user, segment, state, role
 * and permission fields one to one; toChannelMembershipEntity is the entry point the mapper calls.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipDto;
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity;

public final class ChannelMembershipEntityMappers {
  
    /**
     * Nothing is validated here, so a null channel or user id in the DTO passes through unchanged.
     */
    public static ChannelMembershipEntity buildChannelMembershipEntity(EkoChannelMembershipDto source) {
        ChannelMembershipEntity entity = new ChannelMembershipEntity();
        entity.setCreatedAt(source.getCreatedAt());
        entity.setUpdatedAt(source.getUpdatedAt());
        entity.setChannelId(source.getChannelId());
        entity.setUserId(source.getUserId());
        // The read and last-mentioned segment positions are copied as they are, without comparing
        // them to any stored values.
        entity.setReadToSegment(source.getReadToSegment());
        entity.setLastMentionedSegment(source.getLastMentionedSegment());
        entity.setMembership(source.getMembership());
        entity.setMuted(source.isMuted());
        entity.setBanned(source.isBanned());
        entity.setRoles(source.getRoles());
        entity.setPermissions(source.getPermissions());
        return entity;
    }

    public static ChannelMembershipEntity toChannelMembershipEntity(EkoChannelMembershipDto source) {
        return buildChannelMembershipEntity(source);
    }
}
