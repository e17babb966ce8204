/*
 * Converts Joda DateTime values to and from ISO-8601 text, both as a Gson serializer and
 * deserializer and through two plain helpers. Null passes through as JSON null or Kotlin null.
 */
package com.elvivik.socialcloud.sdk.socket.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.DateTime
import java.lang.reflect.Type

/**
 * Reads and writes Joda dates as ISO-8601 strings, for Gson and for the stored rows.
 */
class DateTimeTypeConverter : JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    override fun serialize(src: DateTime?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        src?.let { JsonPrimitive(it.toString()) } ?: JsonNull.INSTANCE

    /**
     * A missing element and an explicit JSON null both give null, so nullable date fields stay
     * null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DateTime? =
        json?.takeIf { !it.isJsonNull }?.asString?.let { DateTime(it) }

    /**
     * toString() writes ISO-8601, the same text serialize() produces.
     */
    fun dateTimeToString(dateTime: DateTime?): String? = dateTime?.toString()

    fun stringToDateTime(value: String?): DateTime? = value?.let { DateTime(it) }
}
