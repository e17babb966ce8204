/*
 * Stores a stream list DTO by persisting its files, users and then streams, in that order. persist
 * delegates to persistDependencies and always returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoStreamListDto;

public final class StreamListPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoStreamListMapper mapper = EkoStreamListMapper.MAPPER;
  }

  public static Void persistDependencies(EkoStreamListDto dto) {
    EkoFileListPersister.persist(dto.getFiles());
    EkoUserListPersister.persist(dto.getUsers());
    EkoStreamListPersister.persist(dto.getStreams());
    return null;
  }

  public static Void persist(EkoStreamListDto dto) {
    return persistDependencies(dto);
  }
}
