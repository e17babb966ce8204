/*
 * Stores a channel read status as its API key string; a null status is written as null, and
 * reading maps the key back through fromApiKey.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.syvavia.ekosdk.EkoChannelReadStatus;

public class EkoChannelReadStatusTypeConverter {

    public String readStatusToString(EkoChannelReadStatus readStatus) {
        return readStatus == null ? null : readStatus.getApiKey();
    }

    public EkoChannelReadStatus stringToReadStatus(String string) {
        return EkoChannelReadStatus.fromApiKey(string);
    }
}
