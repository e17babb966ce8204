/*
 * Builds a new channel entity by copying the DTO's fields one to one, with no checks or defaults;
 * toChannelEntity is the entry point the channel mapper calls.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.EkoChannelEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelDto;

public final class ChannelEntityMappers {

  /**
   * The source must be non-null, and any null fields inside it are carried straight into the
   * entity.
   */
  public static EkoChannelEntity buildChannelEntity(EkoChannelDto source) {
    EkoChannelEntity entity = new EkoChannelEntity();
    entity.setCreatedAt(source.getCreatedAt());
    entity.setUpdatedAt(source.getUpdatedAt());
    entity.setChannelId(source.getChannelId());
    // The DTO's type field is stored in the entity's channelType field.
    entity.setChannelType(source.getType());
    entity.setDisplayName(source.getDisplayName());
    entity.setMetadata(source.getMetadata());
    entity.setMessageCount(source.getMessageCount());
    entity.setRateLimited(source.isRateLimited());
    entity.setMuted(source.isMuted());
    entity.setLastActivity(source.getLastActivity());
    entity.setMemberCount(source.getMemberCount());
    entity.setTags(source.getTags());
    entity.setAvatarFileId(source.getAvatarFileId());
    entity.setDeleted(source.getDeleted());
    return entity;
  }

  public static EkoChannelEntity toChannelEntity(EkoChannelDto source) {
    return buildChannelEntity(source);
  }
}
