/*
 * Room type converter that stores channel types through StringListConverter as their apiKey
 * strings and restores them with enumOf; a null parse result reads back as an empty list.
 */
package com.syvavia.ekosdk.internal.data.converter

import androidx.room.TypeConverter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel

internal class AmityChannelTypesConverter {

    @TypeConverter
    fun jsonToType(json: String): List<AmityChannel.Type> {
        return StringListConverter().stringToStringList(json)?.map { AmityChannel.Type.enumOf(it) } ?: emptyList()
    }

    @TypeConverter
    fun typeToJson(types: List<AmityChannel.Type>): String {
        return StringListConverter().stringListToString(types.map { it.apiKey })
    }
}
