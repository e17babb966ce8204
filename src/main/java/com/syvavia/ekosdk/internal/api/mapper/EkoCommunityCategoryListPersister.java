/*
 * Writes a list of community category DTOs through the shared category mapper into the user
 * database's category DAO. The whole batch runs inside one runInTransaction call.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

class EkoCommunityCategoryListPersister extends EkoObjectPersister {
  static void persist(List<EkoCommunityCategoryDto> categoryDtoList) {
    UserDatabase database = UserDatabase.get();
    database.runInTransaction(() ->
        EkoObjectPersister.persistChanges(categoryDtoList,
            EkoCommunityCategoryMapper.MAPPER, database.communityCategoryDao()));
  }
}
