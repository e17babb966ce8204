/*
 * Converts an AmityReactionMap to JSON text and back with the shared EkoGson instance.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EkoReactionMapConverter {

    public String stringIntMapToString(AmityReactionMap stringIntMap) {
        return EkoGson.get().toJson(stringIntMap);
    }

    public AmityReactionMap stringToStringIntMap(String data) {
        // The TypeToken gives Gson the reflective Type of AmityReactionMap to parse into; a fresh
        // one is built on each call.
        Type mapType = new TypeToken<AmityReactionMap>() {
        }.getType();
        return EkoGson.get().fromJson(data, mapType);
    }
}
