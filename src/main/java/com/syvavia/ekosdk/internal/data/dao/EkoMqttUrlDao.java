package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoMqttUrl;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * The single row of the stored EkoMqttUrl; insert replaces it.
 */
public abstract class EkoMqttUrlDao {

    public abstract void insert(EkoMqttUrl value);

    public abstract Maybe<EkoMqttUrl> getCurrentMqttUrl();

    public abstract Flowable<EkoMqttUrl> getCurrentMqttUrlFlowable();
}
