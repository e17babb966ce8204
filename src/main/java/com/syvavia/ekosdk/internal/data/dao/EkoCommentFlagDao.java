/*
 * Looks up comment flag entities by comment id, either as a Flowable stream through getByCommentId
 * or synchronously through the getByIdNow override of EkoObjectDao. Each public method forwards to
 * a package-private abstract Impl query.
 */
package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoCommentFlagEntity;

import io.reactivex.Flowable;

public abstract class EkoCommentFlagDao extends EkoObjectDao<EkoCommentFlagEntity> {

    abstract Flowable<EkoCommentFlagEntity> getByCommentIdImpl(String id);

    public Flowable<EkoCommentFlagEntity> getByCommentId(String id) {
        return getByCommentIdImpl(id);
    }

    @Override
    public EkoCommentFlagEntity getByIdNow(String id) {
        return getByIdNowImpl(id);
    }

    @Override
    public abstract void deleteAll();

    abstract EkoCommentFlagEntity getByIdNowImpl(String id);

}
