package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.EkoChannelEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelDto;
import com.syvavia.ekosdk.internal.api.dto.OldEkoChannelAndChannelMembershipDto;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipDto;
import com.syvavia.ekosdk.internal.api.mapper.ChannelEntityMappers;
import com.syvavia.ekosdk.internal.api.mapper.ChannelMembershipEntityMappers;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.syvavia.ekosdk.EkoChannelWithMembershipAndExtra;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Room DAO of `channel`.
 */
public abstract class EkoChannelDao extends EkoObjectDao<EkoChannelEntity> {

    /**
     * Stores the channels of a reply and the memberships that came with them (each replaces the
     * stored row with the same key).
     */
    public void insertDto(List<EkoChannelDto> channels, List<EkoChannelMembershipDto> memberships) {
        List<EkoChannelEntity> channelEntities = new ArrayList<>();
        if (channels != null) {
            for (EkoChannelDto dto : channels) {
                channelEntities.add(ChannelEntityMappers.toChannelEntity(dto));
            }
        }
        insert(channelEntities);
        List<ChannelMembershipEntity> membershipEntities = new ArrayList<>();
        if (memberships != null) {
            for (EkoChannelMembershipDto dto : memberships) {
                membershipEntities.add(ChannelMembershipEntityMappers.toChannelMembershipEntity(dto));
            }
        }
        UserDatabase.get().channelMembershipDao().insert(membershipEntities);
    }

    /**
     * Stores replies of the older shape, one channel with the caller's own membership each.
     */
    public void insertDto(List<OldEkoChannelAndChannelMembershipDto> dtos) {
        List<EkoChannelDto> channels = new ArrayList<>();
        List<EkoChannelMembershipDto> memberships = new ArrayList<>();
        for (OldEkoChannelAndChannelMembershipDto dto : dtos) {
            if (dto.getChannelDto() != null) {
                channels.add(dto.getChannelDto());
            }
            if (dto.getChannelMembershipDto() != null) {
                memberships.add(dto.getChannelMembershipDto());
            }
        }
        insertDto(channels, memberships);
    }

    public abstract Flowable<EkoChannelEntity> getChannel(String channelId);

    /**
     * Ids of the channels userId is a member of and that are not deleted.
     */
    public abstract Flowable<List<String>> getActiveIds(String userId);

    public abstract void deleteByIds(List<String> channelIds);

    /**
     * At start-up no channel is being read: deleted channels go, the others are set to not
     * reading.
     */
    public abstract void deleteAllLocallyInactiveChannelsAndUpdateAllActiveChannelsToNotReading();

    public abstract void resetUnreadCount(String channelId);

    public abstract Flowable<Integer> getTotalUnreadCount();

    /**
     * The channels of the given types, tags and memberships of userId (and deletion state when
     * isDeleted is given), newest activity first.
     */
    public abstract DataSource.Factory<Integer, EkoChannelEntity> getDataSource(String userId, String[] types, AmityTags includingTags,
                                                                                 AmityTags excludingTags, List<String> memberships, Boolean isDeleted);

    public abstract PagingSource<Integer, EkoChannelWithMembershipAndExtra> getPagingSource(String userId, String[] types, AmityTags includingTags,
                                                                                             AmityTags excludingTags, List<String> memberships, Boolean isDeleted);
}
