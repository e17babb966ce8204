/*
 * Declares the mapper from EkoChannelMembershipDto to ChannelMembershipEntity, with
 * ChannelMembershipDtoMapper.INSTANCE as the shared MAPPER the list persister uses.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipDto;
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity;

public interface EkoChannelMembershipMapper
    extends EkoObjectMapper<EkoChannelMembershipDto, ChannelMembershipEntity> {

  EkoChannelMembershipMapper MAPPER = ChannelMembershipDtoMapper.INSTANCE;
}
