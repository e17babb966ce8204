/*
 * Saves a batch of channel-membership DTOs to the user database. Inside one runInTransaction call,
 * it hands them with the channel-membership mapper and DAO to persistChanges.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

class EkoChannelMembershipListPersister extends EkoObjectPersister {

  static void persist(List<EkoChannelMembershipDto> channelMembershipDtos) {
    UserDatabase database = UserDatabase.get();
    database.runInTransaction(() ->
        EkoObjectPersister.persistChanges(channelMembershipDtos,
            EkoChannelMembershipMapper.MAPPER, database.channelMembershipDao()));
  }
}
