/*
 * Stores a community category list DTO by passing its files and then its results to the matching
 * persisters, in that order. persist delegates to persistDependencies and always returns null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryListDto;

public final class CommunityCategoryListPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoCommunityCategoryListMapper mapper = EkoCommunityCategoryListMapper.MAPPER;
  }

  public static Void persistDependencies(EkoCommunityCategoryListDto dto) {
    EkoFileListPersister.persist(dto.getFiles());
    EkoCommunityCategoryListPersister.persist(dto.getResults());
    return null;
  }

  public static Void persist(EkoCommunityCategoryListDto dto) {
    return persistDependencies(dto);
  }
}
