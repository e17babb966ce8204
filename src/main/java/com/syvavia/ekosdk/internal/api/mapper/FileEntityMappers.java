/*
 * Converts file DTOs into new entities, and merges updates by overwriting a stored entity's fields
 * in place.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.EkoFileEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoFileDto;

public final class FileEntityMappers {

  // Copies every field except the file id from the update into the stored entity.
  public static EkoFileEntity copyFileFields(EkoFileMapper thiz, EkoFileEntity origin,
      EkoFileEntity update) {
    origin.setFileUrl(update.getFileUrl());
    origin.setType(update.getType());
    origin.setAttributes(update.getAttributes());
    origin.setCreatedAt(update.getCreatedAt());
    // Timestamps are copied without comparison, so an older update still overwrites newer values.
    origin.setUpdatedAt(update.getUpdatedAt());
    return origin;
  }

  /**
   * This dispatches through the mapper, so when thiz is FileDtoMapper.INSTANCE it ends in
   * copyFileFields.
   */
  public static EkoFileEntity updateObjects(EkoFileMapper thiz, EkoFileEntity origin, EkoFileEntity update) {
    return thiz.update(origin, update);
  }
  
    public static EkoFileEntity buildFileEntity(EkoFileDto source) {
        EkoFileEntity entity = new EkoFileEntity();
        // The file id is set only here, when the entity is built.
        entity.setFileId(source.getFileId());
        entity.setFileUrl(source.getFileUrl());
        entity.setType(source.getType());
        entity.setAttributes(source.getAttributes());
        entity.setCreatedAt(source.getCreatedAt());
        entity.setUpdatedAt(source.getUpdatedAt());
        return entity;
    }

    public static EkoFileEntity toFileEntity(EkoFileDto source) {
        return buildFileEntity(source);
    }
}
