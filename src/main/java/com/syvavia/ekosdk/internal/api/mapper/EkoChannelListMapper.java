/*
 * Gives one shared mapper for the combined channel and channel-membership list DTO, with Void as
 * its entity type, backed by ChannelListMapperImpl.INSTANCE.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelAndChannelMembershipListDto;

public interface EkoChannelListMapper
    extends EkoObjectMapper<EkoChannelAndChannelMembershipListDto, Void> {
  EkoChannelListMapper MAPPER = ChannelListMapperImpl.INSTANCE;
}
