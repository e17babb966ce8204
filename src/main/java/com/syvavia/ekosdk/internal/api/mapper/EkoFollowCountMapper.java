/*
 * Maps EkoFollowCountDto to EkoFollowCountEntity, exposing FollowCountDtoMapper.INSTANCE as the
 * shared MAPPER its persister uses.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowCountDto;
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity;

public interface EkoFollowCountMapper
    extends EkoObjectMapper<EkoFollowCountDto, EkoFollowCountEntity> {

  EkoFollowCountMapper MAPPER = FollowCountDtoMapper.INSTANCE;
}
