/*
 * Declares storage for one push token row: a replacing write, an update of the token fields only,
 * and an observed read.
 */
package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoBaiduToken;

import io.reactivex.Flowable;

/**
 * Room DAO of `baidu_token`, one row.
 */
public abstract class EkoBaiduTokenDao {

    public abstract void insertOrUpdate(EkoBaiduToken token);

    public abstract void updateToken(String token, String userId, String channelId);

    public abstract Flowable<EkoBaiduToken> getBaiduToken();
}
