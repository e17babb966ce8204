/*
 * Stores a message-and-user list DTO by persisting files, users and then messages through
 * EkoMessageListPersister, in that order. persist delegates to persistDependencies and always
 * returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;

public final class MessageAndUserPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoMessageAndUserMapper mapper = EkoMessageAndUserMapper.MAPPER;
  }

  public static Void persistDependencies(EkoMessageAndUserListDto dto) {
    EkoFileListPersister.persist(dto.getFiles());
    EkoUserListPersister.persist(dto.getUsers());
    EkoMessageListPersister.persist(dto.getMessages());
    return null;
  }

  public static Void persist(EkoMessageAndUserListDto dto) {
    return persistDependencies(dto);
  }
}
