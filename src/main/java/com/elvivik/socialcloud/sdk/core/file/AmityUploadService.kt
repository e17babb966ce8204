/*
 * Base for upload services: a subclass builds the request in makeUploadServiceRequest and supplies
 * upload parameters, and callers start it with transfer. Two helpers share one Gson instance: one
 * reads a file entity from a success response, and the other turns error text into an
 * AmityException.
 */
package com.elvivik.socialcloud.sdk.core.file

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.core.utils.describeCaller
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.google.gson.JsonElement
import io.reactivex.Flowable
import timber.log.Timber

abstract class AmityUploadService<T> : AmityUploaderParams {

    companion object {
        internal const val UPLOAD_FILE_PATH = "api/v3/files"
    }

    /**
     * Takes the first entity of a JSON array; an empty array makes first() throw.
     */
    protected fun parseEkoFileEntity(serverResponse: JsonElement): EkoFileEntity {

        return EkoGson.get()
            .fromJson(serverResponse, Array<EkoFileEntity>::class.java)
            .toList()
            .first()

    }

    /**
     * Error text is parsed as an outer object, and then its errorBody is parsed as a
     * SocketResponse whose code selects the AmityError; any failure is logged and becomes UNKNOWN.
     */
    protected fun parseErrorResponse(errorResponse: String?): AmityException {
        val unknownError =
            AmityException.create(message = "Unknown", error = AmityError.UNKNOWN)
        return try {
            val amityErrorUploadService =
                EkoGson.get().fromJson(errorResponse, AmityErrorUploadService::class.java)
            val response =
                EkoGson.get()
                    .fromJson(amityErrorUploadService.errorBody, SocketResponse::class.java)
            AmityException.create(message = response.message, error = AmityError.from(response.code))
        } catch (error: Exception) {
            Timber.d("${describeCaller()}, ${error.message ?: ""}")
            unknownError
        }


    }


    protected abstract fun makeUploadServiceRequest(): Flowable<T>

    fun transfer(): Flowable<T> {
        return makeUploadServiceRequest()
    }

}
