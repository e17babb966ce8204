/*
 * A singleton mapper whose map persists a whole post query response as a side effect, so each
 * result is null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto;

import java.util.List;

public final class PostQueryDtoMapper implements EkoPostAndUserMapper {
  public static final PostQueryDtoMapper INSTANCE = new PostQueryDtoMapper();

  private PostQueryDtoMapper() {}

  @Override
  public Void map(EkoPostQueryDto source) {
    // Persisting is done through PostQueryMappers, and null comes back.
    return PostQueryMappers.savePostQuery(source);
  }

  @Override
  public List<Void> map(List<? extends EkoPostQueryDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public Void update(Void origin, Void update) {
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
