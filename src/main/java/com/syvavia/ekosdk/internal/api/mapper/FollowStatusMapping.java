/*
 * Builds a follow status entity from a follow DTO, copying the id and status and mapping the DTO's
 * from and to users onto the source and target user ids. convert is the entry point.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowDto;
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity;

public final class FollowStatusMapping {

  // Forces the mapper interface to be initialized.
  static {
    EkoFollowMapper mapper = EkoFollowMapper.MAPPER;
  }

  public static EkoUserFollowStatusEntity toEntity(EkoFollowDto dto) {
    EkoUserFollowStatusEntity entity = new EkoUserFollowStatusEntity();
    entity.setId(dto.getId());
    entity.setSourceUserId(dto.getFrom());
    entity.setTargetUserId(dto.getTo());
    entity.setStatus(dto.getStatus());
    return entity;
  }

  public static EkoUserFollowStatusEntity convert(EkoFollowDto dto) {
    return toEntity(dto);
  }
}
