/*
 * Shared message-and-user mapper, bound to the MessageAndUserMapperImpl singleton instance.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;

public interface EkoMessageAndUserMapper extends EkoObjectMapper {

  EkoMessageAndUserMapper MAPPER = MessageAndUserMapperImpl.INSTANCE;
}
