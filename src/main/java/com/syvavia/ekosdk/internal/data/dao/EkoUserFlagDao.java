package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoUserFlag;

import io.reactivex.Flowable;

/**
 * Room DAO of `user_flag`: the current user's flag state of each user.
 */
public abstract class EkoUserFlagDao extends EkoObjectDao<EkoUserFlag> {

    public abstract Flowable<EkoUserFlag> getById(String userId);
}
