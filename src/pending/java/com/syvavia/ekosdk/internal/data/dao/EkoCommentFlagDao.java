package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoCommentFlagEntity;

import io.reactivex.g;

/**
 * Flag records are looked up by comment id. getByIdNow delegates to getByIdNowImpl.
 */
public abstract class EkoCommentFlagDao extends EkoObjectDao<EkoCommentFlagEntity> {

    abstract g<EkoCommentFlagEntity> getByCommentIdImpl(String id);

    public g<EkoCommentFlagEntity> getByCommentId(String id) {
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
