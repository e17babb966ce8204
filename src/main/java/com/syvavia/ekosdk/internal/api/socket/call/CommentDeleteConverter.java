/*
 * Confirms a comment deletion. A failed reply becomes an IOException, and a successful one flags
 * the stored comment as deleted instead of removing its row.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.entity.CommentEntity;

import java.io.IOException;

/**
 * On a successful delete reply, marks the stored comment deleted.
 */
public class CommentDeleteConverter implements ResponseConverter<Boolean> {

    /**
     * Id of the comment whose stored copy gets marked.
     */
    private final String commentId;

    public CommentDeleteConverter(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public Boolean convert(SocketResponse response) throws IOException {
        if (!response.isSuccess()) {
            throw new IOException("comment delete failed: " + response.getMessage());
        }
        CommentEntity comment = UserDatabase.get().commentDao().getByIdNow(commentId);
        // A comment that is not held locally is skipped, and the call still returns true.
        if (comment != null) {
            comment.setDeleted(true);
            UserDatabase.get().commentDao().update(comment);
        }
        return true;
    }
}
