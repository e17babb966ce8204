/*
 * Stores the parts of a comment-and-user list DTO through four persister calls, in this order:
 * files, users, comment children, then comments. persist is the entry point and always returns
 * null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommentAndUserListDto;

public final class CommentAndUserPersistence {

  // Forces the mapper interface to be initialized.
  static {
    EkoCommentAndUserMapper mapper = EkoCommentAndUserMapper.MAPPER;
  }

  public static Void persistDependencies(EkoCommentAndUserListDto dto) {
    EkoFileListPersister.persist(dto.getFiles());
    EkoUserListPersister.persist(dto.getUsers());
    EkoCommentListPersister.persist(dto.getCommentChildren());
    EkoCommentListPersister.persist(dto.getComments());
    return null;
  }

  public static Void persist(EkoCommentAndUserListDto dto) {
    return persistDependencies(dto);
  }
}
