package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.RecommendedCommunityEntity;

/**
 * Room DAO of the per-user database (see UserDatabase): `recommended_community`, the ids of the
 * recommended communities in reply order.
 */
public abstract class RecommendedCommunityDao extends EkoObjectDao<RecommendedCommunityEntity> {
}
