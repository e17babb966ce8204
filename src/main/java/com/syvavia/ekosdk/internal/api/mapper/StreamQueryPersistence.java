/*
 * Stores the files, users and streams held in a stream query DTO's result, in that order. persist
 * always returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoStreamQueryDto;

public final class StreamQueryPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoStreamQueryMapper mapper = EkoStreamQueryMapper.MAPPER;
  }

  public static Void persistDependencies(EkoStreamQueryDto dto) {
    // getResult is read for each call, so a null result throws NullPointerException before
    // anything is stored.
    EkoFileListPersister.persist(dto.getResult().getFiles());
    EkoUserListPersister.persist(dto.getResult().getUsers());
    EkoStreamListPersister.persist(dto.getResult().getStreams());
    return null;
  }

  public static Void persist(EkoStreamQueryDto dto) {
    return persistDependencies(dto);
  }
}
