/*
 * Forwards a file Uri, request path, headers, form params, optional id and multipart field name to
 * a fresh UploadRepository and returns its progress stream.
 */
package co.elvivik.rxupload

import android.content.Context
import android.net.Uri
import co.elvivik.rxupload.internal.repository.UploadRepository
import io.reactivex.Flowable

class UploadStarter {
    fun start(
        context: Context,
        uri: Uri,
        path: String,
        headers: Map<String, Any>,
        params: Map<String, Any>,
        id: String?,
        multipartDataKey: String
    ): Flowable<FileProperties> =
        UploadRepository().start(context, uri, path, headers, params, id, multipartDataKey)

}
