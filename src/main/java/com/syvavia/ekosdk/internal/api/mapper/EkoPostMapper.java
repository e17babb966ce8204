package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.PostEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto;

/**
 * Maps server posts to stored post entities, with a typed update for post entities.
 */
public interface EkoPostMapper extends EkoObjectMapper<EkoPostDto, PostEntity> {

  EkoPostMapper MAPPER = PostDtoMapper.INSTANCE;

  PostEntity update(PostEntity origin, PostEntity upd);
}
