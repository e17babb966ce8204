/*
 * Describes one file being uploaded and carries its changing state: bytes written, content length,
 * percent progress and the parsed JSON response.
 */
package co.elvivik.rxupload

import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonNull

data class FileProperties(
    val uri: Uri,
    val fileSize: Long,
    val fileName: String,
    val mimeType: String,
    var bytesWritten: Long = 0L,
    var contentLength: Long = 0L,
    var progress: Int = 0,
    var responseBody: JsonElement = JsonNull.INSTANCE
)
