/*
 * Builds a Flowable that uploads one file as a multipart part and reports its progress. Creating
 * the Flowable wraps its emitter in a Subscriber and hands it to startUpload. startUpload wraps
 * the file body so that each chunk written to the network runs the progress lambda. That lambda
 * pushes the same mutated FileProperties to the subscriber and to any subject RequestRegistry
 * returns for the id. The call is registered under the id before it is enqueued; a failure
 * discards the id with the error, and any response releases it.
 */
package co.elvivik.rxupload.internal.datastore

import co.elvivik.rxupload.FileProperties
import co.elvivik.rxupload.service.RequestRegistry
import co.elvivik.rxupload.service.api.MultipartUploadApi
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import kotlin.math.floor
import kotlin.math.min
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MultipartUploader {

    fun upload(
        file: File,
        fileProperties: FileProperties,
        path: String,
        headers: Map<String, Any>,
        params: Map<String, Any>,
        id: String?,
        multipartDataKey: String
    ): Flowable<FileProperties> {
        // BUFFER keeps every progress emission when downstream has requested fewer, since nothing
        // here waits on demand.
        return Flowable.create<FileProperties>({ emitter ->
            val subscriber = object : Subscriber<FileProperties> {
                // The subscription is ignored, so emissions go straight to the emitter whatever
                // count was requested.
                override fun onSubscribe(s: Subscription) {}
                override fun onNext(t: FileProperties) = emitter.onNext(t)
                override fun onError(t: Throwable) = emitter.onError(t)
                override fun onComplete() = emitter.onComplete()
            }
            startUpload(
                fileProperties,
                file,
                multipartDataKey,
                path,
                headers,
                params,
                id,
                subscriber
            )
        }, BackpressureStrategy.BUFFER)
    }

    companion object {

        /**
         * Wraps this body so that its writes are reported to listener; the lambda in startUpload
         * becomes a ProgressListener through fun interface conversion.
         */
        fun RequestBody.asProgressRequestBody(listener: ProgressListener): RequestBody {
            return ProgressRequestBody(RequestBody = this, listener = listener)
        }

        private fun startUpload(
            fileProperties: FileProperties,
            file: File,
            multipartDataKey: String,
            path: String,
            headers: Map<String, Any>,
            params: Map<String, Any>,
            id: String?,
            subscriber: Subscriber<in FileProperties>
        ) {
            // If mimeType is not a valid media type, toMediaType throws; inside Flowable.create
            // this reaches the emitter as an error.
            val mediaType = fileProperties.mimeType.toMediaType()

            val requestBody =
                file.asRequestBody(mediaType).asProgressRequestBody {

                    // Runs on the thread writing the request, once for each chunk that
                    // ProgressSink forwards.
                    bytesWritten, contentLength ->

                    // Capped at 99 until the server response arrives
                    val progress =
                        min(
                            floor(bytesWritten.toDouble() / contentLength.toDouble() * 100.toDouble())
                                .toInt(),
                            99
                        )

                    // Mutates and re-sends the single shared FileProperties instance, so a
                    // consumer holding an earlier reference sees later values too.
                    subscriber.onNext(
                        fileProperties.apply {
                            this.bytesWritten = bytesWritten
                            this.contentLength = contentLength
                            this.progress = progress
                        }
                    )

                    // Mirrors the same update to the subject registered for id, when there is one;
                    // the second apply writes identical values again.
                    RequestRegistry.subject(id)?.onNext(
                        fileProperties.apply {
                            this.bytesWritten = bytesWritten
                            this.contentLength = contentLength
                            this.progress = progress
                        }
                    )
                }

            // fileName becomes the filename of the part, sent under the form field named
            // multipartDataKey.
            val multipartBody =
                MultipartBody.Part.createFormData(
                    multipartDataKey,
                    fileProperties.fileName,
                    requestBody
                )

            val multipartUploadApi: MultipartUploadApi = RequestRegistry.api

            // Each extra param is sent as its toString() text in a request body with no media
            // type.
            val call = multipartUploadApi.upload(
                path,
                headers,
                multipartBody,
                params.mapValues { it.value.toString().toRequestBody() }
            )

            RequestRegistry.register(call, id)

            call.enqueue(object : Callback<ResponseBody> {
                // Network errors and cancellation of the call arrive here.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    subscriber.onError(t)
                    RequestRegistry.discard(id, t)
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Retrofit sets errorBody only for unsuccessful responses, and the resulting
                    // message is JSON text such as {"errorCode":500,"errorBody":"..."}.
                    response.errorBody()?.let {
                        Exception(
                            JsonObject().apply {
                                addProperty("errorCode", response.code())
                                addProperty("errorBody", it.string())
                            }.toString()
                        ).let { e -> subscriber.onError(e); RequestRegistry.discard(id, e) }
                    } ?: run {
                        subscriber.onNext(fileProperties.apply {
                            // string() reads and consumes the whole body; a missing body is parsed
                            // as an empty string.
                            response.body()?.string().let {
                                this.responseBody = JsonParser.parseString(it ?: "")
                                this.progress = 100
                            }
                        })
                        subscriber.onComplete()
                    }
                    // Runs after both error and success responses, so an errored id is discarded
                    // and then released.
                    RequestRegistry.release(id)
                }
            })
        }
    }

    /**
     * Delegates the content type and length to the wrapped body and only intercepts writeTo to
     * count bytes.
     */
    private class ProgressRequestBody(
        private val RequestBody: RequestBody,
        private val listener: ProgressListener
    ) : RequestBody() {

        /**
         * Running total updated by ProgressSink and passed to the listener with each report.
         */
        private var totalBytesWritten: Long = 0L

        override fun contentType(): MediaType? {
            return RequestBody.contentType()
        }

        override fun contentLength(): Long {
            return RequestBody.contentLength()
        }

        override fun writeTo(sink: BufferedSink) {
            // Because the counting sink is buffered, the wrapped body's writes reach ProgressSink
            // as buffered chunks, so the listener fires per chunk rather than per small write.
            val progressSink = ProgressSink(sink).buffer()
            RequestBody.writeTo(progressSink)
            // Pushes the last buffered bytes through ProgressSink, producing the final callback;
            // without it, bytes still held in this buffer would never reach sink.
            progressSink.flush()
        }

        /** ProgressSink class forwards the data written and uses ProgressListener to notify the observer
         * */
        private inner class ProgressSink(sink: BufferedSink) : ForwardingSink(sink) {

            /**
             * Counts only after forwarding, so every reported byte has already been passed to the
             * underlying sink.
             */
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                totalBytesWritten += byteCount
                listener.onProgress(totalBytesWritten, contentLength())
            }
        }
    }
}
