/*
 * Saves follow DTOs by handing them, the follow mapper and the follow DAO to persistChanges,
 * without a runInTransaction wrapper.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

class EkoFollowListPersister extends EkoObjectPersister {
  static void persist(List<EkoFollowDto> followDtos){
    UserDatabase database = UserDatabase.get();
    EkoObjectPersister.persistChanges(followDtos,EkoFollowMapper.MAPPER,database.followDao());
  }
}
