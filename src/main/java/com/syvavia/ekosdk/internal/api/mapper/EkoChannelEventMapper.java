/*
 * Exposes a shared ChannelEvent mapper, typed with Void as its entity, bound to
 * ChannelEventMapperImpl.INSTANCE.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.ChannelEvent;

public interface EkoChannelEventMapper extends EkoObjectMapper<ChannelEvent, Void> {

  EkoChannelEventMapper MAPPER = ChannelEventMapperImpl.INSTANCE;
}
