package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoApiKey;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * The single row of the stored EkoApiKey; insert replaces it.
 */
public abstract class EkoApiKeyDao {

    public abstract void insert(EkoApiKey value);

    public abstract Maybe<EkoApiKey> getCurrentApiKey();

    public abstract Flowable<EkoApiKey> getCurrentApiKeyFlowable();
}
