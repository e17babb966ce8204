/*
 * Decodes a community from the response, marks it as not joined in the community DAO, and returns
 * the DTO unchanged.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoCommunityDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

public class CommunityLeaveConverter implements ResponseConverter<EkoCommunityDto> {

    @Override
    public EkoCommunityDto convert(SocketResponse response) {
        final EkoCommunityDto ekoCommunityDto = response.getData(EkoCommunityDto.class);
        // A null or empty id leaves the stored joined flag untouched.
        if (ekoCommunityDto.getCommunityId() != null && !ekoCommunityDto.getCommunityId().isEmpty()) {
            UserDatabase.get().communityDao().updateIsJoined(ekoCommunityDto.getCommunityId(), false);
        }
        return ekoCommunityDto;
    }

}
