/*
 * Pairs one channel with one channel membership, read from the "channel" and "channelUser" keys of
 * a response; either is null if its key is absent.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

public class OldEkoChannelAndChannelMembershipDto {

    @SerializedName("channel")
    private EkoChannelDto channelDto;

    @SerializedName("channelUser")
    private EkoChannelMembershipDto channelMembershipDto;

    public EkoChannelDto getChannelDto() {
        return channelDto;
    }

    public EkoChannelMembershipDto getChannelMembershipDto() {
        return channelMembershipDto;
    }
}
