/*
 * Stores a reply's comments and related records through the comment mapper, then reads the first
 * comment back from the local store. The caller gets the stored row rather than the raw payload.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoCommentAndUserListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoCommentAndUserMapper;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.entity.CommentEntity;

import java.io.IOException;

/**
 * Stores a reply that carries one comment and returns that comment as now stored.
 */
public class CommentSingleConverter implements ResponseConverter<CommentEntity> {

    @Override
    public CommentEntity convert(SocketResponse response) throws IOException {
        final EkoCommentAndUserListDto dto = response.getData(EkoCommentAndUserListDto.class);
        EkoCommentAndUserMapper.MAPPER.map(dto);
        // Storing runs before this check, so a reply with no comments still writes whatever else
        // it carries before failing.
        if (dto.getComments().isEmpty()) {
            throw new IOException("comment reply without a comment");
        }
        return UserDatabase.get().commentDao().getByIdNow(dto.getComments().get(0).getCommentId());
    }
}
