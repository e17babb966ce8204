package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * The single row of the stored EkoSocketUrl; insert replaces it.
 */
public abstract class EkoSocketUrlDao {

    public abstract void insert(EkoSocketUrl value);

    public abstract Maybe<EkoSocketUrl> getCurrentSocketUrl();

    public abstract Flowable<EkoSocketUrl> getCurrentSocketUrlFlowable();
}
