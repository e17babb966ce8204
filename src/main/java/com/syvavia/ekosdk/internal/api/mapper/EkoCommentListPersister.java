/*
 * Stores a page of comments from the server together with the current user's reactions to them and
 * each comment's flag state. Everything runs in one runInTransaction call. The comments go through
 * the generic persister first, then each comment's reactions and flag row are rewritten.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType;
import com.syvavia.ekosdk.internal.api.dto.EkoCommentDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoCommentFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoReactionDao;
import com.syvavia.ekosdk.internal.data.model.EkoCommentFlagEntity;
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;

import java.util.List;

class EkoCommentListPersister extends EkoObjectPersister {

  static void persist(List<EkoCommentDto> comments) {
    UserDatabase database = UserDatabase.get();
    database.runInTransaction(() -> {
      EkoObjectPersister.persistChanges(comments, EkoCommentMapper.MAPPER, database.commentDao());

      EkoCommentFlagDao commentFlagDao = database.commentFlagDao();
      for (EkoCommentDto comment : comments) {

        // A null reaction list leaves stored reactions untouched. An empty list clears this user's
        // reactions on the comment, since the delete runs before an empty insert.
        if (comment.getMyReactions() != null) {
          EkoReactionDao reactionDao = database.reactionDao();
          reactionDao.deleteByReferenceIdAndUserId(comment.getCommentId(),
              ReactionReferenceType.COMMENT.getValue(), AmityCoreClient.INSTANCE.getUserId());
          reactionDao.insert(com.google.common.collect.FluentIterable.from(comment.getMyReactions())
              .transform(reaction -> EkoReactionEntity.createMyReaction(
                  ReactionReferenceType.COMMENT, comment.getCommentId(),reaction)).toList());
        }

        // The server flag always overwrites the stored one, but localFlag is carried over from an
        // existing row. So a row marked locally flagged stays marked even when the server now
        // reports the comment as not flagged.
        EkoCommentFlagEntity flag = new EkoCommentFlagEntity();
        flag.setCommentId(comment.getCommentId());
        flag.setFlag(comment.getFlag());

        // keep the locally stored flag when the comment was already known
        EkoCommentFlagEntity existingFlag = commentFlagDao.getByIdNow(comment.getCommentId());
        if (existingFlag != null) {
          flag.setLocalFlag(existingFlag.getLocalFlag());
          commentFlagDao.update(flag);
        } else {
          commentFlagDao.insert(flag);
        }
      }
    });
  }
}
