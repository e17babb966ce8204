/*
 * Builds the upload stream for one uri inside Flowable.defer: it gets a readable file, reads its
 * size, name and mime type, starts the multipart upload, and deletes the file afterwards when it
 * was a temporary copy. The copying and lookups run on each subscription, not when start is
 * called.
 */
package co.elvivik.rxupload.internal.repository

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import co.elvivik.rxupload.FileProperties
import co.elvivik.rxupload.internal.datastore.MultipartUploader
import io.reactivex.Flowable
import java.io.File

/**
 * Resolves the uri to a local file and its properties (name, size, mime type), then hands both to
 * the multipart uploader. A content uri is copied into the cache dir first.
 */
internal class UploadRepository {

    fun start(
        context: Context,
        uri: Uri,
        path: String,
        headers: Map<String, Any>,
        params: Map<String, Any>,
        id: String?,
        multipartDataKey: String
    ): Flowable<FileProperties> {
        // Because of defer, each subscriber copies and inspects the file afresh, and an exception
        // thrown here reaches the subscriber as onError instead of escaping from start.
        return Flowable.defer {
            val file = localFile(context, uri)
            // Matches the branch in localFile: any scheme other than none or file was copied, so
            // only those copies are deleted and a caller's own file is left alone.
            val isCopy = uri.scheme != null && uri.scheme != ContentResolver.SCHEME_FILE
            val properties = FileProperties(
                uri = uri,
                fileSize = file.length(),
                fileName = fileName(context, uri, file),
                mimeType = mimeType(context, uri, file)
            )
            // doFinally runs on completion, error and cancel alike, so the copy is removed in each
            // case.
            MultipartUploader().upload(file, properties, path, headers, params, id, multipartDataKey)
                .doFinally { if (isCopy) file.delete() }
        }
    }

    private fun localFile(context: Context, uri: Uri): File {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            // A bare path such as "/sdcard/a.jpg" parses with no scheme and is read in place.
            return File(uri.path ?: throw IllegalArgumentException("Uri has no path: $uri"))
        }
        val input = context.contentResolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Cannot open $uri")
        // A null suffix gives the copy a ".tmp" name, so for copies the name and type mostly come
        // from the resolver.
        val copy = File.createTempFile("upload", null, context.cacheDir)
        try {
            input.use { source -> copy.outputStream().use { source.copyTo(it) } }
        } catch (e: Throwable) {
            // Without this, a partly written copy would stay in the cache dir after a failed read.
            copy.delete()
            throw e
        }
        return copy
    }

    private fun fileName(context: Context, uri: Uri, file: File): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // Uses the display name only when the first row exists and is not null; otherwise
                // it falls through.
                if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
            }
        }
        return uri.lastPathSegment ?: file.name
    }

    private fun mimeType(context: Context, uri: Uri, file: File): String {
        val type = if (uri.scheme == ContentResolver.SCHEME_CONTENT) context.contentResolver.getType(uri) else null
        // Resolver type first, then the extension lowercased so "PDF" matches, then a generic
        // binary type.
        return type
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"
    }
}
