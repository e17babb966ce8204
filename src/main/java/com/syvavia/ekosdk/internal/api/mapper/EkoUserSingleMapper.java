package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoUserQueryDto;

/**
 * Stores the users and files of a user reply.
 */
public interface EkoUserSingleMapper extends EkoObjectMapper {

    EkoUserSingleMapper MAPPER = UserQueryMapper.INSTANCE;
}
