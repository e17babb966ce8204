/*
 * Decodes a single channel-with-membership DTO, inserts it as a one-item list, and reads the
 * stored channel back by its id.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.EkoChannelEntity;
import com.syvavia.ekosdk.internal.api.dto.OldEkoChannelAndChannelMembershipDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelDao;

import java.util.Collections;

public class OldChannelAndMemberSingleConverter implements ResponseConverter<EkoChannelEntity> {
    @Override
    public EkoChannelEntity convert(SocketResponse response) {
        final OldEkoChannelAndChannelMembershipDto channelMembershipDto = response.getData(OldEkoChannelAndChannelMembershipDto.class);
        final EkoChannelDao channelDao = UserDatabase.get().channelDao();
        // Wrapped in singletonList because insertDto here takes a list of combined DTOs.
        channelDao.insertDto(Collections.singletonList(channelMembershipDto));
        final String channelId = channelMembershipDto.getChannelDto().getChannelId();
        // Blocks until the DAO emits the channel inserted just above.
        return channelDao.getChannel(channelId).blockingFirst();
    }
}
