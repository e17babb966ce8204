/*
 * Builds a new EkoStreamEntity by copying each field of a stream DTO one to one, with no defaults
 * or null checks. convert is the entry point used by StreamEntityMapperImpl.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoStreamDto;
import com.syvavia.ekosdk.internal.entity.EkoStreamEntity;

public final class StreamEntityMapping {

  // Forces the mapper interface to be initialized.
  static {
    EkoStreamEntityMapper mapper = EkoStreamEntityMapper.MAPPER;
  }

  public static EkoStreamEntity toEntity(EkoStreamDto dto) {
    EkoStreamEntity entity = new EkoStreamEntity();
    entity.setStreamId(dto.getStreamId());
    entity.setTitle(dto.getTitle());
    entity.setDescription(dto.getDescription());
    entity.setMetadata(dto.getMetadata());
    entity.setStatus(dto.getStatus());
    // Reconnecting and deleted are read through is-getters. Watcher and broadcaster data,
    // recordings and resolution are passed across as the getters return them.
    entity.setReconnecting(dto.isReconnecting());
    entity.setUserId(dto.getUserId());
    entity.setThumbnailFileId(dto.getThumbnailFileId());
    entity.setCreatedAt(dto.getCreatedAt());
    entity.setUpdatedAt(dto.getUpdatedAt());
    entity.setWatcherData(dto.getWatcherData());
    entity.setBroadcasterData(dto.getBroadcasterData());
    entity.setRecordings(dto.getRecordings());
    entity.setResolution(dto.getResolution());
    entity.setDeleted(dto.isDeleted());
    return entity;
  }

  public static EkoStreamEntity convert(EkoStreamDto dto) {
    return toEntity(dto);
  }
}
