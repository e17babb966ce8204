package com.syvavia.ekosdk.internal.api.mapper;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType;
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoPostFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoReactionDao;
import com.syvavia.ekosdk.internal.data.model.EkoPostFlag;
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the posts, then each post's own reactions and flag, all in one transaction.
 */
class EkoPostListPersister extends EkoObjectPersister {

  static void persist(List<EkoPostDto> posts) {
    if (posts == null) {
      return;
    }
    UserDatabase database = UserDatabase.get();
    database.runInTransaction(() -> {
      EkoObjectPersister.persistChanges(posts, EkoPostMapper.MAPPER, database.postDao());

      EkoPostFlagDao postFlagDao = database.postFlagDao();
      for (EkoPostDto post : posts) {
        // A null list leaves the stored reactions untouched; otherwise the current user's
        // reactions are replaced by the reply's.
        if (post.getMyReactions() != null) {
          EkoReactionDao reactionDao = database.reactionDao();
          reactionDao.deleteByReferenceIdAndUserId(post.getPostId(),
              ReactionReferenceType.POST.getValue(), AmityCoreClient.INSTANCE.getUserId());
          List<EkoReactionEntity> reactions = new ArrayList<>();
          for (String reaction : post.getMyReactions()) {
            reactions.add(EkoReactionEntity.createMyReaction(ReactionReferenceType.POST, post.getPostId(), reaction));
          }
          reactionDao.insert(reactions);
        }

        EkoPostFlag flag = new EkoPostFlag();
        flag.setPostId(post.getPostId());
        flag.setFlag(post.getFlag());

        // keep the locally stored answer when the post was already known
        EkoPostFlag existingFlag = postFlagDao.getByPostIdNow(post.getPostId());
        if (existingFlag != null) {
          flag.setLocalFlag(existingFlag.getLocalFlag());
          postFlagDao.update(flag);
        } else {
          postFlagDao.insert(flag);
        }
      }
    });
  }
}
