/*
 * Converts android Uri values to and from JSON strings for Gson. A null Uri serializes to JSON
 * null, and anything but a string primitive deserializes to Uri.EMPTY.
 */
package com.elvivik.socialcloud.sdk.socket.util

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UriTypeConverter : JsonDeserializer<Uri>, JsonSerializer<Uri> {

    override fun serialize(src: Uri?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        src?.let { JsonPrimitive(src.toString()) } ?: JsonNull.INSTANCE

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Uri {
        // Objects, arrays and JSON null all fail this check, so deserialize never returns null.
        return if (json?.isJsonPrimitive == true)
            json.asJsonPrimitive?.asString?.let { Uri.parse(it) } ?: Uri.EMPTY
        else Uri.EMPTY
    }
}
