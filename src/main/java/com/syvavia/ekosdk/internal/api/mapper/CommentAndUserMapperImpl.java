/*
 * Singleton mapper that turns a comment-and-user list DTO into stored data through
 * CommentAndUserPersistence, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommentAndUserListDto;

import java.util.List;

public final class CommentAndUserMapperImpl implements EkoCommentAndUserMapper {
  public static final CommentAndUserMapperImpl INSTANCE = new CommentAndUserMapperImpl();

  private CommentAndUserMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Throws ClassCastException for any other input type, and returns the null that persist always
    // yields.
    return CommentAndUserPersistence.persist((EkoCommentAndUserListDto) from);
  }

  @Override
  public List map(List list) {
    return ObjectMapping.mapList(this, list);
  }

  @Override
  public Object update(Object oldObject, Object newObject) {
    return ObjectMapping.update(this, oldObject, newObject);
  }
}
