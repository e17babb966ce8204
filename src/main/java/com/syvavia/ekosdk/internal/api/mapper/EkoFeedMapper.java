/*
 * Maps EkoFeedDto to FeedEntity, with FeedDtoMapper.INSTANCE as the shared MAPPER.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFeedDto;
import com.syvavia.ekosdk.internal.entity.FeedEntity;

public interface EkoFeedMapper extends EkoObjectMapper<EkoFeedDto, FeedEntity> {

  EkoFeedMapper MAPPER = FeedDtoMapper.INSTANCE;
}
