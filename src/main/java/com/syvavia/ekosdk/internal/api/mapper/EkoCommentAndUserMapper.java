/*
 * Exposes CommentAndUserMapperImpl.INSTANCE as the shared comment-and-user mapper; the interface
 * adds no methods.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommentAndUserListDto;

public interface EkoCommentAndUserMapper extends EkoObjectMapper {

  EkoCommentAndUserMapper MAPPER = CommentAndUserMapperImpl.INSTANCE;
}
