/*
 * Singleton mapper that converts a single community category DTO with
 * CommunityCategoryEntityMapper.transform, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryDto;

import java.util.List;

public final class CommunityCategoryMapperImpl implements EkoCommunityCategoryMapper {
  public static final CommunityCategoryMapperImpl INSTANCE = new CommunityCategoryMapperImpl();

  private CommunityCategoryMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Throws ClassCastException when the input is not an EkoCommunityCategoryDto.
    return CommunityCategoryEntityMapper.transform((EkoCommunityCategoryDto) from);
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
