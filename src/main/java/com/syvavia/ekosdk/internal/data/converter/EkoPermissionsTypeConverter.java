/*
 * Turns an AmityPermissions value into JSON text and parses it back with the shared EkoGson
 * instance, giving a plain string form for storage.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions;
import com.elvivik.socialcloud.sdk.socket.util.EkoGson;

public class EkoPermissionsTypeConverter {

    public String ekoPermissionsToString(AmityPermissions ekoPermissions) {
        return EkoGson.get().toJson(ekoPermissions);
    }

    public AmityPermissions stringToEkoPermissions(String string) {
        return EkoGson.get().fromJson(string, AmityPermissions.class);
    }

}
