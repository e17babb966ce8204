/*
 * Stores a user list DTO by persisting its files first and then its users. persist delegates to
 * persistDependencies and always returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto;

public final class UserListPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoUserListMapper mapper = EkoUserListMapper.MAPPER;
  }

  public static Void persistDependencies(EkoUserListDto dto) {
    EkoFileListPersister.persist(dto.getFiles());
    EkoUserListPersister.persist(dto.getUsers());
    return null;
  }

  public static Void persist(EkoUserListDto dto) {
    return persistDependencies(dto);
  }
}
