/*
 * Shared mapper for follow info list DTOs with Void as entity type, bound to
 * FollowInfoListDtoMapper.INSTANCE.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowInfoListDto;

public interface EkoFollowInfoListMapper extends EkoObjectMapper<EkoFollowInfoListDto, Void> {

  EkoFollowInfoListMapper MAPPER = FollowInfoListDtoMapper.INSTANCE;
}
