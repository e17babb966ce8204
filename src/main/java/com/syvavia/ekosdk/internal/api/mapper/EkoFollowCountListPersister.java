/*
 * Saves follow count DTOs by passing them with the follow count mapper and DAO to persistChanges,
 * called directly rather than inside runInTransaction.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowCountDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

class EkoFollowCountListPersister extends EkoObjectPersister {
  static void persist(List<EkoFollowCountDto> followCountDtos) {
    UserDatabase database = UserDatabase.get();
    EkoObjectPersister.persistChanges(followCountDtos, EkoFollowCountMapper.MAPPER,
        database.followCountDao());
  }
}
