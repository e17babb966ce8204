/*
 * Room type converter that stores mention lists as JSON text using the shared EkoGson instance.
 */
package com.syvavia.ekosdk.internal.data.converter

import androidx.room.TypeConverter
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.google.gson.reflect.TypeToken

internal class MentioneesConverter {

    @TypeConverter
    fun jsonToMentionees(json: String): List<EkoMentioneesDto> {
        // The anonymous TypeToken keeps the generic element type, so Gson builds EkoMentioneesDto
        // objects rather than generic maps.
        return EkoGson.get()
                .fromJson(json, object : TypeToken<List<EkoMentioneesDto>>() {}.type)
    }

    @TypeConverter
    fun mentioneesToJson(list: List<EkoMentioneesDto>): String {
        return EkoGson.get().toJson(list)
    }
}
