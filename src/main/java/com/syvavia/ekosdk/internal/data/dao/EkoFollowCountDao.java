/*
 * Abstract store of per-user follow counts, read as a Flowable and updated one count at a time.
 */
package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity;

import io.reactivex.Flowable;

/**
 * Room DAO of `follow_count`: one row of follow counts per user.
 */
public abstract class EkoFollowCountDao extends EkoObjectDao<EkoFollowCountEntity> {

    public abstract Flowable<EkoFollowCountEntity> getById(String userId);

    /**
     * Each update method changes only its own count, and only on a row that is already stored.
     */
    public abstract void updateFollowerCount(String userId, int followerCount);

    public abstract void updateFollowingCount(String userId, int followingCount);

    public abstract void updatePendingCount(String userId, int pendingCount);
}
