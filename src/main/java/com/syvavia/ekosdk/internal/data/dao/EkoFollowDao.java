package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatus;
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter;
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity;

import io.reactivex.Flowable;

/**
 * Room DAO of `follow`: one row per follow relation (sourceUserId follows targetUserId).
 */
public abstract class EkoFollowDao extends EkoObjectDao<EkoUserFollowStatusEntity> {

    /**
     * Sets the status of the relation sourceUserId -> targetUserId, if it is stored.
     */
    public abstract void updateFollowStatus(String sourceUserId, String targetUserId, AmityFollowStatus status);

    /**
     * The rows whose target is userId (its followers), with the filter's status (ALL: accepted
     * and pending).
     */
    public abstract DataSource.Factory<Integer, EkoUserFollowStatusEntity> getFollowersDataSource(String userId, AmityFollowStatusFilter filter);

    /**
     * The rows whose source is userId (its followings), with the filter's status.
     */
    public abstract DataSource.Factory<Integer, EkoUserFollowStatusEntity> getFollowingsDataSource(String userId, AmityFollowStatusFilter filter);

    public abstract PagingSource<Integer, EkoUserFollowStatusEntity> getFollowersPagingSource(String userId, AmityFollowStatusFilter filter);

    public abstract PagingSource<Integer, EkoUserFollowStatusEntity> getFollowingsPagingSource(String userId, AmityFollowStatusFilter filter);

    public abstract Flowable<EkoUserFollowStatusEntity> getUserFollowById(String sourceUserId, String targetUserId);
}
