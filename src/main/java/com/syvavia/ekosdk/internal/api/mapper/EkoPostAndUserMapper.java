package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto;

/**
 * Stores a whole post query reply (posts, users, files, communities, comments, feeds, streams, polls).
 */
public interface EkoPostAndUserMapper extends EkoObjectMapper<EkoPostQueryDto, Void> {

  EkoPostAndUserMapper MAPPER = PostQueryDtoMapper.INSTANCE;
}
