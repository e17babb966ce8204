/*
 * A singleton mapper that turns follow count DTOs into follow count entities, maps lists element
 * by element, and on update keeps the incoming entity.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowCountDto;
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity;

import java.util.List;

public final class FollowCountDtoMapper implements EkoFollowCountMapper {
  public static final FollowCountDtoMapper INSTANCE = new FollowCountDtoMapper();

  private FollowCountDtoMapper() {}

  @Override
  public EkoFollowCountEntity map(EkoFollowCountDto source) {
    // A DTO without a user id still yields an entity, but it is left unfilled.
    return FollowCountEntityMappers.toFollowCountEntity(source);
  }

  @Override
  public List<EkoFollowCountEntity> map(List<? extends EkoFollowCountDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public EkoFollowCountEntity update(EkoFollowCountEntity origin,
      EkoFollowCountEntity update) {
    // Counts are replaced outright, not added to the stored values.
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
