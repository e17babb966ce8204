/*
 * Gives uploads a static entry point backed by RequestRegistry. start passes the base URL,
 * settings and OkHttp interceptors to the registry. observe turns the subject registered for an id
 * into a Flowable. cancel forwards the id to the registry. UploadSettings is assembled by its
 * companion builder, whose defaults live in state shared across the program.
 */
package co.elvivik.rxupload

import co.elvivik.rxupload.service.RequestRegistry
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import okhttp3.Interceptor
import java.util.Objects

class RxUpload {

    class UploadSettings private constructor(
        val connectTimeout: Long,
        val readTimeout: Long,
        val writeTimeout: Long,
        val bufferSize: Int,
        val interceptors: List<String>
    ) {
        /**
         * The defaults are companion-level state, so setBufferSize changes what every later
         * build() returns, not just one builder's result.
         */
        companion object Builder {
            private var defaultConnectTimeout: Long = 30 * 1000

            private var defaultReadTimeout: Long = 60 * 1000

            private var defaultWriteTimeout: Long = 600 * 1000

            private var defaultBufferSize: Int = 1000 * 1000 * 1000

            private var defaultInterceptors: List<String> = emptyList()

            fun setBufferSize(bufferSize: Int): Builder {
                defaultBufferSize = bufferSize
                return this
            }

            fun build(): UploadSettings {
                return UploadSettings(
                    defaultConnectTimeout,
                    defaultReadTimeout,
                    defaultWriteTimeout,
                    defaultBufferSize,
                    defaultInterceptors
                )
            }
        }
    }

    companion object Client {
        fun start(baseUrl: String, settings: UploadSettings, interceptors: List<Interceptor>) {
            RequestRegistry.start(baseUrl, settings, interceptors)
        }

        // Falls back to a never-emitting stream when no upload is registered under the id
        fun observe(id: String): Flowable<FileProperties> {
            // distinct keys on a hash of progress and responseBody, so any emission repeating an
            // already-seen pair is dropped. The keys are remembered for the stream's whole life.
            return (RequestRegistry.subject(id)
                ?.toFlowable(BackpressureStrategy.BUFFER)
                ?: Flowable.never<FileProperties>()).distinct { Objects.hash(it.progress, it.responseBody) }
        }

        fun cancel(id: String) {
            RequestRegistry.cancel(id)
        }
    }
}
