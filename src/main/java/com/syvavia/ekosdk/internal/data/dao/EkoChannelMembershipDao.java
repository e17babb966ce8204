package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipSortOption;
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;
import com.elvivik.socialcloud.sdk.core.permission.ChannelMembership;
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity;

import io.reactivex.Flowable;

/**
 * Room DAO of `channel_membership`, one row per channel and user.
 */
public abstract class EkoChannelMembershipDao extends EkoObjectDao<ChannelMembershipEntity> {

    public abstract Flowable<ChannelMembershipEntity> getByChannelIdAndUserId(String channelId, String userId);

    public abstract void updateMembership(String channelId, String userId, String membership);

    /**
     * The channel's members whose membership is one of memberships (and only muted ones when
     * isMuted), with any of roles when roles is not empty, ordered by createdAt: oldest first for
     * FIRST_CREATED, newest first for LAST_CREATED.
     */
    public abstract PagingSource<Integer, ChannelMembershipEntity> getPagingSource(String channelId, AmityRoles roles,
            ChannelMembership memberships, boolean isMuted, AmityChannelMembershipSortOption sortOption);

    /**
     * The same rows as getPagingSource, for a PagedList.
     */
    public abstract DataSource.Factory<Integer, ChannelMembershipEntity> getDataSource(String channelId, AmityRoles roles,
            ChannelMembership memberships, boolean isMuted, AmityChannelMembershipSortOption sortOption);
}
