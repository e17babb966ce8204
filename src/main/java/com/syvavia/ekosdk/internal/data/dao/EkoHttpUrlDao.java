package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * The single row of the stored EkoHttpUrl; insert replaces it.
 */
public abstract class EkoHttpUrlDao {

    public abstract void insert(EkoHttpUrl value);

    public abstract Maybe<EkoHttpUrl> getCurrentHttpUrl();

    public abstract Flowable<EkoHttpUrl> getCurrentHttpUrlFlowable();
}
