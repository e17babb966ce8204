/*
 * Singleton mapper that stores a community category list DTO through
 * CommunityCategoryListPersistence, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryListDto;

import java.util.List;

public final class CommunityCategoryListMapperImpl implements EkoCommunityCategoryListMapper {
  public static final CommunityCategoryListMapperImpl INSTANCE = new CommunityCategoryListMapperImpl();

  private CommunityCategoryListMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Input of another type throws ClassCastException; the result is the null returned by persist.
    return CommunityCategoryListPersistence.persist((EkoCommunityCategoryListDto) from);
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
