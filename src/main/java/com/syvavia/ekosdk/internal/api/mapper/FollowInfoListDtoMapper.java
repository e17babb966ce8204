/*
 * A singleton mapper whose map persists a follow info list response through
 * FollowInfoListPersistence.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowInfoListDto;

import java.util.List;

public final class FollowInfoListDtoMapper implements EkoFollowInfoListMapper {
  public static final FollowInfoListDtoMapper INSTANCE = new FollowInfoListDtoMapper();

  private FollowInfoListDtoMapper() {}

  @Override
  public Void map(EkoFollowInfoListDto source) {
    // The Void result is whatever persist returns.
    return FollowInfoListPersistence.persist(source);
  }

  @Override
  public List<Void> map(List<? extends EkoFollowInfoListDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public Void update(Void origin, Void update) {
    // With Void types, pickUpdate simply returns update, which can only be null.
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
