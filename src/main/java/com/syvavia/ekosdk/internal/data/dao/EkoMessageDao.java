/*
 * Abstract store of chat messages. It offers single lookups and lists as Flowables, and paged
 * lists as DataSource.Factory or PagingSource. It also covers deletes and the startup reset of
 * unfinished send states.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.syvavia.ekosdk.internal.EkoMessageEntity;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Room DAO of `message`.
 */
public abstract class EkoMessageDao extends EkoObjectDao<EkoMessageEntity> {

    public abstract Flowable<EkoMessageEntity> getById(String messageId);

    /**
     * Emits the stored messages among messageIds, using one placeholder per id.
     */
    public abstract Flowable<List<EkoMessageEntity>> getAllByIds(List<String> messageIds);

    /**
     * The message with the highest segment of the channel, emitted again on change.
     */
    public abstract Flowable<EkoMessageEntity> getLatestMessage(String channelId);

    public abstract Flowable<EkoMessageEntity> getLatestMessage(String channelId, Boolean isDeleted);

    /**
     * Returns 0 when the channel has no messages.
     */
    public abstract int getHighestChannelSegment(String channelId);

    /**
     * channelId is required; parentId applies only when isFilterByParentId is true; a null
     * isDeleted applies no deletion filter; the two tag sets choose which tags a message must or
     * must not carry.
     */
    public abstract PagingSource<Integer, EkoMessageEntity> getPagingSource(String channelId, boolean isFilterByParentId, String parentId,
                                                                             AmityTags includingTags, AmityTags excludingTags, Boolean isDeleted);

    public abstract DataSource.Factory<Integer, EkoMessageEntity> getDataSource(String channelId, boolean isFilterByParentId, String parentId,
                                                                                 AmityTags includingTags, AmityTags excludingTags, Boolean isDeleted);

    public abstract Flowable<List<EkoMessageEntity>> observeMessages(String channelId, boolean isFilterByParentId, String parentId,
                                                                     AmityTags includingTags, AmityTags excludingTags, Boolean isDeleted);

    /**
     * Removes the channel's rows, whereas softDeleteFromChannelByUserId keeps the user's rows and
     * only marks them deleted.
     */
    public abstract void hardDeleteAllFromChannel(String channelId);

    public abstract void softDeleteFromChannelByUserId(String channelId, String userId);

    /**
     * Messages left syncing by a previous run are set to failed.
     */
    public abstract void cleanUpSyncingStateOnStartup();

    /**
     * Messages left uploading by a previous run are set to failed.
     */
    public abstract void cleanUpUploadingStateOnStartup();
}
