/*
 * Persists a membership list response by storing its memberships first, then its users, then its
 * files.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipListDto;

public final class ChannelMembershipListMappers {

  public static Void persistChannelMembershipList(EkoChannelMembershipListDto channelMembershipDto) {
    EkoChannelMembershipListPersister.persist(channelMembershipDto.getChannelMembershipDtoList());
    EkoUserListPersister.persist(channelMembershipDto.getUsers());
    EkoFileListPersister.persist(channelMembershipDto.getFiles());
    // There is no entity to return, so null fills the Void result.
    return null;
  }

  public static Void saveChannelMembershipList(EkoChannelMembershipListDto channelMembershipDto) {
    return persistChannelMembershipList(channelMembershipDto);
  }
}
