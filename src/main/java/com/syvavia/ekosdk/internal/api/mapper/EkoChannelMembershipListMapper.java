/*
 * Shared mapper for channel-membership list DTOs, typed with Void as entity, pointing at
 * ChannelMembershipListDtoMapper.INSTANCE.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipListDto;

public interface EkoChannelMembershipListMapper
    extends EkoObjectMapper<EkoChannelMembershipListDto, Void> {
  EkoChannelMembershipListMapper MAPPER = ChannelMembershipListDtoMapper.INSTANCE;
}
