/*
 * Abstract store for a single push token: insert writes it, and getFcmToken streams it as an
 * RxJava Flowable.
 */
package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoFcmToken;

import io.reactivex.Flowable;

/**
 * Room DAO of `fcm_token`, one row.
 */
public abstract class EkoFcmTokenDao {

    public abstract void insert(EkoFcmToken token);

    public abstract Flowable<EkoFcmToken> getFcmToken();
}
