/*
 * Builds upload-library FileProperties from file JSON, either nested under "file" in a response
 * object or serialized from an EkoFileEntity. Both paths round-trip through EkoGson to get a
 * JsonElement, read name, size and mimeType from its "attributes" object, and keep the full JSON
 * as responseBody.
 */
package com.syvavia.ekosdk.internal.mapper

import android.net.Uri
import co.elvivik.rxupload.FileProperties
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class AmityFilePropertiesMapper {

    fun map(data: JsonObject): FileProperties? {
        // A missing "file" member serializes to "null" and parses to JsonNull, which leads to a
        // null result; a non-object value would make asJsonObject throw.
        val jsonObject =
            JsonParser
                .parseString(EkoGson
                .get()
                .toJson(data.get("file")
                )
            )
        // File properties are read from the "attributes" object of the file JSON
        val attribute = if(!jsonObject.isJsonNull){
             jsonObject
        }else{
             null
        }?.asJsonObject?.getAsJsonObject("attributes")
        attribute ?: return null
        return FileProperties(
            uri = Uri.EMPTY,
            fileName = attribute.get("name")?.asString ?: "",
            fileSize = attribute.get("size")?.asLong ?: 0L,
            mimeType = attribute.get("mimeType")?.asString ?: "",
            responseBody = jsonObject
        )
    }

    /**
     * Unlike the JsonObject overload, returns null only for a null entity: with no "attributes" it
     * still yields properties with "" name, size 0 and "" mimeType.
     */
    fun map(data: EkoFileEntity?): FileProperties? {
        data ?: return null
        val jo = JsonParser
            .parseString(EkoGson
                .get()
                .toJson(data)
            )
        val attribute = if(!jo.isJsonNull){
            jo
        }else{
            null
        }?.asJsonObject?.getAsJsonObject("attributes")
        return FileProperties(
            uri = Uri.EMPTY,
            fileName = attribute?.get("name")?.asString ?: "",
            fileSize = attribute?.get("size")?.asLong ?: 0L,
            mimeType = attribute?.get("mimeType")?.asString ?: "",
            responseBody = jo
        )
    }
}
