/*
 * Mapper from file DTO to EkoFileEntity, shared as FileDtoMapper.INSTANCE, with an update method
 * over previous and current entities.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.EkoFileEntity;

public interface EkoFileMapper extends EkoObjectMapper<com.syvavia.ekosdk.internal.api.dto.EkoFileDto, EkoFileEntity> {

  EkoFileMapper MAPPER = FileDtoMapper.INSTANCE;

  EkoFileEntity update(EkoFileEntity previous, EkoFileEntity current);
}
