/*
 * Extension that starts an upload from a Uri by passing every argument unchanged to a new
 * UploadStarter and returning the Flowable it produces.
 */
package co.elvivik.rxupload.extension

import android.content.Context
import android.net.Uri
import co.elvivik.rxupload.FileProperties
import co.elvivik.rxupload.UploadStarter
import io.reactivex.Flowable

fun Uri.upload(
    context: Context,
    path: String,
    headers: Map<String, Any> = emptyMap(),
    params: Map<String, Any> = emptyMap(),
    id: String? = null,
    multipartDataKey: String = "file",
): Flowable<FileProperties> {
    // A fresh UploadStarter is created on each call.
    return UploadStarter().start(
        context,
        this,
        path,
        headers,
        params,
        id,
        multipartDataKey
    )
}
