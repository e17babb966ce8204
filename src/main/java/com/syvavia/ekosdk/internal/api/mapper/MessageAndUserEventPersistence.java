/*
 * Stores a message-and-user list DTO by persisting files, users and then messages. The messages go
 * through EkoMessageListEventPersister rather than EkoMessageListPersister, and persist always
 * returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;

public final class MessageAndUserEventPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoMessageAndUserEventMapper mapper = EkoMessageAndUserEventMapper.MAPPER;
  }

  public static Void persistDependencies(EkoMessageAndUserListDto dto) {
    EkoFileListPersister.persist(dto.getFiles());
    EkoUserListPersister.persist(dto.getUsers());
    EkoMessageListEventPersister.persist(dto.getMessages());
    return null;
  }

  public static Void persist(EkoMessageAndUserListDto dto) {
    return persistDependencies(dto);
  }
}
