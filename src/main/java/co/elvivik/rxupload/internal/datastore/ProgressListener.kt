/*
 * Callback that receives cumulative bytes written and the total length during an upload.
 */
package co.elvivik.rxupload.internal.datastore

internal fun interface ProgressListener {
    fun onProgress(totalBytesWritten: Long, contentLength: Long)
}
