package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;

import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;

import java.util.List;

/**
 * Room DAO of `reaction`.
 */
public abstract class EkoReactionDao extends EkoObjectDao<EkoReactionEntity> {

    public abstract List<EkoReactionEntity> getAllMyReactionsByReferenceTypeAndReferenceIdNow(String referenceType, String referenceId);

    public abstract void deleteByReferenceIdAndUserId(String referenceId, String referenceType, String userId);

    public abstract void deleteByPrimaryKey(String referenceId, String referenceType, String userId, String reactionName);

    public abstract void deleteByReferenceId(String referenceId, String referenceType);

    /**
     * The reactions of one reference, newest reaction id first.
     */
    public abstract DataSource.Factory<Integer, EkoReactionEntity> getAllByReferenceId(String referenceId, String referenceType);

    public abstract DataSource.Factory<Integer, EkoReactionEntity> getAllByReferenceIdAndReactionName(String referenceId, String referenceType, String reactionName);

    public abstract List<EkoReactionEntity> getAllByReferenceTypeAndReferenceId(String referenceType, String referenceId);

    /**
     * Reactions whose reaction id is at or after (newer than or equal to) the given one.
     */
    public abstract List<EkoReactionEntity> getAllAfterReactionId(String reactionId);

    /**
     * Reactions whose reaction id is at or after the first and before the second.
     */
    public abstract List<EkoReactionEntity> getAllBetweenReactionId(String fromReactionId, String toReactionId);

    /**
     * Reactions whose reaction id is before (older than) the given one.
     */
    public abstract List<EkoReactionEntity> getAllBeforeReactionId(String reactionId);

    public void update(List<EkoReactionEntity> reactions) {
        for (EkoReactionEntity reaction : reactions) {
            update(reaction);
        }
    }
}
