/*
 * Persists a list of feed DTOs in one runInTransaction call, converting them with the shared feed
 * mapper and writing through the feed DAO.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFeedDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

class EkoFeedListPersister extends EkoObjectPersister {

  static void persist(List<EkoFeedDto> feedList) {
    UserDatabase database = UserDatabase.get();
    database.runInTransaction(() ->
        EkoObjectPersister.persistChanges(feedList, EkoFeedMapper.MAPPER, database.feedDao()));
  }
}
