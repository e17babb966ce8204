/*
 * Shared mapper for message-and-user event data, exposed as
 * MessageAndUserEventMapperImpl.INSTANCE.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;

public interface EkoMessageAndUserEventMapper
    extends EkoObjectMapper {

  EkoMessageAndUserEventMapper MAPPER = MessageAndUserEventMapperImpl.INSTANCE;
}
