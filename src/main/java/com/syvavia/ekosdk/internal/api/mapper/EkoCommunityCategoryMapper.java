/*
 * Shared community category mapper, exposed as the CommunityCategoryMapperImpl singleton for the
 * list persister to convert category DTOs.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.community.category.CommunityCategoryEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryDto;

public interface EkoCommunityCategoryMapper
    extends EkoObjectMapper {

  EkoCommunityCategoryMapper MAPPER = CommunityCategoryMapperImpl.INSTANCE;
}
