/*
 * Stores a follow info list DTO by persisting its follow counts first and then its follows.
 * persist delegates to persistDependencies and always returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowInfoListDto;

public final class FollowInfoListPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoFollowInfoListMapper mapper = EkoFollowInfoListMapper.MAPPER;
  }

  public static Void persistDependencies(EkoFollowInfoListDto dto) {
    EkoFollowCountListPersister.persist(dto.getFollowCounts());
    EkoFollowListPersister.persist(dto.getFollows());
    return null;
  }

  public static Void persist(EkoFollowInfoListDto dto) {
    return persistDependencies(dto);
  }
}
