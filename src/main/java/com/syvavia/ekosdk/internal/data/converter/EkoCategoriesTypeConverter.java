/*
 * Serialises an EkoCategoryIds value to a JSON string with the shared EkoGson instance and parses
 * such a string back, so category ids can be stored as text.
 */
package com.syvavia.ekosdk.internal.data.converter;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;
import com.syvavia.ekosdk.EkoCategoryIds;

public class EkoCategoriesTypeConverter {

    public String ekoCategoriesToString(EkoCategoryIds categories) {
        return EkoGson.get().toJson(categories);
    }

    public EkoCategoryIds stringToEkoCategories(String string) {
        return EkoGson.get().fromJson(string, EkoCategoryIds.class);
    }
}
