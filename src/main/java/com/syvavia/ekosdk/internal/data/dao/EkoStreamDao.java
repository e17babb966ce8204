package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;

import com.syvavia.ekosdk.internal.entity.EkoStreamEntity;

import io.reactivex.Flowable;

/**
 * Room DAO of the per-user database (see UserDatabase): `stream`, one row per stream.
 */
public abstract class EkoStreamDao extends EkoObjectDao<EkoStreamEntity> {

    public abstract Flowable<EkoStreamEntity> getById(String streamId);

    /**
     * The streams that are not deleted and have one of the statuses, newest first.
     */
    public abstract DataSource.Factory<Integer, EkoStreamEntity> getAll(String[] statuses);

    /**
     * Marks every stored stream deleted (before a fresh first page is stored).
     */
    public abstract void softDelete();
}
