package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity;

import io.reactivex.Flowable;

/**
 * Room DAO of `community_membership`, one row per community and user.
 */
public abstract class EkoCommunityMembershipDao extends EkoObjectDao<CommunityMembershipEntity> {

    public abstract Flowable<CommunityMembershipEntity> getById(String communityId, String userId);

    public abstract CommunityMembershipEntity getByCommunityIdAndUserIdNow(String communityId, String userId);
}
