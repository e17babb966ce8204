/*
 * Turns a list of strings into JSON array text and back using the shared EkoGson instance.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StringListConverter {

    public String stringListToString(List<String> list) {
        return EkoGson.get().toJson(list);
    }

    public List<String> stringToStringList(String data) {
        // The TypeToken keeps the List<String> element type, which List.class alone would lose to
        // erasure, so Gson parses into a list of strings.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return EkoGson.get().fromJson(data, listType);
    }
}
