/*
 * Copies comment DTO fields into a new CommentEntity and decides which of two stored comments to
 * keep by comparing updatedAt. convert is the entry point for mapping, and castAndUpdate is the
 * entry point for the untyped update path.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommentDto;
import com.syvavia.ekosdk.internal.entity.CommentEntity;

public final class CommentMapping {

  // Forces the mapper interface to be initialized.
  static {
    EkoCommentMapper mapper = EkoCommentMapper.MAPPER;
  }

  public static CommentEntity toEntity(EkoCommentDto dto) {
    CommentEntity entity = new CommentEntity();
    entity.setCommentId(dto.getCommentId());
    entity.setPath(dto.getPath());
    entity.setReferenceType(dto.getReferenceType());
    entity.setReferenceId(dto.getReferenceId());
    entity.setUserId(dto.getUserId());
    entity.setParentId(dto.getParentId());
    entity.setRootId(dto.getRootId());
    entity.setDataType(dto.getDataType());
    entity.setData(dto.getData());
    entity.setMetadata(dto.getMetaData());
    entity.setChildrenNumber(dto.getChildrenNumber());
    entity.setFlagCount(dto.getFlagCount());
    entity.setReactionCount(dto.getReactionCount());
    entity.setReactions(dto.getReactions());
    entity.setDeleted(dto.getDeleted());
    entity.setEditedAt(dto.getEditedAt());
    entity.setCreatedAt(dto.getCreatedAt());
    entity.setUpdatedAt(dto.getUpdatedAt());
    // Mentionees are set only when the DTO has them, so a null list leaves whatever a fresh
    // CommentEntity holds.
    if (dto.getMentionees() != null) {
      entity.setMentionees(dto.getMentionees());
    }
    return entity;
  }

  public static CommentEntity selectNewer(
      final EkoCommentMapper commentMapper, final CommentEntity oldEntity, final CommentEntity newEntity) {
    // The new entity wins when its updatedAt is later or equal. With old 10:00 and new 10:00 the
    // result is new; with new 09:59 it is old. A null updatedAt on the new entity throws
    // NullPointerException.
    return (newEntity.getUpdatedAt().isAfter(oldEntity.getUpdatedAt())
            || newEntity.getUpdatedAt().isEqual(oldEntity.getUpdatedAt()))
        ? newEntity
        : oldEntity;
  }

  public static Object castAndUpdate(
      final EkoCommentMapper commentMapper, final Object oldObject, final Object newObject) {
    // Either cast throws ClassCastException for input that is not a CommentEntity; the call
    // resolves to the typed update overload.
    return commentMapper.update((CommentEntity) oldObject, (CommentEntity) newObject);
  }

  public static CommentEntity convert(EkoCommentDto dto) {
    return toEntity(dto);
  }
}
