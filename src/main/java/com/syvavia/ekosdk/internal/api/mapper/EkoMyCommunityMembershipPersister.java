package com.syvavia.ekosdk.internal.api.mapper;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership;
import com.syvavia.ekosdk.internal.api.dto.EkoCommunityDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityMembershipDao;
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity;

import java.util.List;

/**
 * Keeps the current user's membership row of each community in step with the community's
 * isJoined flag: a joined community gets a member row, a left one loses the row.
 */
class EkoMyCommunityMembershipPersister {

  static void persist(List<EkoCommunityDto> communities) {
    if (communities == null) {
      return;
    }
    String userId = AmityCoreClient.INSTANCE.getUserId();
    EkoCommunityMembershipDao membershipDao = UserDatabase.get().communityMembershipDao();
    for (EkoCommunityDto community : communities) {
      if (community.getCommunityId() == null || community.isJoined() == null) {
        continue;
      }
      // same id as EkoCommunityMembershipDto.id: communityId followed by userId
      String id = community.getCommunityId() + userId;
      CommunityMembershipEntity stored = membershipDao.getByIdNow(id);
      if (community.isJoined()) {
        if (stored == null) {
          CommunityMembershipEntity entity = new CommunityMembershipEntity();
          entity.setId(id);
          entity.setCommunityId(community.getCommunityId());
          entity.setChannelId(community.getChannelId());
          entity.setUserId(userId);
          entity.setCommunityMembership(AmityCommunityMembership.MEMBER.getValue());
          membershipDao.insert(entity);
        }
      } else if (stored != null) {
        membershipDao.delete(stored);
      }
    }
  }
}
