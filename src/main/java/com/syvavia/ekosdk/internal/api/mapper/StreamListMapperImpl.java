/*
 * Singleton mapper that stores a stream list DTO through StreamListPersistence and returns that
 * call's null, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoStreamListDto;

import java.util.List;

public final class StreamListMapperImpl implements EkoStreamListMapper {
  public static final StreamListMapperImpl INSTANCE = new StreamListMapperImpl();

  private StreamListMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Input of any other type throws ClassCastException at this cast.
    return StreamListPersistence.persist((EkoStreamListDto) from);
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
