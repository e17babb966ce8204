/*
 * Stores a Gson JsonArray as JSON text and restores it, with null and empty text handled apart.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.google.common.base.Strings;
import com.google.gson.JsonArray;

public class JsonArrayTypeConverter {

    public String jsonObjectToString(JsonArray jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return EkoGson.get().toJson(jsonObject);
    }

    public JsonArray stringToJsonObject(String data) {
        // Null or empty text yields a new empty array, never null, so a null array written above
        // reads back as [].
        if (Strings.isNullOrEmpty(data)){
            return new JsonArray();
        }
        return EkoGson.get().fromJson(data, JsonArray.class);
    }
}
