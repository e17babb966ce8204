/*
 * Singleton mapper that stores a follow query DTO through FollowQueryPersistence and returns that
 * call's null, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto;

import java.util.List;

public final class FollowQueryMapperImpl implements EkoFollowQueryMapper {
  public static final FollowQueryMapperImpl INSTANCE = new FollowQueryMapperImpl();

  private FollowQueryMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Input of any other type throws ClassCastException at the cast.
    return FollowQueryPersistence.persist((EkoFollowQueryDto) from);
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
