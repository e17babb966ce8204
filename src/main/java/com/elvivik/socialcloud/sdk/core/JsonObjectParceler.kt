package com.elvivik.socialcloud.sdk.core

import android.os.Parcel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.android.parcel.Parceler

/**
 * Stores a JsonObject as its JSON text; a null object is written as a null string.
 */
object JsonObjectParceler : Parceler<JsonObject?> {
    override fun create(parcel: Parcel): JsonObject? {
        return parcel.readString()?.let {
            JsonParser().parse(it).asJsonObject
        }
    }

    override fun JsonObject?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }

    @JvmName("writeObject")
    fun write(value: JsonObject?, parcel: Parcel, flags: Int) {
        value.write(parcel, flags)
    }
}
