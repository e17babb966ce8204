/*
 * Converts AmityTags to JSON text and back with the shared EkoGson instance so tags can be stored
 * as one string.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.elvivik.socialcloud.sdk.socket.util.EkoGson;

public class EkoTagsTypeConverter {

    public String ekoTagsToString(AmityTags tags) {
        return EkoGson.get().toJson(tags);
    }

    public AmityTags stringToEkoTags(String string) {
        return EkoGson.get().fromJson(string, AmityTags.class);
    }

}
