/*
 * A singleton mapper that turns channel DTOs into channel entities through ChannelEntityMappers
 * and maps lists one element at a time through MapperDefaults.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.EkoChannelEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelDto;

import java.util.List;

public final class ChannelDtoMapper implements EkoChannelMapper {
  public static final ChannelDtoMapper INSTANCE = new ChannelDtoMapper();

  private ChannelDtoMapper() {}

  @Override
  public EkoChannelEntity map(EkoChannelDto source) {
    return ChannelEntityMappers.toChannelEntity(source);
  }

  @Override
  public List<EkoChannelEntity> map(List<? extends EkoChannelDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public EkoChannelEntity update(EkoChannelEntity origin, EkoChannelEntity update) {
    // pickUpdate returns update as it is, so none of origin's values survive a merge.
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
