/*
 * A singleton mapper that turns community membership DTOs into entities, maps lists element by
 * element, and on update keeps whichever entity has the more recent updatedAt.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityMembershipDto;
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity;

import java.util.List;

public final class CommunityMembershipMapper implements EkoCommunityMembershipMapper {
  public static final CommunityMembershipMapper INSTANCE = new CommunityMembershipMapper();

  private CommunityMembershipMapper() {}

  @Override
  public CommunityMembershipEntity map(EkoCommunityMembershipDto source) {
    // This can return null when the DTO lacks a user or community id, so a mapped list may contain
    // null entries.
    return CommunityMembershipMappingHelper.toMembershipEntity(source);
  }

  @Override
  public List<CommunityMembershipEntity> map(List<? extends EkoCommunityMembershipDto>
      source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public CommunityMembershipEntity update(CommunityMembershipEntity origin,
      CommunityMembershipEntity update) {
    // A timestamp comparison replaces the default of always taking the update.
    return CommunityMembershipMappingHelper.pickNewerEntity(this, origin, update);
  }
}
