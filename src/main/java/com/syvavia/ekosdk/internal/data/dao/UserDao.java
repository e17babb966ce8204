package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption;
import com.syvavia.ekosdk.UserEntity;

import io.reactivex.Flowable;

/**
 * Room DAO of `user`.
 */
public abstract class UserDao extends EkoObjectDao<UserEntity> {

    public abstract Flowable<UserEntity> getById(String userId);

    /**
     * The users whose display name contains keyword, in sortBy's order.
     */
    public abstract DataSource.Factory<Integer, UserEntity> getDataSource(String keyword, AmityUserSortOption sortBy);

    public abstract PagingSource<Integer, UserEntity> getPagingSource(String keyword, AmityUserSortOption sortBy);
}
