/*
 * A singleton mapper that turns post DTOs into post entities through PostEntityMappers, maps lists
 * element by element, and on update keeps whichever post has the newer updatedAt.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.PostEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto;

import java.util.List;

public final class PostDtoMapper implements EkoPostMapper {
  public static final PostDtoMapper INSTANCE = new PostDtoMapper();

  private PostDtoMapper() {}

  @Override
  public PostEntity map(EkoPostDto source) {
    return PostEntityMappers.toPostEntity(source);
  }

  @Override
  public List<PostEntity> map(List<? extends EkoPostDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public PostEntity update(PostEntity origin, PostEntity upd) {
    // A timestamp comparison replaces the default of always taking the update.
    return PostEntityMappers.pickNewerPost(this, origin, upd);
  }
}
