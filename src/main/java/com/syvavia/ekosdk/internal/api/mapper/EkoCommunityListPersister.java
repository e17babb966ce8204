/*
 * Saves community DTOs by passing them with the community mapper and DAO to persistChanges, called
 * directly rather than inside runInTransaction.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

class EkoCommunityListPersister extends EkoObjectPersister {

  static void persist(List<EkoCommunityDto> dtoList) {
    EkoObjectPersister.persistChanges(dtoList, EkoCommunityMapper.MAPPER,
        UserDatabase.get().communityDao());
  }
}
