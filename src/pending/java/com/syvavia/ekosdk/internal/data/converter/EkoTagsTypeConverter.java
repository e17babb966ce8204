package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.elvivik.socialcloud.sdk.socket.util.EkoGson;

/**
 * Stores AmityTags as one string. Null input goes to EkoGson unchecked.
 */
public class EkoTagsTypeConverter {

    public String ekoTagsToString(AmityTags tags) {
        return EkoGson.get().u(tags);
    }

    public AmityTags stringToEkoTags(String string) {
        return EkoGson.get().l(string, AmityTags.class);
    }

}
