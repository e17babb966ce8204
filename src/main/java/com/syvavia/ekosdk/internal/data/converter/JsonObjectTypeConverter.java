/*
 * Stores a Gson JsonObject as JSON text and restores it, with null and empty text handled apart.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;

public class JsonObjectTypeConverter {

    public String jsonObjectToString(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return EkoGson.get().toJson(jsonObject);
    }

    public JsonObject stringToJsonObject(String data) {
        // Null or empty text yields a new empty object, never null, so a null object written above
        // reads back as {}.
        if (Strings.isNullOrEmpty(data)){
            return new JsonObject();
        }
        return EkoGson.get().fromJson(data, JsonObject.class);
    }
}
