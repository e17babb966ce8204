/*
 * Stores a follow query DTO by persisting follows, then users, then files, in that order. persist
 * delegates to persistDependencies and always returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto;

public final class FollowQueryPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoFollowQueryMapper mapper = EkoFollowQueryMapper.MAPPER;
  }

  public static Void persistDependencies(EkoFollowQueryDto dto) {
    EkoFollowListPersister.persist(dto.getFollows());
    EkoUserListPersister.persist(dto.getUsers());
    EkoFileListPersister.persist(dto.getFiles());
    return null;
  }

  public static Void persist(EkoFollowQueryDto dto) {
    return persistDependencies(dto);
  }
}
