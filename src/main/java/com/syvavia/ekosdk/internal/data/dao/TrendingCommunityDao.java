package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.TrendingCommunityEntity;

/**
 * Room DAO of the per-user database (see UserDatabase): `trending_community`, the ids of the
 * trending communities in reply order.
 */
public abstract class TrendingCommunityDao extends EkoObjectDao<TrendingCommunityEntity> {
}
