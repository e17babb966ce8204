/*
 * Comment mapper, shared as CommentMapperImpl.INSTANCE, that adds update over a previous and a
 * current CommentEntity.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.entity.CommentEntity;

public interface EkoCommentMapper extends EkoObjectMapper {

  EkoCommentMapper MAPPER = CommentMapperImpl.INSTANCE;

  CommentEntity update(CommentEntity previous, CommentEntity current);
}
