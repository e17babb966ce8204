/*
 * Decodes a channel-plus-membership response, writes the channels and memberships to the channel
 * DAO, and reads back the stored entity of the first channel.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.EkoChannelEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelAndChannelMembershipDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelDao;

public class ChannelAndMemberSingleConverter implements ResponseConverter<EkoChannelEntity> {
    @Override
    public EkoChannelEntity convert(SocketResponse response) {
        final EkoChannelAndChannelMembershipDto channelMembershipDto = response.getData(EkoChannelAndChannelMembershipDto.class);
        final EkoChannelDao channelDao = UserDatabase.get().channelDao();
        // The insert must come first, because the lookup below reads the row this call writes.
        channelDao.insertDto(channelMembershipDto.getChannelDtoList(), channelMembershipDto.getChannelMembershipDtoList());
        // Only the first channel's id is used. An empty channel list throws
        // IndexOutOfBoundsException.
        final String channelId = channelMembershipDto.getChannelDtoList().get(0).getChannelId();
        // blockingFirst blocks the calling thread until the DAO emits the stored channel.
        return channelDao.getChannel(channelId).blockingFirst();
    }
}
