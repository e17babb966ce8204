package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.UserEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoUserDto;

/**
 * Maps a server user to the stored user; of two versions the newer is kept.
 */
public interface EkoUserMapper extends EkoObjectMapper {

    EkoUserMapper MAPPER = UserMapperImpl.INSTANCE;

    UserEntity update(UserEntity oldEntity, UserEntity newEntity);
}
