/*
 * Stores the follows of a follow list DTO with a single persister call. persist delegates to
 * persistDependencies, which always returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowListDto;

public final class FollowListPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoFollowListMapper mapper = EkoFollowListMapper.MAPPER;
  }

  public static Void persistDependencies(EkoFollowListDto dto) {
    EkoFollowListPersister.persist(dto.getFollows());
    return null;
  }

  public static Void persist(EkoFollowListDto dto) {
    return persistDependencies(dto);
  }
}
