/*
 * Maps a follow-status filter to its API key string and back through the enum companion's enumOf.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter;

public class FollowStatusFilterConverter {

    /**
     * Requires a non-null filter; getApiKey is called without a check.
     */
    public String amityFollowStatusQueryToString(AmityFollowStatusFilter followStatusFilter) {
        return followStatusFilter.getApiKey();
    }

    public AmityFollowStatusFilter stringToAmityFollowStatusQuery(String string) {
        return AmityFollowStatusFilter.Companion.enumOf(string);
    }
}
