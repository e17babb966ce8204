/*
 * Turns the uploader's stream of file states for an audio uri into upload results. Each state
 * below 100 becomes a PROGRESS result. The state at 100 first stores the parsed response as a file
 * row on the io scheduler and then emits COMPLETE, so the row exists by the time COMPLETE arrives.
 * Any failure upstream, including in that insert, ends the stream with a single ERROR result
 * instead of an error signal.
 */
package com.elvivik.socialcloud.sdk.core.file

import android.net.Uri
import co.elvivik.rxupload.extension.upload

import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.util.AppContext
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Uploads an audio file from a uri to UPLOAD_FILE_PATH. Progress comes as PROGRESS; at 100 the file the
 * server answers with is stored in the file table and given as COMPLETE; a failure as ERROR.
 */
class AmityAudioUploadService private constructor(
    val uri: Uri,
    val uploadId: String?
) : AmityUploadService<AmityUploadResult<AmityAudio>>() {

    class Builder {
        /**
         * Set only through fileUri; calling build before it throws because the lateinit is unset.
         */
        private lateinit var uri: Uri
        private val uploadId: String? = null

        internal fun fileUri(uri: Uri): Builder {
            this.uri = uri
            return this
        }

        fun build(): AmityAudioUploadService {
            return AmityAudioUploadService(uri, uploadId)
        }
    }

    override fun makeUploadServiceRequest(): Flowable<AmityUploadResult<AmityAudio>> {
        return uri.upload(
            context = AppContext.get(),
            path = UPLOAD_FILE_PATH,
            headers = getUploadHeaders(),
            params = getUploadParams(),
            id = uploadId,
            multipartDataKey = "files"
        ).flatMap {
            if (it.progress == 100) {
                Single.fromCallable<AmityUploadResult<AmityAudio>> {
                    UserDatabase.get().fileDao().insert(parseEkoFileEntity(it.responseBody))
                    AmityUploadResult.COMPLETE(AmityAudio(it))
                }.subscribeOn(Schedulers.io()).toFlowable()
            } else {
                Flowable.just<AmityUploadResult<AmityAudio>>(AmityUploadResult.PROGRESS(AmityUploadInfo(it)))
            }
        }.onErrorReturn {
            AmityUploadResult.ERROR(parseErrorResponse(it.message))
        }
    }

    /**
     * No extra headers or form params are sent with audio.
     */
    override fun getUploadHeaders(): Map<String, Any> = emptyMap()

    override fun getUploadParams(): Map<String, Any> = emptyMap()
}
