/*
 * Singleton mapper from comment DTOs to CommentEntity through CommentMapping. Its update keeps
 * whichever of two entities has the later updatedAt, and the new one on a tie.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommentDto;
import com.syvavia.ekosdk.internal.entity.CommentEntity;

import java.util.List;

public final class CommentMapperImpl implements EkoCommentMapper {
  public static final CommentMapperImpl INSTANCE = new CommentMapperImpl();

  private CommentMapperImpl() {}

  @Override
  public final Object map(Object from) {
    return CommentMapping.convert((EkoCommentDto) from);
  }

  @Override
  public List map(List list) {
    return ObjectMapping.mapList(this, list);
  }

  @Override
  public CommentEntity update(CommentEntity oldEntity, CommentEntity newEntity) {
    return CommentMapping.selectNewer(this, oldEntity, newEntity);
  }

  @Override
  public Object update(Object oldObject, Object newObject) {
    // The untyped overload casts both arguments and reaches the typed update above, so both paths
    // share the same newer-wins rule.
    return CommentMapping.castAndUpdate(this, oldObject, newObject);
  }
}
