/*
 * Singleton mapper that converts one follow DTO into a follow status entity through
 * FollowStatusMapping, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowDto;

import java.util.List;

public final class FollowMapperImpl implements EkoFollowMapper {
  public static final FollowMapperImpl INSTANCE = new FollowMapperImpl();

  private FollowMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Throws ClassCastException when the input is not an EkoFollowDto.
    return FollowStatusMapping.convert((EkoFollowDto) from);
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
