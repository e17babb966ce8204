/*
 * Converts an EkoLocalFlag to a JSON string and back through the shared EkoGson instance so it can
 * be kept as a single text value.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.syvavia.ekosdk.internal.EkoLocalFlag;

public class EkoLocalFlagTypeConverter {

    public String ekoLocalFlagToString(EkoLocalFlag localFlags) {
        return EkoGson.get().toJson(localFlags);
    }

    public EkoLocalFlag stringToEkoLocalFlag(String string) {
        return EkoGson.get().fromJson(string, EkoLocalFlag.class);
    }
}
