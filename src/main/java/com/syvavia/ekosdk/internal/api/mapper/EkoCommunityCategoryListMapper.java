/*
 * Shared mapper for community category list DTOs, bound to the CommunityCategoryListMapperImpl
 * singleton.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryListDto;

public interface EkoCommunityCategoryListMapper
    extends EkoObjectMapper {

  EkoCommunityCategoryListMapper MAPPER = CommunityCategoryListMapperImpl.INSTANCE;
}
