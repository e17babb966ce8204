/*
 * Singleton mapper that stores a stream query DTO through StreamQueryPersistence and returns that
 * call's null, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoStreamQueryDto;

import java.util.List;

public final class StreamQueryMapperImpl implements EkoStreamQueryMapper {
  public static final StreamQueryMapperImpl INSTANCE = new StreamQueryMapperImpl();

  private StreamQueryMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Throws ClassCastException if the input is not an EkoStreamQueryDto.
    return StreamQueryPersistence.persist((EkoStreamQueryDto) from);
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
