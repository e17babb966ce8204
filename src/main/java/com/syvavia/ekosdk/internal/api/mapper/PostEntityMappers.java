/*
 * Converts post DTOs into post entities and settles merges by timestamp; the post mapper calls
 * toPostEntity to convert and pickNewerPost to merge. Most fields are copied one to one, but
 * reactions get a non-null default and mentionees are set only when present.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.PostEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;

public final class PostEntityMappers {

  // Keeps the incoming post only when it is at least as recent as the stored one.
  public static PostEntity pickNewerPost(EkoPostMapper thiz, PostEntity origin,
      PostEntity upd) {
    // When the timestamps tie, upd wins. For example, if upd is 12:00 and origin is 12:00, upd is
    // kept, but if upd is 11:00, origin is kept. upd must carry a non-null updatedAt.
    if (upd.getUpdatedAt().isAfter(origin.getUpdatedAt()) || upd.getUpdatedAt().isEqual(origin.getUpdatedAt())) {
      return upd;
    }
    return origin;
  }

  /**
   * This dispatches through the mapper, so when thiz is PostDtoMapper.INSTANCE it ends in
   * pickNewerPost.
   */
  public static PostEntity updateObjects(EkoPostMapper thiz, PostEntity origin, PostEntity update) {
    return thiz.update(origin, update);
  }
  
    public static PostEntity buildPostEntity(EkoPostDto source) {
        PostEntity entity = new PostEntity();
        entity.setPostId(source.getPostId());
        entity.setPath(source.getPath());
        entity.setTargetType(source.getTargetType());
        entity.setTargetId(source.getTargetId());
        entity.setParentPostId(source.getParentPostId());
        entity.setPostedUserId(source.getPostedUserId());
        entity.setSharedUserId(source.getSharedUserId());
        // The DTO's data type field is stored in the entity's postDataType field.
        entity.setPostDataType(source.getDataType());
        entity.setData(source.getData());
        entity.setMetadata(source.getMetadata());
        entity.setSharedCount(source.getSharedCount());
        // A missing reaction map becomes an empty AmityReactionMap, so readers of the entity never
        // see null reactions from this path.
        entity.setReactions(source.getReactions() == null ? new AmityReactionMap() : source.getReactions());
        entity.setReactionCount(source.getReactionCount());
        entity.setFlagCount(source.getFlagCount());
        // getCommentsCount on the DTO feeds setCommentCount on the entity.
        entity.setCommentCount(source.getCommentsCount());
        // The DTO's children are stored as the entity's child post ids.
        entity.setChildPostIds(source.getChildren());
        entity.setDeleted(source.getDeleted());
        entity.setFeedType(source.getFeedType());
        entity.setEditedAt(source.getEditedAt());
        entity.setCreatedAt(source.getCreatedAt());
        entity.setUpdatedAt(source.getUpdatedAt());
        // A null mentionee list is skipped, which leaves whatever value a new PostEntity starts
        // with.
        if (source.getMentionees() != null) {
            entity.setMentionees(source.getMentionees());
        }
        return entity;
    }

    public static PostEntity toPostEntity(EkoPostDto source) {
        return buildPostEntity(source);
    }
}
