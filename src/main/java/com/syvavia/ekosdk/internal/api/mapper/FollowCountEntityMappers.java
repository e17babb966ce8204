/*
 * Builds a follow count entity holding a user's follower, following and pending counts from a DTO.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoFollowCountDto;
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity;

public final class FollowCountEntityMappers {
  
    public static EkoFollowCountEntity buildFollowCountEntity(EkoFollowCountDto source) {
        EkoFollowCountEntity entity = new EkoFollowCountEntity();
        // Without a user id, a new entity with no fields set is returned instead of null.
        if (source.getUserId() != null) {
            entity.setUserId(source.getUserId());
            entity.setFollowerCount(source.getFollowerCount());
            entity.setFollowingCount(source.getFollowingCount());
            entity.setPendingCount(source.getPendingCount());
        }
        return entity;
    }

    public static EkoFollowCountEntity toFollowCountEntity(EkoFollowCountDto source) {
        return buildFollowCountEntity(source);
    }
}
