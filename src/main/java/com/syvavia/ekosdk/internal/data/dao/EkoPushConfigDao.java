package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoPushConfig;

import io.reactivex.Flowable;

/**
 * Room DAO of `push_config`, one row per user.
 */
public abstract class EkoPushConfigDao {

    public abstract Flowable<EkoPushConfig> getPushConfig(String userId);

    public abstract Flowable<Boolean> hasRegisteredConfig();
}
