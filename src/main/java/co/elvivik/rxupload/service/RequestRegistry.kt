/*
 * Builds one Retrofit client from a base URL, settings and interceptors, stores it with the
 * settings in ServiceState, and tracks upload calls and progress subjects keyed by file id. start
 * must run first, or reading settings or api throws. register pairs a call with a subject. release
 * completes the subject, discard errors it, and both drop the call.
 */
package co.elvivik.rxupload.service

import co.elvivik.rxupload.FileProperties
import co.elvivik.rxupload.RxUpload.UploadSettings
import co.elvivik.rxupload.service.api.MultipartUploadApi
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RequestRegistry {

    companion object UploadClient {
        val settings: UploadSettings
            get() = ServiceState.getSettings()
                ?: throw UninitializedPropertyAccessException("lateinit property settings has not been initialized")

        // A new service instance is created from the configured Retrofit on every access.
        val api: MultipartUploadApi
            get() {
                val retrofit = ServiceState.getRetrofit()
                    ?: throw UninitializedPropertyAccessException("lateinit property retrofit has not been initialized")
                return retrofit.create(MultipartUploadApi::class.java)
            }

        fun start(baseUrl: String, baseSettings: UploadSettings, interceptors: List<Interceptor>) {
            val httpClientBuilder = OkHttpClient.Builder()

            for (interceptor in interceptors) {
                httpClientBuilder.addInterceptor(interceptor)
            }
            // Each timeout is read from the settings as a number of milliseconds.
            val client = httpClientBuilder.connectTimeout(baseSettings.connectTimeout, TimeUnit.MILLISECONDS).readTimeout(baseSettings.readTimeout, TimeUnit.MILLISECONDS).writeTimeout(baseSettings.writeTimeout, TimeUnit.MILLISECONDS).build()

            val retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()

            ServiceState.setRetrofit(retrofit)
            ServiceState.setSettings(baseSettings)
        }


        private val calls = ConcurrentHashMap<String, Call<ResponseBody>>()
        private val subjects = ConcurrentHashMap<String, PublishSubject<FileProperties>>()

        fun register(call: Call<ResponseBody>, fileId: String?) {
            if (fileId == null) return
            // getOrPut keeps an existing subject, so observers who subscribed earlier through
            // subject() keep receiving events; registering the same id again replaces only the
            // call.
            subjects.getOrPut(fileId) { PublishSubject.create() }
            calls[fileId] = call
        }

        /**
         * Completes this id's subject and drops both entries without cancelling the call; a null
         * id is ignored.
         */
        fun release(fileId: String?) {
            if (fileId == null) return
            subjects.remove(fileId)?.onComplete()
            calls.remove(fileId)
        }

        /**
         * Mirrors release, but observers get the error through onError instead of a completion.
         */
        fun discard(fileId: String?, error: Throwable) {
            if (fileId == null) return
            subjects.remove(fileId)?.onError(error)
            calls.remove(fileId)
        }

        /**
         * Only the call is cancelled and dropped; the subject stays, so observers wait until
         * release or discard ends it.
         */
        fun cancel(id: String) {
            calls.remove(id)?.cancel()
        }

        fun subject(fileId: String?): PublishSubject<FileProperties>? {
            if (fileId == null) return null
            // A subject is created on demand, so observers can subscribe before register runs for
            // that id.
            return subjects.getOrPut(fileId) { PublishSubject.create() }
        }
    }

}
