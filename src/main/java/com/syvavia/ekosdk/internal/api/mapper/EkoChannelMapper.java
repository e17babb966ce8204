/*
 * Declares the mapper from EkoChannelDto to EkoChannelEntity and exposes the ChannelDtoMapper
 * singleton as its shared MAPPER.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.EkoChannelEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelDto;

public interface EkoChannelMapper extends EkoObjectMapper<EkoChannelDto, EkoChannelEntity> {

  EkoChannelMapper MAPPER = ChannelDtoMapper.INSTANCE;
}
