/*
 * Parses a comment page, writes it to storage through the comment-and-user mapper and returns the
 * same payload object it stored from.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoCommentAndUserListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoCommentAndUserMapper;

/**
 * Stores a comment page (files, users, child comments, comments) and returns it.
 */
public class CommentQueryConverter implements ResponseConverter<EkoCommentAndUserListDto> {

    @Override
    public EkoCommentAndUserListDto convert(SocketResponse response) {
        final EkoCommentAndUserListDto dto = response.getData(EkoCommentAndUserListDto.class);
        // Only the mapper's storage side effect is used here, and its return value is ignored.
        EkoCommentAndUserMapper.MAPPER.map(dto);
        return dto;
    }
}
