package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoPostFlag;

import io.reactivex.Maybe;

/**
 * Room DAO of the per-user database (see UserDatabase): `post_flag`, one row per post.
 */
public abstract class EkoPostFlagDao extends EkoObjectDao<EkoPostFlag> {

    public abstract EkoPostFlag getByPostIdNow(String postId);

    /**
     * Empty when the post has no stored flag row.
     */
    public Maybe<EkoPostFlag> getByPostId(String postId) {
        return Maybe.fromCallable(() -> getByPostIdNow(postId));
    }

    @Override
    public EkoPostFlag getByIdNow(String postId) {
        return getByPostIdNow(postId);
    }
}
