/*
 * Shared community list mapper, pointing at the CommunityListMapper singleton.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.CommunityListDto;

public interface EkoCommunityListMapper extends EkoObjectMapper {

  EkoCommunityListMapper MAPPER = CommunityListMapper.INSTANCE;
}
