/*
 * Builds a new feed entity by copying the feed id, type, target, post count and timestamps from
 * the DTO.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFeedDto;
import com.syvavia.ekosdk.internal.entity.FeedEntity;

import java.util.Objects;

public final class FeedEntityMappers {
  
    public static FeedEntity buildFeedEntity(EkoFeedDto source) {
        FeedEntity entity = new FeedEntity();
        // A missing feed id throws NullPointerException here, before any other field is copied.
        entity.setFeedId(Objects.requireNonNull(source.getFeedId()));
        entity.setFeedType(source.getFeedType());
        entity.setTargetId(source.getTargetId());
        entity.setTargetType(source.getTargetType());
        entity.setPostCount(source.getPostCount());
        entity.setCreatedAt(source.getCreatedAt());
        entity.setUpdatedAt(source.getUpdatedAt());
        return entity;
    }

    public static FeedEntity toFeedEntity(EkoFeedDto source) {
        return buildFeedEntity(source);
    }
}
