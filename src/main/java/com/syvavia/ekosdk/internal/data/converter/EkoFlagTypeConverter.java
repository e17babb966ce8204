/*
 * Round-trips an EkoFlag through JSON text using the shared EkoGson instance, one method per
 * direction.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.syvavia.ekosdk.EkoFlag;

public class EkoFlagTypeConverter {

    public String ekoFlagToString(EkoFlag flags) {
        return EkoGson.get().toJson(flags);
    }

    public EkoFlag stringToEkoFlag(String string) {
        return EkoGson.get().fromJson(string, EkoFlag.class);
    }

}
