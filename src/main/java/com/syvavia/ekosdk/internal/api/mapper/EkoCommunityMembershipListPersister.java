/*
 * Saves community membership DTOs by passing them with the community membership mapper and DAO to
 * persistChanges, called directly rather than inside runInTransaction.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityMembershipDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

class EkoCommunityMembershipListPersister extends EkoObjectPersister {

  static void persist(List<EkoCommunityMembershipDto> dtoList) {
    EkoObjectPersister.persistChanges(dtoList, EkoCommunityMembershipMapper.MAPPER,
        UserDatabase.get().communityMembershipDao());
  }
}
