/*
 * Serialises AmityRoles to a JSON string with the shared EkoGson instance and parses such a string
 * back into AmityRoles.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;
import com.elvivik.socialcloud.sdk.socket.util.EkoGson;

public class EkoRolesTypeConverter {

    public String ekoRolesToString(AmityRoles roles) {
        return EkoGson.get().toJson(roles);
    }

    public AmityRoles stringToEkoRoles(String string) {
        return EkoGson.get().fromJson(string, AmityRoles.class);
    }
}
