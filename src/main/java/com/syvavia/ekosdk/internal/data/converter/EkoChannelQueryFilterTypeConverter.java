package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter;

/**
 * Stores a channel query filter as its api key.
 */
public class EkoChannelQueryFilterTypeConverter {

    public AmityChannelFilter apiKeyToFilter(String apiKey) {
        return AmityChannelFilter.Companion.enumOf(apiKey);
    }

    public String filterToApiKey(AmityChannelFilter filter) {
        return filter != null ? filter.getApiKey() : null;
    }
}
