/*
 * Shared follow mapper, exposed as FollowMapperImpl.INSTANCE for the follow list persister to
 * convert follow DTOs.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowDto;
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity;

public interface EkoFollowMapper extends EkoObjectMapper {

  EkoFollowMapper MAPPER = FollowMapperImpl.INSTANCE;
}
