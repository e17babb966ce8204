/*
 * Builds community membership entities from DTOs and settles conflicts by timestamp; the mapper
 * calls toMembershipEntity to convert and pickNewerEntity to merge.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityMembershipDto;
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity;

public final class CommunityMembershipMappingHelper {

  // Keeps the incoming entity only when it is at least as recent as the stored one.
  public static CommunityMembershipEntity pickNewerEntity(EkoCommunityMembershipMapper thiz,
      CommunityMembershipEntity origin,
      CommunityMembershipEntity update) {
    // When the timestamps tie, update wins. For example, if both are 10:00, update is kept, but if
    // update is 09:59 and origin is 10:00, origin is kept. update must carry a non-null updatedAt.
    if (update.getUpdatedAt().isAfter(origin.getUpdatedAt()) || update.getUpdatedAt().isEqual(origin.getUpdatedAt())) {
      return update;
    }
    return origin;
  }

  public static CommunityMembershipEntity buildMembershipEntity(EkoCommunityMembershipDto source) {
    // Both the user id and the community id must be non-null and non-empty, otherwise no entity is
    // built.
    if (source.getUserId() != null && !source.getUserId().isEmpty() && source.getCommunityId() != null && !source.getCommunityId().isEmpty()) {
      CommunityMembershipEntity entity = new CommunityMembershipEntity();
      entity.setId(source.getId());
      entity.setCommunityId(source.getCommunityId());
      entity.setChannelId(source.getChannelId());
      entity.setUserId(source.getUserId());
      entity.setCommunityMembership(source.getCommunityMembership());
      entity.setMetadata(source.getMetadata());
      entity.setBanned(source.isBanned());
      entity.setCreatedAt(source.getCreatedAt());
      entity.setUpdatedAt(source.getUpdatedAt());
      entity.setRoles(source.getRoles());
      entity.setPermissions(source.getPermissions());
      return entity;
    } else {
      // Callers must handle this null result for incomplete DTOs.
      return null;
    }
  }

  /**
   * This dispatches through the mapper's own update, so when thiz is
   * CommunityMembershipMapper.INSTANCE it ends in pickNewerEntity.
   */
  public static CommunityMembershipEntity updateObjects(EkoCommunityMembershipMapper thiz,
      CommunityMembershipEntity origin, CommunityMembershipEntity update) {
    return thiz.update(origin, update);
  }

  public static CommunityMembershipEntity toMembershipEntity(EkoCommunityMembershipDto source) {
    return buildMembershipEntity(source);
  }
}
