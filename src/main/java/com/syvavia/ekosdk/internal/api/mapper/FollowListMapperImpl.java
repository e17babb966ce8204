/*
 * Singleton mapper that stores a follow list DTO through FollowListPersistence and returns that
 * call's null, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowListDto;

import java.util.List;

public final class FollowListMapperImpl implements EkoFollowListMapper {
  public static final FollowListMapperImpl INSTANCE = new FollowListMapperImpl();

  private FollowListMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Any input other than an EkoFollowListDto throws ClassCastException.
    return FollowListPersistence.persist((EkoFollowListDto) from);
  }

  @Override
  public List map(List list) {
    return ObjectMapping.mapList(this, list);
  }

  @Override
  public Object update(Object oldObject, Object newObject) {
    return ObjectMapping.update(this, oldObject, newObject);
  }
}
