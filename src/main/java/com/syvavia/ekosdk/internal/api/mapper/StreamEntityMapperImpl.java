/*
 * Singleton mapper that converts one stream DTO into an EkoStreamEntity through
 * StreamEntityMapping, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoStreamDto;

import java.util.List;

public final class StreamEntityMapperImpl implements EkoStreamEntityMapper {
  public static final StreamEntityMapperImpl INSTANCE = new StreamEntityMapperImpl();

  private StreamEntityMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Throws ClassCastException when the input is not an EkoStreamDto.
    return StreamEntityMapping.convert((EkoStreamDto) from);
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
