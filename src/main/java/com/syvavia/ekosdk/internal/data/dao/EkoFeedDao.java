package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.entity.FeedEntity;

import io.reactivex.Flowable;

/**
 * Room DAO of the per-user database (see UserDatabase): `feed`, one row per feed.
 */
public abstract class EkoFeedDao extends EkoObjectDao<FeedEntity> {

    /**
     * The feed of one target community with one feed type.
     */
    public abstract Flowable<FeedEntity> getCommunityFeed(String targetId, String feedType);
}
