/*
 * Shared follow list mapper, bound to the FollowListMapperImpl singleton.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowListDto;

public interface EkoFollowListMapper extends EkoObjectMapper {

  EkoFollowListMapper MAPPER = FollowListMapperImpl.INSTANCE;
}
