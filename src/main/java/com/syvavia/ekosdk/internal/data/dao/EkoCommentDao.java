/*
 * Wraps the comment queries for callers. Each public method turns an AmityCommentSortOption into a
 * single ascending-by-creation flag, or picks between two query variants, and then forwards to a
 * package-private abstract Impl method. markAllDeleted*CommentId and observeCommentAfter first
 * read a comment's stored creation time and use it as the time offset for the query. The Impl
 * methods and the mark/delete methods carry the actual queries, which are supplied by the concrete
 * subclass.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;

import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption;
import com.syvavia.ekosdk.internal.entity.CommentEntity;

import io.reactivex.Flowable;

import java.util.List;

import org.joda.time.DateTime;

public abstract class EkoCommentDao extends EkoObjectDao<CommentEntity> {
    public EkoCommentDao() { }

    /**
     * Only FIRST_CREATED gives true (ascending by creation time); every other option, including
     * null, gives false. Because the result is never null, passing it to the primitive boolean
     * parameters cannot fail on unboxing.
     */
    private Boolean isSortByCreatedACS(AmityCommentSortOption amityCommentSortOption) {
        return amityCommentSortOption == AmityCommentSortOption.FIRST_CREATED;
    }

    public DataSource.Factory<Integer, CommentEntity> getAllByParentId(String parentId, String parentType, String parentCommentId, Boolean includeDeleted, AmityCommentSortOption sort) {
        // A non-null parentCommentId selects the overload that also filters on it, while null
        // selects the overload that omits it.
        if (parentCommentId != null) {
            return getAllByParentIdImpl(parentId, parentType, parentCommentId, includeDeleted, isSortByCreatedACS(sort));
        }
        return getAllByParentIdImpl(parentId, parentType, includeDeleted, isSortByCreatedACS(sort));
    }

    public DataSource.Factory<Integer, CommentEntity> getAll(String parentId, String parentType, Boolean includeDeleted, AmityCommentSortOption sort) {
        return getAllImpl(parentId, parentType, includeDeleted, isSortByCreatedACS(sort));
    }

    public Flowable<List<CommentEntity>> getAllByIds(List<String> commentIds, AmityCommentSortOption sort) {
        return getAllByIdsImpl(commentIds, isSortByCreatedACS(sort));
    }

    public Flowable<
        List<CommentEntity>> observeCommentAfter(String parentId, String parentType, String referenceId, boolean includeReference, AmityCommentSortOption sort, String lastSync) {
        // With includeReference, referenceId is passed as the parentCommentId filter; without it,
        // referenceId is not used. lastSync is treated as a comment id: null gives an offset of
        // now, and otherwise the offset is that comment's creation time.
        if (includeReference) {
            return observeCommentAfterFilterByParentImpl(parentId, parentType, referenceId, isSortByCreatedACS(sort), getCommentOffsetTime(lastSync));
        } else {
            return observeCommentAfterImpl(parentId, parentType, isSortByCreatedACS(sort), getCommentOffsetTime(lastSync));
        }
    }

    public List<CommentEntity> getLatestReplies(String parentId, String parentType, String commentId, AmityCommentSortOption sort) {
        return getLatestRepliesImpl(parentId, parentType, commentId, isSortByCreatedACS(sort));
    }

    public Flowable<CommentEntity> getById(String commentId) {
        return getByIdImpl(commentId);
    }

    public CommentEntity getByCommentIdNow(String commentId) {
        return getByCommentIdNowImpl(commentId);
    }

    @Override
    public CommentEntity getByIdNow(String commentId) {
        return getByIdNowImpl(commentId);
    }

    public void markAllDeletedAfterCommentId(String commentId) {
        // The comment is looked up synchronously, and when it is missing nothing is marked. When
        // it is found, its createdAt becomes the offset, so comments after that instant are marked
        // deleted.
        CommentEntity commentEntity = getByCommentIdNow(commentId);
        if (commentEntity != null) {
            markAllDeletedAfterCreatedAt(commentEntity.getCreatedAt());
        }
    }

    public void markAllDeletedBeforeCommentId(String commentId) {
        // Same lookup as above, but comments created before the found comment's createdAt are
        // marked deleted.
        CommentEntity commentEntity = getByCommentIdNow(commentId);
        if (commentEntity != null) {
            markAllDeletedBeforeCreatedAt(commentEntity.getCreatedAt());
        }
    }

    @Override
    public List<CommentEntity> getByIdsNow(List<String> commentId) {
        return getByIdsNowImpl(commentId);
    }

    public List<CommentEntity> getLatestComments(String networkId) {
        return getLatestCommentsImpl(networkId);
    }

    /**
     * With no comment id the offset comes from DateTime.now(). Otherwise it is the stored creation time of
     * that comment, read through the deprecated getCommentCreatedTime.
     */
    private DateTime getCommentOffsetTime(String commentId) {
        if (commentId == null) {
            return DateTime.now();
        } else {
            return getCommentCreatedTime(commentId);
        }
    }

    public abstract void deleteCommentByCommentId(String commentId);

    public abstract void updateComment(String commentId);

    public abstract void initSyncStateOnStartup();

    public abstract void markAllDeletedAfterCreatedAt(DateTime offset);

    public abstract void markAllDeletedBeforeCreatedAt(DateTime offset);

    @Override
    public abstract void deleteAll();

    /**
     * The boolean flag in these Impl methods is the value computed by isSortByCreatedACS, where
     * true means ascending by creation time.
     */
    abstract DataSource.Factory<Integer, CommentEntity> getAllImpl(String parentId, String parentType, Boolean includeDeleted, Boolean sortByCreatedAtASC);

    abstract DataSource.Factory<Integer, CommentEntity> getAllByParentIdImpl(String parentId, String parentType, Boolean includeDeleted, Boolean sortByCreatedAtASC);

    abstract DataSource.Factory<Integer, CommentEntity> getAllByParentIdImpl(String parentId, String parentType, String parentCommentId, Boolean includeDeleted, Boolean sortByCreatedAtASC);

    abstract Flowable<List<CommentEntity>> getAllByIdsImpl(List<String> commentId, Boolean sortByCreatedAtACS);

    // Observe any comment after specific time
    abstract Flowable<List<CommentEntity>> observeCommentAfterImpl(String parentId, String parentType, boolean sortByCreatedAtACS, DateTime offset);

    abstract Flowable<List<CommentEntity>> observeCommentAfterFilterByParentImpl(String parentId, String parentType, String parentCommentId, boolean sortByCreatedAtACS, DateTime offset);

    abstract List<CommentEntity> getLatestRepliesImpl(String parentId, String parentType, String commentId, boolean sortByCreatedAtACS);

    /**
     * Still public and still called by getCommentOffsetTime, so removing it would break
     * observeCommentAfter whenever a non-null lastSync is passed.
     */
    @Deprecated
    public abstract DateTime getCommentCreatedTime(String commentId);

    abstract CommentEntity getByCommentIdNowImpl(String commentId);

    abstract Flowable<CommentEntity> getByIdImpl(String commentId);

    abstract CommentEntity getByIdNowImpl(String commentId);

    abstract List<CommentEntity> getByIdsNowImpl(List<String> commentIds);

    abstract List<CommentEntity> getLatestCommentsImpl(String targetId);

}
