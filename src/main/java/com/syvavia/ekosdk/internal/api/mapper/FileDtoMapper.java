/*
 * A singleton mapper that turns file DTOs into file entities through FileEntityMappers and maps
 * lists element by element.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.EkoFileEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoFileDto;

import java.util.List;

public final class FileDtoMapper implements EkoFileMapper {
  public static final FileDtoMapper INSTANCE = new FileDtoMapper();

  private FileDtoMapper() {}

  @Override
  public EkoFileEntity map(EkoFileDto source) {
    return FileEntityMappers.toFileEntity(source);
  }

  @Override
  public List<EkoFileEntity> map(List<? extends EkoFileDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public EkoFileEntity update(EkoFileEntity origin, EkoFileEntity update) {
    // Unlike the default, this mutates and returns the stored origin, so origin keeps its file id.
    return FileEntityMappers.copyFileFields(this, origin, update);
  }
}
