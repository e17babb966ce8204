/*
 * Maps EkoCommunityMembershipDto to CommunityMembershipEntity. It adds update, which takes a
 * previous and a current entity and returns one; the shared instance is
 * CommunityMembershipMapper.INSTANCE.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity;

public interface EkoCommunityMembershipMapper extends EkoObjectMapper<com.syvavia.ekosdk.internal.api.dto.EkoCommunityMembershipDto, CommunityMembershipEntity> {

  EkoCommunityMembershipMapper MAPPER = CommunityMembershipMapper.INSTANCE;

  CommunityMembershipEntity update(CommunityMembershipEntity previous,
      CommunityMembershipEntity current);
}
