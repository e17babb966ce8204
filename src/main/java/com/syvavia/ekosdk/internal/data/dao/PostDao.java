package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.PostEntity;

/**
 * Room DAO of the per-user database (see UserDatabase): `post`, one row per post.
 */
public abstract class PostDao extends EkoObjectDao<PostEntity> {

    /**
     * Adds one to the stored comment count of the post.
     */
    public abstract void incrementCommentCount(String postId);

    /**
     * Touches the stored post (updatedAt = now) so that observers of it are notified.
     */
    public abstract void updatePost(String postId);
}
