/*
 * Builds Retrofit services for the auth, stream, chat and notification interfaces against the HTTP
 * base URL that EkoEndpoint reads from the database. Each interface has its own holder, which
 * keeps one service instance and rebuilds it only when the stored URL no longer matches the one it
 * was built for. Every service sends requests through a new AmityOkHttp client, the RxJava2 async
 * call adapter and a Gson converter using EkoGson.
 */
package com.syvavia.ekosdk.internal.api

import com.elvivik.socialcloud.sdk.AmityOkHttp
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * An entry class for creating relevant apis.
 *
 * A locally stored serve url is resolved,  the url is used to deliver the http request. One api
 * instance is kept per api and created again when the url changes.
 */
internal object EkoApi {

  private val auth = AuthApiHolder()
  private val stream = StreamApiHolder()
  private val chat = ChatApiHolder()
  private val notification = NotificationApiHolder()

  private fun createRetrofit(url: String): Retrofit {
    return Retrofit.Builder()
      .baseUrl(url)
      .client(AmityOkHttp.newBuilder().build())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
      .addConverterFactory(GsonConverterFactory.create(EkoGson.get()))
      .build()
  }

  /**
   * Each read asks EkoEndpoint for the URL and builds a new Retrofit and client, so only ApiHolder
   * reads it, and only on a URL change.
   */
  private val retrofit: Retrofit
    get() {
      val url = EkoEndpoint.getHttpUrl()
      return createRetrofit(url)
    }

  fun auth(): EkoAuthApi {
    return auth.getApi()
  }

  fun chat(): EkoChatApi {
    return chat.getApi()
  }

  fun notification(): EkoNotificationApi {
    return notification.getApi()
  }

  fun stream(): EkoStreamApi {
    return stream.getApi()
  }

  class AuthApiHolder : ApiHolder<EkoAuthApi>() {
    override var clazz = EkoAuthApi::class.java
  }

  class StreamApiHolder : ApiHolder<EkoStreamApi>() {
    override var clazz = EkoStreamApi::class.java
  }

  class ChatApiHolder : ApiHolder<EkoChatApi>() {
    override var clazz = EkoChatApi::class.java
  }

  class NotificationApiHolder : ApiHolder<EkoNotificationApi>() {
    override var clazz = EkoNotificationApi::class.java
  }

  abstract class ApiHolder<T> {
    abstract var clazz: Class<T>

    /**
     * URL the cached service was last built against; each getApi call compares it with the current
     * one.
     */
    private var currentHttpUrl = ""
    private var apiImpl: T? = null;

    /**
     * The lock is per holder, so two callers on one holder never build the service twice at the
     * same moment.
     */
    @Synchronized
    private fun createApi(): T {
      // When the stored URL has been replaced since the last call, the service is recreated for
      // the new base URL; otherwise the cached one is returned.
      if (currentHttpUrl != EkoEndpoint.getHttpUrl()) {
        currentHttpUrl = EkoEndpoint.getHttpUrl()
        apiImpl = retrofit.create(clazz)
      }
      return apiImpl!!
    }

    fun getApi(): T {
      return createApi()
    }
  }
}
