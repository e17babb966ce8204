package com.elvivik.socialcloud.sdk.core.file

import co.elvivik.rxupload.FileProperties
import com.google.gson.JsonObject

/**
 * An uploaded file of any kind (image, file, audio, video), known by its file id.
 */
abstract class AmityFileInfo internal constructor(private val id: String?) {

    val fileId: String?
        @JvmName("fileIdValue") get() = id
}

/**
 * The file's JSON in an upload response or a stored file: the first entry of an array answer, or
 * the object itself.
 */
internal fun FileProperties.fileJson(): JsonObject? {
    val body = responseBody
    val file = if (body.isJsonArray && body.asJsonArray.size() > 0) body.asJsonArray[0] else body
    return if (file.isJsonObject) file.asJsonObject else null
}

internal fun FileProperties.fileString(key: String): String? {
    val value = fileJson()?.get(key)
    return if (value == null || value.isJsonNull) null else value.asString
}
