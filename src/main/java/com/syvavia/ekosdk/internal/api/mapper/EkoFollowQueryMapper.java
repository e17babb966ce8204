/*
 * Shared follow query mapper, bound to the FollowQueryMapperImpl singleton.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto;

public interface EkoFollowQueryMapper extends EkoObjectMapper {

  EkoFollowQueryMapper MAPPER = FollowQueryMapperImpl.INSTANCE;
}
