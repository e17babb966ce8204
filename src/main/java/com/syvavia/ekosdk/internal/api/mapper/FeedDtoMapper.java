/*
 * A singleton mapper that turns feed DTOs into feed entities through FeedEntityMappers, maps lists
 * element by element, and on update keeps the incoming entity.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFeedDto;
import com.syvavia.ekosdk.internal.entity.FeedEntity;

import java.util.List;

public final class FeedDtoMapper implements EkoFeedMapper {
  public static final FeedDtoMapper INSTANCE = new FeedDtoMapper();

  private FeedDtoMapper() {}

  @Override
  public FeedEntity map(EkoFeedDto source) {
    return FeedEntityMappers.toFeedEntity(source);
  }

  @Override
  public List<FeedEntity> map(List<? extends EkoFeedDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public FeedEntity update(FeedEntity origin, FeedEntity update) {
    // The stored feed is replaced wholesale, without any timestamp check.
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
