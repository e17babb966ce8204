/*
 * Uploads a video from a Uri as a multipart request to the videos endpoint and turns the upload's
 * progress stream into AmityUploadResult items. Builder collects the Uri and an optional upload
 * id. makeUploadServiceRequest maps each progress event to PROGRESS until progress reaches 100,
 * then runs the response parse on the io scheduler before emitting COMPLETE. Failures end the
 * stream with a single ERROR item instead of an error signal.
 */
package com.elvivik.socialcloud.sdk.core.file

import android.net.Uri
import co.elvivik.rxupload.extension.upload
import com.elvivik.socialcloud.sdk.core.AmityVideo
import com.syvavia.ekosdk.internal.util.AppContext
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class AmityVideoUploadService private constructor(
    val uri: Uri,
    val uploadId: String?
) : AmityUploadService<AmityUploadResult<AmityVideo>>() {

    class Builder {
        /**
         * lateinit with no default, so build() throws if fileUri was never called.
         */
        private lateinit var uri: Uri
        private var uploadId: String? = null
        internal fun fileUri(uri: Uri): Builder {
            this.uri = uri
            return this
        }

        fun uploadId(uploadId: String): Builder {
            this.uploadId = uploadId
            return this
        }

        fun build(): AmityVideoUploadService {
            return AmityVideoUploadService(
                uri = uri,
                uploadId = uploadId,
            )
        }
    }

    override fun makeUploadServiceRequest(): Flowable<AmityUploadResult<AmityVideo>> {
        val context = AppContext.get()
        return uri.upload(
            context = context,
            path = "api/v4/videos",
            params = getUploadParams(),
            headers = getUploadHeaders(),
            id = uploadId,
            multipartDataKey = "files"
        ).flatMap {
            if (it.progress == 100) {
                // finish the uploaded file off the main flow before emitting completion
                Completable.fromAction { parseEkoFileEntity(it.responseBody) }
                    .subscribeOn(Schedulers.io())
                    .andThen(Flowable.just(AmityUploadResult.COMPLETE(AmityVideo(it))))
            } else {
                Flowable.just(AmityUploadResult.PROGRESS(AmityUploadInfo(it)))
            }
        }.onErrorReturn {
            val error = parseErrorResponse(it.message)
            AmityUploadResult.ERROR(error)
        }
    }

    override fun getUploadHeaders(): Map<String, Any> = emptyMap()

    override fun getUploadParams(): Map<String, Any> = emptyMap()
}
