/*
 * A singleton mapper that turns channel membership DTOs into membership entities through
 * ChannelMembershipEntityMappers, maps lists element by element through MapperDefaults, and on
 * update keeps the incoming entity.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipDto;
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity;

import java.util.List;

public final class ChannelMembershipDtoMapper implements EkoChannelMembershipMapper {
  public static final ChannelMembershipDtoMapper INSTANCE = new ChannelMembershipDtoMapper();

  private ChannelMembershipDtoMapper() {}

  @Override
  public ChannelMembershipEntity map(EkoChannelMembershipDto source) {
    return ChannelMembershipEntityMappers.toChannelMembershipEntity(source);
  }

  @Override
  public List<ChannelMembershipEntity> map(List<? extends EkoChannelMembershipDto>
      source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public ChannelMembershipEntity update(ChannelMembershipEntity origin,
      ChannelMembershipEntity update) {
    // The stored origin is discarded, and the newly mapped membership replaces it completely.
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
