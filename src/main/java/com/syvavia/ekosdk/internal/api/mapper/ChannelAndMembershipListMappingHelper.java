/*
 * Stores one channel list response locally: channels and their memberships go in together through
 * the channel DAO of the shared user database, and then the embedded users and files go through
 * their own persisters.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelAndChannelMembershipListDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

public final class ChannelAndMembershipListMappingHelper {
  public static Void persistChannelAndMemberships(EkoChannelAndChannelMembershipListDto channels) {
    UserDatabase database = UserDatabase.get();
    database.channelDao().insertDto(channels.getChannelDtoList(), channels.getChannelMembershipDtoList());
    EkoUserListPersister.persist(channels.getUsers());
    EkoFileListPersister.persist(channels.getFiles());
    // The Void result exists only to fit the mapper contract, and callers always receive null.
    return null;
  }

  /**
   * This is the entry point that mappers call; it simply delegates.
   */
  public static Void saveChannelAndMemberships(EkoChannelAndChannelMembershipListDto channels) {
    return ChannelAndMembershipListMappingHelper.persistChannelAndMemberships(channels);
  }
}
