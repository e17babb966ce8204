/*
 * Writes a nullable JsonArray into a Parcel as its JSON text and parses it back on read; null
 * stays null.
 */
package com.syvavia.ekosdk

import android.os.Parcel
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.android.parcel.Parceler

object JsonArrayParceler : Parceler<JsonArray?> {
    override fun create(parcel: Parcel): JsonArray? {
        return parcel.readString()?.let {
            // asJsonArray throws when the stored text is valid JSON but not an array.
            JsonParser().parse(it).asJsonArray
        }
    }

    override fun JsonArray?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
