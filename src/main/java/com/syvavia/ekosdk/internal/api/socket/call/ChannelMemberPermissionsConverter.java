/*
 * Parses a socket reply as a privileges list payload and returns its results field as the current
 * user's channel privileges, without storing anything.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipPrivileges;
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipPrivilegesListDto;

/**
 * Reads the current user's channel permissions from the reply's "results".
 */
public class ChannelMemberPermissionsConverter implements ResponseConverter<AmityChannelMembershipPrivileges> {
    @Override
    public AmityChannelMembershipPrivileges convert(SocketResponse response) {
        // Only the results field is kept, and the rest of the payload is dropped.
        return response.getData(EkoChannelMembershipPrivilegesListDto.class).getResults();
    }
}
