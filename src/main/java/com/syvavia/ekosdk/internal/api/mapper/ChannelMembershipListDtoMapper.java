/*
 * A singleton mapper whose map persists a membership list response as a side effect instead of
 * building an entity, so each result is null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipListDto;

import java.util.List;

public final class ChannelMembershipListDtoMapper implements EkoChannelMembershipListMapper {
  public static final ChannelMembershipListDtoMapper INSTANCE = new ChannelMembershipListDtoMapper();

  private ChannelMembershipListDtoMapper() {}

  @Override
  public Void map(EkoChannelMembershipListDto source) {
    return ChannelMembershipListMappers.saveChannelMembershipList(source);
  }

  @Override
  public List<Void> map(List<? extends EkoChannelMembershipListDto> source) {
    // This returns one null per input response and persists each response in list order.
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public Void update(Void origin, Void update) {
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
